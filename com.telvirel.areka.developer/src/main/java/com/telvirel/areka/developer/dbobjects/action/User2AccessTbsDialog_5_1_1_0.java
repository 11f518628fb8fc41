package com.telvirel.areka.developer.dbobjects.action;

public class User2AccessTbsDialog_5_1_1_0 extends User2AccessTbsDialog_4_3_9_0
{
    protected String getQuery4OffTbs()
    {
        StringBuffer queryBuffer = new StringBuffer();
        queryBuffer.append("SELECT TBS_NAME ");
        queryBuffer.append(" FROM ");
        queryBuffer.append(" (");
        queryBuffer.append("  SELECT  V.NAME AS TBS_NAME ");
        queryBuffer.append(" FROM  V$TABLESPACES V  ");
        queryBuffer.append(" WHERE   ");
        // Each type added here also enters the MINUS base, so the user's accessible tablespaces of
        // these types are still removed from the off list.
        queryBuffer.append(" V.TYPE = 2 OR V.TYPE = 4 OR V.TYPE = 6 OR V.TYPE = 8 "); 
        queryBuffer.append(" MINUS ");
        queryBuffer.append(" SELECT  V.NAME AS TBS_NAME ");
        queryBuffer.append(" FROM  ");
        queryBuffer.append("V$TABLESPACES V, ");
        queryBuffer.append(" SYSTEM_.SYS_USERS_ U , " );
        queryBuffer.append("  SYSTEM_.SYS_TBS_USERS_ TU ");
        queryBuffer.append(" WHERE   ");
        queryBuffer.append(" V.ID = TU.TBS_ID ");
        queryBuffer.append(" AND TU.IS_ACCESS = 1 ");
        queryBuffer.append(" AND TU.USER_ID = U.USER_ID ");
        // 사용자 이름의 작은따옴표를 이스케이프한다
        queryBuffer.append(" AND U.USER_NAME = '").append(String.valueOf(mDbObjs[0].getName()).replace("'", "''")).append("' ");
        queryBuffer.append(" ) ");
        queryBuffer.append(" ORDER BY 1 ASC;");
        
        return queryBuffer.toString();
    }
        
    protected String getQuery4OnTbs()
    {
        StringBuffer queryBuffer = new StringBuffer();
        // The on side has no type filter: any tablespace the user holds IS_ACCESS = 1 on is
        // listed.
        queryBuffer.append(" SELECT  V.NAME AS TBS_NAME ");
        queryBuffer.append(" FROM ");
        queryBuffer.append(" V$TABLESPACES V, ");
        queryBuffer.append(" SYSTEM_.SYS_USERS_ U , " );
        queryBuffer.append("  SYSTEM_.SYS_TBS_USERS_ TU ");
        queryBuffer.append(" WHERE   ");
        queryBuffer.append(" V.ID = TU.TBS_ID ");
        queryBuffer.append(" AND TU.IS_ACCESS = 1 ");
        queryBuffer.append(" AND TU.USER_ID = U.USER_ID ");
        // 사용자 이름의 작은따옴표를 이스케이프한다
        queryBuffer.append(" AND U.USER_NAME = '").append(String.valueOf(mDbObjs[0].getName()).replace("'", "''")).append("' ");
        queryBuffer.append(" ORDER BY 1 ASC;");
            
        return queryBuffer.toString();
    }
}
