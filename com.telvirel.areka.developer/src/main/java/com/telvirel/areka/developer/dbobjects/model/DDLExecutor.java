/*
 * Runs a DDL script against one session, pairing each parsed statement with a schema object name
 * by position and reporting the failures. execute parses the script into the shared
 * SQLResultModelList and runs every statement inside a progress dialog on a worker thread. It then
 * opens SQLModelDialog listing only the failed entries. mIsSuccess starts true and is cleared by a
 * parse error, an exception from the dialog or a failed statement.
 */
package com.telvirel.areka.developer.dbobjects.model;

import com.telvirel.areka.developer.connection.SessionHandler;
import com.telvirel.areka.developer.gsql.execute.Parser4gSqlManager;
import com.telvirel.areka.developer.gsql.internal.stmt.Stmt4gSql;
import com.telvirel.areka.developer.gsql.internal.stmt.StmtExecuteUpdate;
import com.telvirel.areka.util.common.ArekaException;
import com.telvirel.areka.util.common.UserMessage;
import com.telvirel.areka.util.plugin.UtilPlugin;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;

public class DDLExecutor {
	private Logger mLogger = Logger.getLogger(this.getClass());
	private SessionHandler sessionHandler = SessionHandler.getInstance();
	private boolean mIsSuccess = true;
	private String mDDLs;
	private SQLResultModelList mResults;
	private String mSessionId;

	public DDLExecutor(String[] schemaObjects, String ddlStrings, String sessionId) {
		mDDLs = ddlStrings;
		mSessionId = sessionId;
		mResults = new SQLResultModelList(schemaObjects);
	}

	public boolean execute() {
		Parser4gSqlManager mgr;
		Stmt4gSql[] queries = null;

		try {
			mgr = new Parser4gSqlManager();
			queries = mgr.parse(mDDLs);
			mResults.setQueries(queries);
			
			// Runs before the error scan because each entry's failure is read from its statement's
			// own outcome, which is set during execution.
			executeScript();

			SQLResultModel[] items = mResults.getErrorSQLResultModels();
			// The dialog opens only when at least one statement failed; an all-success run shows
			// nothing.
			if(items.length > 0){
				SQLResultModelList failedList = new SQLResultModelList(items);
				SQLModelDialog dialog = new SQLModelDialog(failedList);
				dialog.open();
			}

		} catch (ArekaException e) {
			mLogger.warn(e.getMessage());
			UserMessage.opendMessageDialog(2, e.getMessage());
			mIsSuccess = false;
		}
		
		return mIsSuccess;
	}

	private void executeScript() {
		ProgressMonitorDialog dialog = new ProgressMonitorDialog(UtilPlugin.getDefault().getShell());
	    try {
	      dialog.run(true, false, new IRunnableWithProgress() {
	          public void run(IProgressMonitor monitor) {
		    	  monitor.beginTask("Excute DDLs...", mResults.getSize()+1);
	    		  for(int i=0;i<mResults.getSize();i++){
	    			  monitor.worked(i+1);
	    			  // The non-short-circuit & still calls execute(i) after a failure, so every
	    			  // statement is attempted and records its own result.
	    			  mIsSuccess = mIsSuccess & execute(i);
	    		  }
		    	  monitor.done();
	      }
	    });
		} catch (Exception e) {
			mIsSuccess = false;
			e.printStackTrace();
		}
	}

	private boolean execute(int i) {
		boolean isSuccess = true;
		
		// Statements of any other kind are not sent to the session, get no result message and
		// count as success here.
		if(mResults.getQuery(i) instanceof StmtExecuteUpdate){
			StmtExecuteUpdate update = (StmtExecuteUpdate)mResults.getQuery(i);
			sessionHandler.executeUpdate(mSessionId, update);
			mResults.setResult(i, update.getResultMessage());
			// hasNoError scans the whole list, so this reflects the state of every entry, not just
			// statement i.
			isSuccess = mResults.hasNoError();
		}
		
		return isSuccess;
	}
}
