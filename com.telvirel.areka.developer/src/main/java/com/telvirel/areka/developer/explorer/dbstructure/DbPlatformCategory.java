/*
 * Tree node that groups database instances under a platform, and may be flagged as an agent
 * category. Expansion builds nothing here, since createChildren only returns true. Callers feed
 * Node4Base items through addChild, which wraps each one in a DbInstance, and through removeChild,
 * which drops the entry matching the item's id.
 */
package com.telvirel.areka.developer.explorer.dbstructure;

import com.telvirel.areka.util.model.Interface4BaseModel;
import com.telvirel.areka.util.model.Node4Base;

public class DbPlatformCategory extends AbstractNodeCollection 
        implements Interface4BaseModel {

	private Node4Base mBaseModel = null;
	/**
	 * Set once in the constructor; there is no setter.
	 */
	private boolean mIsAgentCategory = false;

	public DbPlatformCategory(AbstractNodeCollection aParent, String aName,
			boolean aIsAgent) {
		super(aParent, aName);
		
		mIsAgentCategory = aIsAgent;
	}

	public boolean isAgentCategory() {
		return mIsAgentCategory;
	}
	
	@Override
    public boolean createChildren() {
		return true;
	}

	@Override
	protected void setXPath() {
		
	}

	@Override
	public void refresh() {
		
	}

	@Override
	public boolean isRefreshable() {
		return false;
	}
	
    public void addChild(Node4Base aChild) {
		DbInstance vDbInstance = new DbInstance(this, aChild);		
		addEntry(vDbInstance);
	}
	
    public void removeChild(Node4Base aChild) {
        removeEntry(getEntry(aChild.getId()));
    }	

    public void updateProps(Node4Base aChild) {
        
    }
    
    public Node4Base getBaseModel() {
        return mBaseModel;
    }
    
    /**
     * Only stores the reference; unlike DbPlatformGroup, it does not register this node with the
     * base model.
     */
    public void setBaseModel(Node4Base aBaseModel) {
        mBaseModel = aBaseModel; 
    }	
}
