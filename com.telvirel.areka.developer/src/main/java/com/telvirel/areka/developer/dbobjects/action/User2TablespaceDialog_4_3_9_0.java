/*
 * Dialog that changes the data (default) and temporary tablespaces of one user. createTab4Property
 * builds the form, then calls setCombo4TbsList once per combo; each call fills its combo with
 * candidate names from a query and records the index of the user's current tablespace.
 * setQuery4DDL and getSchemaObjNames4Ddls compare each combo's selection with the recorded index
 * and act only on combos that changed. So both depend on the tab having been created first. All
 * queries run through DMLExecutor4Select on the selected object's default session.
 */
package com.telvirel.areka.developer.dbobjects.action;

import com.telvirel.areka.developer.dbobjects.model.DMLExecutor4Select;
import com.telvirel.areka.util.common.ArekaColor;
import com.telvirel.areka.util.common.SystemProperty;
import com.telvirel.areka.util.common.UserMessage;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TabFolder;

public class User2TablespaceDialog_4_3_9_0 extends Template4DbObjDialog_SingleSelection {
	/**
	 * Combo index You can search combo index by item name.
	 */
	protected int mCurrentDefaultTbsIndex;
	/**
	 * Index of the temporary tablespace as loaded, the counterpart of the field above. Both stay
	 * at the int default of 0 unless a combo item matches the current name.
	 */
	protected int mCurrentTempTbsIndex;
	
	protected Combo mCombo4DefaultTbs;
	protected Combo mCombo4TempTbs;
	
	@Override
	protected void setTitle4Dialog() {
		mTitle4Dialog = "Change Tablespaces";
	}
	
	@Override
	protected void setDialogSize() {
		mWidth = 400;
		mHeight = 250;
	}
	
	/**
	 * Disposal stops at the first failure: if the data combo cannot be disposed, the temp combo is
	 * not attempted and false is returned.
	 */
	@Override
	protected boolean closeWidgets() {
		if (disposeWidget(mCombo4DefaultTbs) == false
				|| disposeWidget(mCombo4TempTbs) == false)
			return false;
		
		return true;
	}
	
	@Override
	protected void setDDL_Prefix() {
		mDDL_Prefix = "ALTER USER ";
	}
	
	@Override
	protected String setQuery4DDL() {
		StringBuffer sbTotalDDL = new StringBuffer();
		
		// Example: the data combo was loaded at index 2 and the user picks index 3, giving "ALTER
		// USER <name> DEFAULT TABLESPACE <picked name>;". If the selection is unchanged, nothing
		// is emitted.
		if (mCombo4DefaultTbs.getSelectionIndex() != mCurrentDefaultTbsIndex) {
			sbTotalDDL.append(mDDL_Prefix);
			sbTotalDDL.append(mDbObjs[0].getObjName());
			sbTotalDDL.append(" DEFAULT TABLESPACE ");
			sbTotalDDL.append(mCombo4DefaultTbs.getText());
			sbTotalDDL.append(';');
		}
		
		if (mCombo4TempTbs.getSelectionIndex() != mCurrentTempTbsIndex) {
			// A newline goes in only between two statements, so a single change has no trailing
			// newline.
			if (sbTotalDDL.length() > 0)
				sbTotalDDL.append(SystemProperty.getNewLines(1));
			
			sbTotalDDL.append(mDDL_Prefix);
			sbTotalDDL.append(mDbObjs[0].getObjName());
			sbTotalDDL.append(" TEMPORARY TABLESPACE ");
			sbTotalDDL.append(mCombo4TempTbs.getText());
			sbTotalDDL.append(';');
		}
		
		return sbTotalDDL.toString();
	}
	
	@Override
	protected String[] getSchemaObjNames4Ddls() {
		// Uses the same two conditions as setQuery4DDL, so the array holds one copy of the user's
		// name per generated statement: zero, one or two.
		List<String> schemaObjNameList = new ArrayList<String>(0);
		
		if (mCombo4DefaultTbs.getSelectionIndex() != mCurrentDefaultTbsIndex) {
			schemaObjNameList.add(mDbObjs[0].getObjName());
		}
		if (mCombo4TempTbs.getSelectionIndex() != mCurrentTempTbsIndex) {
			schemaObjNameList.add(mDbObjs[0].getObjName());
		}
		
		return schemaObjNameList.toArray(new String[schemaObjNameList.size()]);
	}

	@Override
	protected Control createTab4Property(TabFolder aTabFolder) {
		Label label = null;
		GridData gridData = null;
		
		Composite composite = new Composite(aTabFolder, SWT.NONE);
		GridLayout gridLayout = new GridLayout(2, false);
		composite.setLayout(gridLayout);
		
		// Each pair of empty labels fills both grid columns, leaving a blank spacer row.
		new Label(composite, SWT.NONE).setText("");
		new Label(composite, SWT.NONE).setText("");
		
		label = new Label(composite, SWT.NONE);
		label.setText("User Name:");
		gridData = new GridData(SWT.LEFT, GridData.CENTER, false, false, 1, 1);
		gridData.widthHint = 150;
		label.setLayoutData(gridData);
		label = new Label(composite, SWT.NONE);
		label.setText(mDbObjs[0].getName());
		label.setLayoutData(new GridData(SWT.LEFT, GridData.CENTER, true, false, 1, 1));
		
		new Label(composite, SWT.NONE).setText("");
		new Label(composite, SWT.NONE).setText("");

		label = new Label(composite, SWT.NONE);
		label.setText("Data Tablespace");
		gridData = new GridData(SWT.LEFT, GridData.CENTER, false, false, 1, 1);
		gridData.widthHint = 150;
		label.setLayoutData(gridData);
		mCombo4DefaultTbs = new Combo(composite, SWT.DROP_DOWN | SWT.READ_ONLY);
		mCombo4DefaultTbs.setLayoutData(
				new GridData(SWT.FILL, GridData.CENTER, true, false, 1, 1));
		
		label = new Label(composite, SWT.NONE);
		label.setText("Temp Tablespace");
		gridData = new GridData(SWT.LEFT, GridData.CENTER, false, false, 1, 1);
		gridData.widthHint = 150;
		label.setLayoutData(gridData);
		mCombo4TempTbs = new Combo(composite, SWT.DROP_DOWN | SWT.READ_ONLY);
		mCombo4TempTbs.setLayoutData(
				new GridData(SWT.FILL, GridData.CENTER, true, false, 1, 1));
		
		new Label(composite, SWT.NONE).setText("");
		new Label(composite, SWT.NONE).setText("");
		
		label = new Label(composite, SWT.NONE);
		label.setText("Attention: This action is irrevocable!");
		label.setForeground(ArekaColor.TABLE_RED);
		
		// The warning spans both columns.
		label.setLayoutData(
				new GridData(SWT.LEFT, GridData.CENTER, true, false, 2, 1));
		
		mCombo4DefaultTbs.setFocus();
		// Tab traversal covers only the two combos.
		composite.setTabList(new Control[] {mCombo4DefaultTbs, mCombo4TempTbs});
		
		// Because of short-circuiting, the temp list is loaded only if the data list loaded. On
		// failure a message is shown and the dialog is closed, but the composite is still
		// returned.
		if (setCombo4TbsList(true) == false || setCombo4TbsList(false) == false) {
			UserMessage.opendMessageDialog(4,
					"Failed to have tablespace meta information");
			close();
		}
		
		return composite;
	}
	
	/**
	 * 	Two tablespace lists are needed, one of which is for data (default) tablespaces; 
	 * the other is for temporary tablespaces.
	 */
	protected boolean setCombo4TbsList(boolean aIsDaa) {
		Combo combo4Tablespaces = null;
		String queryForCandidateTbsList = null;
		String querForCurrentTbs = null;
		
		// The flag picks which combo to fill and which candidate and current-tablespace queries to
		// run.
		if (aIsDaa) {
			combo4Tablespaces = mCombo4DefaultTbs;
			queryForCandidateTbsList = getQuery4CandidateDefaultTbs();
			querForCurrentTbs = getQuery4CurrentDefaultTbs();
		
		} else {
			combo4Tablespaces = mCombo4TempTbs;
			queryForCandidateTbsList = getQuery4CandidateTempTbs();
			querForCurrentTbs = getQuery4CurrentTempTbs();
		}
		
		DMLExecutor4Select env = new DMLExecutor4Select(queryForCandidateTbsList,
				mDbObjs[0].getDefaultSessionId());
		if (env.execute() == false)
			return false;
		String[][] resultData = env.getData(0);
		int nRowSize = resultData.length;
		if (aIsDaa) {
			// SYS_TBS_MEMORY is added before the queried names, so it always sits at index 0 of
			// the data list, ahead of the ORDER BY results.
			combo4Tablespaces.add("SYS_TBS_MEMORY");
		}
		
		for (int i = 0; i < nRowSize; i++) {
			combo4Tablespaces.add(resultData[i][0]);
		}
		// End of tablespace list, And then set current default/temp tablespace.

		env = new DMLExecutor4Select(querForCurrentTbs, mDbObjs[0].getDefaultSessionId());
		if (env.execute() == false)
			return false;
		resultData = env.getData(0);
		
		String currentDefaultTbsName;
		// If the user row yields no data tablespace, the current name falls back to
		// SYS_TBS_MEMORY, which is item 0. The temp list has no such fallback and reads the first
		// row directly.
		if (aIsDaa && resultData.length < 1) {
			currentDefaultTbsName = "SYS_TBS_MEMORY";
		} else {
			currentDefaultTbsName = resultData[0][0];
		}
		
		int nIndex = 0;
		// Scans every item; on a match it selects that item and records its index. If the name
		// occurs more than once, the last match wins.
		for (String tbsName : combo4Tablespaces.getItems()) {
			if (currentDefaultTbsName.equals(tbsName)) {
				combo4Tablespaces.select(nIndex);
				
				if (aIsDaa) {
					mCurrentDefaultTbsIndex = nIndex;
				} else {
					mCurrentTempTbsIndex = nIndex;
				}
			}
			
			nIndex += 1;
		}
		
		return true;
	}
	
	/**
	 * Candidates are every tablespace of type 1, plus the type-2 tablespaces this user has access
	 * to (IS_ACCESS = 1). UNION drops duplicates, and the result is sorted by name.
	 */
	protected String getQuery4CandidateDefaultTbs() {
		StringBuilder sbQuery = new StringBuilder();
		sbQuery.append(" SELECT DEFAULT_TBS_NAME ");
		sbQuery.append(" FROM ");
		sbQuery.append("  ( ");
		sbQuery.append("  SELECT NAME AS DEFAULT_TBS_NAME ");
		sbQuery.append("  FROM V$TABLESPACES ");
		sbQuery.append("  WHERE ");
		sbQuery.append("      TYPE = ").append("1 ");
		sbQuery.append(" UNION ");
		sbQuery.append("  SELECT V.NAME AS DEFAULT_TBS_NAME ");
		sbQuery.append("  FROM ");
		sbQuery.append("     V$TABLESPACES V, ");
		sbQuery.append("  \t  SYSTEM_.SYS_USERS_ U, ");
		sbQuery.append(" \t  SYSTEM_.SYS_TBS_USERS_ TU ");
		sbQuery.append("  WHERE ");
		sbQuery.append("     U.USER_ID = TU.USER_ID ");
		sbQuery.append("     AND TU.IS_ACCESS = 1 ");
		sbQuery.append(" \t  AND TU.TBS_ID = V.ID ");
		sbQuery.append(" \t  AND V.TYPE = 2");
		sbQuery.append(" \t  AND U.USER_NAME = ");
		sbQuery.append("'").append(mDbObjs[0].getObjName()).append("'");
		sbQuery.append(" ) ");
		sbQuery.append(" ORDER BY 1 ASC; ");
		
		return sbQuery.toString();
	}
	
	/**
	 * Same shape as the data query, but with type 3 for all users and type 4 for tablespaces this
	 * user can access.
	 */
	protected String getQuery4CandidateTempTbs() {
		StringBuilder sbQuery = new StringBuilder();
		sbQuery.append(" SELECT TEMP_TBS_NAME ");
		sbQuery.append(" FROM ");
		sbQuery.append("  ( ");
		sbQuery.append("  SELECT NAME AS TEMP_TBS_NAME ");
		sbQuery.append("  FROM V$TABLESPACES ");
		sbQuery.append("  WHERE ");
		sbQuery.append("       TYPE = ").append("3 ");
		sbQuery.append(" UNION ");
		sbQuery.append("  SELECT V.NAME AS TEMP_TBS_NAME ");
		sbQuery.append("  FROM V$TABLESPACES V, ");
		sbQuery.append("      SYSTEM_.SYS_USERS_ U, ");
		sbQuery.append("      SYSTEM_.SYS_TBS_USERS_ TU ");
		sbQuery.append("  WHERE ");
		sbQuery.append("      U.USER_ID = TU.USER_ID ");
		sbQuery.append("      AND TU.IS_ACCESS = 1 ");
		sbQuery.append("      AND TU.TBS_ID = V.ID ");
		sbQuery.append("      AND V.TYPE = 4 ");
		sbQuery.append("      AND U.USER_NAME = ");
		sbQuery.append("'").append(mDbObjs[0].getObjName()).append("'");
		sbQuery.append(" ) ");
		sbQuery.append(" ORDER BY 1 ASC;");
		
		return sbQuery.toString();
	}
	
	/**
	 * Joins the user's DEFAULT_TBS_ID to the tablespace id to get the current data tablespace
	 * name.
	 */
	protected String getQuery4CurrentDefaultTbs() {
		StringBuilder sbQuery = new StringBuilder();
		sbQuery.append(" SELECT V.NAME AS DEFAULT_TBS_NAME ");
		sbQuery.append("   FROM  V$TABLESPACES V,");
		sbQuery.append("  SYSTEM_.SYS_USERS_ U ");
		sbQuery.append(" WHERE ");
		sbQuery.append(" V.ID = U.DEFAULT_TBS_ID ");
		sbQuery.append(" AND U.USER_NAME = ");
		sbQuery.append("'").append(mDbObjs[0].getObjName()).append("';");
		return sbQuery.toString();
	}
	
	/**
	 * Joins TEMP_TBS_ID instead. The column alias matches the data query, but only column 0 of the
	 * result is read.
	 */
	protected String getQuery4CurrentTempTbs() {
		StringBuilder sbQuery = new StringBuilder();
		sbQuery.append(" SELECT V.NAME AS DEFAULT_TBS_NAME ");
		sbQuery.append("   FROM  V$TABLESPACES V,");
		sbQuery.append("  SYSTEM_.SYS_USERS_ U ");
		sbQuery.append(" WHERE ");
		sbQuery.append(" V.ID = U.TEMP_TBS_ID ");
		sbQuery.append(" AND U.USER_NAME = ");
		sbQuery.append("'").append(mDbObjs[0].getObjName()).append("'").append(";");
		return sbQuery.toString();
	}
}
