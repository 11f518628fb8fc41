/*
 * Gives the grant dialog a query for privileges already granted on a procedure, and sets the full
 * list to EXECUTE alone.
 */
package com.telvirel.areka.developer.dbobjects.action;

public class Procedure2GrantDialog_4_3_9_0 extends Template4DbObjDialog_Privilege4Grant {
	/**
	 * Doubles single quotes, so O'HARA becomes O''HARA; null passes through and is appended as
	 * "null".
	 */
	private static String quoteLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	protected String getQuery4GrantedPrivs(String selectedOwner, String selectedObjectName, String selectedGrantee) {
		// Returns the names of privileges that grantee UG holds on procedure P of owner U. The
		// users table appears twice so that owner and grantee are matched separately.
		StringBuilder buf = new StringBuilder()
		.append("SELECT PV.PRIV_NAME ") 
		.append(" FROM SYSTEM_.SYS_PRIVILEGES_ PV, SYSTEM_.SYS_GRANT_OBJECT_ G, SYSTEM_.SYS_PROCEDURES_ P, SYSTEM_.SYS_USERS_ U, SYSTEM_.SYS_USERS_ UG")
		.append(" WHERE G.OBJ_ID = P.PROC_OID AND P.USER_ID = U.USER_ID AND PV.PRIV_ID = G.PRIV_ID AND G.GRANTEE_ID = UG.USER_ID")
		.append(" AND U.USER_NAME = '").append(quoteLiteral(selectedOwner)).append("'")
		.append(" AND P.PROC_NAME = '").append(quoteLiteral(selectedObjectName)).append("'")
		.append(" AND UG.USER_NAME = '").append(quoteLiteral(selectedGrantee)).append("'")
		.append(" ORDER BY 1 ASC;")		
		;
		return buf.toString();
	}
	
	protected void setAllPrivs4ObjType() {
		mAllPrivsDefined4ObjType = PrivilageInterface.ObjPrivileges4PSM;
	}
}
