/*
 * Multi-selection action that registers one static PublicSynonym2DropDialog_4_3_9_0, shared by
 * every instance, in mDialogList.
 */
package com.telvirel.areka.developer.dbobjects.action;

public class PublicSynonym2DropAction extends Template4DbObjAction_MultiSelection {
	public final static String 
	  ID = PublicSynonym2DropAction.class.getName();
	private final static PublicSynonym2DropDialog_4_3_9_0 
	  mPublicSynonym2DropDialog_4_3_9_0 = new PublicSynonym2DropDialog_4_3_9_0();

	protected void addDialogs4ArrayList() {
		mDialogList.add(mPublicSynonym2DropDialog_4_3_9_0);
	}
}
