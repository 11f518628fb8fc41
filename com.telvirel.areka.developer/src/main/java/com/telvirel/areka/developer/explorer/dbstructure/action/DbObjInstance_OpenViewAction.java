/*
 * Opens a detail view for one database object chosen in DatabaseView. The action listens to
 * DatabaseView selections, caches the first element, and enables itself only when exactly one
 * DbObjInstance is selected. run then opens ObjectView through DeveloperPlugin.showView4DbObj,
 * using a secondary id made from the object's database name and schema object name.
 */
package com.telvirel.areka.developer.explorer.dbstructure.action;

import com.telvirel.areka.developer.explorer.dbstructure.DbObjInstance;
import com.telvirel.areka.developer.explorer.dbstructure.resultview.ObjectView;
import com.telvirel.areka.developer.partmanager.PartManager;
import com.telvirel.areka.developer.plugin.DeveloperPlugin;
import com.telvirel.areka.developer.views.DatabaseView;

import org.apache.log4j.Logger;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;

public class DbObjInstance_OpenViewAction extends Action implements ActionFactory.IWorkbenchAction, ISelectionListener {

	public static final String ID = DbObjInstance_OpenViewAction.class.getName();

	private Logger mLogger = Logger.getLogger(this.getClass());
	private IWorkbenchWindow mIWorkbenchWindow;
	
    private IStructuredSelection mSelection;
    /**
     * run uses this cached first element, not the live selection. It keeps its last value when a
     * non-structured selection disables the action.
     */
    private Object mElement;
    
	public DbObjInstance_OpenViewAction(IWorkbenchWindow window) {
        setId(ID);
        setText("Show Detail");
        setToolTipText("Show the details of the selected DB Object");
        setImageDescriptor(DeveloperPlugin.getDefault().getImageDescriptor(DeveloperPlugin.IMAGE.IMG_RESULT.getFileName()));
        setEnabled(true);
        
        mIWorkbenchWindow = window;
        mIWorkbenchWindow.getSelectionService().addSelectionListener(DatabaseView.ID, this);
	}
	
	public void dispose() {
		mIWorkbenchWindow.getSelectionService().removeSelectionListener(this);

	}
	
    public void selectionChanged(IWorkbenchPart part, ISelection newSelection) {
        if (newSelection instanceof IStructuredSelection) {
            mSelection = (IStructuredSelection) newSelection;
            mElement = mSelection.getFirstElement();
            
            // For example, one selected DbObjInstance enables the action, while that object plus
            // any other node gives a size of 2 and disables it.
            setEnabled(mSelection.size() == 1 && (mSelection.getFirstElement() instanceof DbObjInstance));
        } else {
            setEnabled(false);
        }
    }

    public void run() {        
        try {
        	if(mElement instanceof DbObjInstance) {
        		DbObjInstance selectedDBObj = (DbObjInstance) mElement;
        		// The secondary id is composed from the database name and the schema object name,
        		// so the opened view instance is tied to that pair.
        		DeveloperPlugin.showView4DbObj(ObjectView.ID,PartManager.composeViewSecondaryId(selectedDBObj.getDbName(), selectedDBObj.getSchemaObjName()));
        		
        	}
        } catch (Exception e) {
            mLogger.error("Error on Refresh", e);
        }
    }
}
