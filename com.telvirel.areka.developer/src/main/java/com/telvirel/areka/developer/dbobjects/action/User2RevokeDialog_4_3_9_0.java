/*
 * Builds system-privilege revoke statements for the one user picked in the tree. The grant query
 * lists the privilege names granted to that user, found by joining the privilege, system-grant and
 * user tables. setQuery4DDL then emits either a single revoke of all privileges or one statement
 * per selected privilege. The user combo is filled with just that user and disabled, so index 0 is
 * the only slot the per-user privilege lists can use.
 */
package com.telvirel.areka.developer.dbobjects.action;

import com.telvirel.areka.util.common.SystemProperty;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;

public class User2RevokeDialog_4_3_9_0 extends Template4DbObjDialog_Privilege4Revoke {
	
	@Override
	protected String getQuery4GrantedPrivs(final String aSchemaName, final String aObjName, final String aUserName) {
		final StringBuilder sbQuery = new StringBuilder();
		sbQuery.append("SELECT P.PRIV_NAME ");
		sbQuery.append(" FROM  SYSTEM_.SYS_PRIVILEGES_ P,  SYSTEM_.SYS_GRANT_SYSTEM_ SP, ");
		sbQuery.append("  SYSTEM_.SYS_USERS_ U ");
		sbQuery.append("  WHERE ");
		sbQuery.append("  U.USER_ID = SP.GRANTEE_ID ");
		sbQuery.append("  AND SP.PRIV_ID = P.PRIV_ID ");
		sbQuery.append("  AND U.USER_NAME = ");

		// The user name goes into the SQL as a single-quoted string literal.
		sbQuery.append("'").append(aUserName).append("'");		
		sbQuery.append(" ORDER BY 1 ASC;");
		return sbQuery.toString();
	}
	
	@Override
	protected void setTitle4Dialog() {
		// The "" + prefix forces string concatenation, so for an operation of REVOKE the title
		// reads "REVOKE System Privilege(s)".
		mTitle4Dialog = "" + mDDLOperation + " System Privilege(s)";
	}
	
	@Override
	protected String setQuery4DDL() {
		StringBuffer sbTotalDDL = new StringBuffer();
		int nIndex = mCombo4UserName.getSelectionIndex();
		String userName = mCombo4UserName.getText();
		
		// The select-all checkbox may never have been created, so it is null-checked before its
		// state is read. When it is ticked, one ALL PRIVILEGES statement replaces the individual
		// ones.
		if (mSelectAllPriv != null && mSelectAllPriv.getSelection()) {
			sbTotalDDL.append(mDDL_Prefix);
			sbTotalDDL.append("ALL PRIVILEGES");
			sbTotalDDL.append(" FROM ");
			sbTotalDDL.append(userName);
			sbTotalDDL.append("; ");
			
		} else {
			// The selected privileges are kept per user, in the same order as the combo items, so
			// the combo's selection index picks this user's list.
			PrivilegeList privl = mSelectedPrivLists[nIndex];
			if (0 < privl.getPrivileges().length) {
				for (Privilege priv : privl.getPrivileges()) {
					sbTotalDDL.append(mDDL_Prefix);
					// Underscores in stored privilege names become spaces, so CREATE_TABLE is
					// emitted as "CREATE TABLE".
					sbTotalDDL.append(priv.getName().replace('_', ' '));
					sbTotalDDL.append(" FROM ");
					sbTotalDDL.append(userName);
					sbTotalDDL.append("; ");
					sbTotalDDL.append(SystemProperty.getNewLines(1));
				}
			} else {
				// With no privilege selected the result is an empty string.
				sbTotalDDL = new StringBuffer();
			}
        }
		
		return sbTotalDDL.toString();
	}
	
	@Override
	protected void setDialogSize() {
		mWidth = 500;
		mHeight = 500;
	}

	@Override
	protected void initUserList(final Composite aComposite) {
		// The list holds exactly one name, and the same array seeds the data model, so the combo
		// items and the privilege slots line up.
		final String[] userList = { mDbObjs[0].getName() };
		
		mCombo4UserName = new Combo(aComposite, SWT.DROP_DOWN | SWT.READ_ONLY);
		for (String userName : userList)
			mCombo4UserName.add(userName);
		mCombo4UserName.setLayoutData(getFillHorizontalGridData());
		mCombo4UserName.setEnabled(false);
		
		initDataModel(userList);
	}
	
	@Override
	protected void initSchemaInfo(final Composite aComposite) {
		// A user has no schema, so no schema row is built.
		return;
	}
}
