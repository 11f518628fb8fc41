/*
 * Menu action that drops a user: it passes the selected objects and a cascade option to the drop
 * dialog, and when the dialog ends with OK it removes the first object's schema from its
 * DbInstance. Errors anywhere in the sequence are logged rather than thrown.
 */
package com.telvirel.areka.developer.dbobjects.action;

import com.telvirel.areka.developer.dbobjects.model.Option4UserCascade;
import com.telvirel.areka.developer.explorer.dbstructure.DbInstance;

import org.eclipse.jface.window.Window;

public class User2DropAction extends UserAction4Sys {

    public static final String ID = User2DropAction.class.getName();
    
    /**
     * Static, so one dialog instance is shared by every instance of this action.
     */
    private static final User2DropDialog_4_3_9_0 mUser2DropDialog_4_3_9_0 = new User2DropDialog_4_3_9_0();
    
    /**
     * Filled in by the dialog's okPressed with the Cascade checkbox state before the dialog
     * closes.
     */
    private Option4UserCascade mOption4UserCascade = new Option4UserCascade();
    
    @Override
	protected void addDialogs4ArrayList() {
    	mDialogList.add(mUser2DropDialog_4_3_9_0);
	}
    
    @Override
    public void run() {
        try {
        	// Targets and option are set before open, since the dialog builds its DDL and stores
        	// the cascade choice from them.
        	mDialog.setTargetObjects(mDbObjInstances);
        	mDialog.setOption(mOption4UserCascade);
        	DbInstance dbInstance = mDbObjInstances[0].getDbInstance();
        	String targetName = mDbObjInstances[0].getName();
			if (mDialog.open() == Window.OK) {
    			// Only the first selected object's schema is removed, and only when the dialog
    			// returns OK.
    			dbInstance.removeSchema4User(targetName);
            }
        } catch (Exception e) {
        	this.mLogger.error(mLogText4Fail, e);
        }
    }

    
}
