/*
 * Describes result columns as parallel arrays indexed from 0: name, SQL type, display size,
 * alignment and the longest text length seen. It starts with zero columns. setMeta rebuilds all
 * arrays from ResultSetMetaData, and DataModel.setData then widens the max sizes through
 * setMaxColumnSize. The getters hand out the arrays themselves, so callers share them.
 */
package com.telvirel.areka.developer.gsql.result.select;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;

import org.eclipse.swt.SWT;

public class MetaModel {
	
	private String[] mNames;
	private int[] mAlignments;
	private int[] mDisplaySizes;
	private int[] mMaxColumnSizes;
	private int[] mSqlTypes;
	private int mCount = 0;
	private int mTotalDisplaySize = 0;
	
	public MetaModel() {
		mNames = new String[mCount];
		mSqlTypes = new int[mCount];
		mAlignments = new int[mCount];
		mDisplaySizes = new int[mCount];
		mMaxColumnSizes = new int[mCount];
	}
	
	public int getColumnCount() {
		return mCount; 
	}
	
	public String[] getColumnNames() {
		return mNames;
	}
	
	public int[] getColumnAlignments() {
		return mAlignments;
	}
	
	public int getTotalDisplaySize() {
		return mTotalDisplaySize;
	}
	
	public int[] getColumnDisplaySizes() {
		return mDisplaySizes;
	}
	
	public int[] getColumnMaxSizes() {
		return mMaxColumnSizes;
	}
	
	/**
	 * Keeps the larger width: a current 4 with width 6 gives 6, while width 3 leaves 4.
	 * columnIndex must be below the count set by setMeta.
	 */
	public void setMaxColumnSize(int columnIndex, int width) {
		if ( width > mMaxColumnSizes[columnIndex] ) {
			mMaxColumnSizes[columnIndex] = width;
		}
	}
	
	public void setMeta(ResultSetMetaData meta) throws SQLException {
		mCount = meta.getColumnCount();
		mTotalDisplaySize = 0;
	    mNames = new String[mCount];
	    mSqlTypes = new int[mCount];
	    mAlignments = new int[mCount];
	    mDisplaySizes = new int[mCount];
	    mMaxColumnSizes = new int[mCount];
	
	    for(int i=0; i<mCount; i++) {
	    	int j = i + 1;		
	    	mNames[i] = meta.getColumnName(j);
	    	mSqlTypes[i] = meta.getColumnType(j);
	    	mDisplaySizes[i] = meta.getColumnDisplaySize(j);
	    	// Each maximum starts at the header's length, so a full-width column is never narrower
	    	// than its name.
	    	mMaxColumnSizes[i] = mNames[i].length();
	    	mAlignments[i] = getAlignment(meta.getColumnType(j));
	    	// The total is the sum of the driver's display sizes, reset to 0 at the start of each
	    	// setMeta.
	    	mTotalDisplaySize += mDisplaySizes[i];
	    }
	}
	
	/**
	 * Numeric types align right; dates, times and every other type align left.
	 */
	private int getAlignment(int sqlType) {
		int alignment = SWT.LEFT;
		
		switch (sqlType) {
	        case Types.BIGINT:
	        case Types.DECIMAL:
	        case Types.DOUBLE:
	        case Types.FLOAT:
	        case Types.INTEGER:
	        case Types.NUMERIC:
	        case Types.REAL:
	        case Types.SMALLINT:
	        case Types.TINYINT:
	        	alignment = SWT.RIGHT;
	    	         break;
	        case Types.DATE:
	        case Types.TIME:
	        case Types.TIMESTAMP:
	        	alignment = SWT.LEFT;
	        	break;
	        default:
	        	break;
		}
	        
		return alignment;
	}
	
	public int[] getColumnSqlTypes() {
		return mSqlTypes;
	}
}
