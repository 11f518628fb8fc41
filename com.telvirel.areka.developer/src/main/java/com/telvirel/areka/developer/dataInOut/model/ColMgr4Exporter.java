/*
 * Tracks which DB columns of one schema object are chosen for export and keeps a SELECT statement
 * in step with that choice. Columns are added with addDbCol4SR. After that, toggle, selectAll,
 * deselectAll and setFormat4Date change column state, call setQuery to rebuild mQuery and call
 * changed() on every registered listener. Everywhere, only columns that are both exportable and
 * selected count. validate checks the choice before an export, and setWhere appends a clause to
 * the query built last.
 */
package com.telvirel.areka.developer.dataInOut.model;

import com.telvirel.areka.util.common.ArekaException;
import com.telvirel.areka.util.common.SystemProperty;

import java.util.ArrayList;

public class ColMgr4Exporter extends ColMgr {

	public ColMgr4Exporter() {
		super();
	}
	
	public ColMgr4Exporter(String aSchemaName, String aObjName) {
		super(aSchemaName, aObjName);
	}

	/**
	 * Columns built this way get type CHAR and start unselected.
	 */
	public void addDbCol4SR(int aNo, String aDbColName) {
		this.mDbColList.add(new DbCol(aNo, aDbColName));
	}
	
	public void validate() throws ArekaException {
		boolean res = true;
		
		// At least one selected exportable column is required; only then are date formats checked,
		// over every column, so an unselected date column with an empty format still fails.
		if (getSelectedDbColNames().length <1 ) {
			String msg = "Please choose a single or more exportable columns.";
			mLogger.warn(msg);
			throw new ArekaException(msg);

		} else if (hasDateType()) {
			for (DbCol c : mDbColList) {
				res &= c.isComplete4DateFormat();
			}
		}

		if (!res) {
			String msg = "Please input Date Format string";
			mLogger.warn(msg);
			throw new ArekaException(msg);
		} 
	}
	
	/**
	 * Returns each column's own index from its constructor, not its position in the list; e.g.
	 * selected columns created with indexes 2 and 7 give [2, 7].
	 */
	public int[] getSelectedDbColIndexes() {
		ArrayList <DbCol> selectedCol =  getSelectedDbColList();
		int[] selectedIndexes = new int[selectedCol.size()];

		int index = 0;
		for (DbCol col : selectedCol ) {
			selectedIndexes[index++] = col.getIndex();
		}
		return selectedIndexes;
	}
	
	/**
	 * An empty string is ignored; otherwise the clause is appended to the current mQuery, so it
	 * must come after setQuery, and any later rebuild drops it.
	 */
	public void setWhere(String aWhere) {
		if (aWhere.length() < 1 ) {
			return;
		}
		StringBuffer temp = new StringBuffer();
		String newLines = SystemProperty.getNewLines(1);
		String tab 		= SystemProperty.getBlank(4);				

		temp.append(newLines);
		temp.append("WHERE");		
		temp.append(tab);
		temp.append(aWhere);
		
		this.mQuery += temp.toString();
	}

	/**
	 * Formats are stored before the rebuild because getSql4Select embeds them in TO_CHAR; a
	 * listener failure here is logged, not rethrown.
	 */
	@Override
	public void setFormat4Date(String aDateStr) {
		super.setFormat4Date(aDateStr);
		setQuery();
		try {
			for (Object o : mListenerList.getListeners() ) {
				IImExportListener listener = (IImExportListener) o;
				listener.changed();			
			}
		} catch (ArekaException e) {
			mLogger.error("Export event notification failed: " + e.getLocalizedMessage());
		}
	}
	
	/**
	 * Non-exportable columns are ignored silently; unlike setFormat4Date, a listener exception
	 * propagates to the caller.
	 */
	public void toggle(DbCol col) throws ArekaException {
		if (!col.isExportable()) return;

		col.toggleSelected();
		setQuery();

		for (Object o : mListenerList.getListeners() ) {
			IImExportListener listener = (IImExportListener) o;
			listener.changed();
		}
	}
	
	/**
	 * Only unselected exportable columns are toggled, so each toggle turns one on; the query is
	 * rebuilt and listeners notified once per column.
	 */
	public void selectAll() throws ArekaException {						
		for (DbCol col : mDbColList) {
			if (col.isExportable() && (!col.isSelected())) {
				toggle(col);
			}
		}
	}
	
	/**
	 * Mirror of selectAll: only selected exportable columns are toggled off.
	 */
	public void deselectAll() throws ArekaException {
		for (DbCol col : mDbColList) {
			if (col.isExportable() && col.isSelected()) {
				toggle(col);
			}
		}
		
	}
		
	public int getSelectedDbColCount() {
		int res = 0;
		for (DbCol col: mDbColList) {
			if ( col.isExportable() && col.isSelected() ) {
				res++;
			}
		}
		return res;
	}

	public String[] getSelectedDbColNames() {
		ArrayList<String> selectedDbCols = new ArrayList<String>();
		for (DbCol col : mDbColList) {
			if ( col.isExportable() && col.isSelected() ) {
				selectedDbCols.add(col.getName());
			}
		}
		return selectedDbCols.toArray(new String[selectedDbCols.size()]);		
	}

	public ArrayList <DbCol> getSelectedDbColList() {
		ArrayList <DbCol> selectedDbCols = new ArrayList<DbCol>();		
		
		for (DbCol col : mDbColList) {
			if ( col.isExportable() && col.isSelected() ) {
				selectedDbCols.add(col);
			} 
		}
		
		return selectedDbCols;
	}

	@Override
	public void addChangeListener(IImExportListener aListener) {
		mListenerList.add(aListener);
	}
	
	@Override
	public void removeChangeListener(IImExportListener aListener) {
		mListenerList.remove(aListener);
	}

	/**
	 * Selected columns appear in list order, with a new indented line before every fifth one.
	 * Example: seven columns give SELECT, a line with columns 0 to 4, a line with 5 and 6, then
	 * FROM and schema.object; no selection gives an empty query.
	 */
	public void setQuery() {
		ArrayList <DbCol> selectedDbCols = getSelectedDbColList();
		int selectedDbColSize = getSelectedDbColList().size();
			
		if (selectedDbColSize < 1 ) {
			mQuery = "";
			return;
		}

		String newLines = SystemProperty.getNewLines(1);
		String tab 		= SystemProperty.getBlank(4);

		StringBuffer exportSql = new StringBuffer();
		
		exportSql.append("SELECT");
		
		for (int i=0; i<selectedDbColSize; i++) {
			if (i%5 == 0) {
				exportSql.append(newLines);
				exportSql.append(tab);
			}
			
			DbCol curDbCol = selectedDbCols.get(i);
			exportSql.append(curDbCol.getSql4Select());
			
			if (i != ( selectedDbColSize - 1) ) {
				exportSql.append(", ");
			}
		}
			
		exportSql.append(newLines);
		exportSql.append("FROM");
		
		exportSql.append(newLines);
		exportSql.append(tab);
		exportSql.append(this.mSchemaName);
		exportSql.append('.');
		exportSql.append(this.mObjName);						

		this.mQuery = exportSql.toString();

		if (mLogger.isDebugEnabled()) mLogger.debug("Export SQL:" + mQuery);
	}
}
