/*
 * Single-selection action titled Grant that registers one grant dialog, held in a static field and
 * so shared by every instance of the action.
 */
package com.telvirel.areka.developer.dbobjects.action;

public class Sequence2GrantAction extends Template4DbObjAction_SingleSelection {

	public final static String ID = Sequence2GrantAction.class.getName();
	
	private final static Sequence2GrantDialog_4_3_9_0 mSequence2GrantDialog_4_3_9_0 = new Sequence2GrantDialog_4_3_9_0();
	
	@Override
	protected void setTitle4Action() {
		setText("Grant");
	}

	@Override
	protected void addDialogs4ArrayList() {
		mDialogList.add(mSequence2GrantDialog_4_3_9_0);
	}

}
