/*
 * Edits the Amond-based Telvirel instance selected in the explorer tree by passing its base model
 * to AB_Ai2EditAction, then refreshes that one node when the edit returns true.
 */
package com.telvirel.areka.developer.explorer.dbstructure.action;

import com.telvirel.areka.developer.explorer.dbstructure.DbInstance;
import com.telvirel.areka.util.actions.AB_Ai2EditAction;
import com.telvirel.areka.util.common.UserMessage;
import com.telvirel.areka.util.plugin.UtilPlugin;

import org.apache.log4j.Logger;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;

public class Db_AB_Ai2EditAction extends Action {

	public static final String ID = Db_AB_Ai2EditAction.class.getName();

	private Logger mLogger = Logger.getLogger(this.getClass());
	private TreeViewer mTreeViewer;
	
	public Db_AB_Ai2EditAction(TreeViewer treeViewer) {
        setId(ID);
        setText("&Edit Telvirel");
        setToolTipText("Edit Amond-based Telvirel");
        setEnabled(true);    
    	setImageDescriptor(UtilPlugin.getDefault().getImageDescriptor( UtilPlugin.IMAGE.IMG_AI_AB_EDIT.getFileName()));
        mTreeViewer = treeViewer;
		
	}
	
	public void dispose() {
		
	}
	
	public void run() {        
        String msg = "";
        try {
        	Object element = 
        		((IStructuredSelection) mTreeViewer.getSelection()).getFirstElement();
        	
        	// Only the first selected element is used, and an empty selection returns here.
        	if (!(element instanceof DbInstance)) {
        		return ;
        	}
        	
        	DbInstance dbInstance = (DbInstance) element;
        	boolean    rc         = new AB_Ai2EditAction().execute(dbInstance.getBaseModel());
        	
        	if (rc) {
        		// Only the edited node and its subtree are refreshed, and the rest of the tree is
        		// left alone.
        		mTreeViewer.refresh(element);

        	}
        } catch (Exception e) {
        	// Unlike the sibling actions, a failure here is both written to the log and shown to
        	// the user as a warning dialog built from the exception's localized message.
        	msg = UserMessage.getWarnMessage("Unable to edit Edit Amond-based Telvirel.", e.getLocalizedMessage(),	
						"Please report this problem to Telvirel Support Team.");
    		UserMessage.opendMessageDialog(2,msg);
            mLogger.error(msg);
        }
    }	
}
