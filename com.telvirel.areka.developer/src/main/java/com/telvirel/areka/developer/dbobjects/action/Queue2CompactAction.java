/*
 * Multi-selection action that registers one static, shared Queue2CompactDialog_4_3_9_146 in
 * mDialogList; ID is the class name.
 */
package com.telvirel.areka.developer.dbobjects.action;

public class Queue2CompactAction extends Template4DbObjAction_MultiSelection {
	public final static String 
	  ID = Queue2CompactAction.class.getName();
	private final static Queue2CompactDialog_4_3_9_146 
	  mQueue2CompactDialog_4_3_9_148 = new Queue2CompactDialog_4_3_9_146();

	protected void addDialogs4ArrayList() {
		mDialogList.add(mQueue2CompactDialog_4_3_9_148);
	}
}
