/*
 * Gives the privilege dialog EXECUTE as the only privilege for procedures, plus a query for
 * privileges already granted together with their grant-option flag.
 */
package com.telvirel.areka.developer.dbobjects.action;

public class Procedure2PrivDialog_4_3_9_0 extends Template4DbObjDialog_Priv {
	/**
	 * Doubles single quotes, so O'HARA becomes O''HARA; null is appended as "null".
	 */
	private static String quoteLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	protected void setAllPrivs4ObjType() {
		mAllPrivsDefined4ObjType = PrivilageInterface.ObjPrivileges4PSM;
	}
	
	protected String getQuery4GrantedPrivs(String selectedOwner, String selectedObjectName, String selectedGrantee) {
		// Same joins as the grant query but also returns G.WITH_GRANT_OPTION. Here P aliases the
		// privileges table and PR the procedures table.
		StringBuilder buf = new StringBuilder()
		.append("SELECT P.PRIV_NAME, G.WITH_GRANT_OPTION ") 
		.append(" FROM SYSTEM_.SYS_PRIVILEGES_ P, SYSTEM_.SYS_GRANT_OBJECT_ G, SYSTEM_.SYS_PROCEDURES_ PR, SYSTEM_.SYS_USERS_ U, SYSTEM_.SYS_USERS_ UG")
		.append(" WHERE G.OBJ_ID = PR.PROC_OID AND PR.USER_ID = U.USER_ID AND P.PRIV_ID = G.PRIV_ID AND G.GRANTEE_ID = UG.USER_ID")
		.append(" AND U.USER_NAME = '").append(quoteLiteral(selectedOwner)).append("'")
		.append(" AND PR.PROC_NAME = '").append(quoteLiteral(selectedObjectName)).append("'")
		.append(" AND UG.USER_NAME = '").append(quoteLiteral(selectedGrantee)).append("'")
		.append(" ORDER BY 1 ASC;")		
		;
		return buf.toString();
	}
}
