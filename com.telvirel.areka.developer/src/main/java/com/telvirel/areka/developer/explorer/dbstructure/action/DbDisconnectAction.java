/*
 * Disconnects every connected DbInstance in the explorer tree's current selection, ignores other
 * node types, and then refreshes the tree once.
 */
package com.telvirel.areka.developer.explorer.dbstructure.action;

import com.telvirel.areka.developer.explorer.dbstructure.DbInstance;
import com.telvirel.areka.util.plugin.UtilPlugin;

import org.apache.log4j.Logger;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;

public class DbDisconnectAction extends Action {

	public static final String ID = DbConnectAction.class.getName();

	private Logger mLogger = Logger.getLogger(this.getClass());
	private TreeViewer mTreeViewer;
	
	/**
	 * The given tree viewer is both the source of the selection and the viewer that is refreshed
	 * after disconnecting.
	 */
	public DbDisconnectAction(TreeViewer treeViewer) {
        setId(ID);
        setText("&Disconnect");
        setToolTipText("Disconnect from Telvirel Instance");
        setEnabled(true);    
    	setImageDescriptor(UtilPlugin.getDefault().getImageDescriptor( UtilPlugin.IMAGE.IMG_COMMON_DISCONNECT.getFileName()));
        mTreeViewer = treeViewer;
	}
	
	public void dispose() {
		
	}
	
	public void run() {        
        try {
        	IStructuredSelection selection = (IStructuredSelection) mTreeViewer.getSelection();
        	DbInstance dbInstanceNode ;
        	// Every selected element is visited here, whereas the connect action reads only the
        	// first one.
        	for(Object element : selection) {
        		if(element instanceof DbInstance ){
        			dbInstanceNode = (DbInstance) element ;
        			//Disconnect 후 Disconnect 할 경우 Disconnect하면 안됨.  
        			if(dbInstanceNode.isConnected()) {
        				dbInstanceNode.disconnectDb();
        			}
        		}
        	}
        	// An exception inside the loop skips the remaining elements and this refresh, and it
        	// is only logged.
        	mTreeViewer.refresh();
        } catch (Exception e) {
            mLogger.error("Error on connect DB", e);
        }
    }
	
}
