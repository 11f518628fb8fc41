/*
 * Runs one or more query scripts against a session and collects each script's rows into its own
 * SQLExeModel. The constructors give every query string a fresh SQLExeModel at the same index.
 * execute parses each string into statements and runs them all in a progress dialog on a worker
 * thread, with every statement of script i writing into model i's unified model. The first
 * database error shows a message and ends the run with false. After a run, getData copies one
 * model's fetched rows into a table of strings.
 */
package com.telvirel.areka.developer.dbobjects.model;

import com.telvirel.areka.developer.connection.SessionHandler;
import com.telvirel.areka.developer.gsql.execute.Parser4gSqlManager;
import com.telvirel.areka.developer.gsql.execute.SQLExeModel;
import com.telvirel.areka.developer.gsql.internal.stmt.Stmt4gSql;
import com.telvirel.areka.developer.gsql.internal.stmt.StmtExecuteQuery;
import com.telvirel.areka.developer.gsql.result.select.DataModel;
import com.telvirel.areka.util.common.ArekaException;
import com.telvirel.areka.util.common.UserMessage;
import com.telvirel.areka.util.plugin.UtilPlugin;

import java.lang.reflect.InvocationTargetException;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;

public class DMLExecutor4Select {
	private Logger mLogger = Logger.getLogger(this.getClass());
	private SessionHandler sessionHandler = SessionHandler.getInstance();
	private String[] mQueryStrings;
	private SQLExeModel[] mSQLExeModel;

	private String mSessionId;

	/**
	 * Wraps a single query as a one-element array, so the rest of the class deals only with
	 * arrays.
	 */
	public DMLExecutor4Select(String query, String sessionId) {
		int size = 1;
		mSessionId = sessionId;
		mQueryStrings = new String[size];
		mQueryStrings[0] = query;
		mSQLExeModel = new SQLExeModel[size];
		for (int i = 0; i < size; i++)
			mSQLExeModel[i] = new SQLExeModel();
	}

	/**
	 * The caller's array is kept as given, and its length fixes how many models are created.
	 */
	public DMLExecutor4Select(String[] queryStrings, String sessionId) {
		int size = queryStrings.length;

		mSessionId = sessionId;
		mQueryStrings = queryStrings;

		mSQLExeModel = new SQLExeModel[size];
		for (int i = 0; i < size; i++)
			mSQLExeModel[i] = new SQLExeModel();
	}

	public SQLExeModel[] getSQLExeModels() {
		return mSQLExeModel;
	}

	/**
	 * Every cell must hold a String because each one is cast; with a fetch count of 3 and 2
	 * columns the result is a 3 by 2 array in fetch order.
	 */
	public String[][] getData(int pos) {
		String[][] data = null;
		DataModel model = mSQLExeModel[pos].getUnifiedModel().getDataModel();
		int fetchCount = model.getFetchCount();
		int size = model.getColumnCount();
		data = new String[fetchCount][size];
		Object[] rowData = null;
		for (int i = 0; i < fetchCount; i++) {
			rowData = model.getDBRow(i);
			for (int j = 0; j < size; j++) {
				data[i][j] = (String) rowData[j];
			}
		}
		return data;
	}

	public boolean execute() {
		boolean isSuccess = true;
		Parser4gSqlManager mgr;
		Stmt4gSql[][] queries = null;

		try {
			int size = mQueryStrings.length;
			mgr = new Parser4gSqlManager();
			queries = new Stmt4gSql[size][];
			for (int i = 0; i < size; i++) {
				// A parse error in any string throws before anything runs, so no script is
				// executed at all.
				queries[i] = mgr.parse(mQueryStrings[i]);
			}

			isSuccess = executeQuery(queries);
		} catch (ArekaException e) {
			mLogger.warn(e.getMessage());
			UserMessage.opendMessageDialog(2, e.getMessage());
			isSuccess = false;
		}

		return isSuccess;
	}

	private boolean executeQuery(final Stmt4gSql[][] stmts) {
		ProgressMonitorDialog dialog = new ProgressMonitorDialog(UtilPlugin
				.getDefault().getShell());
		try {
			// Runs on a worker thread without Cancel and returns when every script is done or one
			// statement has failed.
			dialog.run(true, false, new IRunnableWithProgress() {
				public void run(IProgressMonitor monitor) throws InvocationTargetException {
					int size = stmts.length;
					int stmtSize = 0;
					if (size > 0)
						stmtSize = stmts[0].length;
					monitor.beginTask("Retreieving Data from DB...", size);
					for (int i = 0; i < size; i++) {
						monitor.worked(i + 1);
						stmtSize = stmts[i].length;
						for (int j = 0; j < stmtSize; j++) {
							execute(i, stmts[i][j]);
						}
					}
					monitor.done();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	private void execute(int i, Stmt4gSql stmt) throws InvocationTargetException {
		try {
			// Each statement must be a StmtExecuteQuery; a database error is shown and stops the
			// run, which then reports failure.
			sessionHandler.executeSelect(mSessionId, (StmtExecuteQuery) stmt,
					mSQLExeModel[i].getUnifiedModel());
		} catch (ArekaException e) {
			mLogger.warn(e.getMessage());
			UserMessage.opendMessageDialog(2, e.getMessage());
			// run may only throw this checked type, so wrapping the error is how it leaves the
			// worker and reaches the catch in executeQuery.
			throw new InvocationTargetException(e);
		}
	}
}
