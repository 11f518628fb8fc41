/*
 * Single-selection action labelled Grant that registers one static, shared
 * Procedure2GrantDialog_4_3_9_0 in mDialogList.
 */
package com.telvirel.areka.developer.dbobjects.action;

public class Procedure2GrantAction extends Template4DbObjAction_SingleSelection {
	public final static String 
	  ID = Procedure2GrantAction.class.getName();
	private final static Procedure2GrantDialog_4_3_9_0 
	  mProcedure2GrantDialog_4_3_9_0 = new Procedure2GrantDialog_4_3_9_0();

	protected void setTitle4Action() {
		setText("Grant");
	}
	
	protected void addDialogs4ArrayList() {
		mDialogList.add(mProcedure2GrantDialog_4_3_9_0);
	}
}
