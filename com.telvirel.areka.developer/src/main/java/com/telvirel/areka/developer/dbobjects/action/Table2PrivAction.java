/*
 * Single-selection action labelled "Privilege" that registers one privilege dialog, held in a
 * static field and shared by every instance of the action.
 */
package com.telvirel.areka.developer.dbobjects.action;

public class Table2PrivAction extends Template4DbObjAction_SingleSelection {

	public final static String ID =
			Table2PrivAction.class.getName();

	private final static Table2PrivDialog_4_3_9_0 mTable2PrivilegeDialog_4_3_9_0 = new Table2PrivDialog_4_3_9_0();

	protected void setTitle4Action() {
		setText("Privilege");
	}

	protected void addDialogs4ArrayList() {
		mDialogList.add(mTable2PrivilegeDialog_4_3_9_0);
	}
}
