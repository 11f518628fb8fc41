/*
 * Saves the rows shown in a gSqlResultView to an Excel file through an Exporter4SelectResult. It
 * needs no database selection: the view is fixed at construction, and its table viewer is read
 * again on each run.
 */
package com.telvirel.areka.developer.dataInOut.action;

import com.telvirel.areka.developer.dataInOut.Exporter4SelectResult;
import com.telvirel.areka.developer.gsql.execute.gSqlResultView;
import com.telvirel.areka.developer.plugin.DeveloperPlugin;
import com.telvirel.areka.util.common.ArekaException;

import org.apache.log4j.Logger;
import org.eclipse.jface.action.Action;

public class Exporter4SelectResultAction extends Action {
    public final static String ID = Exporter4SelectResultAction.class.getName();
    
    private Logger						mLogger = Logger.getLogger(getClass());
    private gSqlResultView			    mSqlResultView;
    private Exporter4SelectResult 		mExporter;
    
    public Exporter4SelectResultAction(gSqlResultView sqlResultView) {
	setId(ID);
	setText("Save to Excel");
	setToolTipText("Save data to Excel file");
	setImageDescriptor(DeveloperPlugin.getDefault().getImageDescriptor(DeveloperPlugin.IMAGE.IMG_GSQL_SAVE.getFileName()));
	mSqlResultView = sqlResultView;
    }

    /**
     * A new exporter is created on every run; setUser and schedule are reached only if preProcess
     * does not throw. Failures are logged and not rethrown.
     */
    public void run() {
	try {
	    mExporter = new Exporter4SelectResult("Export data to Excel file", mSqlResultView.getTableViewer());
	    mExporter.preProcess();
	    mExporter.setUser(true);
	    mExporter.schedule();
	}
	catch(ArekaException e) {
	    mLogger.warn(e.getLocalizedMessage());
	}
	catch(Exception e) {
	    mLogger.error(e.getLocalizedMessage());
	}
    }  
}
