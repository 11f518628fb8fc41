/*
 * Executes the editor's SQL as a single statement through the executor of the related result view.
 * When runSQL returns true, it shows that view for the editor's session. setState(false) switches
 * the editor off during the run, and the finally block switches it back on, so it comes back
 * whether the statement succeeds, returns false or throws.
 */
package com.telvirel.areka.developer.gsql.action;

import com.telvirel.areka.developer.gsql.SqlEditorView;
import com.telvirel.areka.developer.gsql.execute.gSqlResultView;
import com.telvirel.areka.developer.plugin.DeveloperPlugin;

import org.apache.log4j.Logger;
import org.eclipse.jface.action.Action;

public class ExecuteSQLSelectAction extends Action 
{
	public static final String ID = ExecuteSQLSelectAction.class.getName();
	
	private Logger mLogger = Logger.getLogger(this.getClass());
	
	private SqlEditorView mSqlEditorView;
	
	public ExecuteSQLSelectAction(SqlEditorView parent)
	{
		setId(ID);
		setActionDefinitionId(ID);
		setText("Execute");
		setToolTipText("Execute a SELECT statement");
		setImageDescriptor(DeveloperPlugin.getDefault().getImageDescriptor(DeveloperPlugin.IMAGE.IMG_GSQL_EXECUTE.getFileName()));
		mSqlEditorView = parent;
	}
	
	public void run()
	{
		try
		{
			if (mSqlEditorView.getSqlTextViewer().getDocument().get().length() < 1)
			{
				// A return inside try still passes through the finally block, so an empty editor
				// also gets setState(true).
				return;
			}
			mSqlEditorView.setState(false);
			if (((gSqlResultView) mSqlEditorView.getRelatedView()).getSQLExecutor().runSQL())
			{
				DeveloperPlugin.showView(gSqlResultView.ID, mSqlEditorView.getSessionId());
			}
		}
		catch (Exception e)
		{
			// Failures are only logged and are not shown to the user.
			mLogger.error(e.getLocalizedMessage());
		}
		finally
		{
			mSqlEditorView.setState(true);
		}
	}
}
