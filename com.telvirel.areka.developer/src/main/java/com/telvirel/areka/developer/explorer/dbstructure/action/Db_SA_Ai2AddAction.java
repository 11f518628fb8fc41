/*
 * Menu action that adds a new entry under a selected DbPlatform node by running SA_Ai2AddAction on
 * the platform's base model. When that reports success, the platform node is expanded one level
 * and the selection moves to the platform's last entry, which is also revealed.
 */
package com.telvirel.areka.developer.explorer.dbstructure.action;

import com.telvirel.areka.developer.explorer.dbstructure.DbPlatform;
import com.telvirel.areka.util.actions.SA_Ai2AddAction;
import com.telvirel.areka.util.plugin.UtilPlugin;

import org.apache.log4j.Logger;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;

/**
 * 
 * 새로운 stand-alone Altibase를 추가하는 액션 
 *
 */
public class Db_SA_Ai2AddAction extends Action
{
	
    /** Action ID */
    public static final String ID = Db_SA_Ai2AddAction.class.getName();

    /** Logger */
    private Logger mLogger = Logger.getLogger(this.getClass());
    
    /** TreeViewer */
    private TreeViewer mTreeViewer;

    public Db_SA_Ai2AddAction(TreeViewer aViewer)
    {
        setId(ID);
        setText("&Add Stand-alone Telvirel");
        setToolTipText("Add Stand-alone Telvirel");
        setEnabled(true);
        
        // Image
        setImageDescriptor(
                UtilPlugin.getDefault().
                    getImageDescriptor(UtilPlugin.IMAGE.IMG_AI_ADD.getFileName()));

        mTreeViewer = aViewer;
    }

    public void dispose()
    {
        // Do Nothing
    }

    public void run()
    {
        try 
        {
            IStructuredSelection  sSelection = (IStructuredSelection)mTreeViewer.getSelection();
            Object oFirstObject = sSelection.getFirstElement();
                        
            // Only a platform node can receive a new entry, so any other selection, or none, makes
            // run a no-op.
            if(!(oFirstObject instanceof DbPlatform))
                return;
            
            DbPlatform sDbPlatform = (DbPlatform)oFirstObject;
            if (new SA_Ai2AddAction().execute(sDbPlatform.getBaseModel()))
            {
            	// Expanding one level shows the platform's direct children, among them the entry
            	// the selection moves to next.
            	mTreeViewer.expandToLevel(sDbPlatform, 1);
            	// The true flag asks the viewer to reveal the selected last entry, scrolling it
            	// into view.
            	mTreeViewer.setSelection(new StructuredSelection(sDbPlatform.getLastEntry()), true);
            }
            
        } 
        catch (Exception e)
        {
            // A failure is only logged, with no dialog, and the tree keeps its prior expansion and
            // selection.
            mLogger.error("Error on Add Stand-alone TELVIREL", e);
        }
    }
}
