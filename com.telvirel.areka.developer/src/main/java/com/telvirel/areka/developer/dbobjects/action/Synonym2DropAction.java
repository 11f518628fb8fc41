/*
 * An action that drops the selected synonyms by registering its single drop dialog with the
 * multi-selection template.
 */
package com.telvirel.areka.developer.dbobjects.action;

public class Synonym2DropAction extends Template4DbObjAction_MultiSelection {
	public static final String ID = Synonym2DropAction.class.getName();
	
	/**
	 * One static dialog instance is shared by every instance of this action.
	 */
	private static final Synonym2DropDialog_4_3_9_0 mSynonym2DropDialog_4_3_9_0 = new Synonym2DropDialog_4_3_9_0();
	
	@Override
	protected void addDialogs4ArrayList() {
		mDialogList.add(mSynonym2DropDialog_4_3_9_0);
	}
}
