/*
 * Collects a user name, a password typed twice and a default and temporary tablespace, then builds
 * a CREATE USER statement from them. createTab4Property builds the form and fills both tablespace
 * combos through setCombo4TbsList, which runs a catalog query per combo and preselects a fixed
 * name. setQuery4DDL reads the widgets directly, so it is only meaningful after createTab4Property
 * has run. Selecting the DDL tab calls isValid first and previews the statement only when every
 * field passes.
 */
package com.telvirel.areka.developer.dbobjects.action;

import com.telvirel.areka.developer.dbobjects.model.DMLExecutor4Select;
import com.telvirel.areka.util.common.ArekaColor;
import com.telvirel.areka.util.common.UserMessage;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;

public class User2CreateDialog_4_3_9_0 extends Template4DbObjDialog_SingleSelection {

	/**
	 * Index of the preselected entry in mCombo4DefaultTbs, set by setCombo4TbsList only when the
	 * fixed default name is found; otherwise it keeps its previous value.
	 */
	protected int mCurrentDefaultTbsIndex;
	/**
	 * Index of the preselected entry in mCombo4TempTbs, set the same way for the fixed temporary
	 * name.
	 */
	protected int mCurrentTempTbsIndex;
	
	protected Combo mCombo4DefaultTbs;
	protected Combo mCombo4TempTbs;
	
	protected Text mText4UserName;
	protected Text mText4NewPassword;
	protected Text mText4NewPasswordConfirm;
	
	
	@Override
	protected void setTitle4Dialog() {
		mTitle4Dialog = "Create User";
	}
	
	@Override
	protected void setDialogSize() {
		mWidth = 400;
		mHeight = 350;
	}
	
	@Override
	protected boolean closeWidgets() {
		// non-short-circuit so that every widget gets disposed
		return disposeWidget(mCombo4DefaultTbs)
				& disposeWidget(mCombo4TempTbs)
				& disposeWidget(mText4UserName)
                & disposeWidget(mText4NewPassword)
				& disposeWidget(mText4NewPasswordConfirm);
	}
	
	@Override
	protected void setDDL_Prefix() {
		mDDL_Prefix = "CREATE USER ";
	}

	/**
	 * Uses trimmed user name and password, matching how isValid compares them; e.g. user app_user,
	 * password pa"ss gives CREATE USER app_user IDENTIFIED BY "pa""ss" DEFAULT TABLESPACE
	 * SYS_TBS_MEMORY TEMPORARY TABLESPACE SYS_TBS_TEMP;
	 */
	@Override
	protected String setQuery4DDL() {
		StringBuffer query = new StringBuffer();
		query.append(mDDL_Prefix);
		query.append(mText4UserName.getText().trim());
		query.append(" IDENTIFIED BY ");
		// The password is wrapped in double quotes and each embedded quote is doubled, so a quote
		// inside it cannot end the quoted value.
		query.append("\"").append(mText4NewPassword.getText().trim().replace("\"", "\"\"")).append("\"");
		query.append(" DEFAULT TABLESPACE ");
		query.append(mCombo4DefaultTbs.getText());
		query.append(" TEMPORARY TABLESPACE ");
		query.append(mCombo4TempTbs.getText());
		query.append(';');
		return query.toString();
	}
	
	@Override
	protected Control createTab4Property(TabFolder tabFolder) {
		
		Composite composite = new Composite(tabFolder, SWT.NONE);
	    composite.setLayout(new GridLayout(2, false));
		
		
		// Empty labels fill whole rows of the two-column grid to add vertical spacing; two are
		// needed per blank row, or every later label and field shifts by one cell.
		Label tempLabel1 = new Label(composite, SWT.NONE);
        tempLabel1.setText("");

        Label tempLabel2 = new Label(composite, SWT.NONE);
        tempLabel2.setText("");

        Label label4UserName = new Label(composite, SWT.NONE);
        label4UserName.setText("User Name");
        label4UserName.setLayoutData(this.getGridData4Label());

        mText4UserName = new Text(composite, SWT.SINGLE|SWT.BORDER|SWT.SHADOW_ETCHED_IN);
        mText4UserName.setLayoutData(this.getGridData4Text());

        Label tempLabel3 = new Label(composite, SWT.NONE);
        tempLabel3.setText("");

        Label tempLabel4 = new Label(composite, SWT.NONE);
        tempLabel4.setText("");
        
        Label label1Password = new Label(composite, SWT.NONE);
        label1Password.setText("New Password");
        label1Password.setLayoutData(this.getGridData4Label());

        mText4NewPassword = new Text(composite, SWT.SINGLE|SWT.BORDER|SWT.SHADOW_ETCHED_IN);
        mText4NewPassword.setLayoutData(this.getGridData4Text());
        mText4NewPassword.setEchoChar('*');
        
        Label label2Password = new Label(composite, SWT.NONE);
        label2Password.setText("Retype New Password");
        label2Password.setLayoutData(this.getGridData4Label());

        mText4NewPasswordConfirm = new Text(composite, SWT.SINGLE|SWT.BORDER|SWT.SHADOW_ETCHED_IN);
        mText4NewPasswordConfirm.setLayoutData(this.getGridData4Text());
        mText4NewPasswordConfirm.setEchoChar('*');
        
        Label tempLabel5 = new Label(composite, SWT.NONE);
        tempLabel5.setText("");

        Label tempLabel6 = new Label(composite, SWT.NONE);
        tempLabel6.setText("");
		
        
        
        Group groupTbs = new Group(composite, SWT.SHADOW_ETCHED_IN);
        groupTbs.setText("Tablespace");
        groupTbs.setLayout(new GridLayout(2, false));
        // Spanning both columns keeps the group on its own row of the outer two-column grid.
        groupTbs.setLayoutData(new GridData(SWT.FILL,SWT.CENTER, true, false, 2, 1));

        Label label4DefaultTbs = new Label(groupTbs, SWT.NONE);
        label4DefaultTbs.setText("Default Tbs.");
        label4DefaultTbs.setLayoutData(getGridData4Label());
        
        // Read-only, so the value can only be an item loaded by setCombo4TbsList and never free
        // text.
        mCombo4DefaultTbs = new Combo(groupTbs, SWT.SINGLE | SWT.READ_ONLY);
        mCombo4DefaultTbs.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
        
        Label label4TempTbs = new Label(groupTbs, SWT.NONE);
        label4TempTbs.setText("Temporary Tbs.");
        label4TempTbs.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1));
        
        mCombo4TempTbs = new Combo(groupTbs, SWT.SINGLE | SWT.READ_ONLY);
        mCombo4TempTbs.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
        
        Label tempLabel7 = new Label(composite, SWT.NONE);
        tempLabel7.setText("");

        Label tempLabel8 = new Label(composite, SWT.NONE);
        tempLabel8.setText("");
        
        Label label1 = new Label(composite, SWT.NONE);
		label1.setText("Attention: This action is irrevocable!");
		label1.setForeground(ArekaColor.TABLE_RED);
		label1.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false, 2, 1));
		
		mText4UserName.setFocus();
		
		// Tab order skips the spacer labels; the group then hands focus to its two combos in the
		// order given below.
		composite.setTabList(new Control[]{
				mText4UserName,
				mText4NewPassword,
				mText4NewPasswordConfirm,
				groupTbs
		});
		
		groupTbs.setTabList(new Control[]{
				mCombo4DefaultTbs,
				mCombo4TempTbs
		});
		
		
		// The || short-circuits, so a failed default-tablespace query skips the temporary one;
		// either failure shows an error and closes the dialog before the composite is returned.
		if (!this.setCombo4TbsList(true) || !this.setCombo4TbsList(false)) {
			UserMessage.opendMessageDialog(4, "Failed to have tablespace meta information");
			this.close();
		}
		
		return composite;
	}

	
	
	private GridData getGridData4Text() {
		GridData data = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		data.heightHint = 15;
		data.widthHint = 250;
		return data;
	}
	
	private GridData getGridData4Label() {
		GridData data = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		data.heightHint = 15;
		data.widthHint = 150;
		return data;
	}	
	

	/**
	 * Runs the candidate query on the first target object's default session and appends the first
	 * column of each row to the chosen combo, then selects the entry equal to the fixed name. It
	 * returns false only when execute fails; an empty result still returns true with nothing
	 * selected unless the fixed name was added.
	 */
	protected boolean setCombo4TbsList(boolean isDefault) {
		String defaultTbsName = "SYS_TBS_MEMORY";
		String tempTbsName = "SYS_TBS_TEMP";
		
		Combo targetCombo = null;
		String query = null;
		String target = null;
		
		if (isDefault) {
			targetCombo = mCombo4DefaultTbs;
			query = this.getQuery4CandidateDefaultTbs();
			target = defaultTbsName;
		} else {
			targetCombo = mCombo4TempTbs;
			query = this.getQuery4CandidateTempTbs();
			target = tempTbsName;
		}
		
		DMLExecutor4Select customSelect = new DMLExecutor4Select(query, mDbObjs[0].getDefaultSessionId());
    	if (customSelect.execute()) {
    		String[][] tempData = customSelect.getData(0);
    		
			// The default combo always gets SYS_TBS_MEMORY as its first item, before the queried
			// rows, so it is available even if the query does not return it.
			if (isDefault) {
				targetCombo.add(defaultTbsName);
			}

    		for (int i = 0, size = tempData.length ; i < size ; i++) {
    			targetCombo.add(tempData[i][0]);
    		}

			// preselect the well-known tablespace
			int index = 0;
			// Every matching item calls select, so if the name occurs more than once the last
			// match stays selected and its index is stored.
			for (String tbsName : targetCombo.getItems()) {
				if (target.equals(tbsName)) {
					targetCombo.select(index);
					if(isDefault) {
						mCurrentDefaultTbsIndex = index;
					} else {
						mCurrentTempTbsIndex = index;
					}
				}
				
				index++;
			}
    		
    		return true;
    	}
    	
    	return false;
	}
	
	/**
	 * Only column 1 (the name) is read by setCombo4TbsList; rows are sorted by name ascending.
	 */
	protected String getQuery4CandidateDefaultTbs() {
		return 
		"  SELECT NAME AS DEFAULT_TBS_NAME " + 
		"  FROM V$TABLESPACES " +
		"  WHERE " +
		"      TYPE = 1 OR TYPE = 2 ORDER BY 1 ASC; ";
	}
	
	protected String getQuery4CandidateTempTbs() {
	return 
		"  SELECT NAME AS TEMP_TBS_NAME " + 
		"  FROM V$TABLESPACES " +
		"  WHERE " +
		"       TYPE = 3 OR TYPE = 4  ORDER BY 1 ASC;";
	}
	
	/**
	 * Validation shows a message dialog, so switching to the DDL tab with an incomplete form pops
	 * a warning and leaves the preview empty; leaving the tab always clears it.
	 */
	@Override
	protected void setTab4DDLSelectionEvent() {
		mTabFolder.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				if ((TabItem)e.item == mTabItem4Ddl) {
					if (isValid()) {
						setDDL4SqlViewer();
					} else {
						mSqlViewer.getDocument().set("");
					}
				} else {
					mSqlViewer.getDocument().set("");
				}
			}
		});
	}

	@Override
	protected String[] getSchemaObjNames4Ddls() {
		return new String[] {mDbObjs[0].getName()};
	}
	
	/**
	 * Checks run in a fixed order and stop at the first failure, so only one message appears at a
	 * time; e.g. an empty user name is reported even if the passwords also differ. Passwords are
	 * compared after trimming, so " abc" and "abc" match.
	 */
	protected boolean isValid() {
		boolean result = true;
		
		String userName = mText4UserName.getText().trim();
		String newPassword = mText4NewPassword.getText().trim();
		String confirmPassword = mText4NewPasswordConfirm.getText().trim();
		
		if (userName.length() < 1) {
			result = false;
			UserMessage.opendMessageDialog(2, "Please input user name.");
		} else if (newPassword.length() < 1) {
			result = false;
			UserMessage.opendMessageDialog(2, "Please input new password.");
		} else if (confirmPassword.length() < 1) {
			result = false;
			UserMessage.opendMessageDialog(2, "Please retype new password.");
		} else if (!newPassword.equals(confirmPassword)) {
			result = false;
			UserMessage.opendMessageDialog(2, "Sorry, Password does not match.");
		} else if (mCombo4DefaultTbs.getSelectionIndex() == -1) {
			result = false;
			UserMessage.opendMessageDialog(2, "Please select a default Tablespace.");
		} else if (mCombo4TempTbs.getSelectionIndex() == -1) {
			result = false;
			UserMessage.opendMessageDialog(2, "Please select a temporary Tablespace.");
		}
		
		return result;
	}
	
}
