/*
 * Builds a change-password dialog for one selected database user on top of a template dialog,
 * filling in its hooks for title, size, DDL prefix, property tab and DDL text. The property tab
 * shows the user name and two masked password fields. isValid checks both fields before the DDL
 * tab shows the statement and again before okPressed passes control to the template. setQuery4DDL
 * joins the prefix, the first selected object's name and the quoted password. createTab4Property
 * must run before validation or DDL building, because both read its text fields.
 */
package com.telvirel.areka.developer.dbobjects.action;

import com.telvirel.areka.util.common.ArekaColor;
import com.telvirel.areka.util.common.SystemProperty;
import com.telvirel.areka.util.common.UserMessage;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;

/**
 * telvirel user Change-Password Dialog for version 4.3.9.0
 *
 */
public class User2PasswordDialog_4_3_9_0 extends Template4DbObjDialog_SingleSelection {

	/**
	 * Masked entry for the new password, read by isValid and by setQuery4DDL.
	 */
	private Text mText4NewPassword;
	/**
	 * Confirmation entry that is only compared with the new password and never goes into the DDL.
	 */
	private Text mText4NewPasswordConfirm;

	@Override
	protected boolean closeWidgets() {
		// With short-circuit &&, the confirm field is not disposed if disposing the first field
		// returns false, and false is returned.
		if (disposeWidget(mText4NewPassword) &&
				disposeWidget(mText4NewPasswordConfirm)
		)
			return true;
		return false;
	}

	/**
	 * ALTER USER [user_name] IDENTIFIED BY [new_password];
	 */
	@Override
	protected void setDDL_Prefix() {
		// setQuery4DDL reads this prefix and appends the user name and password clause to it.
		mDDL_Prefix = "ALTER USER ";
	}

	/**
	 * ALTER USER [user_name] IDENTIFIED BY "[new_password]"; <BR>
	 * ALTER USER user1 IDENTIFIED BY "telvirel1";
	 */
	@Override
	protected String setQuery4DDL() {
		StringBuffer sb = new StringBuffer();
		sb.append(mDDL_Prefix);
		// Single-selection dialog, so only the first selected object is used. Example: user
		// "user1" and password "telvirel1" give "ALTER USER user1 IDENTIFIED BY \"telvirel1\";".
		sb.append(mDbObjs[0].getObjName());	//user_name
		sb.append(" IDENTIFIED BY ");
		// Wraps the password in double quotes and doubles any quote inside it, so a"b becomes
		// "a""b" and stays within one quoted value.
		sb.append('"').append(mText4NewPassword.getText().replace("\"", "\"\"")).append('"');
		sb.append(';');
		return sb.toString();
	}

	@Override
	protected Control createTab4Property(TabFolder tabFolder) {
		Composite parent = new Composite(tabFolder, SWT.NONE);
		parent.setLayout(new GridLayout(2, false));
		Label label = null;

		//space
		label = new Label(parent, SWT.NONE); label.setText("");
		// Each pair of empty labels fills both grid columns and leaves a blank row.
		label = new Label(parent, SWT.NONE); label.setText("");

		//user name
		label = new Label(parent, SWT.NONE); label.setText("User Name");
		GridData label_gd = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		label_gd.widthHint = 150;
		label.setLayoutData(label_gd);

		label = new Label(parent, SWT.NONE);
		label.setText(mDbObjs[0].getName());
		label.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1));

		//space
		label = new Label(parent, SWT.NONE); label.setText("");
		label = new Label(parent, SWT.NONE); label.setText("");

		//new password
		label = new Label(parent, SWT.NONE); label.setText("New Password");
		label_gd = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		label_gd.widthHint = 150;
		label.setLayoutData(label_gd);

		mText4NewPassword = new Text(parent, SWT.BORDER | SWT.SINGLE);
		mText4NewPassword.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		mText4NewPassword.setEchoChar('*');

		//confirm password
		label = new Label(parent, SWT.NONE); label.setText("Retype New Password");
		label_gd = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		label_gd.widthHint = 150;
		label.setLayoutData(label_gd);

		mText4NewPasswordConfirm = new Text(parent, SWT.BORDER | SWT.SINGLE);
		mText4NewPasswordConfirm.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		mText4NewPasswordConfirm.setEchoChar('*');

		//space
		label = new Label(parent, SWT.NONE); label.setText("");
		label = new Label(parent, SWT.NONE); label.setText("");

		//warning
		label = new Label(parent, SWT.NONE); label.setText("Attention: This action is irrevocable!");
		label.setForeground(ArekaColor.TABLE_RED);
		// Spans both columns so the warning sits on its own row.
		label.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false, 2, 1));

		//set initial focus
		mText4NewPassword.setFocus();

		//the order of Tab
		Control[] temp_controls = new Control[2];
		// Only the two password fields are in the Tab order, so Tab skips the labels.
		temp_controls[0] = mText4NewPassword;
		temp_controls[1] = mText4NewPasswordConfirm;
		parent.setTabList(temp_controls);
		temp_controls = null;

		return parent;
	}

	@Override
	protected void setTitle4Dialog() {
		mTitle4Dialog = "Change Password";
	}

	@Override
	protected void setTab4DDLSelectionEvent() {
		mTabFolder.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				TabItem selected_tab_item = (TabItem)e.item;
				// isValid is called only when the DDL tab is selected, and it shows a message for
				// the first failing check. In every other case the viewer is emptied, so no
				// statement is shown for invalid input or on other tabs.
				if (selected_tab_item == mTabItem4Ddl && isValid()) {
					setDDL4SqlViewer();
				} else {
					mSqlViewer.getDocument().set(""); //clearing doc content
				}
			}
		});	
	}

	@Override
	protected void setDialogSize() {
		mWidth = 400;
		mHeight = 250;
	}

	/**
	 * Checks, in order, that the trimmed new password is not empty, that the trimmed confirmation
	 * is not empty, and that the two are equal, and reports only the first failure. Input that is
	 * only whitespace counts as empty.
	 */
	private boolean isValid() {
		boolean isPass = true;
		String strPasswdNew = mText4NewPassword.getText().trim();
		String strPasswdNewConfirm = mText4NewPasswordConfirm.getText().trim();
		if ( strPasswdNew.length() < 1 ) {
			UserMessage.opendMessageDialog(2, "Please input new password!");
			isPass = false;
		} else if (strPasswdNewConfirm.length() < 1) {
			UserMessage.opendMessageDialog(2, "Please retype new password!");
			isPass = false;
		} else if ( !strPasswdNew.equals(strPasswdNewConfirm) ) {
			UserMessage.opendMessageDialog(2, "Sorry, Passwords do not match!");
			isPass = false;			
		}		
		return isPass;
	}

	@Override
	protected void okPressed() {

		// Stays 0 for any user other than SYS, so super.okPressed runs after validation alone. For
		// SYS in any letter case, the confirmation dialog's return value decides.
		int resultOfDialog = 0;
		if (isValid()) {
			if (mDbObjs[0].getObjName().equalsIgnoreCase("SYS")) {
				StringBuilder sb = new StringBuilder();
				sb.append("Are your sure to change the password of SYS account?");
				sb.append(SystemProperty.getNewLines(2));
				sb.append("If yes, Don't forget to change the password of SYS account with ALTIPASS!.");

				resultOfDialog = UserMessage.opendMessageDialog(3, sb.toString());
			}
			if (resultOfDialog == 0)
				super.okPressed();
		}
	}
}
