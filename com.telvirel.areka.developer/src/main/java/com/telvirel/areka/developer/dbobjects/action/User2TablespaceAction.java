/*
 * Menu action labelled "Default Tablespace" that registers two dialog variants for changing a
 * user's tablespaces. Both dialog instances are static, so every instance of this action shares
 * them. The parent class keeps the action disabled for SYSTEM_.
 */
package com.telvirel.areka.developer.dbobjects.action;

public class User2TablespaceAction extends UserAction4System_ {
	public static final String ID = User2TablespaceAction.class.getName();
	
	private static final User2TablespaceDialog_4_3_9_0 mUser2TablespaceDialog_4_3_9_0 = new User2TablespaceDialog_4_3_9_0();
	private static final User2TablespaceDialog_5_1_1_0 mUser2TablespaceDialog_5_1_1_0 = new User2TablespaceDialog_5_1_1_0();
	
	@Override
	protected void addDialogs4ArrayList() {
		mDialogList.add(mUser2TablespaceDialog_4_3_9_0);
		mDialogList.add(mUser2TablespaceDialog_5_1_1_0);
	}

	@Override
	protected void setTitle4Action() {
		setText("Default Tablespace");
	}
}
