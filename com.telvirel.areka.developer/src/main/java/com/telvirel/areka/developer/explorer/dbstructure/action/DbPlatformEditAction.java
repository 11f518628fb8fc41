/*
 * Edits the DbPlatform selected in the explorer tree by passing its base model to
 * Platform2EditAction, then refreshes that platform's node when the edit returns true.
 */
package com.telvirel.areka.developer.explorer.dbstructure.action;

import com.telvirel.areka.developer.explorer.dbstructure.DbPlatform;
import com.telvirel.areka.util.actions.Platform2EditAction;
import com.telvirel.areka.util.plugin.UtilPlugin;

import org.apache.log4j.Logger;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;

public class DbPlatformEditAction extends Action {

	public static final String ID = DbPlatformEditAction.class.getName();

	private Logger mLogger = Logger.getLogger(this.getClass());
	private TreeViewer mTreeViewer;
	
	public DbPlatformEditAction(TreeViewer treeViewer) {
        setId(ID);
        setText("&Edit Platform");
        setToolTipText("Edit Platform");
        setEnabled(true);    
    	setImageDescriptor(UtilPlugin.getDefault().getImageDescriptor( UtilPlugin.IMAGE.IMG_COMMON_EDIT.getFileName()));
        mTreeViewer = treeViewer;
	}
	
	public void dispose() {
		
	}
	
	public void run() {        
        try {
        	Object element = 
        		((IStructuredSelection) mTreeViewer.getSelection()).getFirstElement();
        	
        	// Only the first selected element is used, and an empty selection yields null and
        	// returns here.
        	if (!(element instanceof DbPlatform)) {
        		return ;
        	}
        	
        	DbPlatform dbPlatform = (DbPlatform) element;
        	// The edit works on the platform's base model, not on the tree node itself.
        	boolean rc = new Platform2EditAction().execute(dbPlatform.getBaseModel());
        	
        	if (rc) {
        		// The second argument, true, also updates the labels of the platform and its
        		// children, so changed label text shows without a full tree refresh.
        		mTreeViewer.refresh(dbPlatform, true);
        	}
        } catch (Exception e) {
            mLogger.error("Error on edit Platform", e);
        }
    }
}
