/*
 * Pairs a table Column with a sort order for CREATE INDEX. The name is read from the column when
 * the DDL is built, so a later rename is picked up.
 */
package com.telvirel.areka.developer.dbobjects.action.model.datatype;

/**
 * A key column of an index being created, with its sort order (ascending by default).
 */
public class IndexColumn {
	private int		mOrdinalPosition;
	private Column	mColumn;
	private boolean	mIsAscending	= true;

	public IndexColumn(int ordinalPosition, Column column) {
		mOrdinalPosition	= ordinalPosition;
		mColumn				= column;
	}

	public Column getColumn() {
		return mColumn;
	}

	public boolean isAsceding() {
		return mIsAscending;
	}

	public void toggleSort() {
		// Each call flips between ASC and DESC.
		mIsAscending = !mIsAscending;
	}

	public String getSortAsString() {
		return mIsAscending ? "ASC" : "DESC";
	}

	/**
	 * The key column inside CREATE INDEX: "name ASC" or "name DESC".
	 */
	public String toString4DDL() {
		return mColumn.getName() + " " + getSortAsString();
	}
}
