/*
 * Adds one view-drop dialog, a static instance shared by every instance of this action, to the
 * inherited dialog list.
 */
package com.telvirel.areka.developer.dbobjects.action;

public class View2DropAction extends Template4DbObjAction_MultiSelection {

	public static final String ID 				= View2DropAction.class.getName();
	
	private static final View2DropDialog_4_3_9_0 mView2Drop_4_3_9Dialog = new View2DropDialog_4_3_9_0();

	@Override
    protected void addDialogs4ArrayList()
    {

        mDialogList.add(mView2Drop_4_3_9Dialog);
    }
}
