/*
 * Action labelled "Revoke" that adds one shared static revoke dialog for views to the inherited
 * dialog list.
 */
package com.telvirel.areka.developer.dbobjects.action;

public class View2RevokeAction extends Template4DbObjAction_SingleSelection {

	public static final String ID 				= View2RevokeAction.class.getName();
	
	private static final View2RevokeDialog_4_3_9_0 mView2RevokeDialog_4_3_9_0 = new View2RevokeDialog_4_3_9_0();

	@Override
    protected void addDialogs4ArrayList() { mDialogList.add(mView2RevokeDialog_4_3_9_0); }

	@Override
    protected void setTitle4Action() { setText("Revoke"); }
}
