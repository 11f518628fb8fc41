/*
 * Toolbar action that asks the SQL executor of the editor's related result view for an explain
 * plan, then brings up that result view under the editor's session id. The editor stays locked
 * against typing while the plan runs and is unlocked again on both the normal and the failing
 * path.
 */
package com.telvirel.areka.developer.gsql.action;

import com.telvirel.areka.developer.gsql.SqlEditorView;
import com.telvirel.areka.developer.gsql.execute.gSqlResultView;
import com.telvirel.areka.developer.plugin.DeveloperPlugin;

import org.apache.log4j.Logger;
import org.eclipse.jface.action.Action;

public class ExplainPlanAction extends Action 
{
	public static final String ID = ExplainPlanAction.class.getName();
	
	private Logger mLogger = Logger.getLogger(this.getClass());
	private SqlEditorView mSqlEditorView;
	
	public ExplainPlanAction(SqlEditorView parent)
	{
		setId(ID);
		setText("Show Plan");
		setToolTipText("Show a plan for a SELECT statement");
		setImageDescriptor(DeveloperPlugin.getDefault().getImageDescriptor(DeveloperPlugin.IMAGE.IMG_GSQL_PLAN.getFileName()));
		mSqlEditorView = parent;
	}
	
	/**
	 * Empty editor text returns with nothing done. The return value of runExplainPlan is not
	 * checked, so the result view is shown after every call that does not throw.
	 */
	public void run()
	{
	    try
	    {
	        if (mSqlEditorView.getSqlTextViewer().getDocument().get().length() < 1)
	        {
	            return;
	        }
	        mSqlEditorView.getSqlTextViewer().setEditable(false);
	        ((gSqlResultView) mSqlEditorView.getRelatedView()).getSQLExecutor().runExplainPlan();
	        DeveloperPlugin.showView(gSqlResultView.ID, mSqlEditorView.getSessionId());
	        mSqlEditorView.getSqlTextViewer().setEditable(true);
	    }
	    catch (Exception e)
	    {
	        // Only the message is logged, with no dialog, and the editor is made editable again so
	        // it is not left locked.
	        mLogger.error(e.getLocalizedMessage());
	        mSqlEditorView.getSqlTextViewer().setEditable(true);
	    }
	}
}
