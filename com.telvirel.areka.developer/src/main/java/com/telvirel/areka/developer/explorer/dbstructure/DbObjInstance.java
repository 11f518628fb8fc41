/*
 * Represents one database object in the tree, built from one DbObjInstanceProperty row. Expanding
 * it creates the reference groups that the controller names for its XPath, and each group is
 * filled by DbObjRefGroup. setDataModels runs the object-view queries into an array of DataModels,
 * which getDataModel reads by index. The XPath is the parent's database-instance XPath plus the
 * object type, drives every controller lookup, and is set before the context menu is built. The
 * display name may add the schema and a bracketed property, while getObjName and getObjSchema
 * return the raw parts.
 */
package com.telvirel.areka.developer.explorer.dbstructure;

import com.telvirel.areka.developer.connection.SessionHandler;
import com.telvirel.areka.developer.controller.DbController;
import com.telvirel.areka.developer.controller.DbQuery;
import com.telvirel.areka.developer.explorer.dbstructure.model.DataModel;
import com.telvirel.areka.developer.util.UserMessage4Developer;
import com.telvirel.areka.util.common.ArekaException;
import com.telvirel.areka.util.common.UserMessage;

import java.util.ArrayList;

public class DbObjInstance extends AbstractNodeCollection {
	private String		mSchema;
	private String		mImageFileName;
	private String		mProperty;
	private String		mObjType;
	protected DataModel[]	mDataModels; 		// object view data models
	
	public DbObjInstance(AbstractNodeCollection pParentGroup, DbObjInstanceProperty pProperty, String pObjType) {
		super(pParentGroup, pProperty.getName());
		mName      		= pProperty.getName();		
		mSchema      	= pProperty.getSchema();		
		mImageFileName  = pProperty.getImageFileName();
		mProperty		= pProperty.getProperty();
		mObjType		= pObjType;
		setXPath();
		createContextMenuList();
	}

	/**
	 * mDataModels is null until setDataModels runs and again after clearDataModels. pIndex must
	 * lie within the number of object-view queries.
	 */
	public DataModel getDataModel(int pIndex) {
		return mDataModels[pIndex];
	}

	public String getImageFileName() {
		return mImageFileName;
	}

	public boolean createChildren() {
		boolean					resultFlag		= true; 
		DbObjRefGroup			dbObjRefgroup   = null;
		String[]				groupNames		= null; 
		String[]				refOBJs			= null;
		// groupNames and refOBJs are paired by index, so refOBJs must be at least as long as
		// groupNames.
		groupNames = mDbController.getRefGroupNames(mXPath);
		refOBJs    = mDbController.getRefObjTypes(mXPath);
		int			  groupSize				= groupNames.length;
		
		
		// A failure in one group is logged and skipped so the others still load. A group whose
		// createChildren returns false is still added, but it makes this method return false.
		for( int index = 0; index < groupSize; index++) {
			try {
				dbObjRefgroup = new DbObjRefGroup(this, groupNames[index], refOBJs[index]);
				resultFlag &= dbObjRefgroup.createChildren();
				addEntry(dbObjRefgroup);
			} 
			catch (Exception exAll) {
				mLogger.error(exAll.getMessage());
			}
		}
		return resultFlag;	
	}

	public String[] getObjViewNames() {
		return mDbController.getObjViewNames(mXPath);
	}

	public String[] getObjViewTypes() {
		return mDbController.getObjViewTypes(mXPath);
	}	

	/**
	 * With schema HR, parent schema SCOTT, name EMP and property VALID the result is "HR.EMP
	 * [VALID]". If the schemas match ignoring case, or the schema is empty, only "EMP [VALID]"
	 * remains. Because this overrides getName, the parent's name lists show this display form.
	 */
	public String getName() {
		StringBuffer objName = new StringBuffer();
		
		if (isDbObject() && !mSchema.equalsIgnoreCase(mParent.getSchemaName())) {
			objName.append(mSchema);
			objName.append('.');
		}
		objName.append(mName);
		if (mProperty != null && mProperty.length() > 0) {
			objName.append(" [");
			objName.append(mProperty);
			objName.append("]");
		}
		return objName.toString();
	}	

	public boolean isDbObject() {
		return mSchema.length() > 0;
	}

	public String getObjSchema() {
		return mSchema;
	}

	public String getObjName() {
		return mName;
	}

	public String getObjType() {
		return mObjType;
	}	

	public String getDbSchemaObjName() {
		return mParent.getDbName() + ": " + mSchema + "." + mName;
	}	

	public String getSchemaObjName() {
		return mSchema + "." + mName;
	}	
	
	/**
	 * The array is replaced before any query runs, so if the query at index k throws, the slots
	 * after k stay null.
	 */
	public void setDataModels() throws ArekaException {
		String			sessionId			= mParent.getDefaultSessionId();
		String[]		refOBJs				= null;
		DbQuery[]		objViewQueries		= null;
		DbQuery			objViewQuery		= null;
		int				paramSize			= 0;		
		int				objViewSize 		= 0;
		int 			dataObjViewIndex	= mDbController.getDataObjViewIndex(mXPath);
		String 			query				= null;
		objViewQueries = mDbController.getObjViewQueries(mXPath);
		objViewSize = objViewQueries.length;
		mDataModels = new DataModel[objViewSize];
	
		for (int index = 0; index < objViewSize; index++) {
			mDataModels[index] = new DataModel();
			objViewQuery = objViewQueries[index];
			paramSize = objViewQuery.getParamSize();
			// The parameters are built from this object's schema and name and sized by the query's
			// declared count.
			refOBJs = DbStructureUtil.setParams(paramSize, mSchema, mName);
			query = objViewQuery.getQuery();
			// The data view runs as a generated SELECT with no bind parameters, and its own query
			// only supplies the ordering columns.
			if (index == dataObjViewIndex) {
				String dataObjViewQuery = getDataObjViewQuery(sessionId, query, refOBJs);
				SessionHandler.getInstance().setDataModel(sessionId, dataObjViewQuery, null, mDataModels[index]);
			}
			else {				
				SessionHandler.getInstance().setDataModel(sessionId, query, refOBJs, mDataModels[index]);
			}
		}
	}


	protected void setXPath() {
		mXPath = mParent.getXPath4DbInstance() + "/OBJ" + DbController.getXPathQuery("NAME", mObjType);
	}


	/**
	 * Runs pQuery for a single column of key names and turns them into an ORDER BY. For example,
	 * keys ID and NAME on HR.EMP give "SELECT * FROM HR.EMP ORDER BY ID,NAME". With no keys the
	 * ORDER BY is left out.
	 */
	private String getDataObjViewQuery(String pSessionId, String pQuery, String[] pParams) {
		StringBuffer newQuery = new StringBuffer();
		ArrayList<String> key = null;

		key = new ArrayList<String>();

		SessionHandler.getInstance().getSingleColumnData(pSessionId, pQuery, pParams, key);

		if (key.size() > 0) {
			newQuery.append(" ORDER BY ");
			for (String orderByElement : key) {
				newQuery.append(orderByElement);
				newQuery.append(',');
			}
			// Removes the comma after the last key.
			newQuery.deleteCharAt(newQuery.length() - 1);
		}			
		// The table name is qualified with the object's own schema name, or the parent's when it has none.
		newQuery = new StringBuffer("SELECT * FROM " + (isDbObject() ? mSchema : mParent.getSchemaName()) + "." + mName + newQuery.toString()); 

		return newQuery.toString();
	}

	public void clearDataModels() {
		mDataModels = null;
	}

	public boolean isRefreshable() {
		return isPrimaryObject();
		
	}
	
	/**
	 * The object is primary when its parent is not a reference group, or when the parent is the
	 * reference group named Constraints in any case. The single | evaluates both sides every time.
	 */
	public boolean isPrimaryObject() {
		return !(mParent instanceof DbObjRefGroup) | getParent().getName().equalsIgnoreCase("Constraints");
	}

	public boolean isSchemaObject() {
		return mSchema.length() > 0;
	}
	
	//collapse expanded children; create the reference groups on first expansion.
	public void switchExpanded() {
		// Children are collapsed whichever way this switch goes. Creation runs only on the first
		// expand, while mEntries is still null, and the expanded state flips even when creation
		// fails.
		if (mEntries != null) {
			for (AbstractNode node : mEntries) {
				if (node instanceof AbstractNodeCollection && ((AbstractNodeCollection)node).isExpanded()) {
					((AbstractNodeCollection)node).switchExpanded();					
				}
			}
		}
		if (!mExpanded && mEntries == null) {
			if (!createChildren()) {
				// A lost connection and a failed creation get separate messages, log levels and
				// dialog levels.
				if (!mParent.isConnected()) {
					String message = UserMessage.getMessage4ConnectionLost();
					mLogger.warn(message);
					UserMessage.opendMessageDialog(2, message.toString());
				} 
				else {
					String message = UserMessage4Developer.getMessage4CreateChildrenFailure(mName);
					mLogger.error(message);					
					UserMessage.opendMessageDialog(4, message);
				}
			}
		}
		mExpanded = !mExpanded;
	}
}
