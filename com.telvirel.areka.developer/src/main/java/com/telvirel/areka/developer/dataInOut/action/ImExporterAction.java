/*
 * Base for the database-object import and export actions. Each instance listens to selections in
 * the database view, enables itself only while exactly one DbObjInstance is selected, and on run
 * lets the subclass create its job object, which is then prepared and scheduled. The listener
 * added in the constructor is removed in dispose.
 */
package com.telvirel.areka.developer.dataInOut.action;

import com.telvirel.areka.developer.dataInOut.ImExporter;
import com.telvirel.areka.developer.explorer.dbstructure.DbObjInstance;
import com.telvirel.areka.developer.views.DatabaseView;

import org.apache.log4j.Logger;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.actions.ActionFactory;

public abstract class ImExporterAction extends Action implements ActionFactory.IWorkbenchAction, ISelectionListener  {
    protected Logger              mLogger = Logger.getLogger(getClass()); 
    protected DbObjInstance       mDbInstance;
    protected ImExporter          mImExporter;

    protected abstract void createExporter();
    protected abstract String getSuccessResultString();

    public ImExporterAction(String id, String text, String toolTip) {
	setId(id);
	setText(text);
	setToolTipText(toolTip);
	// DatabaseView.mIWorkbenchWindow must be non-null when an action is constructed, or this
	// registration fails.
	DatabaseView.mIWorkbenchWindow.getSelectionService().addSelectionListener(DatabaseView.ID, this);
    }
    
    public void selectionChanged(IWorkbenchPart part, ISelection selection) {
	boolean isDbObject = false;
	
	if (selection instanceof IStructuredSelection) {
	    // A selection of any other size or element type disables the action but leaves mDbInstance
	    // at the last valid object.
	    if (1 == ((IStructuredSelection)selection).size()) {	
		if (((IStructuredSelection)selection).getFirstElement() instanceof DbObjInstance) {
		    mDbInstance = (DbObjInstance)((IStructuredSelection)selection).getFirstElement();
		    isDbObject   = true;
		}
	    }
	}
	setEnabled(isDbObject);    
    }
    
    public void run() {
        try {
	    createExporter();
	    mImExporter.preProcess();
	    mImExporter.setUser(true);
	    mImExporter.schedule();
	}
	catch(Exception e) {
	    mLogger.error(e.getLocalizedMessage());
	    if (mLogger.isDebugEnabled())
		e.printStackTrace();
	}
    }
    
    public void dispose()  {
	DatabaseView.mIWorkbenchWindow.getSelectionService().removeSelectionListener(this);
    }
}
