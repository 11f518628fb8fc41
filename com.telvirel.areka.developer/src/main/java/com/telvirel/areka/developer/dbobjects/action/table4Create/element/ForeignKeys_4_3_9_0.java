/*
 * Supplies the catalog SQL that ForeignKeys runs, reading schemas, tables, constraints and
 * constraint columns from the SYSTEM_ catalog tables joined on user and table ids. Each query
 * returns names in its first column, ordered so that the combos list them sorted. Every name
 * placed inside a quoted literal first passes through escapeLiteral.
 */
package com.telvirel.areka.developer.dbobjects.action.table4Create.element;

import com.telvirel.areka.developer.dbobjects.action.model.datatype.DbTable;
import com.telvirel.areka.developer.explorer.dbstructure.AbstractNodeCollection;

import org.eclipse.swt.widgets.Composite;

public class ForeignKeys_4_3_9_0 extends ForeignKeys implements ITableCreateElement {

	/**
	 * <code>ForeignKeys_4_3_9_0</code> constructor comment.
	 */
	public ForeignKeys_4_3_9_0(Composite aParent, DbTable aDbTable, AbstractNodeCollection[] aDbObjs) {
		super(aParent, aDbTable, aDbObjs);
	}

	@Override
	public boolean close() {
		return super.close();
	}
	
	/**
	 * Lists the constraints of one table with types 2 or 3, the same filter the column query uses,
	 * so any constraint offered here can be expanded into columns.
	 */
	@Override
	protected String getQuery4Constraints(String aSchemaName, String aTableName) {
		StringBuilder query = new StringBuilder();

		query.append(" SELECT CONSTRAINT_NAME ");
		query.append(" FROM \tSYSTEM_.SYS_USERS_ U,");
		query.append(" \tSYSTEM_.SYS_TABLES_ T,");
		query.append(" \tSYSTEM_.SYS_CONSTRAINTS_ C ");
		query.append(" WHERE \tU.USER_NAME =  ").append("'").append(escapeLiteral(aSchemaName)).append("' ");
		query.append("\tAND T.TABLE_NAME = ").append("'").append(escapeLiteral(aTableName)).append("' ");
		query.append("\tAND U.USER_ID = T.USER_ID ");
		query.append("\tAND U.USER_ID = C.USER_ID ");
		query.append("\tAND T.TABLE_ID = C.TABLE_ID ");
		query.append("\tAND ( C.CONSTRAINT_TYPE = 2 OR C.CONSTRAINT_TYPE = 3 )");
		query.append(" ORDER BY 1;");

		return query.toString();
	}

	@Override
	protected String getQuery4ConstraintColumns(String aSchemaName, String aTableName, String aConstraintName) {
		StringBuilder query = new StringBuilder();

		query.append(" SELECT COLUMN_NAME ");
		query.append(" FROM \tSYSTEM_.SYS_USERS_ U,");
		query.append(" \tSYSTEM_.SYS_TABLES_ T, ");
		query.append(" \tSYSTEM_.SYS_COLUMNS_ COL,");
		query.append(" \tSYSTEM_.SYS_CONSTRAINTS_ C, ");
		query.append(" \tSYSTEM_.SYS_CONSTRAINT_COLUMNS_ CC ");

		query.append(" WHERE \tU.USER_NAME ='").append(escapeLiteral(aSchemaName)).append("' ");
		query.append(" \tAND T.TABLE_NAME = ").append("'").append(escapeLiteral(aTableName)).append("' ");
		query.append(" \tAND C.CONSTRAINT_NAME = ").append("'").append(escapeLiteral(aConstraintName)).append("' ");
		query.append("\tAND U.USER_ID = T.USER_ID ");
		query.append("\tAND U.USER_ID = CC.USER_ID ");
		query.append("\tAND T.TABLE_ID = CC.TABLE_ID ");
		query.append("\tAND CC.USER_ID = U.USER_ID ");
		query.append("\tAND C.CONSTRAINT_ID = CC.CONSTRAINT_ID ");
		query.append("\tAND CC.COLUMN_ID = COL.COLUMN_ID ");
		query.append("\tAND ( C.CONSTRAINT_TYPE = 2 OR C.CONSTRAINT_TYPE = 3 )");
		// Ordering by constraint column position makes the pairs appear in the referenced
		// constraint's own column order.
		query.append(" ORDER BY CC.CONSTRAINT_COL_ORDER;");

		return query.toString();
	}

	@Override
	protected String getQuery4Schemas() {
		StringBuilder query = new StringBuilder();

		query.append(" SELECT USER_NAME ");
		query.append(" FROM SYSTEM_.SYS_USERS_ ");
		query.append(" ORDER BY 1;");

		return query.toString();
	}

	@Override
	protected String getQuery4Tables(String aSchemaName) {
		// The schema name goes into a quoted literal, so it is escaped like every other name.
		StringBuilder query = new StringBuilder();

		query.append(" SELECT TABLE_NAME ");
		query.append(" FROM SYSTEM_.SYS_TABLES_ T, SYSTEM_.SYS_USERS_ U ");
		query.append(" WHERE U.USER_NAME =  ").append("'").append(escapeLiteral(aSchemaName)).append("' ");
		query.append("\tAND U.USER_ID = T.USER_ID ");
		query.append("\tAND T.TABLE_TYPE = 'T' ");
		query.append(" ORDER BY 1;");

		return query.toString();
	}

	// doubles single quotes so the value stays inside its SQL string literal
	private static String escapeLiteral(String aValue) {
		// Example: O'Neil becomes O''Neil. A null stays null, and StringBuilder.append then writes
		// the text null between the quotes.
		return aValue == null ? null : aValue.replace("'", "''");
	}
}
