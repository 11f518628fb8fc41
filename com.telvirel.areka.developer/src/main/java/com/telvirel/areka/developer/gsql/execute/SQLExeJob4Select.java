/*
 * A background job that runs one SELECT statement on a session and stores its rows in the
 * UnifiedModel of the given SQLExeModel. An ArekaException from the session becomes an INFO status
 * carrying the exception, which lets the job's listener show the message to the user.
 */
package com.telvirel.areka.developer.gsql.execute;

import com.telvirel.areka.developer.connection.SessionHandler;
import com.telvirel.areka.developer.gsql.internal.stmt.StmtExecuteQuery;
import com.telvirel.areka.util.common.ArekaException;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

public class SQLExeJob4Select extends Job
{
    public final static String JOB_NAME = SQLExeJob4Script.class.getName();
    
    private Logger mLogger = Logger.getLogger(this.getClass());
    
    private SessionHandler sessionHandler = SessionHandler.getInstance();
    
    private String mSessionId;
    private StmtExecuteQuery mStmt;
    private SQLExeModel mSQLExeModel;
    
    /**
     * 
     * @param aSessionId 세션 ID
     * @param aStmt sql
     * @param aSQLExeModel 실행 결과를 담을 객체
     */
    public SQLExeJob4Select(String aSessionId, StmtExecuteQuery aStmt, SQLExeModel aSQLExeModel)
    {
        // The job is named after the session id it runs on.
        super(aSessionId);
        mSessionId = aSessionId;
        mStmt = aStmt;
        mSQLExeModel = aSQLExeModel;
    }

    protected IStatus run(IProgressMonitor aMonitor)
    {
        try
        {
            // A total of -1 is IProgressMonitor.UNKNOWN, so progress is shown as indeterminate
            // rather than as a row count.
            aMonitor.beginTask("Executing Query Started...", -1);
            sessionHandler.executeSelect(mSessionId, mStmt, mSQLExeModel.getUnifiedModel());
            
            // Cancellation is checked only after executeSelect returns, so a cancelled select has
            // already filled the model.
            if (aMonitor.isCanceled())
                return Status.CANCEL_STATUS;
        }
        catch (ArekaException e)
        {
            return new Status(IStatus.INFO, "org.eclipse.core.runtime", 1, "Error occurs during execution", e);
        }
        catch (Exception e)
        {
            // Other exceptions are only printed, and the job then reports OK_STATUS.
            e.printStackTrace();
        }
        finally
        {
            aMonitor.done();
        }
        
        return Status.OK_STATUS;
    }
}
