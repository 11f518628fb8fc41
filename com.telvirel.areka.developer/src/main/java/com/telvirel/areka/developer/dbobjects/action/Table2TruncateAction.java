/*
 * Truncates the selected tables through a multi-selection dialog. Unlike the drop action, it
 * ignores the dialog's return value and refreshes nothing afterwards.
 */
package com.telvirel.areka.developer.dbobjects.action;

public class Table2TruncateAction extends Template4DbObjAction_MultiSelection {

	public final static String ID =
			Table2TruncateAction.class.getName();

	private final static Table2TruncateDialog_4_3_9_0 mTable2Truncate_4_3_9Dialog = new Table2TruncateDialog_4_3_9_0();

	protected void addDialogs4ArrayList() {
		mDialogList.add(mTable2Truncate_4_3_9Dialog);
	}

	public void run() {
		try {
			mDialog.setTargetObjects(mDbObjs);
			mDialog.open();
		} catch (Exception e) {
			// Any exception from setting targets or opening the dialog is logged and not rethrown.
			mLogger.error(mLogText4Fail, e);
		}
	}
}
