/*
 * Drives SQL execution for one result view. It parses the editor's text, picks what to run from
 * the mode flags set by runSQL, runScript or runExplainPlan, and hands the work to background
 * jobs, except plans, which it runs directly. Every execution starts with a fresh SQLExeModel,
 * which the jobs fill and the result view later reads. Job listeners post view refreshes or error
 * dialogs to the SWT display thread once a job finishes. setInputView must be called before any
 * run method, because execute reads the SQL text from that view.
 */
package com.telvirel.areka.developer.gsql.execute;

import com.telvirel.areka.developer.connection.SessionHandler;
import com.telvirel.areka.developer.gsql.SqlEditorView;
import com.telvirel.areka.developer.gsql.internal.stmt.Stmt4gSql;
import com.telvirel.areka.developer.gsql.internal.stmt.StmtExecuteQuery;
import com.telvirel.areka.developer.gsql.result.history.HistoryManager;
import com.telvirel.areka.util.common.ArekaException;
import com.telvirel.areka.util.common.UserMessage;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IViewPart;

public class SQLExecutor
{
    private Logger mLogger = Logger.getLogger(this.getClass());
    
    private SQLExeManager mSqlExeManager = SQLExeManager.getInstance();
    
    private SessionHandler sessionHandler = SessionHandler.getInstance();
    
    private HistoryManager historyManager = HistoryManager.getInstance();

    private String mSessionId;
    private SQLExeModel mSQLExeModel;
    private boolean mIsScript;
    private boolean mIsPlanOnly;
    
    private SqlEditorView mInputView;
    private gSqlResultView mOutputView;
    
    public SQLExecutor(gSqlResultView aOutputView)
    {
        mOutputView = aOutputView;
        // The session id is read from the output view once, at construction, and every job and
        // history entry uses it.
        mSessionId = mOutputView.getSessionId();
        mIsScript = true;
        mIsPlanOnly = false;
        
        this.initDataModel();
    }
    
    public void setInputView(IViewPart aInputView)
    {
        // The argument is cast to SqlEditorView, so any other view part raises ClassCastException
        // here.
        mInputView = (SqlEditorView)aInputView;
    }
    
    private void initDataModel()
    {
        // Replaces the model and drops the results of the previous run; the gc call only requests
        // a collection.
        mSQLExeModel = new SQLExeModel();
        Runtime.getRuntime().gc();
    }
    
    public SQLExeModel getSQLExeModel()
    {
        return mSQLExeModel;
    }
    
    public String getScriptResult()
    {
        return mSQLExeModel.getScriptResult();
    }
    
    /**
     * The three run methods only set the mode flags and call execute. A true result means parsing
     * and scheduling succeeded, not that the statements ran, because the jobs finish later.
     */
    public boolean runSQL()
    {
        mIsScript = false;
        mIsPlanOnly = false;
        return this.execute();
    }
    
    public boolean runScript()
    {
        mIsScript = true;
        mIsPlanOnly = false;
        return this.execute();
    }
    
    public boolean runExplainPlan()
    {
        mIsScript = false;
        mIsPlanOnly = true;
        return this.execute();
    }
    
    private boolean execute()
    {
        this.initDataModel();
        
        boolean isSuccess = true;
        
        Stmt4gSql[] tStmts = null;
        try
        {
            Parser4gSqlManager tParserManager = new Parser4gSqlManager();
            tStmts = tParserManager.parse(mInputView.getSqlText());
            
            // Script mode schedules one job for every parsed statement and records each statement
            // in history right away, before the job has run them.
            if (mIsScript)
            {
                this.executeScript(tStmts);
                
                for (Stmt4gSql tStmt : tStmts)
                {
                    historyManager.add(mSessionId, tStmt.getQuery2Print());
                }
            }
            else
            {
                // The non-script modes use only the last parsed statement. For text holding an
                // INSERT, an UPDATE and a SELECT, runSQL runs just the SELECT as a select job, and
                // runExplainPlan shows only the SELECT's plan.
                if (tStmts[tStmts.length-1] instanceof StmtExecuteQuery)
                {
                    if (!mIsPlanOnly)
                    {
                        this.executeSelect(tStmts[tStmts.length-1]);
                    }
                    else
                    {
                        this.explainPlan(tStmts[tStmts.length-1]);
                    }
                }
                else
                {
                    if (!mIsPlanOnly)
                    {
                        // When the last statement is not a query, runSQL runs it through a
                        // one-statement script job; in plan mode nothing runs.
                        this.executeScript(new Stmt4gSql[]{tStmts[tStmts.length-1]});
                    }
                }
                // The last statement goes into history in both modes, even when plan mode ran
                // nothing.
                historyManager.add(mSessionId, tStmts[tStmts.length-1].getQuery2Print());
            }
        }
        catch (ArekaException e)
        {
            // An ArekaException, such as the one Parser4gSqlManager throws on a parse failure, is
            // logged and shown in a dialog, focus returns to the editor, and the method returns
            // false.
            mLogger.warn(e.getMessage());
            UserMessage.opendMessageDialog(2, e.getMessage());
            mInputView.setFocus();
            isSuccess = false;
        }
        
        return isSuccess;
    }
    
    /**
     * <p>SQL Script를 실행한다.</p>
     * @param aStmts SQL Script
     */
    private void executeScript(Stmt4gSql[] aStmts)
    {
        SQLExeJob4Script tSQLExeJob = new SQLExeJob4Script(mInputView, mSQLExeModel, aStmts);
        tSQLExeJob.addJobChangeListener(new JobChangeAdapter()
        {
            @Override
            public void done(IJobChangeEvent event)
            {
                // The listener acts only on an OK result, so a cancelled script job leaves the
                // output view unrefreshed.
                if (event.getResult().isOK())
                {
                    // done runs on a job thread, so the view update is posted to the SWT display
                    // thread with asyncExec; the extra thread only makes that post.
                    Thread tThread = new Thread(new Runnable()
                    {
                        public void run()
                        {
                            Display.getDefault().asyncExec(
                                new Runnable()
                                {
                                    public void run()
                                    {
                                        mOutputView.updateScriptOutput();
                                    }
                                }
                            ); // display
                        }
                    }); // thread
                    tThread.start();
                }
            }
        });
        
        tSQLExeJob.setPriority(Job.SHORT);
        tSQLExeJob.schedule();
    }
    
    /**
     * <p>파라미터로 넘어온 stmt를 실행한다.</p>
     * @param aStmt SQL Query문
     */
    private void executeSelect(final Stmt4gSql aStmt)
    {
        SQLExeJob4Select tSQLExeJob = new SQLExeJob4Select(mSessionId, (StmtExecuteQuery)aStmt, mSQLExeModel);
        tSQLExeJob.addJobChangeListener(new JobChangeAdapter()
        {
            @Override
            public void done(final IJobChangeEvent event)
            {
                if (event.getResult().isOK())
                {
                    Thread tThread = new Thread(new Runnable()
                    {
                        public void run()
                        {
                            Display.getDefault().asyncExec(
                                new Runnable()
                                {
                                    public void run()
                                    {
                                        mOutputView.updateSelect();
                                    }
                                }
                            ); // display
                        }
                    }); // thread
                    tThread.start();
                }
                else if (event.getResult().getSeverity() != IStatus.CANCEL)
                {
                    Thread tThread = new Thread(new Runnable()
                    {
                        public void run()
                        {
                            Display.getDefault().asyncExec(
                                new Runnable()
                                {
                                    public void run()
                                    {
                                        UserMessage.opendMessageDialog(2, event.getResult().getException().getMessage());
                                    }
                                }
                            ); // display
                        }
                    }); // thread
                    tThread.start();
                }
            }
        });
        
        tSQLExeJob.setPriority(Job.SHORT);
        tSQLExeJob.schedule();
    }
    
    /**
     * <p>파라미터로 넘어온 stmt의 실행 계획을 조회한다.</p>
     * @param aStmt SQL Query문
     */
    private void explainPlan(Stmt4gSql aStmt)
    {
        String tPlanResult = null;
        try
        {
            // Unlike selects and scripts, the plan is fetched synchronously on the calling thread,
            // and the resulting string goes straight to the view's plan tree. Failures show a
            // dialog here instead of reaching execute.
            tPlanResult = sessionHandler.getExplainPlan(mSessionId, (StmtExecuteQuery)aStmt);
            mOutputView.updateExplainPlanTree(tPlanResult);
        }
        catch (ArekaException e)
        {
            UserMessage.opendMessageDialog(2, e.getMessage());
        }
    }
    
    private void registerSQLExecutor()
    {
        // Registers this executor in the shared SQLExeManager under its session id.
        mSqlExeManager.add(mSessionId, this);
    }
    
}
