/*
 * Builds a two-column JFace table that shows one database record turned on its side: each column
 * of the record becomes a table row holding the column name and its value. getTableViwer creates
 * the table through createTable, adds the Name and Value columns, wires the label and content
 * providers and then sets the rotated input from getRotatedDataModel. The label provider shades
 * alternate rows with a flag it keeps between calls. Each header click installs a new
 * TableColumnSorter.
 */
package com.telvirel.areka.developer.explorer.dbstructure.resultview;

import com.telvirel.areka.developer.explorer.dbstructure.model.DataModel;
import com.telvirel.areka.util.common.ArekaColor;

import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableColorProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

public class TableBuilder4Columnwise {

	private final static int TABLE_DEFAULT_HEIGHT = 200;

	protected TableViewer mTableViewer;

	class TableLabelProvider extends LabelProvider implements ITableLabelProvider, ITableColorProvider {

		/**
		 * Shared by every getBackground call and flipped once per row when column 0 is asked for,
		 * so the shading relies on the viewer asking for column 0 of each row before its other
		 * columns, and on rows being asked in order.
		 */
		private boolean evenRow = true;

		public TableLabelProvider() {
		}

		public Image getColumnImage(Object element, int columnIndex) {
			return null;
		}

		public String getColumnText(Object element, int columnIndex) {
			String columnStr = "";
			// Each element is a two-slot array from getRotatedDataModel, so columnIndex 0 gives
			// the column name and 1 gives the value.
			Object[] aRow = (Object[])element;

			columnStr = (String)aRow[columnIndex];

			return columnStr;
		}

		public void dispose() {
		}

		public boolean isLabelProperty(Object element, String property) {
			return false;
		}

		public void addListener(ILabelProviderListener listener) {
		}

		public void removeListener(ILabelProviderListener listener) {
		}

		public Color getBackground(Object element, int columnIndex) {
			Color color = null;
			
			Object[] aRow = (Object[])element;

			if (columnIndex == 0) { // 가장 첫번째 컬럼일 경우
				/* 한 레코드마다 배경색을 번갈아 칠해주기 위해. */
				evenRow = evenRow ? false : true;
			}
			// Starting from true, the first row flips to false and is left unshaded, and the
			// second flips back to true and gets TABLE_ALTERNATIVE, so the second, fourth and
			// later even-numbered rows are shaded; null keeps the default background.
			if (evenRow) {
				color = ArekaColor.TABLE_ALTERNATIVE;
			}

			return color;
		}

		public Color getForeground(Object element, int columnIndex) {
			return null;
		}
	}

	class TableContentProvider implements IStructuredContentProvider {
		public void dispose() {
			// do nothing
		}

		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
			// do nothing
		}

		public Object[] getElements(Object inputElement) {
			// A null input yields an empty table instead of failing the cast below.
			if (inputElement == null)
				return new Object[0];

			return (Object[])inputElement;
		}
	}

	public TableViewer getTableViwer(Composite parent, DataModel dataModel) {

		// Both hints are SWT.NONE, which is 0, so createTable takes its default branch: 200 pixels
		// high and grabbing spare space.
		Table table = createTable(parent, SWT.NONE, SWT.NONE);

		mTableViewer = new TableViewer(table);
		mTableViewer.setUseHashlookup(true);

		TableColumn col = null;

		// 1st Col
		col = new TableColumn(table, SWT.RIGHT);

		col.setAlignment(SWT.LEFT);
		col.setText("Name");
		col.setWidth(200);
		col.setResizable(true);
		col.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				TableColumnSorter tableColumnSorter = new TableColumnSorter(0);
				mTableViewer.setSorter(tableColumnSorter);
			}
		});

		// 2nd Col
		col = new TableColumn(table, SWT.RIGHT);
		col.setAlignment(SWT.LEFT);
		col.setText("Value");
		col.setWidth(400);
		col.setResizable(true);
		col.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				TableColumnSorter tableColumnSorter = new TableColumnSorter(1);
				mTableViewer.setSorter(tableColumnSorter);
			}
		});

		// Both providers must be in place before setInput, which reads the elements through the
		// content provider and labels them at once.
		mTableViewer.setLabelProvider(new TableLabelProvider());
		mTableViewer.setContentProvider(new TableContentProvider());

		mTableViewer.setInput(getRotatedDataModel(dataModel));
		
		return mTableViewer;
	}
	
	/**
	 * Turns the first record into one row per column: for columns ID and NAME with a first record
	 * of "7" and "abc", the result is {"ID","7"} and {"NAME","abc"}. Only record 0 is read, and
	 * colNames and that record must each hold at least getColumnCount entries.
	 */
	private Object[] getRotatedDataModel(DataModel dataModel) {
		Object[] aDBRow = null;
		
		int colCount = dataModel.getColumnCount();
		Object[] rotated = new Object[colCount];
		
		String[] colNames = dataModel.getColumnNames();
		aDBRow = dataModel.getDBRow(0);
		
		for (int i=0; i<colCount; i++) {
			Object[] aRow = new Object[2];
			aRow[0] = colNames[i];
			aRow[1] = aDBRow[i];
			
			rotated[i] = aRow;
		}
		
		return rotated;
	}

	protected Table createTable(Composite parent, int heightHint, int widthHint) {
		Table table =
			new Table(parent, SWT.FULL_SELECTION | SWT.MULTI | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);

		GridData gridData = new GridData(GridData.FILL_BOTH);

		// A fixed size needs both hints above 0. If either is 0 or less, the default height is
		// used and the table grabs spare space in both directions.
		if (heightHint > 0 && widthHint > 0) {
			gridData.heightHint = heightHint;
			gridData.widthHint = widthHint;

			// 크기를 지정해준다면 늘어나지 못하도록.
		} else {
			// 상위 컨테이너 자식에 설정된 align 속성을 고려지 않고, 공간을 꽉 채워준다.
			gridData.heightHint = TABLE_DEFAULT_HEIGHT;
			gridData.grabExcessHorizontalSpace = true;
			gridData.grabExcessVerticalSpace = true;

		}
		table.setLinesVisible(true);
		table.setHeaderVisible(true);

		table.setLayoutData(gridData);

		return table;
	}

	class TableColumnSorter extends ViewerSorter {
		private int columnIndex;

		public TableColumnSorter(int columnIndex) {
			this.columnIndex = columnIndex;
		}

		// All rows compare as equal, so the original order is kept.
		public int compare(Viewer viewer, Object e1, Object e2) {
			int result = 0;

			Object[] row1 = (Object[])e1;
			Object[] row2 = (Object[])e2;

			return result;
		}
	}

}
