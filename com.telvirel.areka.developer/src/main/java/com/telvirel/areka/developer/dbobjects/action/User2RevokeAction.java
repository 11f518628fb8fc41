/*
 * Registers a "Revoke" action whose dialog list holds one User2RevokeDialog_4_3_9_0, created once
 * and shared through a static field by every instance.
 */
package com.telvirel.areka.developer.dbobjects.action;

public class User2RevokeAction extends UserAction4Sys {
	
	public static final String ID = User2RevokeAction.class.getName();
	private final static User2RevokeDialog_4_3_9_0 mUser2RevokeDialog_4_3_9_0 = new User2RevokeDialog_4_3_9_0();

	@Override
	protected void setTitle4Action() {
		setText("Revoke");
	}
	
	@Override
	protected void addDialogs4ArrayList() {
		mDialogList.add(mUser2RevokeDialog_4_3_9_0);	
	}
}
