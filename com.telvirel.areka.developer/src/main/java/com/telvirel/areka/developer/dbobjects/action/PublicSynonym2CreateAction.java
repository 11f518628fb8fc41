/*
 * Registers two static public-synonym creation dialogs, 4_3_9_0 first and then 5_1_3_0, with a
 * single-selection group action; every instance shares them.
 */
package com.telvirel.areka.developer.dbobjects.action;

public class PublicSynonym2CreateAction extends Template4DbGroupAction_SingleSelection {
	public final static String 
	  ID = PublicSynonym2CreateAction.class.getName();
	private final static PublicSynonym2CreateDialog_4_3_9_0 
	  mPublicSynonym2CreateDialog_4_3_9_0 = new PublicSynonym2CreateDialog_4_3_9_0();
	/**
	 * The field named 5_1_5_0 holds a PublicSynonym2CreateDialog_5_1_3_0.
	 */
	private final static PublicSynonym2CreateDialog_5_1_3_0 
	  mPublicSynonym2CreateDialog_5_1_5_0 = new PublicSynonym2CreateDialog_5_1_3_0();

	protected void addDialogs4ArrayList() {
		mDialogList.add(mPublicSynonym2CreateDialog_4_3_9_0);
		mDialogList.add(mPublicSynonym2CreateDialog_5_1_5_0);
	}
}
