/*
 * Supplies the two tablespace-name queries used by the simple table-creation page. One lists
 * candidate tablespaces, and the other finds a given user's default tablespace by embedding the
 * user name as a quoted SQL literal. Both return SQL text ending in a semicolon and run nothing
 * themselves.
 */
package com.telvirel.areka.developer.dbobjects.action.table4Create;

import com.telvirel.areka.developer.dbobjects.action.model.datatype.DbTable;
import com.telvirel.areka.developer.explorer.dbstructure.AbstractNodeCollection;

public class Table2CreateDialog4Simple_4_3_9_0 extends Table2CreateDialog4Simple
{
	public Table2CreateDialog4Simple_4_3_9_0(DbTable aTable, AbstractNodeCollection[] aDbObjs)
	{
		super(aTable, aDbObjs);
	}
	
	/**
	 * Keeps V$TABLESPACES rows whose TYPE is 1 or 2. The SYS_TBS_MEMORY row appears only when
	 * SYSTEM_.SYS_USERS_ holds a user named SYSTEM_, and UNION drops it if a real tablespace
	 * already has that name.
	 */
	protected String getQuery4UserTablespaces()
	{
	    // V$TABLESPACES 조회 결과에 SYS_TBS_MEMORY를 별도로 추가한다.
        return "SELECT NAME FROM ( "
            + " SELECT NAME FROM V$TABLESPACES"
            + " WHERE TYPE = 1 OR TYPE = 2 "
            + " UNION "
            + " SELECT 'SYS_TBS_MEMORY' AS NAME FROM SYSTEM_.SYS_USERS_ WHERE USER_NAME = 'SYSTEM_' "
            + " ) ORDER BY NAME;";
	}
	
	protected String getQuery4DefaultTablespace(String aUserName)
	{
	    StringBuffer stringBuffer = new StringBuffer();
        // 작은따옴표를 이스케이프하여 SQL 리터럴을 벗어나지 않도록 한다.
        String userName = aUserName == null ? null : aUserName.replace("'", "''");
        stringBuffer.append("SELECT NAME FROM ( ");
        stringBuffer.append(" SELECT NAME ");
        stringBuffer.append(" FROM V$TABLESPACES TBS, SYSTEM_.SYS_USERS_ U ");
        stringBuffer.append(" WHERE ");
        // A null name is appended as the text null, so the query then matches a user literally
        // named null.
        stringBuffer.append("\tU.USER_NAME = '").append(userName).append("' ");
        stringBuffer.append("\tAND U.DEFAULT_TBS_ID != 0");
        stringBuffer.append(" \tAND U.DEFAULT_TBS_ID = TBS.ID ");
        // This branch yields SYS_TBS_MEMORY when the user has DEFAULT_TBS_ID 0,
        // once per V$TABLESPACES row, and UNION collapses the repeats.
        stringBuffer.append(" UNION ");
        stringBuffer.append(" SELECT 'SYS_TBS_MEMORY' AS NAME ");
        stringBuffer.append(" FROM V$TABLESPACES TBS, SYSTEM_.SYS_USERS_ U ");
        stringBuffer.append(" WHERE ");
        stringBuffer.append("\tU.USER_NAME = '").append(userName).append("' ");
        stringBuffer.append("\tAND U.DEFAULT_TBS_ID = 0");
        stringBuffer.append(" );");
        
        return stringBuffer.toString();
	}
}
