/*
 * Keeps live database sessions in a table keyed by a name string and forwards each query, update,
 * explain-plan or auto-commit request to the session stored under that name. A session must first
 * be registered through addSession; for a name that is not in the table, the forwarding methods
 * return false or null or do nothing. Callers normally share the lazily created instance from
 * getInstance, but the constructor is public, so a separate handler with its own empty table can
 * also be made.
 */
package com.telvirel.areka.developer.connection;

import com.telvirel.areka.developer.dbobjects.model.SQLResultModel;
import com.telvirel.areka.developer.explorer.dbstructure.model.DataModel;
import com.telvirel.areka.developer.gsql.internal.stmt.StmtCommand4AutoCommit;
import com.telvirel.areka.developer.gsql.internal.stmt.StmtExecuteQuery;
import com.telvirel.areka.developer.gsql.internal.stmt.StmtExecuteUpdate;
import com.telvirel.areka.developer.gsql.result.select.UnifiedModel;
import com.telvirel.areka.util.common.ArekaException;

import java.util.ArrayList;
import java.util.Hashtable;

public class SessionHandler {

	/**
	 * Hashtable locks each call on its own, so the unsynchronized lookups below are individually
	 * consistent, though a containsKey followed by get can still see a removal made in between.
	 */
	private Hashtable<String, Session> mSessionHashTable = null; // 키:'데이터베이스명(etc/시스템모니터링)', 값:세션객체

	private static SessionHandler instance;

	public SessionHandler() {
		mSessionHashTable = new Hashtable<String, Session>();
	}

	/**
	 * Lazily creates the shared handler under the class lock, so concurrent first calls still get
	 * a single instance.
	 */
	public static synchronized SessionHandler getInstance() {
		if (instance == null) {
			instance = new SessionHandler();
		}
		return instance;
	}

	// ConnectInfo는 기본적으로 비밀번호를 패스워드를 포함하고 있다.
	public synchronized boolean addSession(String dbName, String[] connectInfo) {
		
		boolean bAddResult = false;
		// put replaces any session already stored under the same name, and the displaced session
		// is not disconnected here; a null name makes Hashtable throw NullPointerException.
		mSessionHashTable.put(dbName, new Session(connectInfo)); // 세션 객체 생성과 세션
																	// 계정 정보 입력 처리
		if (mSessionHashTable.containsKey(dbName)) {
			// The result is whatever connect reports, and the new session stays in the table even
			// when connect returns false.
			bAddResult = mSessionHashTable.get(dbName).connect();
		}
		return bAddResult;
	}

	public synchronized boolean removeSession(String dbName) {
		
		boolean bRemoveResult = false;
		if (mSessionHashTable.containsKey(dbName)) {
			bRemoveResult = mSessionHashTable.get(dbName).disconnect();
		}
		// The non-short-circuit & makes the entry get removed even when disconnect fails; the
		// result is true only when the disconnect succeeds and an entry was removed, and false for
		// an unknown name.
		return bRemoveResult & (mSessionHashTable.remove(dbName) != null);
	}

	public boolean isConnected(String dbName) {
		boolean bConnectResult = false;

		if (mSessionHashTable.containsKey(dbName)) {
			bConnectResult = mSessionHashTable.get(dbName).isValidSession();
		}
		return bConnectResult;
	}

	/**
	 * Fills the caller's list through the session; false means either an unknown name or a failure
	 * reported by the session.
	 */
	public boolean getSingleColumnData(String dbName, String sqlString, String[] colNames, ArrayList<String> dataModel) {
		
		boolean isSuccess = false;

		if (mSessionHashTable.containsKey(dbName)) {
			isSuccess = mSessionHashTable.get(dbName).getSingleColumnData(sqlString, colNames, dataModel);
		}

		return isSuccess;
	}

	public boolean setDataModel(String dbName, String sqlString, String[] colNames, DataModel dataModel)
			throws ArekaException {
		boolean isSuccess = false;

		if (mSessionHashTable.containsKey(dbName)) {
			isSuccess = mSessionHashTable.get(dbName).setDataModel(sqlString, colNames, dataModel);
		}

		return isSuccess;
	}

	public void executeSelectCount(String dbName, SQLResultModel sqlResultModel) {
		
		if (mSessionHashTable.containsKey(dbName)) {
			mSessionHashTable.get(dbName).executeSelect4Count(sqlResultModel);
		}
	}

	/**
	 * For an unknown name this silently does nothing, so the caller's model is left unchanged.
	 */
	public void executeSelect(String dbName, StmtExecuteQuery stmt, UnifiedModel model) throws ArekaException {
			if (mSessionHashTable.containsKey(dbName)) {

			mSessionHashTable.get(dbName).executeSelect4Table(stmt, model);
		}
	}

	public void executeQuery(String dbName, StmtExecuteQuery stmt) {
		if (mSessionHashTable.containsKey(dbName)) {
			mSessionHashTable.get(dbName).executeQuery4Script(stmt);
		}
	}

	public void executeUpdate(String dbName, StmtExecuteUpdate stmt) {
		if (mSessionHashTable.containsKey(dbName)) {
			mSessionHashTable.get(dbName).executeUpdate(stmt);
		}
	}

	public String getExplainPlan(String dbName, StmtExecuteQuery stmt)
			throws ArekaException {
		// Stays null when no session is registered under dbName.
		String explainPlan = null;
		
		if (mSessionHashTable.containsKey(dbName)) {
			explainPlan = mSessionHashTable.get(dbName).getExplainPlan(stmt);
		}
		
		return explainPlan;
	}

	public void setAutoCommit(String dbName, StmtCommand4AutoCommit stmt) {
		if (mSessionHashTable.containsKey(dbName)) {
			mSessionHashTable.get(dbName).setAutoCommit(stmt);
		}
	}

}
