/*
 * Supplies the revoke dialog with a query listing the privilege names a grantee holds on a
 * procedure-type object. It joins privileges, object grants, procedures and the users table twice,
 * once for the owning schema and once for the grantee. Values pass through escapeQuotes, and rows
 * are ordered by privilege name.
 */
package com.telvirel.areka.developer.dbobjects.action;

public class Function2RevokeDialog_4_3_9_0 extends Template4DbObjDialog_Privilege4Revoke
{
  protected String getQuery4GrantedPrivs(String aSchemaName, String aProcName, String aGranteeName)
  {
    StringBuffer sb = new StringBuffer();
    sb.append("SELECT P.PRIV_NAME ");
    sb.append(" FROM SYSTEM_.SYS_PRIVILEGES_ P, ");
    sb.append("SYSTEM_.SYS_GRANT_OBJECT_ G, ");
    sb.append("SYSTEM_.SYS_PROCEDURES_ PR, ");
    sb.append("SYSTEM_.SYS_USERS_ U, ");
    sb.append("SYSTEM_.SYS_USERS_ UG ");
    sb.append("WHERE ");
    sb.append("G.OBJ_ID = PR.PROC_OID ");
    sb.append("AND PR.USER_ID = U.USER_ID AND P.PRIV_ID = G.PRIV_ID ");
    sb.append("AND G.GRANTEE_ID = UG.USER_ID ");
    // Each value is escaped before it is put between quotes, so O'B is sent as 'O''B'.
    sb.append("AND U.USER_NAME = '").append(escapeQuotes(aSchemaName)).append("'");
    sb.append(" AND PR.PROC_NAME = '").append(escapeQuotes(aProcName)).append("'");
    sb.append(" AND UG.USER_NAME = '").append(escapeQuotes(aGranteeName)).append("'");
    sb.append(" ORDER BY 1 ASC;");
    return sb.toString();
  }

  // doubles single quotes so the value stays inside its SQL string literal
  private static String escapeQuotes(String aValue)
  {
    // String.valueOf turns a null argument into the text "null", which is then quoted as 'null'.
    return String.valueOf(aValue).replace("'", "''");
  }
}
