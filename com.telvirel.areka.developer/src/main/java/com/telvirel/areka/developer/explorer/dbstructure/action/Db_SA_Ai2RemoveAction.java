/*
 * Menu action that removes the DbInstance selected in the tree by running SA_Ai2RemoveAction on
 * its base model, then refreshes the whole tree when that reports success. No lock check is made
 * before execute is called.
 */
package com.telvirel.areka.developer.explorer.dbstructure.action;

import com.telvirel.areka.developer.explorer.dbstructure.DbInstance;
import com.telvirel.areka.util.actions.SA_Ai2RemoveAction;
import com.telvirel.areka.util.plugin.UtilPlugin;

import org.apache.log4j.Logger;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;

/**
 * 
 * 선택된 stand-alone Altibase를 제거하는 액션
 *
 */
public class Db_SA_Ai2RemoveAction extends Action
{
    /** Action ID */
    public static final String ID = Db_SA_Ai2RemoveAction.class.getName();

    /** Logger */
    private Logger mLogger = Logger.getLogger(this.getClass());
    
    /** TreeViewer */
    private TreeViewer mTreeViewer;

    public Db_SA_Ai2RemoveAction(TreeViewer aViewer)
    {
        setId(ID);
        setText("&Remove Telvirel");
        setToolTipText("Remove Telvirel Instance");
        setEnabled(true);
        
        // Image
        setImageDescriptor(
                UtilPlugin.getDefault().
                    getImageDescriptor(UtilPlugin.IMAGE.IMG_AI_REMOVE.getFileName()));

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
                        
            // Anything other than a DbInstance, including an empty selection, ends run without a
            // message.
            if (!(oFirstObject instanceof DbInstance))
                return;
            
            DbInstance sDbInstance = (DbInstance)oFirstObject;
            
            if (new SA_Ai2RemoveAction().execute(sDbInstance.getBaseModel()))
            {
                // The whole viewer is refreshed rather than a single node, because the removed
                // element's parent must drop it from its children.
                mTreeViewer.refresh();
            }
            
        } 
        catch (Exception e)
        {
            // Errors are only logged, and the tree keeps its prior state.
            mLogger.error("Error on removing TELVIREL", e);
        }
    }
}
