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
     * Removes the pair at the first index where both ids match. When no index holds the pair,
     * neither list changes.
     */
    public boolean remove( String viewId, String objId ) {
        int index = indexOf(viewId, objId);
        if( index >= 0 ) {
            viewIdList.remove(index);
            objIdList.remove(index);
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Checks the ids as a pair: true only when viewId and objId stand at the same index.
     */
    public boolean contains(String viewId, String objId) {
        return indexOf(viewId, objId) >= 0;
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
    
    private int indexOf(String viewId, String objId) {
        for (int i = 0, n = viewIdList.size(); i < n; i++) {
            if (viewIdList.get(i).equals(viewId) && objIdList.get(i).equals(objId)) {
                return i;
            }
        }
        return -1;
    }
}
