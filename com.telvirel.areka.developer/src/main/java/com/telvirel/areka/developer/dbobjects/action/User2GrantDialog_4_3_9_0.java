/*
 * Grant dialog for system privileges on one user, the first selected object. initUserList fixes
 * the user in a disabled combo and initializes the data model, createTableViewer shows privileges
 * in one sortable column, and setQuery4DDL turns the selection into GRANT statements.
 * getQuery4GrantedPrivs supplies the query for the privileges the user already holds.
 */
package com.telvirel.areka.developer.dbobjects.action;

import com.telvirel.areka.util.common.SystemProperty;

import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;

public class User2GrantDialog_4_3_9_0 extends Template4DbObjDialog_Privilege4Grant {
	
	@Override
	protected void setAllPrivs4ObjType() {
		mAllPrivsDefined4ObjType = PrivilageInterface.SysPrivileges;
	}

	/**
	 * Only obj is used, as the user name in the WHERE clause; objType and user do not affect the
	 * query. Results are privilege names sorted ascending.
	 */
	@Override
	protected String getQuery4GrantedPrivs(String objType, String user,
			String obj) {
		return 
				"SELECT P.PRIV_NAME " +
			    " FROM " +
			    " SYSTEM_.SYS_PRIVILEGES_ P, " +
			    " SYSTEM_.SYS_GRANT_SYSTEM_ SP, " +
			    "  SYSTEM_.SYS_USERS_ U " +
			    "  WHERE " +
			    "  U.USER_ID = SP.GRANTEE_ID " +
			    "  AND SP.PRIV_ID = P.PRIV_ID " +
			    "  AND U.USER_NAME = '" +
			    obj +
			    "'" +
			    " ORDER BY 1 ASC;";
	}
	
	@Override
	protected void setTitle4Dialog() {
		mTitle4Dialog = mDDLOperation + " System Privilege(s)";
	}
	
	@Override
	protected void setDialogSize() {
		mWidth = 500;
		mHeight = 500;
	}
	
	/**
	 * The list holds exactly one user, the first target, and is disabled, so the grant always goes
	 * to that user.
	 */
	@Override
	protected void initUserList(Composite parent) {
		String[] userNames = new String[] { this.mDbObjs[0].getName() };
		
		mCombo4UserName = new Combo(parent, SWT.SINGLE | SWT.READ_ONLY);
		
        for (String name : userNames) {
        	mCombo4UserName.add(name);
        }
		
		mCombo4UserName.setLayoutData(this.getFillHorizontalGridData());
		mCombo4UserName.setEnabled(false);
	    this.initDataModel(userNames);
	}
	
	@Override
	protected void initSchemaInfo(Composite parent) {
		// Do nothing.
    }

	/**
	 * Clicking the header sorts by column 0 and flips the arrow: if the column is already the sort
	 * column and shows SWT.UP, it becomes SWT.DOWN, otherwise SWT.UP; the first click sets
	 * SWT.DOWN.
	 */
	@Override
	protected TableViewer createTableViewer(Composite parent) {
		
		final Table table = new Table(parent, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION | SWT.BORDER);
		TableLayout tableLayout = new TableLayout();
		tableLayout.addColumnData(new ColumnWeightData(100, true));
    	table.setLayout(tableLayout);
		table.setLinesVisible(true);
		table.setHeaderVisible(true);
		table.setLayoutData(this.getFillBothGridData());
		
		final TableViewer mTableViewer = new TableViewer(table);
		
		final TableViewerColumn mTableViewerColumns[] = new TableViewerColumn[1];
		
		mTableViewerColumns[0] = new TableViewerColumn(mTableViewer, SWT.LEFT | SWT.FULL_SELECTION);
		mTableViewerColumns[0].getColumn().setText("Privilege");
		mTableViewerColumns[0].getColumn().addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				((TableColumnSorter)mTableViewer.getSorter()).doSort(0);
				int dirIcon = mTableViewer.getTable().getSortDirection();
				int dirType = SWT.DOWN;
				if (mTableViewer.getTable().getSortColumn() == mTableViewerColumns[0].getColumn()) {
					dirType = dirIcon == SWT.UP ? SWT.DOWN : SWT.UP;
				}
				mTableViewer.getTable().setSortDirection(dirType);
				mTableViewer.getTable().setSortColumn(mTableViewerColumns[0].getColumn());
				mTableViewer.refresh();
			}
		});
		
		mTableViewer.setUseHashlookup(true);
		mTableViewer.setContentProvider(new TableContentProvider());
		mTableViewer.setLabelProvider(new TableLabelProvider(0));
		mTableViewer.setSorter(new TableColumnSorter(0));
		
		return mTableViewer;
	}
	
	/**
	 * With Select All ticked, the output is a single grant of ALL PRIVILEGES. Otherwise it is one
	 * statement per selected privilege for the user at the combo's selection index, with
	 * underscores turned into spaces, e.g. ALTER_SYSTEM becomes the prefix, "ALTER SYSTEM TO" and
	 * the user name.
	 */
	@Override
	protected String setQuery4DDL() {
		StringBuffer queryDdl = new StringBuffer();
		
		int index = mCombo4UserName.getSelectionIndex();
		String userName = mCombo4UserName.getText();
		
		if (mSelectAllPriv != null && mSelectAllPriv.getSelection()) {
			queryDdl.append(mDDL_Prefix);
			queryDdl.append("ALL PRIVILEGES");
			queryDdl.append(" TO ");
			queryDdl.append(userName);
			queryDdl.append("; ");
		} else {
			Template4DbObjDialog_Privilege.PrivilegeList privList = mSelectedPrivLists[index];
			if (privList.getPrivileges().length > 0) {
				for (Template4DbObjDialog_Privilege.Privilege priv : privList.getPrivileges()) {
					
					queryDdl.append(mDDL_Prefix);
					queryDdl.append(priv.getName().replace('_', ' '));
					queryDdl.append(" TO ");
					queryDdl.append(userName);
					queryDdl.append("; ");
					queryDdl.append(SystemProperty.getNewLines(1));
				}
			} else {
				// No privileges selected gives an empty string.
				queryDdl = new StringBuffer();
			}
		}
		
		return queryDdl.toString();
	}
}
