/*
 * Action that empties the SQL editor. The constructor sets the id, label, tooltip and icon from
 * the plugin's image registry and keeps the editor view. Running it replaces the whole text of the
 * editor's document with an empty string.
 */
package com.telvirel.areka.developer.gsql.action;

import com.telvirel.areka.developer.gsql.SqlEditorView;
import com.telvirel.areka.developer.plugin.DeveloperPlugin;

import org.apache.log4j.Logger;
import org.eclipse.jface.action.Action;

public class ClearSQLAction extends Action
{
    public static final String ID = ClearSQLAction.class.getName();
    private Logger mLogger = Logger.getLogger(this.getClass());
    
    private SqlEditorView mSqlInputViewer;
    
    public ClearSQLAction(SqlEditorView parent)
    {
        setId(ID);
        setText("Clear");
        setToolTipText("Clear SQL statements");
        setImageDescriptor(DeveloperPlugin.getDefault().getImageDescriptor(DeveloperPlugin.IMAGE.IMG_GSQL_CLEAR.getFileName()));
        mSqlInputViewer = parent;
    }
    
    public void run()
    {
        mSqlInputViewer.getSqlTextViewer().getDocument().set("");
    }
}
