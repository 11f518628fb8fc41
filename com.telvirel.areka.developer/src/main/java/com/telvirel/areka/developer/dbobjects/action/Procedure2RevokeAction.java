/*
 * Single-selection action labelled Revoke that registers one static
 * Procedure2RevokeDialog_4_3_9_0, shared by every instance, in mDialogList.
 */
package com.telvirel.areka.developer.dbobjects.action;

public class Procedure2RevokeAction extends Template4DbObjAction_SingleSelection {
	public final static String 
	  ID = Procedure2RevokeAction.class.getName();
	private final static Procedure2RevokeDialog_4_3_9_0 
	  mProcedure2RevokeDialog_4_3_9_0 = new Procedure2RevokeDialog_4_3_9_0();

	protected void setTitle4Action() {
		setText("Revoke");
	}
	
	protected void addDialogs4ArrayList() {
		mDialogList.add(mProcedure2RevokeDialog_4_3_9_0);
	}
}
