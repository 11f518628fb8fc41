/*
 * Menu action that shows properties for the first selected tree element when it is a DbInstance,
 * by handing that instance's base model to DbObjectProps2ShowAction. A failure is both shown in a
 * warning dialog and logged, and the exception's localized message is embedded in that text.
 */
package com.telvirel.areka.developer.explorer.dbstructure.action;

import com.telvirel.areka.developer.explorer.dbstructure.DbInstance;
import com.telvirel.areka.util.actions.DbObjectProps2ShowAction;
import com.telvirel.areka.util.common.UserMessage;
import com.telvirel.areka.util.plugin.UtilPlugin;

import org.apache.log4j.Logger;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;

/**
 * 
 * 선택된 AI, AMOND, MR 등을 show Properties하는 액션
 *
 */
public class Db_Objs_Props2ShowAction extends Action
{
    /** Action ID */
    public static final String ID = Db_Objs_Props2ShowAction.class.getName();

    /** Logger */
    private Logger mLogger = Logger.getLogger(this.getClass());
    
    /** TreeViewer */
    private TreeViewer mTreeViewer;

    public Db_Objs_Props2ShowAction(TreeViewer aViewer)
    {
        setId(ID);
        setText("&Properties");
        setToolTipText("Show Properties");
        setEnabled(true);
        
        // Image
        setImageDescriptor(
                UtilPlugin.getDefault().
                    getImageDescriptor(UtilPlugin.IMAGE.IMG_COMMON_ZOOM.getFileName()));

        mTreeViewer = aViewer;
    }

    public void dispose()
    {
        // Do Nothing
    }

    public void run()
    {
        // Declared outside the try so the catch block can build this message once and reuse it for
        // the dialog and the log.
        String sKey = "";
        
        try 
        {
            IStructuredSelection sSelection = (IStructuredSelection)mTreeViewer.getSelection();
            Object firstElement = sSelection.getFirstElement();
                        
            // An empty or non-instance selection makes run a silent no-op with no dialog.
            if(!(firstElement instanceof DbInstance))
                return;
            
            DbInstance sDbInstance = (DbInstance)firstElement;
            
            // No tree refresh follows, because this only displays properties and nothing in the
            // tree is changed here.
            new DbObjectProps2ShowAction().execute(sDbInstance.getBaseModel());
            
        } 
        catch (Exception e)
        {
            sKey = UserMessage.getWarnMessage("Unable to see details of AI, AMOND, MR", 
                                              e.getLocalizedMessage(),
                                              "Please check out the status of AMOND and try again");
            // The same composed text goes to the dialog and to the log, so the log records only
            // the message and not the exception's stack trace.
            UserMessage.opendMessageDialog(2, sKey);
            mLogger.error(sKey);
        }
    }
}
