/*
 * Action titled Change Password that hands the selected objects to the password dialog and opens
 * it, logging any exception.
 */
package com.telvirel.areka.developer.dbobjects.action;

public class User2PasswordAction extends UserAction4System_{

    public static final String ID = User2PasswordAction.class.getName();
    /**
     * Static, so every instance of this action shares one dialog.
     */
    private static final User2PasswordDialog_4_3_9_0 mUser2PasswordDialog_4_3_9_0 = new User2PasswordDialog_4_3_9_0();
    
    @Override
	protected void addDialogs4ArrayList() {
    	mDialogList.add(mUser2PasswordDialog_4_3_9_0);
	}

    @Override
    protected void setTitle4Action() {
    	this.setText("Change Password");
    }
    
    @Override
    public void run() {
        try {
        	mDialog.setTargetObjects(mDbObjInstances);
        	// The return value of open is not checked; any work is left to the dialog itself.
        	mDialog.open();
        } catch (Exception e) {
        	this.mLogger.error(mLogText4Fail, e);
        }
    }

    
}
