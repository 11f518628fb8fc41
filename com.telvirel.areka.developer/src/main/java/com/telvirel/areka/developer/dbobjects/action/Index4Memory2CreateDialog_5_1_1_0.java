/*
 * Inherits all behaviour from Index4Memory2CreateDialog_4_3_9_0 except the query that lists an
 * owner's tables.
 */
package com.telvirel.areka.developer.dbobjects.action;

public class Index4Memory2CreateDialog_5_1_1_0 extends Index4Memory2CreateDialog_4_3_9_0 {
	/**
	 * Doubles single quotes, so O'HARA becomes O''HARA; null stays null and is appended as "null".
	 */
	private static String quoteLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	@Override
	protected String getQuery4Table(String selectedOwner) {
		// Keeps only table_type 'T' rows whose TBS_ID matches a v$tablespaces ID, sorted by name.
		StringBuilder buf = new StringBuilder()
		.append("  SELECT   t.table_name as name   FROM   system_.sys_users_ u   ,system_.sys_tables_ t")
		.append("   ,v$tablespaces v")
		.append("   WHERE   u.user_name = '").append(quoteLiteral(selectedOwner)).append("'")
		.append("  and u.user_id = t.user_id ")
		.append("  AND t.table_type = 'T' ")
		.append("  AND v.ID = t.TBS_ID")
		.append(" ORDER BY 1 ASC; ")
		;
		return buf.toString();
	}
}
