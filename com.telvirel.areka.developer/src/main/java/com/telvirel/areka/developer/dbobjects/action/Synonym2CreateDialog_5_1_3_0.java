/*
 * A variant of the synonym creation dialog that changes only the object listing query. It differs
 * from the parent query in one place: synonyms are matched to the chosen schema through
 * SYNONYM_OWNER_ID rather than user_id. The rest of the dialog (layout, validation, statement
 * building) is inherited unchanged. The query still returns name and objType rows, so SynObj, the
 * table columns and the sorter read it the same way.
 */
package com.telvirel.areka.developer.dbobjects.action;

public class Synonym2CreateDialog_5_1_3_0 extends Synonym2CreateDialog_4_3_9_0 {
	
	@Override
	protected String getQuery4Object(String schemaName) {
		// single quotes are doubled so the name stays inside the SQL literal
		String name = (schemaName == null) ? null : schemaName.replace("'", "''");
		StringBuffer sb = new StringBuffer();
		sb.append(" SELECT name, objType ");
		sb.append(" FROM ");
		sb.append(" ( ");
		sb.append("  SELECT ");
		sb.append("  t.table_name as name ");
		sb.append("  , CASE2( ");
		sb.append("      t.table_type = 'T', 'Table', ");
		sb.append("      t.table_type = 'V', 'View', ");
		sb.append("      t.table_type = 'Q', 'Queue', ");
		sb.append("      t.table_type = 'S', 'Sequence' ");
		sb.append("      ) as objType ");
		sb.append("  FROM ");
		sb.append("  system_.sys_users_ u ");
		sb.append("  ,system_.sys_tables_ t ");
		sb.append("  WHERE ");
		sb.append("  u.user_name = '").append(name).append("'");
		sb.append("  and u.user_id = t.user_id ");
		sb.append("  AND t.table_type != 'W' ");
		sb.append(" UNION ALL ");
		sb.append(" SELECT ");
		sb.append("   p.proc_name as name ");
		sb.append("   , CASE2( ");
		sb.append("         p.object_type = 0, 'Procedure', ");
		sb.append("         p.object_type = 1, 'Function', ");
		sb.append("         p.object_type = 3, 'Typeset' ");
		sb.append("        ) as objType ");
		sb.append(" FROM ");
		sb.append(" system_.sys_users_ u ");
		sb.append(" ,system_.sys_procedures_ p ");
		sb.append(" WHERE ");
		sb.append(" u.user_name = '").append(name).append("'");
		sb.append(" and u.user_id = p.user_id ");
		sb.append(" UNION ALL ");
		sb.append(" SELECT ");
		sb.append("   s.synonym_name as name ");
		sb.append("   , 'Synonym' as objType ");
		sb.append(" FROM ");
		sb.append(" system_.sys_users_ u ");
		sb.append(" ,system_.sys_synonyms_ s ");
		sb.append(" WHERE ");
		sb.append(" u.user_name = '").append(name).append("'");
		// The only difference from the parent query: the synonym branch joins on SYNONYM_OWNER_ID.
		sb.append(" and u.user_id = s.SYNONYM_OWNER_ID ");
		sb.append(" UNION ALL ");
		sb.append(" SELECT ");
		sb.append("   trg.trigger_name as name ");
		sb.append("   , 'Trigger' as objType ");
		sb.append(" FROM ");
		sb.append(" system_.sys_users_ u ");
		sb.append(" ,system_.sys_triggers_ trg ");
		sb.append(" WHERE ");
		sb.append(" u.user_name = '").append(name).append("'");
		sb.append(" and u.user_id = trg.user_id ");
		sb.append(" ) ");
		sb.append(" ORDER BY 1,2 ASC; ");
		return sb.toString();
	}
}
