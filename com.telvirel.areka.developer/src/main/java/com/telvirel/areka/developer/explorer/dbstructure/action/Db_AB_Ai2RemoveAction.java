/*
 * Removes the Amond-based Telvirel instance selected in the explorer tree by passing its base
 * model to AB_Ai2RemoveAction, then refreshes the whole tree when that returns true.
 */
package com.telvirel.areka.developer.explorer.dbstructure.action;

import com.telvirel.areka.developer.explorer.dbstructure.DbInstance;
import com.telvirel.areka.util.actions.AB_Ai2RemoveAction;
import com.telvirel.areka.util.plugin.UtilPlugin;

import org.apache.log4j.Logger;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;

public class Db_AB_Ai2RemoveAction extends Action {

	public static final String ID = Db_AB_Ai2RemoveAction.class.getName();

	private Logger mLogger = Logger.getLogger(this.getClass());
	private TreeViewer mTreeViewer;
	
	public Db_AB_Ai2RemoveAction(TreeViewer treeViewer) {
        setId(ID);
        setText("&Remove Telvirel");
        setToolTipText("Remove Amond-based Telvirel");
        setEnabled(true);    
    	setImageDescriptor(UtilPlugin.getDefault().getImageDescriptor( UtilPlugin.IMAGE.IMG_AI_AB_REMOVE.getFileName()));
        mTreeViewer = treeViewer;
	}
	
	public void dispose() {
		
	}
	
	public void run() {        
        try {
        	Object element = 
        		((IStructuredSelection) mTreeViewer.getSelection()).getFirstElement();
        	
        	// Only the first selected element counts, so other node types and an empty selection
        	// return here.
        	if (!(element instanceof DbInstance)) {
        		return ;
        	}
        	
        	DbInstance dbInstance = (DbInstance) element;
        	boolean    rc         = 
        		new AB_Ai2RemoveAction().execute(dbInstance.getBaseModel());
        	
        	if (rc) {
        		// A full refresh is needed because a removal changes the parent's child list,
        		// which refreshing the removed node alone would not redraw.
        		mTreeViewer.refresh();
        	}
        } catch (Exception e) {
            // Errors are only logged.
            mLogger.error("Error on removing TELVIREL", e);
        }
    }
}
