/*
 * Builds one object-type group node in the database tree and fills it with one instance node per
 * row that the controller's queries return for this group's XPath. The XPath comes from the
 * parent's XPath plus this group's name, and it is the key for every controller lookup. The
 * constructor therefore sets it before it builds the context menu and before createChildren can
 * run. Child names can be listed in full or with one name left out.
 */
package com.telvirel.areka.developer.explorer.dbstructure;

import com.telvirel.areka.developer.connection.SessionHandler;
import com.telvirel.areka.developer.controller.DbController;
import com.telvirel.areka.developer.controller.DbQuery;
import com.telvirel.areka.developer.explorer.dbstructure.model.DataModel;

import java.util.ArrayList;

public class DbObjGroup extends AbstractNodeCollection {
	
	protected String		mImageFileName;
	
	public DbObjGroup(DbSchema pParentGroup, String pName, String pImageFileName) {
		super(pParentGroup, pName);
		mImageFileName = pImageFileName;
		setXPath();
		createContextMenuList();
	}
	
	/**
	 * Every query for this XPath fills the same DataModel. A query that declares parameters gets
	 * the parent's schema name as its only argument, and the others get none.
	 */
	public boolean createChildren() {
		boolean resultFlag = true;
		DbObjInstance dbObjInstance = null;
		DataModel dataModel;
		String sessionId = null;
		String schemaName;
		String objType;
		DbObjInstanceProperty[] properties = null;
		String query;
		int paramSize;
		DbQuery dbQuery;
		DbQuery[] dbQueries = null;
		
		dataModel = new DataModel();
		try {
			sessionId = mParent.getDefaultSessionId();
			schemaName = mParent.getSchemaName();
			objType = mDbController.getChildObjType(mXPath);
			dbQueries = mDbController.getQueries(mXPath);	
			
			for (DbQuery dbQuery2 : dbQueries) {
				dbQuery = dbQuery2;
				paramSize = dbQuery.getParamSize();
				query = dbQuery.getQuery();
				if (paramSize > 0) {
					// The &= keeps the loop going after a false result, so every query still runs,
					// but the method returns false if any of them did.
					resultFlag &= SessionHandler.getInstance().setDataModel(sessionId, query, new String[] { schemaName }, dataModel);
				}
				else {
					resultFlag &= SessionHandler.getInstance().setDataModel(sessionId, query, null, dataModel);
				}			
			}
			
			int rowSize = dataModel.getAllDBRowCount();
			properties = new DbObjInstanceProperty[rowSize];
			// Enum.valueOf throws if objType matches no OBJ_ENUM constant, and the catch below
			// handles it like any other failure.
			DbObjInstanceComposer.setDbObjProperties(Enum.valueOf(IDbConstant.OBJ_ENUM.class, objType), dataModel, properties);
			
			for (int index = 0; index < rowSize; index++) {
				dbObjInstance = new DbObjInstance(this, properties[index], objType);
				addEntry(dbObjInstance);
			}
			
		} 
		catch (Exception exAll) {
			resultFlag = false;
			mLogger.error("Fail to create children of " + mName);				
			mLogger.error(exAll.getMessage());
			// Drops any entries added before the failure, so the group is never left with a
			// partial child list.
			removeChildren();
			if (mLogger.isDebugEnabled()) {
				exAll.printStackTrace();
			}
		}
		return resultFlag;	
	}
	

	public String getImageFileName() {
		return mImageFileName;
	}
	

	public String[] getChildrenNames() {
		ArrayList<String> children = new ArrayList <String> ();
		for (AbstractNode node : mEntries) {
			children.add(node.getName());
		}
		return children.toArray(new String[children.size()]);
	}
	

	/**
	 * The comparison ignores case and drops every child whose name matches, so passing "EMP" also
	 * removes "emp". The given name must not be null.
	 */
	public String[] getChildrenNamesExceptGivenName(String given) {
		ArrayList<String> filteredChildren = new ArrayList <String> ();

		for (AbstractNode node : mEntries) {
			if (false == given.equalsIgnoreCase(node.getName())) {
				filteredChildren.add(node.getName());
			}
		}
		return filteredChildren.toArray(new String[filteredChildren.size()]);
	}

	
	protected void setXPath() {
		// Appends a GROUP step, filtered by NAME equal to this group's name, to the parent's
		// XPath.
		mXPath = mParent.getXPath() + "/GROUP" + DbController.getXPathQuery("NAME", mName);
	}
}
