/*
 * Counts the rows of each selected table and shows the results in a sortable two-column table.
 * createDialogArea first calls getCounts, which runs one combined "SELECT COUNT(*)" script through
 * DMLExecutor4SelectCount in the first object's default session, and only then builds the viewer
 * with that executor's result list as input. Header clicks update both the TableColumnSorter state
 * and the table's sort indicator before refreshing the viewer. showErrorResult reads the same
 * executor, so it needs createDialogArea to have run first.
 */
package com.telvirel.areka.developer.dbobjects.action;

import com.telvirel.areka.developer.dbobjects.model.DMLExecutor4SelectCount;
import com.telvirel.areka.developer.dbobjects.model.SQLModelDialog;
import com.telvirel.areka.developer.dbobjects.model.SQLResultModel;
import com.telvirel.areka.developer.dbobjects.model.SQLResultModelList;

import java.text.NumberFormat;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

public class Table2CountRowDialog_4_3_9_0 extends Template4DbObjDialog {

	/**
	 * Assigned only by getCounts, so it stays null until createDialogArea runs; the viewer input
	 * and showErrorResult both read it.
	 */
	private DMLExecutor4SelectCount mDMLExecutor;

	private TableViewer tableViewer;

	private TableColumn[] tableColumns;

	/**
	 * The non-short-circuit & makes every disposeWidget call run even if an earlier one returns
	 * false; the result is true only when all three return true. It needs tableColumns and
	 * tableViewer to exist, so createDialogArea must have run.
	 */
	protected boolean closeWidgets() {
		return true &
				disposeWidget(tableColumns[0]) &
				disposeWidget(tableColumns[1]) &
				disposeWidget(tableViewer.getTable());
	}

	@Override
	protected void setTitle4Dialog() {
		mTitle4Dialog = "Count Row for Table(s)";
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, IDialogConstants.OK_ID, "OK", false);
	}

	private void getCounts() {
		// Every count runs in the session of the first selected object, so all targets are counted
		// through one session.
		mDMLExecutor = new DMLExecutor4SelectCount(
				getSchemaObjNames(),
				getQuery4SelectCount(),
				mDbObjs[0].getDefaultSessionId()
				);
		mDMLExecutor.execute();
	}

	/**
	 * Joins one statement per target with only ';' between them, e.g. targets "S.A" and "S.B" give
	 * "SELECT COUNT(*) FROM S.A;SELECT COUNT(*) FROM S.B;"; no targets give an empty string.
	 */
	private String getQuery4SelectCount() {
		final String[] targets = getSchemaObjNames4Ddls();
		final StringBuffer buffer = new StringBuffer();

		for (String eachTarget : targets) {
			buffer.append("SELECT COUNT(*) FROM ");
			buffer.append(eachTarget);
			buffer.append(';');
		}
		return buffer.toString();
	}

	protected Control createDialogArea(Composite parent) {
		getCounts();	// DML/SQL Execution is in the first place.
		Composite composite = new Composite(parent, SWT.NONE);

		composite.setLayoutData(getFillBothGridData());
		composite.setLayout(new GridLayout(1, false));

		tableViewer = new TableViewer(composite, SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION | SWT.BORDER);
		Table table = tableViewer.getTable();

		// The weights split the table width 70:30 between the name column and the count column,
		// and both columns may be resized.
		TableLayout tableLayout = new TableLayout();
		tableLayout.addColumnData(new ColumnWeightData(70, true));
		tableLayout.addColumnData(new ColumnWeightData(30, true));
		table.setLayout(tableLayout);

		tableColumns = new TableColumn[2];

		tableColumns[0] = new TableColumn(table, SWT.LEFT);
		tableColumns[0].setText("Table Name");
		tableColumns[0].addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				((TableColumnSorter) tableViewer.getSorter()).doSort(0);
				// The sort arrow is tracked apart from the sorter's own direction field. Clicking
				// the already-sorted column flips UP and DOWN; clicking another column (or the
				// first click, when no sort column is set yet) starts at DOWN.
				int sortDirection = tableViewer.getTable().getSortDirection();

				if (tableViewer.getTable().getSortColumn() == tableColumns[0]) {
					sortDirection = sortDirection == SWT.UP ? SWT.DOWN : SWT.UP;
				} else {
					sortDirection = SWT.DOWN;
				}
				tableViewer.getTable().setSortDirection(sortDirection);
				tableViewer.getTable().setSortColumn(tableColumns[0]);
				// refresh re-runs compare with the sorter state that doSort just changed.
				tableViewer.refresh();
			}
		});


		tableColumns[1] = new TableColumn(table, SWT.RIGHT);
		tableColumns[1].setText("Row Count");
		tableColumns[1].addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				((TableColumnSorter) tableViewer.getSorter()).doSort(1);
				// Uses the same arrow logic as the name column, applied to the count column.
				int sortDirection = tableViewer.getTable().getSortDirection();

				if (tableViewer.getTable().getSortColumn() == tableColumns[1]) {
					sortDirection = sortDirection == SWT.UP ? SWT.DOWN : SWT.UP;
				} else {
					sortDirection = SWT.DOWN;
				}
				tableViewer.getTable().setSortDirection(sortDirection);
				tableViewer.getTable().setSortColumn(tableColumns[1]);
				tableViewer.refresh();
			}
		});

		table.setLayoutData(getFillBothGridData());
		table.setLinesVisible(true);
		table.setHeaderVisible(true);

		// The sorter is set before the input, so the first display is already ordered by name
		// ascending (columnIndex 0, direction 1).
		tableViewer.setContentProvider(new TableContentProvider());
		tableViewer.setLabelProvider(new TableLabelProvider());
		tableViewer.setSorter(new TableColumnSorter());
		tableViewer.setInput(mDMLExecutor.getSQLResultModelList());

		return parent;
	}

	/**
	 * Column 0 shows the schema object name and column 1 the count in the default locale's format;
	 * any other index gives an empty string.
	 */
	class TableLabelProvider extends LabelProvider implements ITableLabelProvider {

		public String getColumnText(Object element, int columnIndex) {
			String ret = "";
			SQLResultModel eachEvent = (SQLResultModel)element;

			switch (columnIndex) {
			case 0:
				ret = eachEvent.getSchemaObj();
				break;

			case 1:
				ret = convert2LocalizedNumber(eachEvent.getValue());
				break;

			default:
				break;
			}
			return ret;
		}

		public Image getColumnImage(Object element, int columnIndex) {
			return null;
		}
	}

	class TableContentProvider implements IStructuredContentProvider {
		public Object[] getElements(Object inputElement) {
			// A null input gives an empty row list instead of a cast failure.
			return (inputElement == null) ? new Object[0] : ((SQLResultModelList)inputElement).getSQLResultModels();
		}
		public void dispose() {}
		public void inputChanged(Viewer viewer, Object arg1, Object arg2) {}
	}

	/**
	 * Holds which column is sorted and a sign of 1 or -1. doSort on the current column flips the
	 * sign; on another column it switches columns and keeps the sign. For example, from column 1
	 * at -1, a click on column 0 sorts names with -1, so they come out descending.
	 */
	class TableColumnSorter extends ViewerSorter {
		private int columnIndex = 0;
		private int direction = 1;
		public void doSort(int columnIndex) {
			if (this.columnIndex == columnIndex) {
				direction = direction * -1;
			} else {
				this.columnIndex = columnIndex;
			}
		}

		public int compare(Viewer arg0, Object o1 , Object o2) {
			int ret = 0;
			SQLResultModel first = (SQLResultModel) o1;
			SQLResultModel second = (SQLResultModel) o2;

			// Names use String.compareTo, which is case-sensitive and lexicographic. Counts are
			// compared as ints. Either result is multiplied by direction.
			if (columnIndex == 0) {
				ret = (first.getSchemaObj()).compareTo(second.getSchemaObj());
			} else if (columnIndex == 1) {
				int firstCount = convert2Integer(first.getValue());
				int secondCount = convert2Integer(second.getValue());

				if (firstCount < secondCount) {
					ret = -1;
				} else if (firstCount == secondCount) {
					ret = 0;
				} else {
					ret = 1;
				}
			}
			return ret * direction;
		}

		/**
		 * Any value that does not parse becomes -1, so failed counts sort before every real count,
		 * including 0, when the direction is 1.
		 */
		private int convert2Integer(String src) {
			int ret;
			try {
				ret = Integer.parseInt(src);
			} catch (NumberFormatException nfe) {
				ret = -1;
			}
			return ret;
		}
	}

	/**
	 * Opens a separate dialog listing only the failed results, and only when at least one failure
	 * exists.
	 */
	public void showErrorResult() {
		final SQLResultModel[] errorEvents = mDMLExecutor.getSQLResultModelList().getErrorSQLResultModels();

		if (errorEvents.length > 0) {
			new SQLModelDialog(new SQLResultModelList(errorEvents)).open();
		}
	}

	/**
	 * Formats with the default locale's integer format, e.g. "1234567" becomes "1,234,567" under a
	 * US locale. Null, non-numeric or out-of-int-range text throws NumberFormatException, a
	 * subclass of IllegalArgumentException, and shows as "ERROR".
	 */
	private String convert2LocalizedNumber (String src) {
		String number = "";
		NumberFormat numberFormat = NumberFormat.getIntegerInstance();

		try {
			number = numberFormat.format(Integer.valueOf(src).intValue());
		} catch (IllegalArgumentException iae) {
			number = "ERROR";
		}
		return number;
	}
}
