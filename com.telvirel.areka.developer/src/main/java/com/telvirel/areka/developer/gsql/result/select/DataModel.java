/*
 * Holds the rows of a query result as Object arrays, filled from a JDBC ResultSet using the column
 * count and types of a MetaModel. As each value is read, it widens that MetaModel's per-column
 * maximum lengths. setMeta must have run on the MetaModel before setData, because setData sizes
 * each row from it. Views read the rows through getDBRows and hear of changed rows through
 * IDataModelViewer listeners.
 */
package com.telvirel.areka.developer.gsql.result.select;

import com.telvirel.areka.developer.preferences.PreferenceManager;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

public class DataModel {
	
	protected Vector<Object[]> mDBRows = null;
	protected Set<IDataModelViewer> mChangeListeners = null;
	protected MetaModel mMetaModel;
	protected int mTotalRowCount; 
	protected int mFetchCount;
	protected String mPlan;
	
	public DataModel(MetaModel mmodel) {
		
		mMetaModel = mmodel;
		
		// mFetchCount is still 0 here, so the vector starts with capacity 0 and grows as rows are
		// added.
		mDBRows = new Vector<Object[]>(mFetchCount);
		mChangeListeners = new HashSet<IDataModelViewer>();
	}
	
	public void setFetchCount() {
		
		// get fetch count from preference manager
		mFetchCount = PreferenceManager.getInstance().getFetchRecordCount();
		// A preference of 0 means no limit.
		if ( mFetchCount == 0)
			mFetchCount = Integer.MAX_VALUE;
	}
	
	public double getValueAsDouble(int rowIndex, int columnIndex) {
		// Cells hold the text returned by getString, so this parses it; a cell without numeric
		// text throws NumberFormatException.
		return Double.valueOf((String)mDBRows.elementAt(rowIndex)[columnIndex]).doubleValue();
	}
	
	public void setData(ResultSet result) throws SQLException {		

		if (result == null)
			return;

		Object[] row = null;
		int attrCount = mMetaModel.getColumnCount();
		int[] attrTypes = mMetaModel.getColumnSqlTypes();
		int i = 0;
		
		setFetchCount();
		
		// next() runs before the count test. With a limit of 2, the third pass advances the
		// cursor, then 2 < 2 fails, so only two rows are kept.
		while (result.next() && (i++ < mFetchCount)) {
			row = new Object[attrCount];
			for (int j = 0; j < attrCount; j++) {
				row[j] = getSqlObject(result, j, attrTypes[j]);	
				if ( row[j] != null ) {
					mMetaModel.setMaxColumnSize(j, row[j].toString().length());
				} else {
					// A null cell counts as the 6 characters of its "(null)" label.
					mMetaModel.setMaxColumnSize(j, "(null)".length());
				}
			}			
			addDBRow(row);
		}

		//total row count
		if (!result.last())
			result.last();
		// last() moves to the final row, so getRow gives the total count even past the fetch
		// limit. It needs a scrollable ResultSet, and with no rows getRow returns 0.
		mTotalRowCount = result.getRow();
	}
	
	public void setPlan(String planText) {
		mPlan = planText;
	}
    
    public String getPlanText() { return mPlan; }    
	
	private Object getSqlObject(ResultSet result, int columnIndex, int columnType) throws SQLException {
		Object ret = null;
		switch (columnType) {
		case Types.NULL:
			ret = new String("(null)");
			break;
		default:
			// JDBC columns are 1-based.
			ret = result.getString(columnIndex + 1);
			break;
		}
		return ret;
	}
	
	public void addDBRow(Object[] row) {
		mDBRows.add(row);
	}
	
	public void removeDBRow(int rowIndex) {
		// Removes by object, and Object[] equality is identity, so this drops the first slot
		// holding that same array.
		mDBRows.remove(mDBRows.elementAt(rowIndex));
	}
	
	public int getFetchCount() {
		// Returns the number of rows held, not the preference limit.
		mDBRows.trimToSize();
		return mDBRows.size();
	}	

	public int getTotalRowCount() {
		return mTotalRowCount;
	}

	public int getColumnCount() {
		return (mDBRows!=null && mDBRows.size()>0) ? mDBRows.elementAt(0).length : 0;
	}	
	
	public Object[] getDBRow(int rowIndex) {
		return mDBRows.elementAt(rowIndex);
	}
	
	public Vector<Object[]> getDBRows() {
		return mDBRows==null ? new Vector<Object[]>(0) : mDBRows;
	}
	
	public void setDBRows(Vector<Object[]> data) {
		mDBRows = data;
	}
	
	public void addChangeListener(IDataModelViewer view) {
		mChangeListeners.add(view);
	}
	
	public void removeChangeListener(IDataModelViewer view) {
		mChangeListeners.remove(view);
	}
	
	public void dbRowChanged(Object[] row) {
		// Only dbRowChanged notifies listeners; addDBRow and removeDBRow do not.
		for (IDataModelViewer view : mChangeListeners) {
			view.updateDBRow(row);
		}
	}
}
