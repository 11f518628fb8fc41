/*
 * Revoke dialog for tables that supplies only the catalog query listing privileges a grantee holds
 * on a table owned by a given user. This class sets no privilege set of its own.
 */
package com.telvirel.areka.developer.dbobjects.action;

public class Table2RevokeDialog_4_3_9_0 extends Template4DbObjDialog_Privilege4Revoke {

	/**
	 * Joins the privilege, grant, table and users catalogs, using the users catalog once as owner
	 * U and once as grantee UG. It returns privilege names sorted ascending, and the three names
	 * are escaped so an embedded quote is doubled.
	 */
	protected String getQuery4GrantedPrivs(String userName, String tableName, String granteeName) {
		final StringBuilder sqlBuilder = new StringBuilder();
		sqlBuilder.append("SELECT ");
		sqlBuilder.append("P.PRIV_NAME ");
		sqlBuilder.append(" FROM ");
		sqlBuilder.append("SYSTEM_.");
		sqlBuilder.append("SYS_PRIVILEGES_ P");
		sqlBuilder.append(", ");
		sqlBuilder.append("SYSTEM_.");
		sqlBuilder.append("SYS_GRANT_OBJECT_ G");
		sqlBuilder.append(", ");
		sqlBuilder.append("SYSTEM_.");
		sqlBuilder.append("SYS_TABLES_ T");
		sqlBuilder.append(", ");
		sqlBuilder.append("SYSTEM_.");
		sqlBuilder.append("SYS_USERS_ U");
		sqlBuilder.append(", ");
		sqlBuilder.append("SYSTEM_.");
		sqlBuilder.append("SYS_USERS_");
		sqlBuilder.append(" UG ");
		sqlBuilder.append("WHERE ");
		sqlBuilder.append("G.OBJ_ID = T.TABLE_ID ");
		sqlBuilder.append("AND ");
		sqlBuilder.append("T.USER_ID = U.USER_ID ");
		sqlBuilder.append("AND ");
		sqlBuilder.append("P.PRIV_ID = G.PRIV_ID ");
		sqlBuilder.append("AND ");
		sqlBuilder.append("G.GRANTEE_ID = UG.USER_ID ");
		sqlBuilder.append("AND ");
		sqlBuilder.append("U.USER_NAME = '");
		sqlBuilder.append(escapeLiteral(userName));
		sqlBuilder.append("'");
		sqlBuilder.append(" AND ");
		sqlBuilder.append("T.TABLE_NAME = '");
		sqlBuilder.append(escapeLiteral(tableName));
		sqlBuilder.append("'");
		sqlBuilder.append(" AND ");
		sqlBuilder.append("UG.USER_NAME = '");
		sqlBuilder.append(escapeLiteral(granteeName));
		sqlBuilder.append("'");
		sqlBuilder.append(" ORDER BY ");
		sqlBuilder.append("1");
		sqlBuilder.append(" ASC");
		sqlBuilder.append(";");
		return sqlBuilder.toString();
	}

	// Doubles single quotes so a value stays inside its SQL string literal.
	private static String escapeLiteral(String value) {
		// A null value comes back as null, which StringBuilder.append writes as the text "null".
		return value == null ? null : value.replace("'", "''");
	}
}
