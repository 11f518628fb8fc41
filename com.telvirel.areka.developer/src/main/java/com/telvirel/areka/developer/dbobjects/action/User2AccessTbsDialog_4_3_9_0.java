/*
 * Turns the pending moves of the access dialog into one ALTER USER statement and supplies the two
 * catalog queries that load the tablespaces the user can and cannot access. setQuery4DDL asks
 * getQuery4DDL for ON clauses from mOnTbsList and OFF clauses from mOffTbsList, each only for
 * names whose flag is true, and wraps them in the prefix, the user name and a closing semicolon.
 */
package com.telvirel.areka.developer.dbobjects.action;

import com.telvirel.areka.util.common.SystemProperty;

import java.util.Hashtable;
import java.util.Iterator;

public class User2AccessTbsDialog_4_3_9_0 extends User2AccessTbsDialog
{
    /**
     * 타이틀바 설정
     */
    protected void setTitle4Dialog()
    {
        mTitle4Dialog = "Access Control on Tablespaces"; //$NON-NLS-1$
    }

    /**
     * DDL 접두어 설정
     */
    protected void setDDL_Prefix()
    {
        // getQuery4DDL reuses this prefix to compute the clause indent, so changing it also shifts
        // the alignment of the clauses.
        mDDL_Prefix = "ALTER USER "; //$NON-NLS-1$ 
    }

    /**
     * 방금 정의된 접두어를 기반으로 DDL 질의문을 작성한다.
     * 
     * @return  DDL 질의문
     */
    protected String setQuery4DDL()
    {
        StringBuffer ddlBuffer = new StringBuffer();
        
        String addString = getQuery4DDL(mOnTbsList, "ON"); //$NON-NLS-1$
        String dropString = getQuery4DDL(mOffTbsList, "OFF"); //$NON-NLS-1$
        
        // With no flagged name in either map both strings are empty, and no statement is produced
        // when nothing has moved.
        if (addString.length() > 0 || dropString.length() > 0)
        {
            ddlBuffer.append(mDDL_Prefix);
            ddlBuffer.append(getObjName4Ddl(0));
            ddlBuffer.append(addString);
            ddlBuffer.append(dropString);
            ddlBuffer.append(';');
        }
        
        return ddlBuffer.toString();
    }
    
    @SuppressWarnings("rawtypes")
    private String getQuery4DDL(Hashtable<String, Boolean> aTbsList, String aAccessMode)
    {
        StringBuffer ddlBuffer = new StringBuffer();
        
        final String INDENT_STRING;
        INDENT_STRING = mDDL_Prefix + getObjName4Ddl(0);
        // Clause lines are padded one column past the head: if prefix plus name is 13 characters
        // long, each clause starts after 14 blanks.
        int indentCnt = INDENT_STRING.length() + 1;
        
        int targetSize = aTbsList.size();
        if (targetSize < 1) return ddlBuffer.toString();
        
        Iterator iterator = (Iterator) aTbsList.keys();
        while (iterator.hasNext()) 
        {
            String key = (String)iterator.next();
            boolean isOn = aTbsList.get(key).booleanValue();
            // Only flagged names produce a clause, since an unflagged name is still in its loaded
            // state; for example T1 moved from the on table to the off table is true in
            // mOffTbsList and yields a new line with "ACCESS T1 OFF".
            if (isOn)
            {
                ddlBuffer.append(SystemProperty.getNewLines(1));
                ddlBuffer.append(SystemProperty.getBlank(indentCnt));
                ddlBuffer.append("ACCESS "); //$NON-NLS-1$
                ddlBuffer.append(key);
                ddlBuffer.append(' ');
                ddlBuffer.append(aAccessMode);
            }
        }
        
        return ddlBuffer.toString();
    }
    
    protected String getQuery4OffTbs()
    {
        StringBuffer queryBuffer = new StringBuffer();
        // Lists tablespaces of type 2 or 4, minus those the user holds IS_ACCESS = 1 on through
        // the same join getQuery4OnTbs uses, sorted by name.
        queryBuffer.append("SELECT TBS_NAME ");
        queryBuffer.append(" FROM ");
        queryBuffer.append(" (");
        queryBuffer.append("  SELECT  V.NAME AS TBS_NAME ");
        queryBuffer.append(" FROM  V$TABLESPACES V  ");
        queryBuffer.append(" WHERE   ");
        queryBuffer.append(" V.TYPE = 2 OR V.TYPE = 4 "); 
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
        // Lists tablespaces the named user holds IS_ACCESS = 1 on, joined through the user and
        // tablespace-user catalog tables and sorted by the first column.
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
