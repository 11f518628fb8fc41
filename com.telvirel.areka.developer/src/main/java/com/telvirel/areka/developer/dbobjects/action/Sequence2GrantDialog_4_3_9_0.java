/*
 * Grant dialog for sequences that supplies the sequence privilege list and the query reading which
 * privileges a grantee already holds on the object. The query joins the privilege, object-grant,
 * table and user catalogs. It looks the sequence up by name in SYS_TABLES_, matches owner and
 * grantee by user name, and returns privilege names in ascending order.
 */
package com.telvirel.areka.developer.dbobjects.action;

public class Sequence2GrantDialog_4_3_9_0 extends Template4DbObjDialog_Privilege4Grant {

	@Override
	protected void setAllPrivs4ObjType() {
		mAllPrivsDefined4ObjType = PrivilageInterface.ObjPrivileges4Sequence;
	}

	@Override
	protected String getQuery4GrantedPrivs(String schemaName, String objName, String granteeName) {
		// Quotes in names are doubled so they stay inside the SQL literals
		return new StringBuilder()
				.append("SELECT P.PRIV_NAME ")
				.append(" FROM SYSTEM_.SYS_PRIVILEGES_ P, SYSTEM_.SYS_GRANT_OBJECT_ G, SYSTEM_.SYS_TABLES_ T, SYSTEM_.SYS_USERS_ U, SYSTEM_.SYS_USERS_ UG")
				.append(" WHERE G.OBJ_ID = T.TABLE_ID AND T.USER_ID = U.USER_ID AND P.PRIV_ID = G.PRIV_ID AND G.GRANTEE_ID = UG.USER_ID")
				.append(" AND U.USER_NAME = ").append(" '").append(String.valueOf(schemaName).replace("'", "''")).append("'")
				.append(" AND T.TABLE_NAME = ").append("'").append(String.valueOf(objName).replace("'", "''")).append("'")
				.append(" AND UG.USER_NAME = ").append("'").append(String.valueOf(granteeName).replace("'", "''")).append("'")
				.append(" ORDER BY 1 ASC;")
				.toString();
	}
}
