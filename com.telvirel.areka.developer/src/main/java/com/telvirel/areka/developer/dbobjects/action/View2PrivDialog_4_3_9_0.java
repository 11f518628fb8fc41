/*
 * Privilege dialog for views that sets the privilege list to the view object privileges and
 * supplies the query for privileges already granted.
 */
package com.telvirel.areka.developer.dbobjects.action;

public class View2PrivDialog_4_3_9_0 extends Template4DbObjDialog_Priv {
	
	@Override
	protected void setAllPrivs4ObjType() {

		mAllPrivsDefined4ObjType = PrivilageInterface.ObjPrivileges4View;
	}

	@Override
    protected String getQuery4GrantedPrivs(String schema, String name, String grantee) {
		 
		StringBuffer sb			= new StringBuffer();
		
		// Uses the same joins as the grant query and also returns G.WITH_GRANT_OPTION, so each row
		// pairs a privilege name with its grant-option column.
		sb.append("SELECT P.PRIV_NAME, G.WITH_GRANT_OPTION ");
		sb.append(" FROM SYSTEM_.SYS_PRIVILEGES_ P, SYSTEM_.SYS_GRANT_OBJECT_ G, SYSTEM_.SYS_TABLES_ T, SYSTEM_.SYS_USERS_ U, SYSTEM_.SYS_USERS_ UG");
		sb.append(" WHERE G.OBJ_ID = T.TABLE_ID AND T.USER_ID = U.USER_ID");
		sb.append(" AND P.PRIV_ID = G.PRIV_ID AND G.GRANTEE_ID = UG.USER_ID");
		sb.append(" AND U.USER_NAME = '").append(escapeLiteral(schema)).append("'");
		sb.append(" AND T.TABLE_NAME = '").append(escapeLiteral(name)).append("'");
		sb.append(" AND UG.USER_NAME = '").append(escapeLiteral(grantee)).append("'");
		sb.append(" ORDER BY 1 ASC;");
		
		
		return sb.toString();
	}
	
	// Doubles single quotes so the value stays inside its SQL string literal
	private static String escapeLiteral(String value) {
		
		// O'Hara becomes O''Hara; null stays null, which append writes as the text null.
		return value == null ? null : value.replace("'", "''");
	}
}
