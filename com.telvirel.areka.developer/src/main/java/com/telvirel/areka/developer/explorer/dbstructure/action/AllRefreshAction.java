/*
 * Reloads the children of one selected node in the database view. The action listens to selections
 * made in DatabaseView and caches the first selected element. It enables itself only for a single
 * AbstractNodeCollection, and for a DbInstance only while that instance is connected. run then
 * works on the cached element, not on a fresh read of the selection, and re-expands the node in
 * DatabaseView's shared tree viewer when it was open.
 */
package com.telvirel.areka.developer.explorer.dbstructure.action;

import com.telvirel.areka.developer.explorer.dbstructure.AbstractNodeCollection;
import com.telvirel.areka.developer.explorer.dbstructure.DbInstance;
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

public class AllRefreshAction extends Action implements ActionFactory.IWorkbenchAction, ISelectionListener {

	public static final String ID = AllRefreshAction.class.getName();

	private Logger mLogger = Logger.getLogger(this.getClass());
	private IWorkbenchWindow mIWorkbenchWindow;
	
    private IStructuredSelection mSelection;
    /**
     * This holds the last first-selected element from DatabaseView. It stays null until the first
     * structured selection arrives, and it keeps its old value when a non-structured selection
     * disables the action.
     */
    private Object mElement;
    
	public AllRefreshAction(IWorkbenchWindow window) {
        setId(ID);
        setText("&Refresh");
        setToolTipText("Refresh children");
        setImageDescriptor(DeveloperPlugin.getDefault().getImageDescriptor(DeveloperPlugin.IMAGE.IMG_REFRESH.getFileName()));
        setEnabled(true);
        
        mIWorkbenchWindow = window;
        // Registering with DatabaseView.ID means only selections made in that view reach
        // selectionChanged.
        mIWorkbenchWindow.getSelectionService().addSelectionListener(DatabaseView.ID, this);
	}
	
	public void dispose() {
		mIWorkbenchWindow.getSelectionService().removeSelectionListener(this);

	}
	
    public void selectionChanged(IWorkbenchPart part, ISelection newSelection) {
    	boolean enable = true;
    	
        if (newSelection instanceof IStructuredSelection) {
            mSelection = (IStructuredSelection) newSelection;
            mElement = mSelection.getFirstElement();
            
            if(mElement instanceof DbInstance) {
            	DbInstance dbInstance= (DbInstance) mElement;
            	enable = dbInstance.isConnected();
            }
            // For example, two selected nodes give a size of 2 and disable the action, and one
            // disconnected DbInstance sets enable to false and disables it.
            setEnabled(mSelection.size() == 1 && (mSelection.getFirstElement() instanceof AbstractNodeCollection) && enable);
        } else {
            setEnabled(false);
        }
    }

    public void run() {        
        try {
        	// A null element fails this test, so nothing happens before any selection has been
        	// seen.
        	if(mElement instanceof AbstractNodeCollection) {
        		AbstractNodeCollection parent = (AbstractNodeCollection) mElement;
        		parent.refresh();
        		// Re-expanding one level makes the reloaded children visible again when the node
        		// was open before the refresh.
        		if(parent.isExpanded()) {
        			DatabaseView.mTreeViewer.expandToLevel(parent, 1);
        		}
        	}
        } catch (Exception e) {
            mLogger.error("Error on Refresh", e);
        }
    }

}
