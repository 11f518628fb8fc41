/*
 * Shows one database object, taken from the current selection of the database tree, as a tabbed
 * view. init captures the object and registers the view with the part manager. createPartControl
 * then loads the object's data models under a progress dialog and, only if that succeeds, builds
 * one tab per view name, choosing a table, SQL or item page by the matching view type. The
 * position of each tab is also the index of the data model it shows. dispose releases the SQL
 * viewer and clears the loaded data models.
 */
package com.telvirel.areka.developer.explorer.dbstructure.resultview;

import blanco.commons.sql.format.BlancoSqlFormatter;
import blanco.commons.sql.format.BlancoSqlFormatterException;
import blanco.commons.sql.format.BlancoSqlRule;

import com.telvirel.areka.developer.explorer.dbstructure.AbstractNode;
import com.telvirel.areka.developer.explorer.dbstructure.DbObjInstance;
import com.telvirel.areka.developer.gsql.SqlSourceViewer;
import com.telvirel.areka.developer.plugin.DeveloperPlugin;
import com.telvirel.areka.developer.util.UserMessage4Developer;
import com.telvirel.areka.developer.views.DatabaseView;
import com.telvirel.areka.util.common.UserMessage;

import java.lang.reflect.InvocationTargetException;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.source.CompositeRuler;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.PartInitException;

/**
 * <pre>
 * ObjectView 는 하나의 DB Object를 선택하였을 때, 해당 Object에 대한
 * 정보를 Object가 가진 view 종류(table, sql, item)에 따라 탭으로 보여주는 View클래스.
 * </pre>
 */
public class ObjectView extends View4AltiExplorer{

	/** View ID */
	public static final String ID = ObjectView.class.getName();
	
	// Logger 대상
	private Logger mLogger = Logger.getLogger(this.getClass());
	
	/** 선택된 DB 오브젝트 */
	private DbObjInstance mDbObjInstance;

	/** SQL script editor viewer (Formatting 기능, 읽기 전용) */
	private SqlSourceViewer mSqlSourceViewer;
	
	/**
	 * Class ObjectView's Constructor
	 */
	public ObjectView() {}
	
	/**
	 * @param site IViewSite 생성과 초기화가 완료된 View Part
	 * @throws PartInitException 
	 */
	public void init(IViewSite site) throws PartInitException {
		// Runs before mNode is read so the part has its site; mNode and mDbObjInstance must be set
		// here because createPartControl and registerView use them directly.
		super.init(site);
		// Takes the data of the first selected tree item, so at least one item must be selected,
		// and its data must be a DbObjInstance for the cast on the next line.
		mNode = (AbstractNode)DatabaseView.mTreeViewer.getTree().getSelection()[0].getData();
		mDbObjInstance	= (DbObjInstance) mNode;
		
		// Called only after mNode is set, because the registration key is built from its db name
		// and schema object name.
		registerView();
	}
	

	/**
	 * @param parent
	 */
	public void createPartControl(Composite parent) {
		setPartName(mDbObjInstance.getSchemaObjName());
		setTitleToolTip(mDbObjInstance.getDbSchemaObjName());
		
		// On failure setDataModels has already shown the error dialog, so the part only gets a
		// plain label instead of tabs.
		if(!setDataModels()) {
			new Label(parent, SWT.NONE).setText("Unable to provide information on " + mDbObjInstance.getName());
			// TODO Blanco 적절한 디자인 작성
		} else {
			//-------------------------------------------------------------
			//  presentation view
			//-------------------------------------------------------------
			String[] objViewNames = mDbObjInstance.getObjViewNames();
			// Names and types are matched by position, so objViewTypes needs at least as many
			// entries as objViewNames.
			String[] objViewTypes = mDbObjInstance.getObjViewTypes();
			
			TabFolder tabFolder = new TabFolder(parent, SWT.NONE);
			TabItem[] tabItems	= new TabItem[objViewNames.length];
			// Each index i is also passed as the data model index, so tab i shows data model i of
			// the object.
			for (int i = 0, length = tabItems.length; i < length; i++) {
				tabItems[i] = new TabItem(tabFolder, SWT.NONE);

				// Types are compared without regard to case; a type matching none of the three
				// leaves the tab with no text and no control.
				if (objViewTypes[i].equalsIgnoreCase("TABLEVIEWER")) {
					this.createTableViewerPage (tabFolder, tabItems[i], objViewNames[i], i);
				} else if (objViewTypes[i].equalsIgnoreCase("SQLVIEWER")) {
					this.createSqlViewerPage (tabFolder, tabItems[i], objViewNames[i], i);
				} else if (objViewTypes[i].equalsIgnoreCase("ITEMVIEWER")){
					this.createItemViewerPage (tabFolder, tabItems[i], objViewNames[i], i);
				}
			}
		}
	}


	private void createTableViewerPage(Composite parent, TabItem item, String title, int dataModelIndex) {
		item.setText(title);
		// Builds a row-per-record table from the data model at this tab's index, with column
		// headers taken from the model.
		TableViewer tableViewer = new TableBuilder().getTableViwer(parent, mDbObjInstance.getDataModel(dataModelIndex));
		item.setControl(tableViewer.getControl());
	}


	private void createSqlViewerPage(Composite parent, TabItem item, String title, int dataModelIndex) {
		item.setText(title);
		// The script is the first column of every row joined in row order, so a definition stored
		// across many rows becomes one text.
		String sqlScript = mDbObjInstance.getDataModel(dataModelIndex).getFirstColumnString();
		
		mSqlSourceViewer = new SqlSourceViewer(parent, new CompositeRuler(), SWT.MULTI | SWT.V_SCROLL);
		
		try {
			BlancoSqlFormatter sqlFormatter = new BlancoSqlFormatter(new BlancoSqlRule());
			
			Document document = null;
			// A View ends with a semicolon only; any other object type also gets a new line
			// holding a slash after the semicolon.
			if(mDbObjInstance.getObjType().equalsIgnoreCase("View"))
				document = new Document(sqlFormatter.format(sqlScript) + ";");
			else
				document = new Document(sqlFormatter.format(sqlScript) + ";\n/");
			
			mSqlSourceViewer.setDocument(document);
		} catch (BlancoSqlFormatterException e) {
			// TODO AREKA 예외 처리
			e.printStackTrace();
		}
		// Runs even when formatting failed, in which case the tab shows the viewer with no
		// document set.
		item.setControl(mSqlSourceViewer.getControl());
	}

	private void createItemViewerPage(Composite parent, TabItem item, String title, int dataModelIndex) {
		item.setText(title);
		// Same steps as the table page, but the viewer comes from TableBuilder4Columnwise instead
		// of TableBuilder.
		TableViewer tableViewer = new TableBuilder4Columnwise().getTableViwer(parent, mDbObjInstance.getDataModel(dataModelIndex));
		item.setControl(tableViewer.getControl());
		
			
	}
	

	public void setFocus() {
		
	}
	

	protected void registerView() {
		// The key is the view ID, the db name and the schema object name; Job4OpenObjectView
		// builds the view's secondary id from the same db name and schema object name.
		partManager.addView(ID, mNode.getDbName(), ((DbObjInstance)mNode).getSchemaObjName());
	}
	
	protected void unregisterView() {
		// Removes the same key that registerView added, so mNode must still be set when this runs.
		partManager.removeView(ID, mNode.getDbName(), ((DbObjInstance)mNode).getSchemaObjName());
	}

	
	/**
	 * <pre>
	 * DB에 접속하여 Default ObjectViewer에 대한 정보를 가져온다.
	 * ObjectViewer에 따른 여러 정보가 있을 경우 Progress bar가 
	 * 보여질수 있도록 한다.  
	 * </pre>
	 */
	private boolean setDataModels() {
		ProgressMonitorDialog pmDialog = new ProgressMonitorDialog(DeveloperPlugin.getDefault().getShell());
		IRunnableWithProgress runnable = new IRunnableWithProgress(){
			public void run (IProgressMonitor monitor) throws InvocationTargetException {
				try {
					int numAllJobs = -1;
					// -1 equals IProgressMonitor.UNKNOWN, so the dialog shows an indeterminate bar
					// instead of a count of steps.
					monitor.beginTask("Retrieving detail information", numAllJobs);
					// The actual database fetch; with fork set to true below, it runs outside the
					// UI thread.
					mDbObjInstance.setDataModels();
				} catch (Exception e){
					// 원래의 오류(cause)를 전달하고, cause가 없으면 예외 자체를 전달한다.
					Throwable excpt = e.getCause () != null ? e.getCause () : e;
					// IRunnableWithProgress reports failure only through
					// InvocationTargetException; the catch below unwraps it again with
					// getTargetException.
					throw new InvocationTargetException (excpt);
				} finally { // 항상 finally 수행
					// Ends the task on success and on failure alike, so the dialog can close
					// either way.
					monitor.done ();
				}
			}
		};

		boolean result = false;
		try {
			// fork is true and cancelable is false, so the fetch runs in its own thread, the user
			// cannot cancel it, and this call returns only after it has finished.
			pmDialog.run (true, false, runnable);
			// Reached only if the runnable threw nothing, so a true result means the data models
			// are set.
			result = true;
		} catch (InterruptedException exc) {
			UserMessage.opendMessageDialog (2, exc.getMessage ());
		} catch (InvocationTargetException exc) {
			Throwable target = exc.getTargetException ();
			// A lost connection is reported with its own message instead of the text of the fetch
			// error.
			if (false == mDbObjInstance.isConnected ()) {
				String msg = UserMessage.getMessage4ConnectionLost();
				mLogger.warn(msg);
				UserMessage.opendMessageDialog(2, msg);
			} else {
				String msg = UserMessage4Developer.getMessge4ShowDetailFailure (mDbObjInstance.getName (), target
						.getMessage ());
				mLogger.warn(msg);
				UserMessage.opendMessageDialog (4, msg.toString ());
			}
		}
		// False on any failure, and by then the matching message dialog has already been shown.
		return result;
	}


	//----------------------------------------------------------------------
	public void dispose() {
		super.dispose();
		if (mSqlSourceViewer != null)
			mSqlSourceViewer.dispose();
		// Clears the data models held by the object, which setDataModels filled when the part was
		// created.
		mDbObjInstance.clearDataModels();
		
		// TODO AREKA 모델즈에 대한 diasposer code 구현 필요
	}
	
	
}
