/*
 * Supplies the two privilege queries for User2PrivDialog, with the escaped user name inside
 * quotes. The available list takes PRIV_TYPE 2 privileges, subtracts with MINUS those granted to
 * the user and excludes five names; the granted list joins privileges, grants and users on the
 * user name. Both results are ordered by name, and only the first column is read.
 */
package com.telvirel.areka.developer.dbobjects.action;

public class User2PrivDialog_5_1_3_0 extends User2PrivDialog {

	@Override
	protected String getQuery4AvailPrivs() {
		StringBuilder sb = new StringBuilder();

		// CREATE_ANY_SYNONYM is not in this exclusion list, so it can appear as available here.
		sb.append("SELECT PRIV_NAME FROM ")
			.append("( SELECT PRIV_NAME FROM SYSTEM_.SYS_PRIVILEGES_ ")
			.append(" WHERE   PRIV_TYPE = 2 ")
			.append(" MINUS ")
			.append(" SELECT P.PRIV_NAME ")
			.append(" FROM  SYSTEM_.SYS_PRIVILEGES_ P,  SYSTEM_.SYS_GRANT_SYSTEM_ SP,   SYSTEM_.SYS_USERS_ U ")
			.append("  WHERE   U.USER_ID = SP.GRANTEE_ID  ")
			.append(" AND SP.PRIV_ID = P.PRIV_ID  ")
			.append(" AND U.USER_NAME = '")
			.append(getUserName4Query())
			.append("'")
			.append(" ) ")
			.append("WHERE ")
			.append("  PRIV_NAME NOT IN ('ALL', 'ALTER_DATABASE', 'DROP_DATABASE', 'MANAGE_TABLESPACE', 'SYSDBA' ) ")
			.append(" ORDER BY 1 ASC; ");

		return sb.toString();
	
	}

	@Override
	protected String getQuery4GrantedPrivs() {
		StringBuilder sb = new StringBuilder();

		sb.append("SELECT P.PRIV_NAME ")
			.append(" FROM ")
			.append(" SYSTEM_.SYS_PRIVILEGES_ P,  SYSTEM_.SYS_GRANT_SYSTEM_ SP,   SYSTEM_.SYS_USERS_ U ")
			.append("  WHERE   U.USER_ID = SP.GRANTEE_ID  ")
			.append(" AND SP.PRIV_ID = P.PRIV_ID  ")
			.append(" AND U.USER_NAME = '")
			.append(getUserName4Query())
			.append("'")
			.append(" ORDER BY 1 ASC;");

		return sb.toString();

	}

}
