/*
 * Action that makes the SQL result view widen its columns to show their full content. The
 * constructor sets the label, tooltip and icon and stores the result view. Any exception raised
 * during the resize is only logged.
 */
package com.telvirel.areka.developer.gsql.action;

import com.telvirel.areka.developer.gsql.execute.gSqlResultView;
import com.telvirel.areka.developer.plugin.DeveloperPlugin;

import org.apache.log4j.Logger;
import org.eclipse.jface.action.Action;

public class ResultView2ExpanColumnWidth extends Action 
{
	public static final String ID = ResultView2ExpanColumnWidth.class.getName();
	
	private Logger mLogger = Logger.getLogger(this.getClass());
	
	private gSqlResultView mSqlResultViewer;
	
	public ResultView2ExpanColumnWidth(gSqlResultView parent)
	{
		setId(ID);
		setText("Full column width");
		setToolTipText("Expand column width to show its content");
		setImageDescriptor(DeveloperPlugin.getDefault().getImageDescriptor(DeveloperPlugin.IMAGE.IMG_GSQL_RESULT_EXPAND.getFileName()));
		mSqlResultViewer = parent;
	}
	
	public void run()
	{
		try
		{
			// true selects full width, and the compact action passes false to the same method.
			mSqlResultViewer.switchColumnSize(true);
		}
		catch (Exception e)
		{
		    mLogger.error(e.getLocalizedMessage());
		}
	}
}
