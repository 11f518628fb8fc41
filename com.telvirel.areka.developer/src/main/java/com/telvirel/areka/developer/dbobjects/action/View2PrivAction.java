/*
 * Action labelled "Privilege" that adds one shared static privilege dialog for views to the
 * inherited dialog list.
 */
package com.telvirel.areka.developer.dbobjects.action;

public class View2PrivAction extends Template4DbObjAction_SingleSelection {

	public static final String ID 				= View2PrivAction.class.getName();
	
	private static final View2PrivDialog_4_3_9_0 mView2PrivilegeDialog_4_3_9_0 = new View2PrivDialog_4_3_9_0();

	@Override
    protected void addDialogs4ArrayList() { mDialogList.add(mView2PrivilegeDialog_4_3_9_0); }

	@Override
    protected void setTitle4Action() { setText("Privilege"); }
}
