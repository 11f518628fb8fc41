/*
 * An action that compacts the selected tables; it registers one shared static compact dialog with
 * the multi-selection template.
 */
package com.telvirel.areka.developer.dbobjects.action;

public class Table2CompactAction extends Template4DbObjAction_MultiSelection {
	
	public static final String ID = Table2CompactAction.class.getName();
	
	private static final Table2CompactDialog_4_3_9_146 mTable2CompactDialog_4_3_9_146 = new Table2CompactDialog_4_3_9_146();
	
	@Override
	protected void addDialogs4ArrayList() {
		mDialogList.add(mTable2CompactDialog_4_3_9_146);
	}

}
