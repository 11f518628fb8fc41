/*
 * Action that asks the SQL result view to shrink its column widths to fit the view by calling
 * switchColumnSize(false). The matching expand action passes true instead. Any exception from the
 * view is logged and not rethrown, so a failed resize does not disturb the workbench.
 */
package com.telvirel.areka.developer.gsql.action;

import com.telvirel.areka.developer.gsql.execute.gSqlResultView;
import com.telvirel.areka.developer.plugin.DeveloperPlugin;

import org.apache.log4j.Logger;
import org.eclipse.jface.action.Action;

public class ResultView2CollapseColumnWidth extends Action
{
    public static final String ID = ResultView2ExpanColumnWidth.class.getName();
    private Logger mLogger = Logger.getLogger(this.getClass());
    
    private gSqlResultView mSqlResultViewer;
    
    public ResultView2CollapseColumnWidth(gSqlResultView parent)
    {
        setId(ID);
        setText("Compact column width");
        setToolTipText("Shrink column width to fit to view size");
        setImageDescriptor(DeveloperPlugin.getDefault().getImageDescriptor(DeveloperPlugin.IMAGE.IMG_GSQL_RESULT_COLLAPSE.getFileName()));
        mSqlResultViewer = parent;
    }
    
    public void run()
    {
        try
        {
        	mSqlResultViewer.switchColumnSize(false);
        }
        catch (Exception e)
        {
            mLogger.error(e.getLocalizedMessage());
        }
    }
}
