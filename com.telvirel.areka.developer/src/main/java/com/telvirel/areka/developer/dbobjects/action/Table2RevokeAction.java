/*
 * Single-selection action labelled "Revoke" that registers one revoke dialog, held in a static
 * field and shared by every instance of the action.
 */
package com.telvirel.areka.developer.dbobjects.action;

public class Table2RevokeAction extends Template4DbObjAction_SingleSelection {

	public final static String ID =
			Table2RevokeAction.class.getName();

	private final static Table2RevokeDialog_4_3_9_0 mTable2RevokeDialog_4_3_9_0 = new Table2RevokeDialog_4_3_9_0();

	protected void setTitle4Action() {
		setText("Revoke");
	}

	protected void addDialogs4ArrayList() {
		mDialogList.add(mTable2RevokeDialog_4_3_9_0);
	}
}
