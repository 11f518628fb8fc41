/*
 * Menu action that edits the DbInstance selected in the tree by running SA_Ai2EditAction on its
 * base model. Before editing it checks the model's lock; a locked model produces a warning dialog
 * that names the instance and its lock owners, and the edit is not started. After a successful
 * edit, the instance node and its labels are refreshed.
 */
package com.telvirel.areka.developer.explorer.dbstructure.action;

import com.telvirel.areka.developer.explorer.dbstructure.DbInstance;
import com.telvirel.areka.util.actions.SA_Ai2EditAction;
import com.telvirel.areka.util.common.UserMessage;
import com.telvirel.areka.util.plugin.UtilPlugin;

import org.apache.log4j.Logger;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;

/**
 * 
 * 선택된 stand-alone Altibase를 Edit하는 액션
 *
 */
public class Db_SA_Ai2EditAction extends Action
{

    /** Action ID */
    public static final String ID = Db_SA_Ai2EditAction.class.getName();

    /** Logger */
    private Logger mLogger = Logger.getLogger(this.getClass());
    
    /** TreeViewer */
    private TreeViewer mTreeViewer;

    public Db_SA_Ai2EditAction(TreeViewer aViewer)
    {
        setId(ID);
        setText("&Edit Telvirel");
        setToolTipText("Edit Stand-alone Telvirel");
        setEnabled(true);
        
        // Image
        setImageDescriptor(
                UtilPlugin.getDefault().
                    getImageDescriptor(UtilPlugin.IMAGE.IMG_AI_EDIT.getFileName()));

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
                        
            // An empty selection or any non-instance node ends run here without a message.
            if(!(oFirstObject instanceof DbInstance))
                return;
            
            DbInstance sDbInstance = (DbInstance)oFirstObject;
            
            // The lock is checked before execute, so no edit is started on a model that others
            // hold; the lock owners' string form is placed in both the detail and the advice
            // lines.
            if (sDbInstance.getBaseModel().isLocked())
            {
                UserMessage.opendMessageDialog(2, 
                                     UserMessage.getWarnMessage("Unable to edit Stand-alone Telvirel Instance.",
                                                                sDbInstance.getName() + " is locked by " + sDbInstance.getBaseModel().getLockOwners() +  " in AdminCenter",
                                                                "Please release lock by closing " + sDbInstance.getName() + " at " + sDbInstance.getBaseModel().getLockOwners() + ", then try it again"));
                // Returning here skips the edit entirely, so the user must release the lock and
                // run the action again.
                return;
            } 
            
            // The edit proceeds only for an unlocked model, and a false result leaves the tree as
            // it was.
            if (new SA_Ai2EditAction().execute(sDbInstance.getBaseModel()))
            {
                // The true flag also updates labels, so changed instance details show their new
                // text in the tree.
                mTreeViewer.refresh(sDbInstance, true);
            }
            
        } 
        catch (Exception e)
        {
            // Any failure, including one raised while querying the lock, is only logged and no
            // dialog appears.
            mLogger.error("Error on Edit Stand-alone TELVIREL", e);
        }
    }
}
