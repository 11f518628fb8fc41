/*
 * Connects the DbInstance selected in the explorer tree and, if that succeeds, opens a paired SQL
 * editor and result view for a new session. run wraps run2 in a busy cursor. run2 skips anything
 * that is not a disconnected DbInstance, calls connectDb, and then branches on the instance's
 * state code. States 100 and 102 show a warning and roll the node back. State 111 asks the user
 * whether to continue. Every other path reaches openDb and then locks the instance's base model
 * for "Developer".
 */
package com.telvirel.areka.developer.explorer.dbstructure.action;

import com.telvirel.areka.developer.explorer.dbstructure.DbInstance;
import com.telvirel.areka.developer.explorer.dbstructure.resultview.View4AltiExplorer;
import com.telvirel.areka.developer.gsql.SqlEditorView;
import com.telvirel.areka.developer.gsql.execute.gSqlResultView;
import com.telvirel.areka.developer.partmanager.PartManager;
import com.telvirel.areka.developer.plugin.DeveloperPlugin;
import com.telvirel.areka.developer.util.UserMessage4Developer;
import com.telvirel.areka.util.common.UserMessage;
import com.telvirel.areka.util.plugin.UtilPlugin;

import org.apache.log4j.Logger;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.PartInitException;

public class DbConnectAction extends Action {

	public static final String ID = DbConnectAction.class.getName();

	private Logger mLogger = Logger.getLogger(this.getClass());
	private TreeViewer mTreeViewer;
	
	public DbConnectAction(TreeViewer treeViewer) {
        setId(ID);
        setText("&Connect");
        setToolTipText("Connect to Telvirel Instance");
        setEnabled(true);        
    	setImageDescriptor(UtilPlugin.getDefault().getImageDescriptor( UtilPlugin.IMAGE.IMG_COMMON_CONNECT.getFileName()));
        mTreeViewer = treeViewer;
        
	}
	
	public void run() {
		// BusyIndicator.showWhile runs the runnable synchronously on the calling thread, so run2
		// has finished when run returns.
		BusyIndicator.showWhile(null, new Runnable() {
			public void run() {
				run2();
			}
		});
	}
	
	/**
	 * Exceptions caught here are only logged, and no dialog is shown for them.
	 */
	public void run2() {        
		String msg = "" ;
		String errCause = "";
		// opt stays 0 unless the state-111 dialog sets it, so any state that skips that dialog
		// goes straight on to open the views.
		int    opt     = 0 ;
		DbInstance dbInstance = null ;
		String dbName = "";
        try {
        	Object element = 
        		((IStructuredSelection) mTreeViewer.getSelection()).getFirstElement();
        	
        	if (!(element instanceof DbInstance)) {
        		return ;
        	}
        	
        	dbInstance = (DbInstance) element;
        	if (dbInstance.isConnected()) {
        		return;
        	}
        	
        	
        	dbName = dbInstance.getDbName() ;
        	// connectDb returns the cause text used in the messages below, and the outcome itself
        	// is read afterwards from getDbState.
        	errCause = dbInstance.connectDb();
        	int dbState = dbInstance.getDbState() ;
        	
        	if ((dbState == 100) || (dbState == 102)) {
        		msg = new StringBuffer()
				.append("[WARN] Unable to open TELVIREL")
				.append('\n')
				.append("[CAUSE] ")
				.append(errCause).append('\n')
				.append("[ACTION] Please verify TELVIREL INSTANCE is alive and compatible to Telvirel Explorer.")
				.toString();
        		
        		mLogger.warn(msg);
        		UserMessage.opendMessageDialog(2,msg);
        		
        		// 트리 컴포넌트의 DB 노드에 대한 열림/닫힘 처리를 위하여 
        		// 꼭 해야하는 코드가 있음.
        		dbInstance.disconnectDbAtAbnormalState();
        		return;
        	}

        	if (dbState == 111) {
        		msg = new StringBuffer()
        		.append("[ERROR] Encountered error while collecting information on TELVIREL")
        		.append('\n')
        		.append('\n')
        		.append("[CAUSE] There are two possibilities with this problem.")
        		.append("\n---------------------------------------------------------------------------\n")
        		.append("1. Uncompatible TELVIREL version which has not been reported yet.")
        		.append('\n')
        		.append("2. Unexpected error of Telvirel Explorer.")
        		.append("\n---------------------------------------------------------------------------\n")
        		.append('\n')
        		.append("Message from Telvirel Explorer" )
        		.append("\n---------------------------------------------------------------------------\n")
				.append(errCause)
				.append("\n---------------------------------------------------------------------------\n") 
				.append('\n')
				.append("[ACTION] Please report this problem to TELVIREL support center with Telvirel Developer log file")
				.append('\n')
				.append("\n***************************************************************************\n")
				.append("Do you want to navigate this server, the information may be incorrect though?")
				.append("\n***************************************************************************\n")
				
				.toString();
        		// For example, state 111 followed by a non-zero dialog return leaves opt non-zero,
        		// so the else branch below disconnects instead of opening views.
        		opt = UserMessage.opendMessageDialog(3, msg);
        		mLogger.error(msg);
        	}
        	// The views are opened before the base model is locked. If openDb throws anything
        	// other than PartInitException, the lock is skipped and the exception goes to the
        	// catch below.
        	if ((opt == 0)) {
	        	// GSQL 및 SQL 에디터 창을 생성한다.
	        	openDb(dbInstance, dbName);
	        	
	        	// Lock the connected instance's model for the Developer
	        		dbInstance.getBaseModel().lock("Developer");
        	}else {
        		
        		// Rolls the node back when the state-111 dialog returns non-zero.
        		dbInstance.disconnectDbAtAbnormalState();
        	}
        	
        } catch (Exception e) {
        	msg = UserMessage4Developer.getMessage4UnexpectedError(e);
        	mLogger.error(msg);
        }
    }
	
	/**
	 * Both views get the same secondary id, built from dbName and the new session id, and each
	 * view is given the other as its reference view. The casts require both parts to be
	 * View4AltiExplorer.
	 */
	private void openDb(DbInstance dbInstance, String dbName) {
        
        try {
        	String sessionId = String.valueOf(dbInstance.addSession());
        	IViewPart resultView = DeveloperPlugin.showView(gSqlResultView.ID,PartManager.composeViewSecondaryId(dbName, sessionId));
        	IViewPart sqlAnalyzerView= DeveloperPlugin.showView(SqlEditorView.ID, PartManager.composeViewSecondaryId(dbName, sessionId));
        	((View4AltiExplorer)sqlAnalyzerView).setReferenceView(resultView);
    		((View4AltiExplorer)resultView).setReferenceView(sqlAnalyzerView);
    		// Expands one level each on the instance, on its entry named after the connected user
    		// id, and on its "System Objects" entry.
    		mTreeViewer.expandToLevel(dbInstance, 1);
    		mTreeViewer.expandToLevel(dbInstance.getEntry(dbInstance.getDbConnectedUserId()), 1);
    		mTreeViewer.expandToLevel(dbInstance.getEntry("System Objects"), 1);

    		mTreeViewer.refresh();
    		
    		mLogger.info(dbInstance.getName() + " connected successfully");
        	
        } catch (PartInitException e) {
        	StringBuffer sb = new StringBuffer();
        	sb.append(UserMessage4Developer.getMessage4UnexpectedError(e));
        	mLogger.error(sb);
        }
    }
	
}
