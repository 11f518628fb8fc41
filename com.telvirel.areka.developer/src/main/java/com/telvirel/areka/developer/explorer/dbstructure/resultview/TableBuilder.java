/*
 * Builds a JFace table viewer over a DataModel, with one right-aligned column per column name and
 * one row per entry in the model's DBRowList. The content provider turns the row vector into an
 * array, the label provider shows each cell as text and shades every second row, and clicking a
 * header installs a sorter for that column. The viewer is kept in a field so that the header
 * listeners and subclasses can reach it.
 */
package com.telvirel.areka.developer.explorer.dbstructure.resultview;

import com.telvirel.areka.developer.explorer.dbstructure.model.DBRowList;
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
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

/***********************************************************************
 * 
 * <pre>
 * 테이블에 작업을 쉽게 가능하게 한다.
 * </pre>
 ***********************************************************************/
public class TableBuilder {
	/**
	 * Height hint used when createTable gets a height or width that is not positive; getTableViwer
	 * passes 0, 0, so it gets this height.
	 */
	private static final int TABLE_DEFAULT_HEIGHT = 200;

	protected TableViewer mTableViewer;
	
	public TableBuilder() {
	}
	
	public TableViewer getTableViwer(Composite parent, DataModel dataModel) {
		Table newTable	= createTable(parent, 0, 0);
		mTableViewer	= new TableViewer(newTable);
		// Lets the viewer find the item for a row by hash; rows are Object[] arrays, so the lookup
		// goes by identity.
		mTableViewer.setUseHashlookup(true);

		// 컬럼 정보 refresh
		int colCount = dataModel.getColumnCount();
		// Loops over the stored column count, which is set separately from the names, so it must
		// not exceed the length of the names array.
		for (int i = 0; i < colCount; i++) {
			// Copied into a final local so each header listener keeps its own column index.
			final int columnIndex = i;
			TableColumn column = new TableColumn(newTable, SWT.RIGHT);
			column.setAlignment(SWT.RIGHT);
			column.setText(dataModel.getColumnName(i));
			// Width is ten pixels per header character; for example, a six-character name gives a
			// 60-pixel column.
			column.setWidth(dataModel.getColumnName(i).length() * 10);
			column.setResizable(true);
			
			// 컬럼헤더를 선택했을경우 발생하는 이벤트 정의 (오름/내림차순 정렬) 
			SelectionListener headerSelectionListener = new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					// Reads the field at click time, so each builder should build one table; a
					// later call to getTableViwer would point earlier headers at the newer viewer.
					mTableViewer.setSorter(new TableColumnSorter(columnIndex));
				}
			};
			column.addSelectionListener(headerSelectionListener);
		}
		mTableViewer.setLabelProvider(new TableLabelProvider());
		mTableViewer.setContentProvider(new TableContentProvider());
		// Set after both providers, so the first fetch of rows already goes through them.
		mTableViewer.setInput(dataModel.getAllDBRowList());
		return mTableViewer;
	}

	protected Table createTable(Composite parent, int height, int width ) {

		Table table = new Table(parent, SWT.MULTI | SWT.FULL_SELECTION | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
	
		GridData tableGridData = new GridData(GridData.FILL_HORIZONTAL | GridData.GRAB_VERTICAL |
											  GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_FILL);
		// TODO Blanco 필요기능 임 null 전달시 나머지는 fill parent 되게 
		if (height > 0 && width > 0) {
			// Both hints apply only when both sizes are positive.
			tableGridData.heightHint = height;
			tableGridData.widthHint = width;
		}else{
			// Otherwise the table gets the default height and takes spare space in both
			// directions.
			tableGridData.heightHint = TABLE_DEFAULT_HEIGHT;
			tableGridData.grabExcessHorizontalSpace = true;
			tableGridData.grabExcessVerticalSpace = true;
		}
		table.setLinesVisible(true);
		table.setHeaderVisible(true);
		table.setLayoutData(tableGridData);
		return table;
	}
	
	class TableContentProvider implements IStructuredContentProvider {
		public Object[] getElements(Object rowList) {
			// A null input gives no rows; otherwise the row vector becomes an array in insertion
			// order.
			return (rowList == null) ? new Object[0] : ((DBRowList)rowList).getDBRows().toArray();
		}

		public void inputChanged(Viewer v, Object oldInput, Object newInput) {
		}
		public void dispose() {
		}
	}
	
	class TableLabelProvider extends LabelProvider implements ITableLabelProvider, ITableColorProvider {
		private boolean evenRow = true;
		
		public Image getColumnImage(Object element, int index) {
			return null;
			
		}

		public String getColumnText(Object element, int index) {
			String columnValue = "";
			// Each cell value is cast to String, so rows in the model must hold Strings or null.
			columnValue = (String)(((Object[])element)[index]);
			return columnValue;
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

		public Color getBackground(Object element, int index) {
			
			Object[] rowData = (Object[])element;
			Color color = null;
			// Flips once per row, when column 0 is requested, so every cell of a row shares one
			// colour. Starting from true, row 0 becomes false and gets the default, row 1 becomes
			// true and gets TABLE_ALTERNATIVE, and so on. This depends on rows being asked for in
			// order, starting with column 0.
			if (index == 0) evenRow = !evenRow;
			if (evenRow) {
				color = ArekaColor.TABLE_ALTERNATIVE;
			}
			return color;
		}

		public Color getForeground(Object element, int columnIndex) {
			return null;
		}

	}
	
	/**
	 * A new instance is created on each header click with the index of the clicked column, and
	 * setSorter re-sorts the viewer through compare.
	 */
	class TableColumnSorter extends ViewerSorter {
		private int columnIndex;

		public TableColumnSorter(int columnIndex) {
			this.columnIndex = columnIndex;
		}

		public int compare(Viewer viewer, Object e1, Object e2) {
			// 오름 내림차순의 경우 자료에 따라 로직을 직접 작성해야 한다. 
			int result = 0;
						  
			Object[] data1 = (Object[]) e1;
			Object[] data2 = (Object[]) e2;

			return result;
		}
	}
}
