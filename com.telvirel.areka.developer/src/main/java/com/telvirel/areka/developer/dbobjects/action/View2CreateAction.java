/*
 * Group-level single-selection action that registers one shared static dialog for creating a view.
 */
package com.telvirel.areka.developer.dbobjects.action;

public class View2CreateAction extends Template4DbGroupAction_SingleSelection {
	public static final String ID = View2CreateAction.class.getName();
	
	private static final View2CreateDialog_4_3_9_0 mView2CreateDialog_4_3_9_0 =
																new View2CreateDialog_4_3_9_0();
	
	@Override
	protected void addDialogs4ArrayList() {
		mDialogList.add(mView2CreateDialog_4_3_9_0);
	}	
}
