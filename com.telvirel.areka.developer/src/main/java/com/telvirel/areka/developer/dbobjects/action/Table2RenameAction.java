/*
 * Single-selection action that registers one rename dialog, held in a static field and shared by
 * every instance of the action.
 */
package com.telvirel.areka.developer.dbobjects.action;

public class Table2RenameAction extends Template4DbObjAction_SingleSelection {

	public final static String ID =
			Table2RenameAction.class.getName();

	private final static Table2RenameDialog_4_3_9_0 mTable2Rename_4_3_9Dialog = new Table2RenameDialog_4_3_9_0();

	protected void addDialogs4ArrayList() {
		mDialogList.add(mTable2Rename_4_3_9Dialog);
	}
}
