/*
 * Builds one foreign key in two parts: first the reference (schema, table and constraint names)
 * through the setters, then the column pairs. The mHasChanged flag lets a caller see that the
 * pairs no longer fit the reference; rebuilding them with removeAllColumnPairs and addColumnPair
 * clears it. DbTable detaches removed columns through detachColumn and writes the key with
 * toString4DDL.
 */
package com.telvirel.areka.developer.dbobjects.action.model.datatype;

import java.util.ArrayList;

/**
 * A foreign key of the table being created: its name, the referenced schema, table and constraint,
 * and its column pairs.
 */
public class Constraint4ForeignKey {
	private String		mConstraintName;
	private String		mRefSchemaName		= "";
	private String		mRefTableName		= "";
	private String		mRefConstraintName	= "";
	private ArrayList<ColumnPair4ForeignKey> mColumnPairs = new ArrayList<ColumnPair4ForeignKey>();
	/**
	 * True while the column pairs do not belong to the current reference: for a new key and after a
	 * reference name changed. Adding a column pair clears it.
	 */
	private boolean		mHasChanged			= true;

	public Constraint4ForeignKey(String constraintName) {
		mConstraintName = constraintName;
	}

	public String getConstraintName() {
		return mConstraintName;
	}

	public String getRefSchemaName() {
		return mRefSchemaName;
	}

	public void setRefSchemaName(String refSchemaName) {
		// The |= keeps the flag once it is set; giving the same name again leaves the flag as it
		// was.
		mHasChanged |= !mRefSchemaName.equals(refSchemaName);
		mRefSchemaName = refSchemaName;
	}

	public String getRefTableName() {
		return mRefTableName;
	}

	public void setRefTableName(String refTableName) {
		mHasChanged |= !mRefTableName.equals(refTableName);
		mRefTableName = refTableName;
	}

	public String getRefConstraintName() {
		return mRefConstraintName;
	}

	public void setRefConstraintName(String refConstraintName) {
		mHasChanged |= !mRefConstraintName.equals(refConstraintName);
		mRefConstraintName = refConstraintName;
	}

	public boolean hasChanged() {
		return mHasChanged;
	}

	public ColumnPair4ForeignKey[] getColumnPairs() {
		// Returns a new array, so callers cannot change the pair list through it.
		return mColumnPairs.toArray(new ColumnPair4ForeignKey[mColumnPairs.size()]);
	}

	/**
	 * Clearing the pairs leaves mHasChanged as it is; only addColumnPair clears it.
	 */
	public void removeAllColumnPairs() {
		mColumnPairs.clear();
	}

	public void addColumnPair(Column localColumn, String refColumnName) {
		mColumnPairs.add(new ColumnPair4ForeignKey(localColumn, refColumnName));
		mHasChanged = false;
	}

	/**
	 * Pairs whose local column is the given one lose their local column.
	 */
	void detachColumn(Column column) {
		for (ColumnPair4ForeignKey pair : mColumnPairs) {
			// Matches by identity, in line with Column keeping Object's equals.
			if (pair.getLocalColumn() == column) {
				pair.setLocalColumn(null);
			}
		}
	}

	/**
	 * CONSTRAINT name FOREIGN KEY (local columns) REFERENCES schema.table (referenced columns)
	 */
	String toString4DDL() {
		StringBuffer locals = new StringBuffer();
		StringBuffer refs = new StringBuffer();
		for (ColumnPair4ForeignKey pair : mColumnPairs) {
			if (locals.length() > 0) {
				locals.append(", ");
				refs.append(", ");
			}
			locals.append(pair.getLocalColumnName());
			refs.append(pair.getRefColumnName());
		}
		// With name FK1, reference S.T and pairs (A, X) and (B, Y), this gives "CONSTRAINT FK1
		// FOREIGN KEY (A, B) REFERENCES S.T (X, Y)"; the names go in unquoted.
		return "CONSTRAINT " + mConstraintName + " FOREIGN KEY (" + locals + ") REFERENCES "
				+ mRefSchemaName + "." + mRefTableName + " (" + refs + ")";
	}
}
