/*
 * Multi-selection drop action for sequences that registers one drop dialog, held in a static field
 * and so shared by every instance of the action.
 */
package com.telvirel.areka.developer.dbobjects.action;

public class Sequence2DropAction extends Template4DbObjAction_MultiSelection {

	public final static String ID = Sequence2DropAction.class.getName();
	
	private final static Sequence2DropDialog_4_3_9_0 mSequence2DropDialog_4_3_9_0 = new Sequence2DropDialog_4_3_9_0();
	
	@Override
	protected void addDialogs4ArrayList() {
		mDialogList.add(mSequence2DropDialog_4_3_9_0);
	}

}
