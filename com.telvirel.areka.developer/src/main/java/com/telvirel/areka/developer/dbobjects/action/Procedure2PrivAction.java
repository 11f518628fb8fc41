/*
 * Single-selection action labelled Privilege that registers one static
 * Procedure2PrivDialog_4_3_9_0, shared by every instance, in mDialogList.
 */
package com.telvirel.areka.developer.dbobjects.action;

public class Procedure2PrivAction extends Template4DbObjAction_SingleSelection {
	public final static String 
	  ID = Procedure2PrivAction.class.getName();
	private final static Procedure2PrivDialog_4_3_9_0 
	  mProcedure2PrivilegeDialog_4_3_9_0 = new Procedure2PrivDialog_4_3_9_0();

	protected void setTitle4Action() {
		setText("Privilege");
	}
	
	protected void addDialogs4ArrayList() {
		mDialogList.add(mProcedure2PrivilegeDialog_4_3_9_0);
	}
}
