/*
 * Owns one TableViewer and rebuilds its columns from a MetaModel in one of two width modes. In
 * full mode, each column's pixel width comes from its longest text; in compact mode, columns share
 * the table width by equal weights. resetTableViewer loads a new DataModel as input and rebuilds
 * the columns in the current mode, while switchColumnWidth rebuilds them for a new mode. Callers
 * refresh the viewer afterwards.
 */
package com.telvirel.areka.developer.gsql.result.select;

import com.telvirel.areka.util.common.TableLayout2AutoResize;

import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

public class TableBuilder4Select {
	private TableViewer mTableViewer = null;
	/**
	 * True for full mode, the start mode that SelectScreen's Full button shows.
	 */
	private boolean mColumnWidth2Full = true;

	public TableBuilder4Select(Composite parent) {
		super();
		
		mTableViewer = new TableViewer(parent, SWT.H_SCROLL | SWT.V_SCROLL
				| SWT.FULL_SELECTION | SWT.BORDER);
		// Rows are Object[], so the hash lookup maps each row array to its item by identity.
		mTableViewer.setUseHashlookup(true);
		mTableViewer.setLabelProvider(new TableLabelProvider());
		mTableViewer.setContentProvider(new TableContentProvider());

		Table table = mTableViewer.getTable();
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
	}
	
	public TableViewer getTableViewer() { return mTableViewer; } 
	
	private void clearColumns() {
		Table table = (Table) mTableViewer.getControl();
	
		for (TableColumn col : table.getColumns()) {
			// Disposing removes each column from the table, leaving none before new ones are
			// added.
			col.dispose();
		}
	}
	
	private void setColumns2Compact(MetaModel meta) {
		Table table = mTableViewer.getTable();		
		TableLayout2AutoResize autoReLayout = new TableLayout2AutoResize(table);
		
		int columnCount = meta.getColumnCount();
		String[] names = meta.getColumnNames();
		int[] alignments = meta.getColumnAlignments();
		
		if ( columnCount < 1 ) return;
		
		// Equal integer weights: 3 columns give 33 each and 7 give 14; only their ratio matters.
		int width = 100 / columnCount;		
		
		if ( columnCount > 0 )
		{
			for (int i = 0; i < columnCount; i++) {
				autoReLayout.addColumnData(new ColumnWeightData(width, true));
				TableColumn tableColumn = new TableColumn(table, SWT.NULL);
				tableColumn.setText(names[i]);
				tableColumn.setToolTipText(names[i]);
				tableColumn.setAlignment(alignments[i]);
				tableColumn.pack();
			}
		}
		
		// Layout runs once, after every column and its weight have been added.
		autoReLayout.layout(table, false);
	}
	
	private void setColumns2Full(MetaModel meta) {
		int columnCount = meta.getColumnCount();
		
		if ( columnCount < 1 ) return;
		
		Table table = mTableViewer.getTable();
		String[] names = meta.getColumnNames();
		int[] alignments = meta.getColumnAlignments();
		int[] widths = meta.getColumnMaxSizes();
		
		for ( int i = 0; i < columnCount; i++ ) {
			TableColumn tableColumn = new TableColumn(table, SWT.NULL);
			tableColumn.setText(names[i]);
			tableColumn.setToolTipText(names[i]);
			tableColumn.setAlignment(alignments[i]);
			tableColumn.setResizable(true);
			// About ten pixels per character, so a column whose longest text is 12 characters gets
			// 120.
			tableColumn.setWidth(widths[i] * 10);
		}
	}
	
	public void switchColumnWidth(boolean to2Full, UnifiedModel model) {
		// Same mode: nothing to rebuild.
		if (mColumnWidth2Full == to2Full)
			return;
	
		mColumnWidth2Full = to2Full;
		// Flag is set before the rebuild so the chosen branch below follows the new mode.
		mTableViewer.getTable().clearAll();
		clearColumns();
		if (mColumnWidth2Full)
			setColumns2Full(model.getMetaModel());
		else
			setColumns2Compact(model.getMetaModel());
	}
	
	public TableViewer resetTableViewer(UnifiedModel model) {		
		mTableViewer.getTable().removeAll();
		clearColumns();
		// The input is set before the columns are rebuilt; SelectScreen calls refresh after this
		// returns.
		mTableViewer.setInput(model.getDataModel());

		if (mColumnWidth2Full)
			setColumns2Full(model.getMetaModel());
		else
			setColumns2Compact(model.getMetaModel());
		
		return mTableViewer;
	}	
}
