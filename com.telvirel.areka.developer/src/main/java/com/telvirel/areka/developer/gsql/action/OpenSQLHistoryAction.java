/*
 * Opens the SQL history view when run. The constructor only sets the label, tooltip and icon and
 * stores the editor view. If the workbench cannot create the view, the PartInitException is logged
 * and the action returns normally.
 */
package com.telvirel.areka.developer.gsql.action;

import com.telvirel.areka.developer.gsql.SqlEditorView;
import com.telvirel.areka.developer.plugin.DeveloperPlugin;
import com.telvirel.areka.developer.views.SqlHistoryView;

import org.apache.log4j.Logger;
import org.eclipse.jface.action.Action;
import org.eclipse.ui.PartInitException;

public class OpenSQLHistoryAction extends Action
{
    public static final String ID = LoadSQLAction.class.getName();
    private Logger mLogger = Logger.getLogger(this.getClass());
    
    private SqlEditorView mSqlInputViewer;
    
    public OpenSQLHistoryAction(SqlEditorView parent)
    {
        setId(ID);
        setText("SQL History");
        setToolTipText("Open SQL History View");
        setImageDescriptor(DeveloperPlugin.getDefault().getImageDescriptor(DeveloperPlugin.IMAGE.IMG_SQLHISTORY.getFileName()));
        mSqlInputViewer = parent;
    }
    
    public void run()
    {
        try
        {
            // The view id is passed on its own, without the session id that the execute actions
            // add.
            DeveloperPlugin.showView(SqlHistoryView.ID);
        }
        catch (PartInitException e)
        {
            mLogger.error(e.getLocalizedMessage());
        }
        mLogger.debug("Open SQL History successfully finished");
    }
}
