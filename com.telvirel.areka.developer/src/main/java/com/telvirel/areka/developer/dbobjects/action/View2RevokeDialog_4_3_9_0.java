/*
 * Revoke dialog for views that supplies the query listing privileges already granted on a view.
 */
package com.telvirel.areka.developer.dbobjects.action;

public class View2RevokeDialog_4_3_9_0 extends Template4DbObjDialog_Privilege4Revoke {
	
	/**
	 * The third argument is compared with UG, which is joined on G.GRANTEE_ID, so rows are
	 * filtered by the grantee of each grant, using the same joins as the grant dialog.
	 */
	@Override
	protected String getQuery4GrantedPrivs(String schema, String name, String grantor) {
		 
		StringBuffer sb			= new StringBuffer();
		
		sb.append("SELECT P.PRIV_NAME ");
		sb.append(" FROM SYSTEM_.SYS_PRIVILEGES_ P, SYSTEM_.SYS_GRANT_OBJECT_ G, SYSTEM_.SYS_TABLES_ T, SYSTEM_.SYS_USERS_ U, SYSTEM_.SYS_USERS_ UG");
		sb.append(" WHERE G.OBJ_ID = T.TABLE_ID AND T.USER_ID = U.USER_ID");
		sb.append(" AND P.PRIV_ID = G.PRIV_ID AND G.GRANTEE_ID = UG.USER_ID");
		sb.append(" AND U.USER_NAME = '").append(escapeLiteral(schema)).append("'");
		sb.append(" AND T.TABLE_NAME = '").append(escapeLiteral(name)).append("'");
		sb.append(" AND UG.USER_NAME = '").append(escapeLiteral(grantor)).append("'");
		sb.append(" ORDER BY 1 ASC;");
		
		
		return sb.toString();
	}
	
	// Doubles single quotes so the value stays inside its SQL string literal
	private static String escapeLiteral(String value) {
		
		// O'Hara becomes O''Hara; null stays null, which append writes as the text null.
		return value == null ? null : value.replace("'", "''");
	}
}
