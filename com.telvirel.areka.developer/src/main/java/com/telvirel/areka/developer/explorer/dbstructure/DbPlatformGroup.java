/*
 * Tree node holding the platforms of a base model. setBaseModel stores the model and registers
 * this node with it. addChild wraps each Node4Base of type 2 in a DbPlatform entry, and
 * removeChild drops the entry matching such a child's id. Both ignore every other type.
 */
package com.telvirel.areka.developer.explorer.dbstructure;

import com.telvirel.areka.util.model.Interface4BaseModel;
import com.telvirel.areka.util.model.Node4Base;

public final class DbPlatformGroup extends AbstractNodeCollection 
                                               implements Interface4BaseModel {

    private Node4Base mBaseModel = null;
	
	public DbPlatformGroup(AbstractNodeCollection aParent, String aName) {
		super(aParent, aName);
	}
	
	@Override
    public boolean createChildren() {
	    return true;
	}

	@Override
	protected boolean createContextMenuList() {
		return true;
	}

	@Override
	protected void setXPath() {
		
	}

	@Override
	public boolean isRefreshable() {
		return false;
	}

	@Override
	public void refresh() {

	}


    public void updateProps(Node4Base aChild) {
        
    }

    public Node4Base getBaseModel() {
        return mBaseModel;
    }
    
    public void setBaseModel(Node4Base aBaseModel) {
        mBaseModel = aBaseModel; 
        // Runs after the field is assigned, so a null argument is stored and then fails here with
        // a NullPointerException.
        mBaseModel.register2BaseModel(this);
    }
	
	public void addChild(Node4Base aChild) {
		if (aChild.getType() == 2) {
			DbPlatform vDbPlatform = new DbPlatform(this, aChild);		
			addEntry(vDbPlatform);
		}
	}
	
    public void removeChild(Node4Base aChild) {
	    if (aChild.getType() == 2) {
            removeEntry(getEntry(aChild.getId()));
	    }
    }
}
