/*
 * Single-selection group action that registers one static Procedure2CreateDialog_4_3_9_0, shared
 * by all instances, in mDialogList.
 */
package com.telvirel.areka.developer.dbobjects.action;

public class Procedure2CreateAction extends Template4DbGroupAction_SingleSelection {
	public final static String 
	  ID = Procedure2CreateAction.class.getName();
	private final static Procedure2CreateDialog_4_3_9_0 
	  mProcedure2CreateDialog_4_3_9_0 = new Procedure2CreateDialog_4_3_9_0();

	protected void addDialogs4ArrayList() {
		mDialogList.add(mProcedure2CreateDialog_4_3_9_0);
	}
}
