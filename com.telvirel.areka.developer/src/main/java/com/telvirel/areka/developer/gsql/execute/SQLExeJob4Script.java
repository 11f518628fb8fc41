/*
 * A background Eclipse job that runs a script's statements one after another on the editor's
 * session and builds a printable transcript in the shared SQLExeModel. run walks the statement
 * array, reports progress for each statement, and passes each one to execute. execute echoes the
 * statement text, sends the statement to SessionHandler according to its concrete type, and
 * appends its result message. Load-script commands expand into further statements, which execute
 * handles recursively, so their output lands inside the parent command's transcript entry.
 */
package com.telvirel.areka.developer.gsql.execute;

import com.telvirel.areka.developer.connection.SessionHandler;
import com.telvirel.areka.developer.gsql.SqlEditorView;
import com.telvirel.areka.developer.gsql.internal.stmt.Stmt4gSql;
import com.telvirel.areka.developer.gsql.internal.stmt.StmtCommand4AutoCommit;
import com.telvirel.areka.developer.gsql.internal.stmt.StmtCommand4LoadScript;
import com.telvirel.areka.developer.gsql.internal.stmt.StmtCommand4Spool;
import com.telvirel.areka.developer.gsql.internal.stmt.StmtComment;
import com.telvirel.areka.developer.gsql.internal.stmt.StmtExecuteQuery;
import com.telvirel.areka.developer.gsql.internal.stmt.StmtExecuteUpdate;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

public class SQLExeJob4Script extends Job
{
    public final static String JOB_NAME = SQLExeJob4Script.class.getName();
    
    private Logger mLogger = Logger.getLogger(this.getClass());
    
    private SessionHandler sessionHandler = SessionHandler.getInstance();
    
    private SqlEditorView mSqlInputView;
    private String mSessionId;
    private Stmt4gSql mStmts[];
    private SQLExeModel mSQLExeModel;
    private Path mLocalPath;
    
    /**
     * 
     * @param aSqlInputView sql 입력 탭
     * @param aSQLExeModel 실행 결과를 담을 객체
     * @param aStmts sql
     */
    public SQLExeJob4Script(SqlEditorView aSqlInputView, SQLExeModel aSQLExeModel, Stmt4gSql[] aStmts)
    {
        // The job is named after the session id, which the constructor reads from the editor view,
        // so the view must already have a session.
        super(aSqlInputView.getSessionId());
        mSqlInputView = aSqlInputView;
        mSessionId = mSqlInputView.getSessionId();
        mStmts = aStmts;
        mSQLExeModel = aSQLExeModel;
        // The local path starts as a copy of the editor's script path, rebuilt from its OS string
        // form; setLocalPath can replace it, and the job itself is handed to loadScript.
        mLocalPath = new Path(mSqlInputView.getPath4Script().toOSString());
    }
    
    public void setLocalPath(Path aLocalPath)
    {
        mLocalPath = aLocalPath;
    }    
    public Path getLocalPath()
    {
        return mLocalPath;
    }

    protected IStatus run(IProgressMonitor aMonitor)
    {
        // The task total is the number of top-level statements; statements pulled in by a
        // load-script command are not counted.
        int tTotalCnt = mStmts.length;
        try
        {
            aMonitor.beginTask("Executing Query Started...", tTotalCnt);
            for (int i = 0; i < tTotalCnt; i++)
            {
                aMonitor.subTask("Processing " + (i + 1) + "/" + tTotalCnt + " script...");
                // Each transcript entry is appended as soon as its statement finishes, so the
                // model holds partial output while later statements are still running.
                mSQLExeModel.appendScriptResult(this.execute(mStmts[i]));
                
                // Cancellation is checked only between statements, so the statement in progress
                // finishes and its entry is kept before CANCEL_STATUS is returned.
                if (aMonitor.isCanceled())
                    return Status.CANCEL_STATUS;
            }
        }
        catch (Exception e)
        {
            // An exception from any statement ends the loop. Its stack trace is printed, the
            // entries already appended stay in the model, and the method still returns OK_STATUS.
            e.printStackTrace();
        }
        finally
        {
            aMonitor.done();
        }
        
        if (mLogger.isDebugEnabled())
        {
            mLogger.debug(mSQLExeModel.getScriptResult());
        }
        
        return Status.OK_STATUS;
    }
    
    /**
     * Builds one transcript entry. For an update it is "gSQL> ", the printable text and a newline,
     * followed by the result message and two newlines. A comment yields only the prefix, its text
     * and a newline. A spool command runs nothing and gets the prefix followed by its result
     * message.
     */
    private String execute(Stmt4gSql aStmt4gSql)
    {
        StringBuffer tResultMsg = new StringBuffer();
        tResultMsg.append("gSQL> ");
        if (aStmt4gSql instanceof StmtExecuteQuery)
        {
            StmtExecuteQuery tSQL = (StmtExecuteQuery)aStmt4gSql;
            tResultMsg.append(tSQL.getQuery2Print());
            tResultMsg.append('\n');
            
            sessionHandler.executeQuery(mSessionId, tSQL);
        }
        else if (aStmt4gSql instanceof StmtExecuteUpdate)
        {
            StmtExecuteUpdate tSQL = (StmtExecuteUpdate)aStmt4gSql;
            tResultMsg.append(tSQL.getQuery2Print());
            tResultMsg.append('\n');
            
            sessionHandler.executeUpdate(mSessionId, tSQL);
        }
        else if (aStmt4gSql instanceof StmtCommand4AutoCommit)
        {
            StmtCommand4AutoCommit tCommand = (StmtCommand4AutoCommit)aStmt4gSql;
            tResultMsg.append(tCommand.getQuery2Print());
            tResultMsg.append('\n');
            
            sessionHandler.setAutoCommit(mSessionId, tCommand);
        }
        else if (aStmt4gSql instanceof StmtCommand4LoadScript)
        {
            StmtCommand4LoadScript tCommand = (StmtCommand4LoadScript)aStmt4gSql;
            tResultMsg.append(tCommand.getQuery2Print());
            tResultMsg.append('\n');
            
            // loadScript receives the editor and this job. Each returned statement is executed
            // recursively, and its full entry, with its own "gSQL> " prefix, is appended after the
            // command's echoed line.
            Stmt4gSql[] tStmts = tCommand.loadScript(mSqlInputView, this);
            for (Stmt4gSql tSubStmt : tStmts)
            {
                tResultMsg.append(this.execute(tSubStmt));
            }
        }
        else if (aStmt4gSql instanceof StmtCommand4Spool)
        {
            // 스풀 명령은 처리하지 않음
        }
        else if (aStmt4gSql instanceof StmtComment)
        {
            StmtComment tComment = (StmtComment)aStmt4gSql;
            tResultMsg.append(tComment.getQuery2Print());
            tResultMsg.append('\n');
        }
        
        // The result message is appended for every type except comments, including spool commands
        // and any statement type that matches none of the branches above.
        if (!(aStmt4gSql instanceof StmtComment))
        {
            tResultMsg.append(aStmt4gSql.getResultMessage());
            tResultMsg.append('\n');
            tResultMsg.append('\n');
        }
        
        return tResultMsg.toString();
    }
}
