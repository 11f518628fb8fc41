/*
 * Supplies the privilege dialog with the PSM privilege set and with a query of privileges granted
 * on a procedure-type object. Unlike the grant and revoke queries, it also returns the grant's
 * WITH_GRANT_OPTION column. U matches the owning schema and UG the grantee. Values are quoted
 * through escapeQuotes, and rows are ordered by privilege name.
 */
package com.telvirel.areka.developer.dbobjects.action;

public class Function2PrivDialog_4_3_9_0 extends Template4DbObjDialog_Priv
{
  protected void setAllPrivs4ObjType()
  {
    this.mAllPrivsDefined4ObjType = PrivilageInterface.ObjPrivileges4PSM;
  }

  protected String getQuery4GrantedPrivs(String aSchemaName, String aProcName, String aGranteeName)
  {
    StringBuffer sb = new StringBuffer();
    sb.append("SELECT PV.PRIV_NAME, G.WITH_GRANT_OPTION ");
    sb.append(" FROM SYSTEM_.SYS_PRIVILEGES_ PV, ");
    sb.append("SYSTEM_.SYS_GRANT_OBJECT_ G, ");
    sb.append("SYSTEM_.SYS_PROCEDURES_ P, ");
    sb.append("SYSTEM_.SYS_USERS_ U, ");
    sb.append("SYSTEM_.SYS_USERS_ UG ");
    sb.append("WHERE ");
    sb.append("G.OBJ_ID = P.PROC_OID ");
    sb.append("AND P.USER_ID = U.USER_ID AND PV.PRIV_ID = G.PRIV_ID ");
    sb.append("AND G.GRANTEE_ID = UG.USER_ID ");
    // Each value is escaped before it is put between quotes, so O'B is sent as 'O''B'.
    sb.append("AND U.USER_NAME = '").append(escapeQuotes(aSchemaName)).append("'");
    sb.append(" AND P.PROC_NAME = '").append(escapeQuotes(aProcName)).append("'");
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
