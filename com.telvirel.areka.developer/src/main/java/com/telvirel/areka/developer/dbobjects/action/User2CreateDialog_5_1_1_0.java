/*
 * Variant of the create-user dialog that keeps the parent's form and DDL, but loads tablespaces
 * from different type filters and preselects different fixed names. Unlike its parent it does not
 * prepend a fixed default name to the default combo. It also runs isValid on OK, so the dialog
 * stays open until the form passes.
 */
package com.telvirel.areka.developer.dbobjects.action;

import com.telvirel.areka.developer.dbobjects.model.DMLExecutor4Select;
import com.telvirel.areka.util.common.UserMessage;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.TabItem;

public class User2CreateDialog_5_1_1_0 extends User2CreateDialog_4_3_9_0 {

	
	/**
	 * Same flow as the parent method, except the default combo holds only the queried rows, so
	 * SYS_TBS_MEM_DATA is selected only if the query returns it.
	 */
	@Override
	protected boolean setCombo4TbsList(boolean isDefault) {
		// Fixed names to preselect; if a name is absent from the result, nothing is selected and
		// isValid later asks the user to pick one.
		String defaultTbsName = "SYS_TBS_MEM_DATA";
		String tempTbsName = "SYS_TBS_DISK_TEMP";
		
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
    		for (int i = 0, size = tempData.length ; i < size ; i++) {
    			targetCombo.add(tempData[i][0]);
    		}

			// preselect the well-known tablespace
			int index = 0;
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
	 * Filters on different TYPE values than the parent query; only column 1 is read.
	 */
	@Override
	protected String getQuery4CandidateDefaultTbs() {
		return 
		"  SELECT NAME AS DEFAULT_TBS_NAME " + 
		"  FROM V$TABLESPACES " +
		"  WHERE " +
		"      TYPE = 1 OR TYPE = 3 " +
		" ORDER BY 1 ASC; ";
	}
	
	@Override
	protected String getQuery4CandidateTempTbs() {
	return 
		"  SELECT NAME AS TEMP_TBS_NAME " + 
		"  FROM V$TABLESPACES " +
		"  WHERE " +
		"       TYPE = 5 OR TYPE = 6 " +
		" ORDER BY 1 ASC;";
	}
	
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
	 * Same rule order as the parent's isValid; only the mismatch message wording differs.
	 */
	@Override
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
			UserMessage.opendMessageDialog(2, "Sorry, Passwords do not match.");
		} else if (mCombo4DefaultTbs.getSelectionIndex() == -1) {
			result = false;
			UserMessage.opendMessageDialog(2, "Please select a default Tablespace.");
		} else if (mCombo4TempTbs.getSelectionIndex() == -1) {
			result = false;
			UserMessage.opendMessageDialog(2, "Please select a temporary Tablespace.");
		}
		
		return result;
	}
	
	/**
	 * Validation runs before super.okPressed, so an invalid form shows its message and keeps the
	 * dialog open instead of closing it.
	 */
	@Override
	protected void okPressed() {
		if (this.isValid()) {
			super.okPressed();
		}
	}

}
