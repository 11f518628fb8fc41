/*
 * Tree node for one database schema whose children are object groups, read from the DB controller
 * under the schema's XPath. The constructor derives that path from the parent. switchExpanded
 * builds the groups on the first expansion and reports any failure to the user. getDbObjGroup and
 * getDbObjInstance search the built groups, so they need the children to exist first.
 */
package com.telvirel.areka.developer.explorer.dbstructure;

import com.telvirel.areka.developer.util.UserMessage4Developer;
import com.telvirel.areka.util.common.UserMessage;

import java.util.Iterator;

public class DbSchema extends AbstractNodeCollection {

	public DbSchema(AbstractNodeCollection aParent, String aName) {
		super(aParent, aName);
		// The parent's XPath must already be set, because this appends the schema segment to it.
		setXPath();
	}

	@Override
	protected void setXPath() {
		mXPath = mParent.getXPath() + IDbConstant.XPATH_SCHEMA;
	}

	@Override
    public boolean createChildren() {
	    // best case
	    boolean vSuccess = true;
	    DbObjGroup vDbObjGroup = null;
		String [] vObjGroupArray = null;
		String [] vChildObjTypeArray = null;
		int vSize = 0;
		
		vObjGroupArray = mDbController.getObjGroupNames(mXPath);
		vChildObjTypeArray = mDbController.getChildObjTypes(mXPath);
		// The two arrays are read in pairs by index, and the loop length comes from the group
		// names, so a shorter type array throws inside the try and that group is skipped.
		vSize = vObjGroupArray.length;
		for (int i=0; i < vSize; i++) {
		    try {
                // valueOf matches case-sensitively; a type string with no OBJ_ENUM constant
                // throws, is logged, and leaves vSuccess unchanged.
                IDbConstant.OBJ_ENUM vOBJ_ENUM = Enum.valueOf(IDbConstant.OBJ_ENUM.class, vChildObjTypeArray[i]);
                vDbObjGroup = new DbObjGroup(this, vObjGroupArray[i],
                        DbObjGroupComposer.getImageFileName(vOBJ_ENUM));
                // A group whose own children fail is still added, but the overall result becomes
                // false.
                vSuccess &= vDbObjGroup.createChildren();
                addEntry(vDbObjGroup);
            } catch (Exception vErrorX) {
            	// possible error
                mLogger.error(vErrorX.getMessage());
            }
		}
		return vSuccess;
	}

	@Override
	public String getSchemaName() {
		return mName;
	}

	@Override
	public void switchExpanded() {
	    // Every expanded child group is collapsed first, whichever way this node is switching.
	    if (null != mEntries) {
	        for (AbstractNode vNode : mEntries) {
	            if (vNode instanceof AbstractNodeCollection) {
	                if (((AbstractNodeCollection) vNode).isExpanded()) {
	                    ((AbstractNodeCollection) vNode).switchExpanded();
	                }
	            }
	        }
	    }
	    // Children are built only on the first expansion, while mEntries is still null; the flag
	    // below flips even when building failed.
	    if ((false == mExpanded) && (null == mEntries)) {
	        if (false == createChildren()) {
	            if (false == mParent.isConnected()) {
	                String vMsg = UserMessage.getMessage4ConnectionLost();
	                mLogger.warn(vMsg);
	                UserMessage.opendMessageDialog(2, vMsg.toString());
	                disconnectDbAfterAsking();
	            } else {
	                // this should not happen
	                String vMsg = UserMessage4Developer
	                        .getMessage4CreateChildrenFailure(mName);
	                mLogger.error(vMsg);
	                UserMessage.opendMessageDialog(4, vMsg);
	            }
	        }
	    }
	    mExpanded = !mExpanded;
	}
	
	public DbObjGroup getDbObjGroup(String aObjGroup) {
	    DbObjGroup vDbObjGroup = null;
	    Iterator<AbstractNode> vIter = null;
		
	    vIter = mEntries.iterator();
	    // Every entry is cast to DbObjGroup; the result is the first case-insensitive name match,
	    // or null.
	    while ((null == vDbObjGroup) && vIter.hasNext()) {
	    	DbObjGroup vNext = (DbObjGroup) vIter.next();
	    	if (aObjGroup.equalsIgnoreCase(vNext.getName())) {
	    		vDbObjGroup = vNext;
	    	}
	    }
		return vDbObjGroup;
	}
	
	public DbObjInstance getDbObjInstance(String aXPath) {
	    DbObjInstance vDbInstance = null;
	    DbObjGroup vDbObjGroup = null;
	    Iterator<AbstractNode> vIter = null;
	    AbstractNode vNode = null;
	    
	    vIter = mEntries.iterator();
	    while ((null == vDbInstance) && vIter.hasNext()) {
	    	vDbObjGroup = (DbObjGroup) vIter.next();
	        vNode = vDbObjGroup.getEntry(aXPath);
	        if (vNode instanceof DbObjInstance) {
	        	vDbInstance = (DbObjInstance) vNode;
	        }
	    }
	    return vDbInstance;
	}
}
