package com.telvirel.areka.developer.explorer.dbstructure.resultview;

import com.telvirel.areka.developer.explorer.dbstructure.DbObjInstance;
import com.telvirel.areka.developer.partmanager.PartManager;
import com.telvirel.areka.developer.plugin.DeveloperPlugin;
import com.telvirel.areka.developer.reference.editor.Job4OpenEditor;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.PartInitException;

/**
 * <pre>
 * 선택된 DB 오브젝트의 정보를 보여주는 ObjectView를 띄우는 Job
 * </pre>
 */
public class Job4OpenObjectView extends AbstractJob {
	
	/** 해당 Job 시나리오 이름 */
	public static final String JOB_NAME = Job4OpenEditor.class.getName(); 
	
	/** 현재 default로 선택되어있는 DB 오브젝트 데이터 */
	private DbObjInstance mDbObjInstance;

	/**
	 * Class Job4OpenObjectView's Constructor
	 * @param dbObjInstance 표시할 DB 오브젝트
	 */
	public Job4OpenObjectView(DbObjInstance dbObjInstance) {
		// The job name is "db:schema.name". Because it dereferences dbObjInstance, a null argument
		// throws here.
		super(dbObjInstance.getDbName() + ":" + dbObjInstance.getSchemaName() + "." + dbObjInstance.getName());
		mDbObjInstance = dbObjInstance;
	}

	/**
	 * Job 시나리오 수행
	 * @param monitor 모니터
	 */
	protected IStatus run(IProgressMonitor monitor) {
		// The 10 work units are never reported as worked; only beginTask and done are called.
		int numAllJobs = 10;
		try {
			monitor.beginTask("Open View...", numAllJobs);
			showSyncResults(new ShowResultAction(mDbObjInstance));
			monitor.done();
		} catch (Exception e) { // 안에서 오류를 처리 예외처리 않됨 에러 발생시만
			showErrorMessage("Error during calling open object view action", e);
		}
		// Returns OK even on failure; errors reach the user only through showErrorMessage.
		return Status.OK_STATUS;
	} 
	
	/**
	 * An inner class, so its constructor writes the enclosing job's mDbObjInstance.
	 */
	protected class ShowResultAction implements Runnable {

		private String viewPrimaryId;
		
		
		public ShowResultAction(DbObjInstance dbObjInstance) {
			viewPrimaryId = ObjectView.ID;
			mDbObjInstance= dbObjInstance;
		}
		
		public void run() {
			try {
				// The secondary id is built from the DB name and schema object name. Opening the
				// same object again reuses its view, and ObjectView registers itself with the same
				// pair.
				DeveloperPlugin.showView(viewPrimaryId, 
										 PartManager.composeViewSecondaryId(mDbObjInstance.getDbName(), 
																			mDbObjInstance.getSchemaObjName()));
			} catch (PartInitException e) {
				// TODO AREKA 적절한 예러 처리 하기 
				e.printStackTrace();
			}
		}
	}
}
