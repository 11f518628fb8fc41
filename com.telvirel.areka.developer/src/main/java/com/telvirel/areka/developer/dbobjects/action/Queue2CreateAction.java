/*
 * Single-selection group action for queue creation that refreshes the affected tree nodes once its
 * dialog closes with OK.
 */
package com.telvirel.areka.developer.dbobjects.action;

import com.telvirel.areka.developer.explorer.dbstructure.DbInstance;
import com.telvirel.areka.developer.views.DatabaseView;

import org.eclipse.jface.dialogs.Dialog;

public class Queue2CreateAction extends Template4DbGroupAction_SingleSelection {
	public final static String 
	  ID = Queue2CreateAction.class.getName();
	private final static Queue2CreateDialog_4_3_9_0 
	  mQueue2CreateDialog_4_3_9_0 = new Queue2CreateDialog_4_3_9_0();
	
	protected void addDialogs4ArrayList() {
		mDialogList.add(mQueue2CreateDialog_4_3_9_0);
	}
	
	/**
	 * Uses only mDbObjs[0]. After OK it refreshes that node and the same schema's Indexes and
	 * Sequences groups, then expands the node one level. Cancel refreshes nothing. Any exception,
	 * including one from an empty mDbObjs, is logged with mLogText4Fail.
	 */
	public void run() {
		try {
			mDialog.setTargetObjects(mDbObjs);
			if (mDialog.open() == Dialog.OK) {
				Object dbObjGroups = null;
				DbInstance dbInstance    = mDbObjs[0].getDbInstance();
				mDbObjs[0].refresh();
				dbInstance.getDbObjGroup(mDbObjs[0].getSchemaName(), "Indexes").refresh();
				dbInstance.getDbObjGroup(mDbObjs[0].getSchemaName(), "Sequences").refresh();
				DatabaseView.mTreeViewer.expandToLevel(mDbObjs[0], 1);
			}
		} catch(Exception ex) {
			mLogger.error(mLogText4Fail, ex);
		}
	}
}
