/*
 * Adds an Amond-based Telvirel entry under the DbPlatform selected in the explorer tree. run hands
 * the platform's base model to AB_Ai2AddWizardAction. When the wizard returns true, run expands
 * the platform one level and selects and reveals its last entry.
 */
package com.telvirel.areka.developer.explorer.dbstructure.action;

import com.telvirel.areka.developer.explorer.dbstructure.DbPlatform;
import com.telvirel.areka.util.actions.AB_Ai2AddWizardAction;
import com.telvirel.areka.util.plugin.UtilPlugin;

import org.apache.log4j.Logger;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;

public class Db_AB_Ai2AddAction extends Action {

	public static final String ID = Db_AB_Ai2AddAction.class.getName();

	private Logger mLogger = Logger.getLogger(this.getClass());
	private TreeViewer mTreeViewer;
	
	public Db_AB_Ai2AddAction(TreeViewer treeViewer) {
        setId(ID);
        setText("&Add Amond-based Telvirel");
        setToolTipText("Add Amond-based Telvirel");
        setEnabled(true);    
    	setImageDescriptor(UtilPlugin.getDefault().getImageDescriptor( UtilPlugin.IMAGE.IMG_AI_AB_ADD.getFileName()));
        mTreeViewer = treeViewer;
	}
	
	public void dispose() {
		
	}
	
	public void run() {        
        try {
        	Object element = 
        		((IStructuredSelection) mTreeViewer.getSelection()).getFirstElement();
        	
        	// Only the first selected element counts, so anything but a DbPlatform, including an
        	// empty selection, returns here.
        	if (!(element instanceof DbPlatform)) {
        		return ;
        	}
        	
        	DbPlatform dbPlatform = (DbPlatform) element;
        	boolean rc = new AB_Ai2AddWizardAction().execute(dbPlatform.getBaseModel());
        	
        	if (rc) {
        		// Expanding first makes the platform's child entries visible in the tree before
        		// one of them is selected.
        		mTreeViewer.expandToLevel(dbPlatform, 1);
        		StructuredSelection selection = new StructuredSelection(dbPlatform.getLastEntry());
        		mTreeViewer.setSelection(selection, true);
        	}
        } catch (Exception e) {
            // Failures are only logged, with no dialog.
            mLogger.error("Error on Add Amond-based TELVIREL", e);
        }
    }
}
