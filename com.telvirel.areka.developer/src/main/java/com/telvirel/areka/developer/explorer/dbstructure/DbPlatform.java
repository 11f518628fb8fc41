/*
 * A platform node in the database tree, labelled with its base model's name followed by the
 * address in parentheses. Its children are DbInstance nodes, which addChild and removeChild add or
 * remove only for base-model nodes of type 3. createChildren builds nothing itself. When a base
 * model is given, the node registers with it, and updateProps renames the node and refreshes it in
 * the tree viewer.
 */
package com.telvirel.areka.developer.explorer.dbstructure;

import com.telvirel.areka.developer.views.DatabaseView;
import com.telvirel.areka.util.model.Interface4BaseModel;
import com.telvirel.areka.util.model.Node4Base;

public class DbPlatform extends AbstractNodeCollection implements Interface4BaseModel {
	private Node4Base mBaseModel = null;
	private DbPlatformCategory mAmondBasedAi = null;
	private DbPlatformCategory mStandAloneAi = null;
	
	
	/**
	 * This constructor takes no base model, so getBaseModel returns null and no registration
	 * happens.
	 */
	public DbPlatform(AbstractNodeCollection pParent, int pId, String pName) {
		super(pParent, pName);
		mId = pId;		
	}
	
	
	@Override
	protected void setXPath() {

	}

	
	@Override
	public boolean createChildren() {
		return true;
	}
	

	public DbPlatform(AbstractNodeCollection pParent, Node4Base pBaseModel) {
		super(pParent, pBaseModel.getName() + " (" + pBaseModel.getAddress() + ")");
		mId = pBaseModel.getId();
		setBaseModel(pBaseModel);
	}


	public void refresh() {

	}

	
	public boolean isRefreshable() {
		return false;
	}
	

	public DbPlatformCategory getDbPlatformCategory(boolean pAmondBased) {
		return pAmondBased ? mAmondBasedAi : mStandAloneAi; 
	}


	public void addChild(Node4Base pChild) {
		switch (pChild.getType()) {
			case 3 :
				DbInstance dbInstance = new DbInstance(this, pChild);
				addEntry(dbInstance);
				break;
			default:
				break;
		}
	}
	
	
	public void removeChild(Node4Base pChild) {
		switch (pChild.getType()) {
			case 3 :
				removeEntry(getEntry(pChild.getId()));
				break;
			default:
				break;
		}
	}


	public Node4Base getBaseModel() {
		return mBaseModel;
	}
	
	
	/**
	 * pBaseModel must not be null, since register2BaseModel is called on it at once.
	 */
	public void setBaseModel(Node4Base pBaseModel) {
		this.mBaseModel = pBaseModel;
		mBaseModel.register2BaseModel(this);
	}
	

	/**
	 * For example, name "main" and address "x" give "main (x)", the same form of label the second
	 * constructor builds. The tree viewer is then refreshed for this node.
	 */
	public void updateProps(Node4Base pBaseModel) {
		this.mName = pBaseModel.getName() + " (" + pBaseModel.getAddress() + ")";
		DatabaseView.mTreeViewer.refresh(this, true);	
	}
	
}
