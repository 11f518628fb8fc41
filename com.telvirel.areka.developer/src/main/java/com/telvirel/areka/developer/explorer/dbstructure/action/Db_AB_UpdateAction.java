/*
 * Menu action that, when run, reads the first element selected in the given tree viewer and, if it
 * is a DbInstance, passes its base model with the caller tag "Developer" to
 * AB_UpdateFromAmondAction. The tree node is refreshed only when that update reports success, and
 * any exception is logged rather than shown to the user.
 */
package com.telvirel.areka.developer.explorer.dbstructure.action;

import com.telvirel.areka.developer.explorer.dbstructure.DbInstance;
import com.telvirel.areka.util.actions.AB_UpdateFromAmondAction;
import com.telvirel.areka.util.plugin.UtilPlugin;

import org.apache.log4j.Logger;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;

/**
 * 
 * 선택된 DbInstance에 대해 AB 를 업데이트하는 액션
 *
 */
public class Db_AB_UpdateAction extends Action
{
    /** Action ID */
    public static final String ID = Db_AB_UpdateAction.class.getName();

    /** Logger */
    private Logger mLogger = Logger.getLogger(this.getClass());
    
    /** TreeViewer */
    private TreeViewer mTreeViewer;

    /**
     * The viewer is kept so that run reads its selection at click time, not at construction.
     */
    public Db_AB_UpdateAction(TreeViewer aViewer)
    {
        setId(ID);
        setText("&Update AI/MR from AMOND");
        setToolTipText("Update AI/MR from AMOND");
        setEnabled(true);
        
        // Image
        setImageDescriptor(
                UtilPlugin.getDefault().
                    getImageDescriptor(UtilPlugin.IMAGE.IMG_COMMON_UPDATE.getFileName()));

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
                        
            // An empty selection also returns here, because getFirstElement then yields null and
            // instanceof on null is false.
            if(!(oFirstObject instanceof DbInstance))
                return;
            
            DbInstance sDbInstance = (DbInstance)oFirstObject;
            
            if (new AB_UpdateFromAmondAction().execute(sDbInstance.getBaseModel(), "Developer"))
            {
                // Only this element is refreshed; on a false result the tree is left untouched.
                mTreeViewer.refresh(oFirstObject);
            }
            
        } 
        catch (Exception e)
        {
            mLogger.error("Error during Update AI from AMOND", e);
        }
    }
}
