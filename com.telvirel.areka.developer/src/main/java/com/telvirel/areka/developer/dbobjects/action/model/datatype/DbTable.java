/*
 * Holds the columns and foreign keys that the create-table dialog builds and writes them out as
 * one CREATE TABLE statement. Changes to the column list go through DbTable so the registered
 * IColumnListViewer instances stay in step: each mutator changes the list first and then calls
 * every listener, so a viewer that reads getColumns sees the new state. Removing a column also
 * detaches it from foreign key pairs. The listeners sit in a HashSet, so each is held once and
 * they are called in no fixed order.
 */
package com.telvirel.areka.developer.dbobjects.action.model.datatype;

import com.telvirel.areka.util.common.SystemProperty;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The table being created: its columns, foreign keys and tablespace. The viewers registered as
 * change listeners hear of every change of the column list.
 */
public class DbTable {
	private String		mSchemaName4Ddl;
	private String		mName;
	/**
	 * Empty means no TABLESPACE clause.
	 */
	private String		mSingleTbs		= "";
	private ArrayList<Column>	mColumns	= new ArrayList<Column>();
	private ArrayList<Constraint4ForeignKey>	mForeignKeys	= new ArrayList<Constraint4ForeignKey>();
	private Set<IColumnListViewer>	mChangeListeners	= new HashSet<IColumnListViewer>();

	/**
	 * @param schemaName4Ddl the schema as it goes into the DDL (already quoted where needed)
	 * @param name the table name as typed
	 */
	public DbTable(String schemaName4Ddl, String name) {
		mSchemaName4Ddl	= schemaName4Ddl;
		mName			= name;
	}

	public void setName(String name) {
		mName = name;
	}

	public void setSingleTbs(String tablespace) {
		mSingleTbs = tablespace;
	}

	/**
	 * At least one column, and every column named.
	 */
	public boolean isValid() {
		if (mColumns.isEmpty()) {
			return false;
		}
		for (Column column : mColumns) {
			// A null or all-blank name makes the table invalid; names are not checked for
			// duplicates.
			if (column.getName() == null || column.getName().trim().length() < 1) {
				return false;
			}
		}
		return true;
	}

	public Column[] getColumns() {
		return mColumns.toArray(new Column[mColumns.size()]);
	}

	/**
	 * The column names in the order of getColumns.
	 */
	public String[] getColumnNames() {
		String[] names = new String[mColumns.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = mColumns.get(i).getName();
		}
		return names;
	}

	public void addColumn(Column column) {
		mColumns.add(column);
		for (IColumnListViewer viewer : mChangeListeners)
			viewer.addColumn(column);
	}

	/**
	 * Foreign key column pairs that used the column lose their local column.
	 */
	public void removeColumn(Column column) {
		// remove matches by identity, since Column keeps Object's equals, and takes the first
		// occurrence. The foreign keys are detached before the viewers hear of the change.
		mColumns.remove(column);
		for (Constraint4ForeignKey foreignKey : mForeignKeys)
			foreignKey.detachColumn(column);
		for (IColumnListViewer viewer : mChangeListeners)
			viewer.removeColumn(column);
	}

	public void moveUpColumn(Column column) {
		// indexOf gives -1 for an unknown column and 0 for the first one, and both leave the list
		// as it is.
		int index = mColumns.indexOf(column);
		if (index > 0) {
			moveColumn(index, index - 1);
		}
	}

	public void moveDownColumn(Column column) {
		int index = mColumns.indexOf(column);
		if (index >= 0 && index < mColumns.size() - 1) {
			moveColumn(index, index + 1);
		}
	}

	private void moveColumn(int index, int newIndex) {
		// Viewers get only the new index: moving the column at 2 up swaps 2 and 1 and reports 1.
		Collections.swap(mColumns, index, newIndex);
		for (IColumnListViewer viewer : mChangeListeners)
			viewer.moveColumn(newIndex);
	}

	/**
	 * Tells the viewers that a column's contents changed.
	 */
	public void columnChanged(Column column) {
		for (IColumnListViewer viewer : mChangeListeners)
			viewer.updateColumn(column);
	}

	public void addChangeListener(IColumnListViewer viewer) {
		mChangeListeners.add(viewer);
	}

	public void removeChangeListener(IColumnListViewer viewer) {
		mChangeListeners.remove(viewer);
	}

	public void addConstraint4ForeignKey(Constraint4ForeignKey foreignKey) {
		mForeignKeys.add(foreignKey);
	}

	public Constraint4ForeignKey getLastConstraint4ForeignKey() {
		// At least one key must have been added; with none, ArrayList.get(-1) throws
		// IndexOutOfBoundsException.
		return mForeignKeys.get(mForeignKeys.size() - 1);
	}

	/**
	 * The first foreign key with that name, or null.
	 */
	public Constraint4ForeignKey getConstraint4ForeignKey(String constraintName) {
		for (Constraint4ForeignKey foreignKey : mForeignKeys) {
			// Names are compared case-sensitively.
			if (foreignKey.getConstraintName().equals(constraintName)) {
				return foreignKey;
			}
		}
		return null;
	}

	public void removeConstraint4ForeignKey(Constraint4ForeignKey foreignKey) {
		mForeignKeys.remove(foreignKey);
	}

	/**
	 * One CREATE TABLE statement ending in ';': the columns, the primary key (columns marked as key,
	 * in column order), with isAdvanced also the column defaults and the foreign keys that have
	 * column pairs, then the tablespace when one is chosen.
	 */
	public String toString4DDL(boolean isAdvanced) {
		String newLine = SystemProperty.getNewLines(1);
		String blank = SystemProperty.getBlank(7);
		ArrayList<String> elements = new ArrayList<String>();
		StringBuffer primaryKey = new StringBuffer();

		for (Column column : mColumns) {
			elements.add(column.toString4DDL(isAdvanced));
			if (column.isPrimaryKey()) {
				// Key columns are joined in column order: with ID and CODE marked among ID, NAME
				// and CODE, the element is "PRIMARY KEY (ID, CODE)".
				primaryKey.append(primaryKey.length() > 0 ? ", " : "").append(column.getName());
			}
		}
		if (primaryKey.length() > 0) {
			elements.add("PRIMARY KEY (" + primaryKey + ")");
		}
		if (isAdvanced) {
			for (Constraint4ForeignKey foreignKey : mForeignKeys) {
				// Keys without pairs are left out, so a key still being set up writes nothing.
				if (foreignKey.getColumnPairs().length > 0) {
					elements.add(foreignKey.toString4DDL());
				}
			}
		}

		StringBuffer buffer = new StringBuffer();
		buffer.append("CREATE TABLE ").append(mSchemaName4Ddl).append('.').append(mName);
		buffer.append(newLine).append('(');
		for (int i = 0; i < elements.size(); i++) {
			buffer.append(newLine).append(blank).append(elements.get(i));
			// Every element except the last gets a comma. Schema S, table T and one key column ID
			// INTEGER give the lines "CREATE TABLE S.T", "(", "ID INTEGER,", "PRIMARY KEY (ID)"
			// and ");", with the two inner lines prefixed by blank.
			if (i < elements.size() - 1) {
				buffer.append(',');
			}
		}
		buffer.append(newLine).append(')');
		if (mSingleTbs.length() > 0) {
			buffer.append(newLine).append("TABLESPACE ").append(mSingleTbs);
		}
		buffer.append(';');
		return buffer.toString();
	}
}
