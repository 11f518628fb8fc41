/*
 * Multi-selection action that registers one shared static dialog for compiling views.
 */
package com.telvirel.areka.developer.dbobjects.action;

public class View2CompileAction extends Template4DbObjAction_MultiSelection {	
	public static final String ID = View2CompileAction.class.getName();
	
	private static final View2CompileDialog_4_3_9_0 mView2Compile_4_3_9Dialog =
											new View2CompileDialog_4_3_9_0();
	
	@Override
	protected void addDialogs4ArrayList() {
		mDialogList.add(mView2Compile_4_3_9Dialog);
	}
}
