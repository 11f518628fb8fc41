/*
 * Counts rows for each selected schema object by running a parsed script of count statements in a
 * progress dialog, one statement per object, matched by position. Results land in the shared
 * SQLResultModelList, which callers read through getSQLResultModelList after execute. Parse errors
 * are shown to the user, but execute returns true in every case.
 */
package com.telvirel.areka.developer.dbobjects.model;

import com.telvirel.areka.developer.connection.SessionHandler;
import com.telvirel.areka.developer.gsql.execute.Parser4gSqlManager;
import com.telvirel.areka.developer.gsql.internal.stmt.Stmt4gSql;
import com.telvirel.areka.util.common.ArekaException;
import com.telvirel.areka.util.common.UserMessage;
import com.telvirel.areka.util.plugin.UtilPlugin;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;

public class DMLExecutor4SelectCount {
	private Logger mLogger = Logger.getLogger(this.getClass());
	private SessionHandler sessionHandler = SessionHandler.getInstance();
	private String mDMLs;
	private SQLResultModelList mResults;

	private String mSessionId;

	public DMLExecutor4SelectCount(String[] schemaObjects, String dmlStrings, String sessionId) {
		mDMLs = dmlStrings;

		mSessionId = sessionId;
		mResults = new SQLResultModelList(schemaObjects);
	}

	public SQLResultModelList getSQLResultModelList() {
		return mResults;
	}

	public boolean execute() {
		Parser4gSqlManager mgr;
		Stmt4gSql[] queries = null;

		try {
			mgr = new Parser4gSqlManager();
			queries = mgr.parse(mDMLs);
			// Must come before executeQuery, since each step reads its statement back from the
			// list by index.
			mResults.setQueries(queries);

			executeQuery();
		} catch (ArekaException e) {
			mLogger.warn(e.getMessage());
			UserMessage.opendMessageDialog(2, e.getMessage());
		}

		return true;
	}

	private void executeQuery() {
		ProgressMonitorDialog dialog = new ProgressMonitorDialog(UtilPlugin.getDefault().getShell());
	    try {
		  dialog.run(true, false, new IRunnableWithProgress() {
	          public void run(IProgressMonitor monitor) {
		    	  monitor.beginTask("Counting Rows for Selected Table(s)...", mResults.getSize()+1);
		    	  for(int i=0;i<mResults.getSize();i++){
	    			  monitor.worked(i+1);
	    			  // No success is tracked, so each statement runs whatever the earlier ones
	    			  // returned.
	    			  execute(i);
	    		  }
		    	  monitor.done();
	      }
	    });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void execute(int i) {
		sessionHandler.executeSelectCount(mSessionId, mResults.getSQLResultModel(i));
		// Stores the statement's message after the count call, leaving the list with one result
		// per object.
		mResults.setResult(i, mResults.getQuery(i).getResultMessage());
	}
}
