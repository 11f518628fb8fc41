/*
 * Builds the two tablespace-name queries for the simple table-creation page, both as SQL text
 * ending in a semicolon; neither query adds any literal tablespace name.
 */
package com.telvirel.areka.developer.dbobjects.action.table4Create;

import com.telvirel.areka.developer.dbobjects.action.model.datatype.DbTable;
import com.telvirel.areka.developer.explorer.dbstructure.AbstractNodeCollection;

public class Table2CreateDialog4Simple_5_1_3_0 extends Table2CreateDialog4Simple
{
	public Table2CreateDialog4Simple_5_1_3_0(DbTable aTable, AbstractNodeCollection[] aDbObjs)
	{
		super(aTable, aDbObjs);
	}

    /* (non-Javadoc)
     * @see com.telvirel.areka.developer.dbobjects.action.table4Create.Table2CreateDialog4Simple#getQuery4UserTablespaces()
     */
    protected String getQuery4UserTablespaces()
    {
        // Only the four TYPE values shown are kept, so rows of any other TYPE never appear in the
        // list.
        return new StringBuffer(" SELECT NAME FROM V$TABLESPACES " +
        		" WHERE " +
        		"\tTYPE = 1 " +
        		"\tOR TYPE = 3 " +
        		"\tOR TYPE = 2 " +
        		"\tOR TYPE = 4 " +
        		" ORDER BY NAME;")
        		.toString();
    }

    /* (non-Javadoc)
     * @see com.telvirel.areka.developer.dbobjects.action.table4Create.Table2CreateDialog4Simple#getQuery4DefaultTablespace(java.lang.String)
     */
    protected String getQuery4DefaultTablespace(String aUserName)
    {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(" SELECT NAME ");
        stringBuffer.append(" FROM V$TABLESPACES TBS, SYSTEM_.SYS_USERS_ U ");
        stringBuffer.append(" WHERE ");
        // 작은따옴표를 이스케이프하여 SQL 리터럴을 벗어나지 않도록 한다.
        stringBuffer.append("\tU.USER_NAME = '").append(aUserName == null ? null : aUserName.replace("'", "''")).append("' ");
        // A user whose DEFAULT_TBS_ID matches no tablespace ID gets an empty result, since there
        // is no fallback branch; a name such as a'b is sent as a''b.
        stringBuffer.append(" \tAND U.DEFAULT_TBS_ID = TBS.ID ");
        stringBuffer.append(" ;");

        return stringBuffer.toString();
    }

}
