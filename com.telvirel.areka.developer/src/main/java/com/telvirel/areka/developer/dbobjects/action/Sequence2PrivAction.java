/*
 * Single-selection action titled Privilege that registers one privilege dialog, held in a static
 * field and so shared by every instance of the action.
 */
package com.telvirel.areka.developer.dbobjects.action;

public class Sequence2PrivAction extends Template4DbObjAction_SingleSelection {

	public final static String ID = Sequence2PrivAction.class.getName();
	
	private final static Sequence2PrivDialog_4_3_9_0 mSequence2PrivilegeDialog_4_3_9_0 = new Sequence2PrivDialog_4_3_9_0();
	
	@Override
	protected void setTitle4Action() {
		setText("Privilege");
	}

	@Override
	protected void addDialogs4ArrayList() {
		mDialogList.add(mSequence2PrivilegeDialog_4_3_9_0);
	}

}
