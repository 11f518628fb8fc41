/*
 * Removes the DbPlatform selected in the explorer tree through Platform2RemoveAction, working on
 * its base model, and refreshes the whole tree when the removal returns true.
 */
package com.telvirel.areka.developer.explorer.dbstructure.action;

import com.telvirel.areka.developer.explorer.dbstructure.DbPlatform;
import com.telvirel.areka.util.actions.Platform2RemoveAction;
import com.telvirel.areka.util.plugin.UtilPlugin;

import org.apache.log4j.Logger;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;

public class DbPlatformRemoveAction extends Action {

	public static final String ID = DbPlatformRemoveAction.class.getName();

	private Logger mLogger = Logger.getLogger(this.getClass());
	private TreeViewer mTreeViewer;
	
	public DbPlatformRemoveAction(TreeViewer treeViewer) {
        setId(ID);
        setText("&Remove Platform");
        setToolTipText("Remove Platform");
        setEnabled(true);    
    	setImageDescriptor(UtilPlugin.getDefault().getImageDescriptor( UtilPlugin.IMAGE.IMG_COMMON_REMOVE.getFileName()));
        mTreeViewer = treeViewer;
	}
	
	public void dispose() {
		
	}
	
	public void run() {        
        try {
        	Object element = 
        		((IStructuredSelection) mTreeViewer.getSelection()).getFirstElement();
        	
        	// A non-platform element or an empty selection returns without doing anything.
        	if (!(element instanceof DbPlatform)) {
        		return ;
        	}
        	
        	DbPlatform dbInstance = (DbPlatform) element;
        	boolean    rc         = 
        		new Platform2RemoveAction().execute(dbInstance.getBaseModel());
        	
        	if (rc) {
        		// The whole tree is refreshed because a removal changes the parent's child list,
        		// and refreshing only the removed element would not redraw its parent.
        		mTreeViewer.refresh();
        	}
        } catch (Exception e) {
            // Failures are only logged, and no message is shown to the user.
            mLogger.error("Error on removing Platform", e);
        }
    }
}
