package com.telvirel.areka.developer.partmanager;

import java.util.Vector;

/**
 * Two parallel lists: entry i of viewIdList and entry i of objIdList together form one open view.
 * Duplicates are allowed.
 */
public class PartManager4Db {
    private Vector<String>/*viewid*/ viewIdList 		= new Vector<String>();
    private Vector<String>/*subid*/  	objIdList 	= new Vector<String>();
    
    public PartManager4Db() {}
    
    /**
     * Appends to both lists. Vector.add always returns true.
     */
    public boolean add( String viewId, String objId) {
        if(addPrimaryId(viewId) && addSecondaryId(objId)) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Removes the first occurrence of each id separately. When the view id is absent, the
     * short-circuit leaves objIdList untouched.
     */
    public boolean remove( String viewId, String objId ) {
        if(removePrimaryId(viewId) && removeSecondaryId(objId) ) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Checks each id on its own, not as a pair. It is true when viewId is anywhere in one list and
     * objId is anywhere in the other, even at different positions.
     */
    public boolean contains(String viewId, String objId) {
        if( containsPrimaryId(viewId) && containsSecondaryId(objId) ) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Returns a copy that is index-aligned with getObjIds.
     */
    public String[] getViewIds() {
    		return viewIdList.toArray(new String[viewIdList.size()]);
    }
    
    public String[] getObjIds() {
    		return objIdList.toArray(new String[objIdList.size()]);
    }
    
    private boolean addPrimaryId(String id) {
        return viewIdList.add(id);
    }
    
    private boolean addSecondaryId(String id) {
        return objIdList.add(id);
    }
    
    private boolean removePrimaryId(String id) {
        return viewIdList.remove(id);      
    }
    
    private boolean removeSecondaryId(String id) {
        return objIdList.remove(id);      
    }
    
    private boolean containsPrimaryId(String id) {
        return viewIdList.contains(id);      
    }
    
    private boolean containsSecondaryId(String id) {
        return objIdList.contains(id);      
    }
}
