/*
 * Variant of the tablespace dialog that replaces the list loading and all four queries but keeps
 * the inherited form and statement generation. Its lists hold only queried names, with no
 * SYS_TBS_MEMORY entry and no fallback for the current name. The candidate queries use a wider set
 * of tablespace types: 1 or 3 plus accessible 2, 4 or 8 for data, and 5 plus accessible 6 for
 * temporary.
 */
package com.telvirel.areka.developer.dbobjects.action;

import com.telvirel.areka.developer.dbobjects.model.DMLExecutor4Select;

import org.eclipse.swt.widgets.Combo;

public class User2TablespaceDialog_5_1_1_0 extends User2TablespaceDialog_4_3_9_0 {
	
	@Override
	protected boolean setCombo4TbsList(boolean aIsDaa) {
		Combo combo4Tablespaces = null;
		String queryForCandidateTbsList = null;
		String querForCurrentTbs = null;
		
		if (aIsDaa) {
			combo4Tablespaces = mCombo4DefaultTbs;
			queryForCandidateTbsList = getQuery4CandidateDefaultTbs();
			querForCurrentTbs = getQuery4CurrentDefaultTbs();
		
		} else {
			combo4Tablespaces = mCombo4TempTbs;
			queryForCandidateTbsList = getQuery4CandidateTempTbs();
			querForCurrentTbs = getQuery4CurrentTempTbs();
		}
		
		DMLExecutor4Select env = new DMLExecutor4Select(queryForCandidateTbsList,
				mDbObjs[0].getDefaultSessionId());
		if (env.execute() == false)
			return false;
		String[][] resultData = env.getData(0);
				
		for (String[] record : resultData) {
			combo4Tablespaces.add(record[0]);
		}
		// End of tablespace list, And then set current default/temp tablespace.

		env = new DMLExecutor4Select(querForCurrentTbs, mDbObjs[0].getDefaultSessionId());
		if (env.execute() == false)
			return false;
		resultData = env.getData(0);
		
		// Both lists take the first row of the current-tablespace query as is; there is no default
		// name when the user row yields nothing.
		String currentTbsName = resultData[0][0];
		
		int nIndex = 0;
		// Selects and records the index of the matching item; with duplicates the last match wins.
		for (String tbsName : combo4Tablespaces.getItems()) {
			if (currentTbsName.equals(tbsName)) {
				combo4Tablespaces.select(nIndex);
				
				if (aIsDaa) {
					mCurrentDefaultTbsIndex = nIndex;
				} else {
					mCurrentTempTbsIndex = nIndex;
				}
			}
			
			nIndex += 1;
		}
		
		return true;
	}
	
	@Override
	protected String getQuery4CandidateDefaultTbs() {
		StringBuilder sbQuery = new StringBuilder();
		sbQuery.append(" SELECT DEFAULT_TBS_NAME ");
		sbQuery.append(" FROM ");
		sbQuery.append("  ( ");
		sbQuery.append("  SELECT NAME AS DEFAULT_TBS_NAME ");
		sbQuery.append("  FROM V$TABLESPACES ");
		sbQuery.append("  WHERE ");
		// These two types are listed for every user, whether or not they have access.
		sbQuery.append("      TYPE = 1 OR TYPE = 3  ");
		sbQuery.append(" UNION ");
		sbQuery.append("  SELECT V.NAME AS DEFAULT_TBS_NAME ");
		sbQuery.append("  FROM ");
		sbQuery.append("     V$TABLESPACES V, ");
		sbQuery.append("  \t  SYSTEM_.SYS_USERS_ U, ");
		sbQuery.append(" \t  SYSTEM_.SYS_TBS_USERS_ TU ");
		sbQuery.append("  WHERE ");
		sbQuery.append("     U.USER_ID = TU.USER_ID ");
		sbQuery.append("     AND TU.IS_ACCESS = 1 ");
		sbQuery.append(" \t  AND TU.TBS_ID = V.ID ");
		// The parentheses keep the OR inside the AND chain; without them, any type-4 or type-8
		// tablespace would match regardless of user or access.
		sbQuery.append(" \t  AND (V.TYPE = 2 OR V.TYPE = 4 OR V.TYPE = 8) ");
		sbQuery.append("  \t  AND U.USER_NAME = ");
		sbQuery.append("'").append(mDbObjs[0].getObjName()).append("'");
		sbQuery.append(" ) ");
		sbQuery.append(" ORDER BY 1 ASC; ");
		
		return sbQuery.toString();
	}
	
	@Override
	protected String getQuery4CandidateTempTbs() {
		StringBuilder sbQuery = new StringBuilder();
		sbQuery.append(" SELECT TEMP_TBS_NAME ");
		sbQuery.append(" FROM ");
		sbQuery.append("  ( ");
		sbQuery.append("  SELECT NAME AS TEMP_TBS_NAME ");
		sbQuery.append("  FROM V$TABLESPACES ");
		sbQuery.append("  WHERE ");
		sbQuery.append("       TYPE = 5 ");
		sbQuery.append(" UNION ");
		sbQuery.append("  SELECT V.NAME AS TEMP_TBS_NAME ");
		sbQuery.append("  FROM V$TABLESPACES V, ");
		sbQuery.append("      SYSTEM_.SYS_USERS_ U, ");
		sbQuery.append("      SYSTEM_.SYS_TBS_USERS_ TU ");
		sbQuery.append("  WHERE ");
		sbQuery.append("      U.USER_ID = TU.USER_ID ");
		sbQuery.append("      AND TU.IS_ACCESS = 1 ");
		sbQuery.append("      AND TU.TBS_ID = V.ID ");
		sbQuery.append("      AND V.TYPE = 6 ");
		sbQuery.append("      AND U.USER_NAME = ");
		sbQuery.append("'").append(mDbObjs[0].getObjName()).append("'");
		sbQuery.append(" ) ");
		sbQuery.append(" ORDER BY 1 ASC;");
		
		return sbQuery.toString();
	}
	
	@Override
	protected String getQuery4CurrentDefaultTbs() {
		StringBuilder sbQuery = new StringBuilder();
		sbQuery.append(" SELECT V.NAME AS DEFAULT_TBS_NAME ");
		sbQuery.append("   FROM  V$TABLESPACES V,");
		sbQuery.append("  SYSTEM_.SYS_USERS_ U ");
		sbQuery.append(" WHERE ");
		sbQuery.append(" V.ID = U.DEFAULT_TBS_ID ");
		sbQuery.append(" AND U.USER_NAME = ");
		sbQuery.append("'").append(mDbObjs[0].getObjName()).append("';");
		return sbQuery.toString();
	}
	
	@Override
	protected String getQuery4CurrentTempTbs() {
		StringBuilder sbQuery = new StringBuilder();
		sbQuery.append(" SELECT V.NAME AS DEFAULT_TBS_NAME ");
		sbQuery.append("   FROM  V$TABLESPACES V,");
		sbQuery.append("  SYSTEM_.SYS_USERS_ U ");
		sbQuery.append(" WHERE ");
		sbQuery.append(" V.ID = U.TEMP_TBS_ID ");
		sbQuery.append(" AND U.USER_NAME = ");
		sbQuery.append("'").append(mDbObjs[0].getObjName()).append("'").append(";");
		return sbQuery.toString();
	}
}
