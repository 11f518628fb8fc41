/*
 * Opens a table-creation dialog for a single selected database node and, after the user confirms,
 * refreshes the affected parts of the database tree. Two dialog instances are registered in the
 * inherited dialog list. run hands the selected objects to the inherited mDialog before opening
 * it.
 */
package com.telvirel.areka.developer.dbobjects.action.table4Create;

import com.telvirel.areka.developer.dbobjects.action.Template4DbGroupAction_SingleSelection;
import com.telvirel.areka.developer.explorer.dbstructure.DbInstance;
import com.telvirel.areka.developer.views.DatabaseView;

import org.eclipse.jface.dialogs.Dialog;

public class Table2CreateAction extends Template4DbGroupAction_SingleSelection {

	public static final String ID = Table2CreateAction.class.getName(); 

	/**
	 * Static, so each dialog instance is shared by every instance of this action.
	 */
	private static final Table2CreateDialog mTable2CreateDialog_4_3_9_0
		= new Table2CreateDialog_4_3_9_0();
	private static final Table2CreateDialog mTable2CreateDialog_5_1_1_0
		= new Table2CreateDialog_5_1_1_0();
	
	@Override
	protected void addDialogs4ArrayList() {
		mDialogList.add(mTable2CreateDialog_4_3_9_0);
		mDialogList.add(mTable2CreateDialog_5_1_1_0);
	}
	
	@Override
	public void run() {
		try {
			mDialog.setTargetObjects(mDbObjs);			

			// Refreshing happens only on OK, so a cancelled dialog leaves the tree untouched.
			if (mDialog.open() == Dialog.OK) {
				DbInstance dbInstance = mDbObjs[0].getDbInstance();
				mDbObjs[0].refresh();
				// The Indexes and Triggers groups of the same schema are refreshed as well as the
				// node.
				dbInstance.getDbObjGroup(mDbObjs[0].getSchemaName(), "Indexes").refresh();
				dbInstance.getDbObjGroup(mDbObjs[0].getSchemaName(), "Triggers").refresh();
				DatabaseView.mTreeViewer.expandToLevel(mDbObjs[0], 1);
			}
		} catch (Exception e) {
			mLogger.error(mLogText4Fail, e);
		}
	}
}
