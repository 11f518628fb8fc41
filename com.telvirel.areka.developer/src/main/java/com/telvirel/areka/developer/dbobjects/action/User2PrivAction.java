/*
 * Defines the "System Privilege" action, whose dialog list holds two versioned privilege dialogs.
 * These dialogs are static, so every instance of the action shares them.
 */
package com.telvirel.areka.developer.dbobjects.action;

/**
 * User - System  Privilege Action. 
 * 
 */
public class User2PrivAction extends UserAction4Sys {

	/**
	 * The action ID is the class's fully qualified name.
	 */
	public static final String ID = User2PrivAction.class.getName();

	private static final User2PrivDialog_4_3_9_0 mUser2PrivDialog_4_3_9_0 = new User2PrivDialog_4_3_9_0();
	private static final User2PrivDialog_5_1_3_0 mUser2PrivDialog_5_1_3_0 = new User2PrivDialog_5_1_3_0();

	@Override
	protected void setTitle4Action() {
		setText("System Privilege");
	}
	
	@Override
	protected void addDialogs4ArrayList() {
		mDialogList.add(mUser2PrivDialog_4_3_9_0);
		mDialogList.add(mUser2PrivDialog_5_1_3_0);
	}

}
