/*
 * A reference group under a database object that lists the objects related to its parent. The
 * parent must be a DbObjInstance, because createChildren casts it to read the object type, schema
 * and name. The controller picks a reference query from the database-instance XPath, the
 * referenced type and the parent's type, and each result row becomes a DbObjInstance child. For
 * the generic Object type, each row names its own type, and setObjects runs a second lookup per
 * row to build that row's properties.
 */
package com.telvirel.areka.developer.explorer.dbstructure;

import com.telvirel.areka.developer.connection.SessionHandler;
import com.telvirel.areka.developer.controller.DbController;
import com.telvirel.areka.developer.controller.DbQuery;
import com.telvirel.areka.developer.explorer.dbstructure.model.DataModel;
import com.telvirel.areka.util.common.ArekaException;
import com.telvirel.areka.util.common.UserMessage;

public class DbObjRefGroup extends AbstractNodeCollection {
	private String		mRefObjType;
	
	public DbObjRefGroup(AbstractNodeCollection pParent, String pName, String pRefObjType) {
		super(pParent, pName);
		mRefObjType = pRefObjType;
		setXPath();
		createContextMenuList();
	}
	
	public boolean createChildren() {
		boolean                 resultFlag    	= true;
		DbQuery                 refObjQuery         = null;
		String            		sessionId	    = null;
		String            		objType		    = null;
		String					xPath		    = null;
		String[]				params		    = null;
		DataModel				dataModel  		= new DataModel();
		DbObjInstanceProperty[] properties 		= null;

	    
		sessionId = mParent.getDefaultSessionId();
		objType   = ((DbObjInstance)mParent).getObjType();
		xPath	  = mParent.getXPath4DbInstance();
		// This call and the casts above sit outside the try, so their exceptions reach the caller,
		// where DbObjInstance.createChildren logs them for this group.
		refObjQuery = mDbController.getRefObjQuery(xPath, mRefObjType, objType);
		try {
			int paramSize = refObjQuery.getParamSize();
			if (paramSize > 0) {
				// The parameters come from the parent object's schema and name.
				params = DbStructureUtil.setParams(paramSize, ((DbObjInstance)mParent).getObjSchema(), mParent.getObjName());
				SessionHandler.getInstance().setDataModel(sessionId, refObjQuery.getQuery(), params, dataModel);
			}
			else {
				SessionHandler.getInstance().setDataModel(sessionId, refObjQuery.getQuery(), null, dataModel);
			}

			int rowSize = dataModel.getAllDBRowCount();
			properties  = new DbObjInstanceProperty[rowSize];

			IDbConstant.OBJ_ENUM typeEnum = Enum.valueOf(IDbConstant.OBJ_ENUM.class, mRefObjType);

			// For a concrete type the composer reads every row directly, and all children share
			// mRefObjType as their type.
			if (typeEnum != IDbConstant.OBJ_ENUM.Object) {
				DbObjInstanceComposer.setDbObjProperties(typeEnum, dataModel, properties);
				for (int index = 0; index < rowSize; index++) {
					final DbObjInstance dbObject = new DbObjInstance(this, properties[index], mRefObjType);
					addEntry(dbObject);
				}
			}
			else {
				// generic objects: each row carries its own object type
				String[] type = setObjects(typeEnum.name(), dataModel, properties, xPath, sessionId);
				for (int index = 0; index < rowSize; index++) {
					final DbObjInstance dbObject = new DbObjInstance(this, properties[index], type[index]);
					addEntry(dbObject);
				}
				
			}
		}
		catch (Exception exAll) {
			resultFlag = false;
			mLogger.error(exAll.getMessage());			
			// Removes any children added before the failure.
			removeChildren();
		}
		
		return resultFlag;
	}
	

	/**
	 * For each row, columns 0 and 1 become the two query arguments and column 2 is the row's
	 * object type. The controller's query for that type, with pObjType as the source type, runs
	 * into a fresh DataModel, and its one property becomes pProperties[index]. For example, row
	 * ("HR", "EMP", "Table") records "Table" and runs the Table lookup with HR and EMP. An
	 * exception stops the loop, and from that row on the returned array and pProperties keep
	 * nulls.
	 */
	private String[] setObjects(String pObjType, DataModel pDataModel, DbObjInstanceProperty[] pProperties, String pXPath, String pSessionId) {
		String[]               refObjType                  = null;
		String[]               refObjs                          = null;
		StringBuffer 			message = new StringBuffer();
		int                        refObjsSize          = pProperties.length;
		DataModel         data                                  = null;
		DbQuery                 dbQuery                    = null;
		DbObjInstanceProperty[] refProperty   = null;
		// The two-element argument array is overwritten for each row before that row's query runs.
		refObjs = new String[2];
		refObjType = new String[refObjsSize];
		try {

			for (int index = 0; index < refObjsSize; index++) {
				data = new DataModel();
				refProperty = new DbObjInstanceProperty[1];
				String[] row = (String[])pDataModel.getDBRow(index);
				refObjs[0] = row[0];
				refObjs[1] = row[1];
				String type = row[2];
				refObjType[index] = type;
				dbQuery = mDbController.getRefObjQuery(pXPath, type, pObjType);
				message.append(SessionHandler.getInstance().setDataModel(pSessionId, dbQuery.getQuery(), refObjs, data));
				DbObjInstanceComposer.setDbObjProperties(Enum.valueOf(IDbConstant.OBJ_ENUM.class, type), data, refProperty);
				pProperties[index] = refProperty[0];
			}
		}
		catch(ArekaException aex) {

			message = new StringBuffer();
			message.append("[ERROR-XXX] Fail to have the reference objects of the source object.");
			message.append("\n");
			message.append("[CAUSE] Telvirel Developer may not support the connected server.");
			message.append("\n");
			message.append("[ACTION] Please report this problem to Telvirel Support Center with Server version.");
			UserMessage.opendMessageDialog(2, message.toString());			

			if (mLogger.isDebugEnabled()) {aex.printStackTrace();}
		}
		catch(Exception aex) {
			mLogger.error(aex.getLocalizedMessage());
			if (mLogger.isDebugEnabled()) {
				aex.printStackTrace();}
		}
		return refObjType; 
	}

	protected void setXPath() {
		// Appends a REFGROUP step, filtered by this group's name, to the parent's XPath.
		mXPath = mParent.getXPath() + "/REFGROUP" + DbController.getXPathQuery("NAME", mName);
	}
}
