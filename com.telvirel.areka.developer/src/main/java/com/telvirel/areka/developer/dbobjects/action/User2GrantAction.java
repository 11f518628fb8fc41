/*
 * Menu action titled Grant that registers the single system-privilege grant dialog.
 */
package com.telvirel.areka.developer.dbobjects.action;

public class User2GrantAction extends UserAction4Sys {

    public static final String ID = User2GrantAction.class.getName();
    private static final User2GrantDialog_4_3_9_0 mUser2GrantDialog_4_3_9_0 = new User2GrantDialog_4_3_9_0();
    

    @Override
	protected void setTitle4Action() {
		this.setText("Grant");
	}

    @Override
	protected void addDialogs4ArrayList() {
    	mDialogList.add(mUser2GrantDialog_4_3_9_0);
	}
    
}
