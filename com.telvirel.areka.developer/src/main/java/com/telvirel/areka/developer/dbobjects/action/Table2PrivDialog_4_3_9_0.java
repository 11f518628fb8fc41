/*
 * Privilege dialog for tables. It sets the privilege set to the table object privileges and
 * supplies the catalog query for the privileges a grantee holds on a table owned by a given user.
 */
package com.telvirel.areka.developer.dbobjects.action;

public class Table2PrivDialog_4_3_9_0 extends Template4DbObjDialog_Priv {

	protected void setAllPrivs4ObjType() {
		mAllPrivsDefined4ObjType = PrivilageInterface.ObjPrivileges4Table;
	}

	/**
	 * Unlike the grant and revoke queries, this one also returns G.WITH_GRANT_OPTION, so each row
	 * has two columns: the privilege name and its grant-option value. Rows are ordered by
	 * privilege name, and all three names are escaped before quoting.
	 */
	protected String getQuery4GrantedPrivs(String userName, String tableName, String granteeName) {
		final StringBuilder sqlBuilder = new StringBuilder();
		sqlBuilder.append("SELECT ");
		sqlBuilder.append("P.PRIV_NAME, ");
		sqlBuilder.append("G.WITH_GRANT_OPTION ");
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
		return value == null ? null : value.replace("'", "''");
	}
}
