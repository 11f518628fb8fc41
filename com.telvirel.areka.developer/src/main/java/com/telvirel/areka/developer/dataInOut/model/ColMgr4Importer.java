/*
 * Pairs columns read from an input file with DB columns of one schema object and keeps a
 * parameterized INSERT statement matching those pairs. setInput resets everything and loads file
 * column names. select moves a file column into a pair with the next free importable DB column.
 * deselect, mapDbCol2MapCol and the move methods edit or reorder the pairs. Each such change
 * rebuilds mQuery with setQuery and calls changed() on every listener, while setInput calls
 * setInput() on them instead. A DB column's selected flag marks it as used by a pair, and the
 * order of mMapColList drives the INSERT column order and the index and type arrays handed out for
 * binding.
 */
package com.telvirel.areka.developer.dataInOut.model;

import com.telvirel.areka.util.common.ArekaException;
import com.telvirel.areka.util.common.SystemProperty;
import com.telvirel.areka.util.common.UserMessage;

import java.util.ArrayList;
import java.util.HashSet;

public class ColMgr4Importer extends ColMgr {

	/**
	 * File columns not yet paired; select removes from here and deselect appends back at the end.
	 */
	protected ArrayList <FileCol> mFileColList;
	/**
	 * Pairs in insert order: position i matches the i-th column and the i-th parameter of the
	 * INSERT.
	 */
	protected ArrayList <MapCol>	mMapColList;
	
	public ColMgr4Importer(String aSchemaName, String aObjName) {
		super(aSchemaName, aObjName);
		mFileColList	= new ArrayList<FileCol>();
		mMapColList		= new ArrayList<MapCol>();
	}
	
	public ArrayList<FileCol> getFileColList() {
		return mFileColList;
	}

	public ArrayList<MapCol> getMapColList() {
		return mMapColList;
	}

	/**
	 * Checks that DB columns exist and that at least one of them
	 * is importable and not yet selected.
	 * @throws ArekaException
	 */
	public void validateDbCols() throws ArekaException {
		if (mDbColList.size() < 1) {
			throw new ArekaException("No DB column found.");
		} 
		
		// Refreshes the inherited count as a side effect before testing it.
		mSelectableDbColSize = 0;
		for (DbCol col : mDbColList) {
			if (col.isImportable() && !col.isSelected() ) {
				mSelectableDbColSize++;
			}
		}
		
		if (mSelectableDbColSize < 1) {			
			StringBuffer temp = new StringBuffer();
			temp.append("No importable DB column found");
			temp.append(SystemProperty.getNewLines(1));
			temp.append(DbCol.DataType4Alti.getImportableColumnTypeNames());
			throw new ArekaException(temp.toString());
		}
	}
	
	/**
	 * File column index of each pair in pair order, so values from a file row bind in INSERT
	 * parameter order; e.g. pairs on file columns 3 then 0 give [3, 0].
	 */
	public int[] getFileColIndexes2Import() {
		int[] indexes = new int[mMapColList.size()];
		int columnCount = 0;
		for (MapCol mapCol : mMapColList) {
			indexes[columnCount++] = mapCol.getFileCol().getIndex();
		}
		return indexes;
	}
	
	/**
	 * Return importable DB column name list 	
	 * @return  0 length array if no importable column
	 */
	public String[] getImportableDbColNames() {
		ArrayList<String> importableDbCols = new ArrayList<String>();
		for (DbCol col : mDbColList) {
			if ( col.isImportable() ) {
				importableDbCols.add(col.getName());
			}
		}
		return importableDbCols.toArray(new String[importableDbCols.size()]);		
	}
	
	/**
	 * JDBC type of each paired DB column, aligned position by position with
	 * getFileColIndexes2Import.
	 */
	public int[] getJdbcTypes2Import() {
		int[] indexes = new int[mMapColList.size()];
		int columnCount = 0;
		for (MapCol mapCol : mMapColList) {
			indexes[columnCount++] = mapCol.getDbCol().getJdbcType(); 
		}
		return indexes;
	}

	/**
	 * Validation for holding up import process.
	 * @throws ArekaException
	 */
	public void validate() throws ArekaException {
		// Checks run in this order and the first failure throws: no pairs, a date column without a
		// format, pairs lacking a DB column, then a DB column shared by pairs.
		boolean res = true;
		
		StringBuffer errMsg = new StringBuffer();
		String newLines = SystemProperty.getNewLines(1);
		
		if (mMapColList.size() < 1) {
			String msg = UserMessage.getWarnMessage(
					"Unable to start import.", 
					"No file column chosen to import.", 
					"Please choose a single or more file columns to import first."); 
			mLogger.warn(msg);
			throw new ArekaException(msg);

		} else if (hasDateType()) {
			// Covers every DB column, paired or not.
			for (DbCol dbCol : mDbColList) {
				res &= dbCol.isComplete4DateFormat();
			}
		}
		
		if (!res) {
			String msg =UserMessage.getWarnMessage(
					"Unable to start import.", 
					"No Date format string found.", 
					"Please input Date Format String at 'Option'.");
			mLogger.warn(msg);
			throw new ArekaException(msg);
		}

		// Each unassigned pair is listed by its zero-based position and file column name.
		for (MapCol map : mMapColList) {
			if (map.getDbCol() == null) {
				errMsg.append(newLines);
				errMsg.append('[');
				errMsg.append(mMapColList.indexOf(map));
				errMsg.append("] ");
				errMsg.append(map.getFileCol().getName());
			}
		}
		
		if (errMsg.length() > 0) {
			String msg = UserMessage.getWarnMessage("Unable to start import.", 
					"DB column unassigned to the following file column(s)" + newLines 
					+ SystemProperty.getHorizontalLine4MsgBox()
					+ "[Index] File Column, DB Column" + newLines
					+ errMsg.toString(), 
					"Please assign DB column to the file column(s) above");
			mLogger.warn(msg);
			throw new ArekaException(msg);
		}

		// validation for Db col overlap;
		boolean overlapFlag = true;
		// errMsg is still empty here, since a non-empty one threw above. HashSet.add returns false
		// for a DB column already seen, so only second and later users get the arrow while every
		// pair is listed; e.g. pairs A to X, B to Y, C to X mark only C.
		HashSet <DbCol> overlapChk = new HashSet<DbCol>(mMapColList.size());
 		for (MapCol curMapCol : mMapColList) {
			try {
				errMsg.append(newLines);
				if (!overlapChk.add(curMapCol.getDbCol())) {
					overlapFlag = false;
					errMsg.append("->");
				} else {
					errMsg.append("  ");
				}
 				errMsg.append('[');
				errMsg.append(mMapColList.indexOf(curMapCol)+1);
				errMsg.append("] ");
				errMsg.append(curMapCol.getFileCol().getName());
				errMsg.append(", ");
				errMsg.append(curMapCol.getDbCol().getName());
			} catch (Exception e ) {
			}
		}
		
		if (!overlapFlag ) {
			String msg = UserMessage.getWarnMessage(
					"Unable to start import", 
					"The DB column(s) you have chosen has already been assigned to another file column. "
					+ newLines 
					+ SystemProperty.getHorizontalLine4MsgBox() 
					+ newLines
					+ "[Index] File column, DB column" + newLines
					+ errMsg.toString(), 
					"Please choose another DB column which has not been assigned.");
			mLogger.warn(msg);
			throw new ArekaException(msg);
		}
	}

	/**
	 * First importable, unselected DB column in list order, or null when none is left.
	 */
	protected DbCol getNextAvailableDbCol() {
		for (DbCol curDbCol : mDbColList) {
			if ( curDbCol.isImportable() && (!curDbCol.isSelected() )) {
				return curDbCol;
			}
		}
		
		return null;
	}
	
	/**
	 * Clears pairs and file columns, frees every DB column and empties the query before loading
	 * names, each FileCol getting its array position as index; an empty array leaves no file
	 * columns.
	 */
	public void setInput(String[] columnNames) {
		int columnSize = columnNames.length;	
		
		mFileColList.clear();
		mFileColList.trimToSize();

		mMapColList.clear();
		mMapColList.trimToSize();
		
		for (DbCol dbCol : mDbColList) {
			dbCol.setDeselected();
		}
		
		mQuery = ""; // initialize all table status
		
		for (int i = 0; i < columnSize; i++) {
			mFileColList.add(new FileCol(columnNames[i], i));
		}
		
		for (Object o : mListenerList.getListeners()){
			IImExportListener listener = (IImExportListener) o;
			listener.setInput();
		}
	}
	
	/**
	 * Builds INSERT INTO schema.object with the paired DB column names, then VALUES with one
	 * placeholder per pair from getSqlParam4Insert, so date columns get TO_DATE with the stored
	 * format. Both lists break to an indented line before every fifth entry; no pairs gives an
	 * empty query.
	 */
	public void setQuery() {
		int EXpectedColSize = mMapColList.size();

		if (EXpectedColSize < 1 ) {
			mQuery = "";
			return;
		}

		String newLines = SystemProperty.getNewLines(1);
		String tab 		= SystemProperty.getBlank(4);

		StringBuffer importSql = new StringBuffer();
		
		importSql.append("INSERT INTO ");
		importSql.append(mSchemaName);
		importSql.append('.');
		importSql.append(mObjName);
		
		importSql.append(newLines);
		importSql.append("(");
		importSql.append(newLines);
		importSql.append(tab);
		
		for (int i=0; i<EXpectedColSize; i++) {
			if (i%5 == 0) {
				importSql.append(newLines);
				importSql.append(tab);
			}

			DbCol curDbCol = mMapColList.get(i).getDbCol();
			importSql.append(curDbCol.getName());
			if (i != ( EXpectedColSize - 1) ) {
				importSql.append(", ");
			}
		}
		
		importSql.append(newLines);
		importSql.append(")");
		importSql.append(newLines);
		importSql.append("VALUES");
		importSql.append(newLines);
		importSql.append("(");
		importSql.append(newLines);
		importSql.append(tab);

		for (int i=0; i<EXpectedColSize; i++) {
			if (i%5 == 0) {
				importSql.append(newLines);
				importSql.append(tab);
			}

			DbCol curDbCol = mMapColList.get(i).getDbCol();
			importSql.append(curDbCol.getSqlParam4Insert());
			if (i != ( EXpectedColSize - 1) ) {
				importSql.append(", ");
			}
		}
		
		importSql.append(newLines);
		importSql.append(")");

		this.mQuery = importSql.toString();
		
		if (mLogger.isDebugEnabled()) mLogger.debug("Import SQL:" + mQuery);
	}
	
	/**
	 * The INSERT carries the date format, so it is rebuilt when the format is set and the
	 * listeners are told. A listener failure is logged, not rethrown.
	 */
	@Override
	public void setFormat4Date(String aDateStr) {
		super.setFormat4Date(aDateStr);
		setQuery();
		try {
			for (Object o : mListenerList.getListeners()) {
				IImExportListener l = (IImExportListener) o;
				l.changed();
			}
		} catch (ArekaException e) {
			mLogger.error("Import event notification failed: " + e.getLocalizedMessage());
		}
	}
	
	/**
	 * Refuses, with a dialog and an exception, when pairs already equal the DB column count or no
	 * free importable DB column remains. The new pair takes the next free DB column, which
	 * mapDbCol2MapCol can later change.
	 */
	public void select(FileCol col) throws ArekaException {
		if (mMapColList.size() >= mDbColList.size()) {
			String msg = "Cannot select more file columns than DB columns";			
			mLogger.warn(msg);
			UserMessage.opendMessageDialog(2, msg);
			throw new ArekaException(msg);
		}
		
		DbCol curDbCol = getNextAvailableDbCol();
		if (curDbCol == null) {
			String msg = "No more DB colum to export.";
			mLogger.warn(msg);
			UserMessage.opendMessageDialog(2, msg);
			throw new ArekaException(msg);
		}
		
		curDbCol.setSelected();
		
		MapCol curMapCol = new MapCol(col, curDbCol);
		mMapColList.add(curMapCol);
		mFileColList.remove(col);
		
		setQuery();
		
		for (Object o : mListenerList.getListeners()) {
			IImExportListener l = (IImExportListener) o;
			l.changed();
		}
	}
	
	public void selectAll() throws ArekaException {
		try {
			// Iterates a copy because select removes from mFileColList; the catch sits outside the
			// loop, so the first refusal leaves later file columns unpaired.
			ArrayList<FileCol> tempList = new ArrayList<FileCol>(mFileColList);
			for (FileCol col : tempList) {
				select(col);
			}		
		} catch (ArekaException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Frees the DB column and appends the file column at the end of mFileColList, so its earlier
	 * position is not restored.
	 */
	public void deselect(MapCol col) throws ArekaException {
			FileCol fileCol = col.getFileCol();
			
			DbCol dbCol = col.getDbCol();
			dbCol.setDeselected();

			mFileColList.add(fileCol);
			mMapColList.remove(col);
			
			setQuery();
			for (Object o : mListenerList.getListeners()) {
				IImExportListener l = (IImExportListener) o;
				l.changed();
			}
	}
	
	public void deselectAll() throws ArekaException {
		try {
			// Copy needed because deselect removes from mMapColList while looping.
			ArrayList <MapCol> mapCols = new ArrayList<MapCol>(mMapColList);
			for (MapCol col : mapCols) {
				deselect(col);
			}
		} catch (ArekaException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * aDbColIndex is a position in mDbColList. The old DB column is freed only if no pair still
	 * uses it, checked after reassignment so aMapCol no longer counts; e.g. with X on pairs A and
	 * C, switching A to Y keeps X selected for C.
	 */
	public void mapDbCol2MapCol(int aDbColIndex, MapCol aMapCol) throws ArekaException {
		DbCol oldDbCol = aMapCol.getDbCol();
		DbCol newDbCol = mDbColList.get(aDbColIndex);
		aMapCol.setDbCol(newDbCol);
		newDbCol.setSelected();
		if (oldDbCol != null && oldDbCol != newDbCol) {
			boolean stillUsed = false;
			for (MapCol map : mMapColList) {
				if (map.getDbCol() == oldDbCol) stillUsed = true;
			}
			if (!stillUsed) oldDbCol.setDeselected();
		}
		setQuery();

		for (Object o : mListenerList.getListeners()) {
			IImExportListener l = (IImExportListener) o;
			l.changed();
		}
	}
	
	/**
	 * Moves one slot toward the front; a first pair, or one not in the list, stops at the
	 * sourceIndex check below.
	 */
	public void moveUp(MapCol aMapCol) throws ArekaException {
		int nextIndex = mMapColList.indexOf(aMapCol) - 1;
		moveUp(aMapCol, nextIndex);
	}
	
	/**
	 * aNextIndex is the target position after removal; e.g. [A, B, C] moving C to 0 gives [C, A,
	 * B].
	 */
	public void moveUp(MapCol aMapCol, int aNextIndex) throws ArekaException {
		int sourceIndex = mMapColList.indexOf(aMapCol);
		int nextIndex = aNextIndex;
		
		if (sourceIndex < 1) return;
		
		MapCol movingMapCol = mMapColList.get(sourceIndex);		
		mMapColList.remove(sourceIndex);
		mMapColList.add(nextIndex, movingMapCol);				
			
		setQuery();
		for (Object o : mListenerList.getListeners()) {
			IImExportListener l = (IImExportListener) o;
			l.changed();
		}		
	}

	/**
	 * The last pair is left in place; e.g. [A, B, C] moving A to 1 gives [B, A, C].
	 */
	public void moveDown(MapCol aMapCol, int aNextIndex) throws ArekaException {
		int sourceIndex = mMapColList.indexOf(aMapCol);
		int nextIndex = aNextIndex;
		
		if (sourceIndex >= (mMapColList.size()-1) ) return;
		
		MapCol movingMapCol = mMapColList.get(sourceIndex);		
		mMapColList.remove(sourceIndex);
		mMapColList.add(nextIndex, movingMapCol);				
			
		setQuery();
		for (Object o : mListenerList.getListeners()) {
			IImExportListener l = (IImExportListener) o;
			l.changed();
		}
	}
	
	/**
	 * Moves one slot toward the end.
	 */
	public void moveDown(MapCol aMapCol) throws ArekaException {
		int nextIndex = mMapColList.indexOf(aMapCol) + 1;
		moveDown(aMapCol, nextIndex);
	}	
}
