/*
 * Single-selection action titled Revoke that registers one revoke dialog, held in a static field
 * and so shared by every instance of the action.
 */
package com.telvirel.areka.developer.dbobjects.action;

public class Sequence2RevokeAction extends Template4DbObjAction_SingleSelection {

	public final static String ID = Sequence2RevokeAction.class.getName();
	
	private final static Sequence2RevokeDialog_4_3_9_0 mSequence2RevokeDialog_4_3_9_0 = new Sequence2RevokeDialog_4_3_9_0();
	
	@Override
	protected void setTitle4Action() {
		setText("Revoke");
	}
	
	@Override
	protected void addDialogs4ArrayList() {
		mDialogList.add(mSequence2RevokeDialog_4_3_9_0);
	}

}
