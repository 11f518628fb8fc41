/*
 * Supplies the two privilege queries for User2PrivDialog, each placing the escaped user name
 * inside a quoted literal. The available list takes PRIV_TYPE 2 privileges, removes with MINUS
 * those granted to the user, and then drops a fixed list of names. The granted list joins the
 * privilege, grant and user tables on the user name.
 */
package com.telvirel.areka.developer.dbobjects.action;

public class User2PrivDialog_4_3_9_0 extends User2PrivDialog {

	@Override
	protected String getQuery4AvailPrivs() {
		StringBuilder sb = new StringBuilder();

		// The NOT IN list only keeps these names out of the available table. The granted query has
		// no such filter, so they can still appear there and be moved.
		sb.append("SELECT PRIV_NAME FROM ")
			.append("( SELECT PRIV_NAME FROM SYSTEM_.SYS_PRIVILEGES_ ")
			.append(" WHERE   PRIV_TYPE = 2 ")
			.append(" MINUS ")
			.append(" SELECT P.PRIV_NAME ")
			.append(" FROM   SYSTEM_.SYS_PRIVILEGES_ P,   SYSTEM_.SYS_GRANT_SYSTEM_ SP,   SYSTEM_.SYS_USERS_ U ")
			.append(" WHERE    U.USER_ID = SP.GRANTEE_ID ")
			.append("   AND SP.PRIV_ID = P.PRIV_ID ")
			.append("   AND U.USER_NAME = '")
			.append(getUserName4Query())
			.append("'")
			.append(") ")
			.append("WHERE ")
			.append("  PRIV_NAME NOT IN ('ALL', 'ALTER_DATABASE', 'DROP_DATABASE', 'MANAGE_TABLESPACE', 'SYSDBA', 'CREATE_ANY_SYNONYM' ) ")
			.append(" ORDER BY 1 ASC; ");

			return sb.toString();
	}

	@Override
	protected String getQuery4GrantedPrivs() {
		StringBuilder sb = new StringBuilder();

		sb.append("SELECT P.PRIV_NAME FROM SYSTEM_.SYS_PRIVILEGES_ P, SYSTEM_.SYS_GRANT_SYSTEM_ SP, ")
			.append(" SYSTEM_.SYS_USERS_ U ")
			.append(" WHERE ")
			.append(" U.USER_ID = SP.GRANTEE_ID ")
			.append(" AND SP.PRIV_ID = P.PRIV_ID ")
			.append(" AND U.USER_NAME = '")
			.append(getUserName4Query())
			.append("'")
			.append("ORDER BY 1 ASC;");

		return sb.toString();
	}
}
