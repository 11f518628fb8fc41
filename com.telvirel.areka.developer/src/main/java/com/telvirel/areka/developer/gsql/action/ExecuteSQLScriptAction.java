/*
 * Runs the editor's contents as a script through the SQL executor of the editor's related result
 * view, then brings that view forward for the editor's session. The text viewer is read-only while
 * the script runs, so the text cannot change partway through. It is made editable again both after
 * a normal run and in the exception handler.
 */
package com.telvirel.areka.developer.gsql.action;

import com.telvirel.areka.developer.gsql.SqlEditorView;
import com.telvirel.areka.developer.gsql.execute.gSqlResultView;
import com.telvirel.areka.developer.plugin.DeveloperPlugin;

import org.apache.log4j.Logger;
import org.eclipse.jface.action.Action;

public class ExecuteSQLScriptAction extends Action
{
    public static final String ID = ExecuteSQLSelectAction.class.getName();
    
    private Logger mLogger = Logger.getLogger(this.getClass());
    private SqlEditorView mSqlEditorView;
    
    public ExecuteSQLScriptAction(SqlEditorView parent)
    {
        setId(ID);
        setActionDefinitionId(ID);
        setText("Execute Script");
        setToolTipText("Execute a SQL Script");
        setImageDescriptor(DeveloperPlugin.getDefault().getImageDescriptor(DeveloperPlugin.IMAGE.IMG_GSQL_EXESCRIPT.getFileName()));
        mSqlEditorView = parent;
        setActionDefinitionId(ID);
    }
    
    public void run()
    {
        try
        {
            // An empty editor returns before the viewer is locked, so nothing runs and no view is
            // shown.
            if (mSqlEditorView.getSqlTextViewer().getDocument().get().length() < 1)
            {
                return;
            }
            mSqlEditorView.getSqlTextViewer().setEditable(false);
            // The related view is cast to gSqlResultView. Any other type throws
            // ClassCastException, which the catch below handles by making the viewer editable
            // again. The result view is shown only when runScript returns true.
            if (((gSqlResultView) mSqlEditorView.getRelatedView()).getSQLExecutor().runScript())
            {
                DeveloperPlugin.showView(gSqlResultView.ID, mSqlEditorView.getSessionId());
            }
            mSqlEditorView.getSqlTextViewer().setEditable(true);
        }
        catch (Exception e)
        {
            // TODO show a dialog
            e.printStackTrace();
            mSqlEditorView.getSqlTextViewer().setEditable(true);
        }
        
    }
}
