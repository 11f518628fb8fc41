/*
 * Multi-selection action that registers one static, shared Procedure2CompileDialog_4_3_9_0 in
 * mDialogList; ID is this class's full name.
 */
package com.telvirel.areka.developer.dbobjects.action;

public class Procedure2CompileAction extends Template4DbObjAction_MultiSelection {
	public final static String 
	  ID = Procedure2CompileAction.class.getName();
	private final static Procedure2CompileDialog_4_3_9_0 
	  mProcedure2CompileDialog_4_3_9_0 = new Procedure2CompileDialog_4_3_9_0();

	protected void addDialogs4ArrayList() {
		mDialogList.add(mProcedure2CompileDialog_4_3_9_0);
	}
}
