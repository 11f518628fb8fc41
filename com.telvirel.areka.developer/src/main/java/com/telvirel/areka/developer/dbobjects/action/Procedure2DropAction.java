/*
 * Multi-selection action that registers one static Procedure2DropDialog_4_3_9_0, shared by every
 * instance, in mDialogList.
 */
package com.telvirel.areka.developer.dbobjects.action;

public class Procedure2DropAction extends Template4DbObjAction_MultiSelection {
	public final static String 
	  ID = Procedure2DropAction.class.getName();
	private final static Procedure2DropDialog_4_3_9_0 
	  mProcedure2DropDialog_4_3_9_0 = new Procedure2DropDialog_4_3_9_0();

	protected void addDialogs4ArrayList() {
		mDialogList.add(mProcedure2DropDialog_4_3_9_0);
	}
}
