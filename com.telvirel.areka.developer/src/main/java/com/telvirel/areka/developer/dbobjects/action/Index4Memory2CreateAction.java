/*
 * Registers two static index-creation dialogs, Index4Memory2CreateDialog_4_3_9_0 and then
 * Index4Memory2CreateDialog_5_1_1_0, with a single-selection group action. Every instance of this
 * action shares the same pair.
 */
package com.telvirel.areka.developer.dbobjects.action;

public class Index4Memory2CreateAction extends Template4DbGroupAction_SingleSelection {
	public final static String 
	  ID = Index4Memory2CreateAction.class.getName();
	private final static Index4Memory2CreateDialog_4_3_9_0 
	  mMemoryIndex2CreateDialog_4_3_9_0 = new Index4Memory2CreateDialog_4_3_9_0();
    private final static Index4Memory2CreateDialog_5_1_1_0 
	  mIndex4Memory2CreateDialog_5_1_1_0 = new Index4Memory2CreateDialog_5_1_1_0();

	protected void addDialogs4ArrayList() {
		mDialogList.add(mMemoryIndex2CreateDialog_4_3_9_0);
		mDialogList.add(mIndex4Memory2CreateDialog_5_1_1_0);
	}
}
