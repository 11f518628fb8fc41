/*
 * Holds the local column by reference, so a rename shows at once in getLocalColumnName and in the
 * DDL. The referenced side is a plain name fixed when the pair is made.
 */
package com.telvirel.areka.developer.dbobjects.action.model.datatype;

/**
 * One column pair of a foreign key: a column of the table being created and the name of the column
 * it references.
 */
public class ColumnPair4ForeignKey {
	private Column	mLocalColumn;
	private String	mRefColumnName;

	ColumnPair4ForeignKey(Column localColumn, String refColumnName) {
		mLocalColumn	= localColumn;
		mRefColumnName	= refColumnName;
	}

	/**
	 * The current name of the local column, or "" when that column was removed from the table.
	 */
	public String getLocalColumnName() {
		// The null is set by Constraint4ForeignKey.detachColumn.
		return (mLocalColumn == null) ? "" : mLocalColumn.getName();
	}

	public String getRefColumnName() {
		return mRefColumnName;
	}

	public void setLocalColumn(Column localColumn) {
		mLocalColumn = localColumn;
	}

	Column getLocalColumn() {
		return mLocalColumn;
	}

	/**
	 * 0 gives the local column name, 1 the referenced column name.
	 */
	public String getColumnName(int index) {
		// Any index other than 0 gives the referenced name.
		return (index == 0) ? getLocalColumnName() : getRefColumnName();
	}
}
