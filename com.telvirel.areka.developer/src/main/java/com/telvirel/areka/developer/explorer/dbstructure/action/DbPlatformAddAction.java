/*
 * Adds a platform under the DbPlatformGroup selected in the explorer tree. run reads the first
 * selected element and returns unless it is a DbPlatformGroup. It then runs Platform2AddAction,
 * and if that succeeds it expands the group and selects the group's last entry.
 */
package com.telvirel.areka.developer.explorer.dbstructure.action;

import com.telvirel.areka.developer.explorer.dbstructure.DbPlatformGroup;
import com.telvirel.areka.util.actions.Platform2AddAction;
import com.telvirel.areka.util.plugin.UtilPlugin;

import org.apache.log4j.Logger;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;

public class DbPlatformAddAction extends Action {

	public static final String ID = DbPlatformAddAction.class.getName();

	private Logger mLogger = Logger.getLogger(this.getClass());
	private TreeViewer mTreeViewer;
	
	public DbPlatformAddAction(TreeViewer treeViewer) {
        setId(ID);
        setText("&Add Platform");
        setToolTipText("Add Platform");
        setEnabled(true);    
    	setImageDescriptor(UtilPlugin.getDefault().getImageDescriptor( UtilPlugin.IMAGE.IMG_COMMON_ADD.getFileName()));
    	
        mTreeViewer = treeViewer;
	}
	
	public void dispose() {
		
	}
	
	public void run() {        
        try {
        	Object element = 
        		((IStructuredSelection) mTreeViewer.getSelection()).getFirstElement();
        	
        	// An empty selection gives a null first element, which also fails this test.
        	if (!(element instanceof DbPlatformGroup)) {
        		return ;
        	}
        	
        	DbPlatformGroup dbPlatformGroup = (DbPlatformGroup) element;
        	// Only a true result from execute changes the tree, and false leaves it as it was.
        	boolean rc = new Platform2AddAction().execute();
        	
        	if (rc) {
        		mTreeViewer.expandToLevel(dbPlatformGroup, 1);
        		StructuredSelection selection = new StructuredSelection(dbPlatformGroup.getLastEntry());
        		// Passing true for reveal scrolls the tree so that the selected entry is visible.
        		mTreeViewer.setSelection(selection, true);
        	}
        } catch (Exception e) {
            mLogger.error("Error on Add Platform", e);
        }
    }
}
