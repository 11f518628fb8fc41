/*
 * An action labelled Count Row for the selected tables. run passes the selection to the dialog,
 * and once the user confirms, it asks the dialog to show its error results.
 */
package com.telvirel.areka.developer.dbobjects.action;

import org.eclipse.jface.window.Window;

public class Table2CountRowAction extends Template4DbObjAction_MultiSelection {
	
	public static final String ID = Table2CountRowAction.class.getName();
	
	private static final Table2CountRowDialog_4_3_9_0 mTable2CountRowDialog_4_3_9_0 = new Table2CountRowDialog_4_3_9_0();
	
	@Override
	protected void addDialogs4ArrayList() {
		mDialogList.add(mTable2CountRowDialog_4_3_9_0);
	}
	
	@Override
	protected void setTitle4Action() {
		setText("&Count Row");
	}
	
	@Override
	public void run() {
		try {
			mDialog.setTargetObjects(mDbObjs);
			// showErrorResult is called only when the dialog closes with OK. The cast relies on
			// mDialog being the Table2CountRowDialog_4_3_9_0 instance.
			if (mDialog.open() == Window.OK) {
				((Table2CountRowDialog_4_3_9_0) mDialog).showErrorResult();
			}
		} catch (Exception ex) {
			// Any failure while opening the dialog or showing results is logged with mLogText4Fail
			// instead of being thrown.
			mLogger.error(mLogText4Fail, ex);
		}
	}
}
