/*
 * Single-selection action labelled "Grant" that registers one grant dialog, held in a static field
 * and shared by every instance of the action.
 */
package com.telvirel.areka.developer.dbobjects.action;

public class Table2GrantAction extends Template4DbObjAction_SingleSelection {

	public final static String ID =
			Table2GrantAction.class.getName();

	private final static Table2GrantDialog_4_3_9_0 mTable2GrantDialog_4_3_9_0 = new Table2GrantDialog_4_3_9_0();

	protected void setTitle4Action() {
		setText("Grant");
	}

	protected void addDialogs4ArrayList() {
		mDialogList.add(mTable2GrantDialog_4_3_9_0);
	}
}
