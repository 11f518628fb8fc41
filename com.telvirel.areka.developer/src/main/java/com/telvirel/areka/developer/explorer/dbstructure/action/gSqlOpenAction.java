/*
 * Workbench action that opens a gSQL session for a connected DbInstance. It listens to selections
 * made in the DatabaseView part, caches the selection and its first element, and enables itself
 * only for a single connected instance; run then works from that cached element. Run adds a
 * session to the instance, opens a gSqlResultView and a SqlEditorView under one secondary id built
 * from the database name and session id, and links the two views to each other. The listener
 * registered in the constructor stays active until dispose removes it.
 */
package com.telvirel.areka.developer.explorer.dbstructure.action;

import com.telvirel.areka.developer.explorer.dbstructure.AbstractNodeCollection;
import com.telvirel.areka.developer.explorer.dbstructure.DbInstance;
import com.telvirel.areka.developer.explorer.dbstructure.resultview.View4AltiExplorer;
import com.telvirel.areka.developer.gsql.SqlEditorView;
import com.telvirel.areka.developer.gsql.execute.gSqlResultView;
import com.telvirel.areka.developer.partmanager.PartManager;
import com.telvirel.areka.developer.plugin.DeveloperPlugin;
import com.telvirel.areka.developer.views.DatabaseView;

import org.apache.log4j.Logger;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.actions.ActionFactory;

public class gSqlOpenAction extends Action implements ActionFactory.IWorkbenchAction, ISelectionListener
{
	/** Action ID */
	public static final String ID = gSqlOpenAction.class.getName();
	
    /** Logger */
    private Logger mLogger = Logger.getLogger(this.getClass());
        
    /**
     * Kept so that dispose unregisters from the same selection service the constructor registered
     * with.
     */
    private IWorkbenchWindow mIWorkbenchWindow;
    
	/** 선택된 Selection */
	private IStructuredSelection mSelection;
	
    /** 선택된 Element */
    private Object mElement;
		
    /**
     * Constructor
     * @param aWindow
     */
    public gSqlOpenAction(IWorkbenchWindow aWindow)
    {
        setId(ID);
        setText("Open gSQL");
        setToolTipText("Open a new gSQL");

        // Image
        setImageDescriptor(
                DeveloperPlugin.getDefault().
                    getImageDescriptor(DeveloperPlugin.IMAGE.IMG_GSQL_NEWSQL.getFileName()));
        
        mIWorkbenchWindow = aWindow;
        // Registered for the DatabaseView part only, so selections in other parts do not change
        // the enabled state or the cached element.
        mIWorkbenchWindow.getSelectionService().addSelectionListener(DatabaseView.ID, this);
    }
	                                                                                 
	/**
	 * Removes the listener added in the constructor; until this runs, the window keeps notifying
	 * this action.
	 */
	public void dispose()
	{
		// Remove Selection Listener
		mIWorkbenchWindow.getSelectionService().removeSelectionListener(DatabaseView.ID, this);
	}
	
	public void selectionChanged(IWorkbenchPart part, ISelection selection)
    {
        // Disabling first means any selection that fails the checks below leaves the action off.
        setEnabled(false);

        // On a non-structured selection, mSelection and mElement keep their previous values, and
        // only the enabled state changes.
        if(!(selection instanceof IStructuredSelection))
            return;

        mSelection = (IStructuredSelection)selection;

        mElement = mSelection.getFirstElement();
        
        // For any non-instance element the action stays disabled, yet mElement is still
        // overwritten with that element.
        if (mElement instanceof DbInstance )
        {
        	
            final boolean isConnected = ((DbInstance)mElement).isConnected();
            // All three conditions must hold: exactly one selected element, that element being an
            // AbstractNodeCollection, and a connected instance; for example, two selected
            // instances leave the action disabled.
            setEnabled(mSelection.size() == 1 && 
            		   mSelection.getFirstElement() instanceof AbstractNodeCollection && 
                       isConnected);
        }
    }
	
    /**
     * Run works from the element cached by the last selection change rather than reading the
     * current selection.
     */
    public void run()
	{
        try
		{
		    // The type is checked again because mElement holds whatever the last DatabaseView
		    // selection contained.
		    if (mElement instanceof DbInstance)
		    {
                DbInstance sDbInstance = (DbInstance) mElement;
                                        
                String sDbName = sDbInstance.getDbName();
                // Each run adds a session to the instance, and the returned value, as text, forms
                // the session part of the views' secondary id.
                String sSessionId = String.valueOf(sDbInstance.addSession());

                // Both views are shown with the same composed secondary id, so they pair up per
                // database and session while staying separate from other sessions' views; both
                // returned parts are then cast to View4AltiExplorer and each is given the other as
                // its reference view.
                IViewPart sPart = DeveloperPlugin.showView(gSqlResultView.ID, 
                                                           PartManager.composeViewSecondaryId(sDbName, sSessionId));
                
                // Register gSQL parts
                IViewPart sSqlPart = DeveloperPlugin.showView(SqlEditorView.ID, 
                                                              PartManager.composeViewSecondaryId(sDbName, sSessionId));
                
                // Register reference view
                ((View4AltiExplorer)sSqlPart).setReferenceView(sPart);
                ((View4AltiExplorer)sPart).setReferenceView(sSqlPart);      
		    }
			
		}
		catch (PartInitException e)
		{
		    // If opening a view fails, only its stack trace is printed; when the result view fails
		    // first, the editor is not opened and no references are set.
		    e.printStackTrace();
		}		
	}
}
