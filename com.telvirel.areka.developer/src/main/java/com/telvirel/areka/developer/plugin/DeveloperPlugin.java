/*
 * Plug-in activator and static access point to the workbench. start records the running instance
 * in a static field and fetches the shared singletons, including the image cache; stop clears the
 * cache and drops the instance. The static helpers find, show and hide views on the active page,
 * and PartManager uses them to open and close per-database views and to count open views. Icons
 * are listed by file name in the IMAGE enum, registered as descriptors from the icons folder, and
 * turned into cached SWT images by ImageCacher.
 */
package com.telvirel.areka.developer.plugin;

import com.telvirel.areka.developer.connection.SessionHandler;
import com.telvirel.areka.developer.controller.DbController;
import com.telvirel.areka.developer.explorer.dbstructure.IDbConstant;
import com.telvirel.areka.developer.gsql.execute.SQLExeManager;
import com.telvirel.areka.developer.gsql.result.history.HistoryManager;
import com.telvirel.areka.developer.partmanager.PartManager;
import com.telvirel.areka.developer.preferences.PreferenceManager;

import java.net.URL;

import org.apache.log4j.Logger;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

public class DeveloperPlugin extends AbstractUIPlugin {
    // The plug-in ID
    public static final String PLUGIN_ID    = DeveloperPlugin.class.getName();

    public static final String PLUGIN_NAME  = "Developer";
	
	/**
	 * Set in start and cleared in stop. getDefault and every static helper read it, so they work
	 * only while the plug-in is started.
	 */
	private static DeveloperPlugin plugin;
	
	/**
	 * mImageCacher backs getImage and is cleared in stop.
	 */
	private ImageCacher          mImageCacher;
	private SessionHandler       mSessionHandler;
	private DbController       mDbController;
	private PartManager          mPartManager;
	private SQLExeManager        mSQLExeManager;
	private HistoryManager       mHistoryManager;
	private PreferenceManager    mPreferenceManager;
    
    /**
     * Logs failures from registerImage.
     */
    private Logger mLogger = Logger.getLogger(this.getClass());
	
    /**
     * Plugin 시작..
     * @param context
     * @throws Exception
     */
	public void start(BundleContext context) throws Exception {
		// The superclass is started before the instance is published.
		super.start(context);
		// Must come before ImageCacher.getDefault, because a new ImageCacher reads
		// DeveloperPlugin.getDefault into its own field when it is constructed.
		plugin = this;
		
        mPreferenceManager = PreferenceManager.getInstance();
        
        mImageCacher = ImageCacher.getDefault();
        mSessionHandler = SessionHandler.getInstance();
        mDbController = DbController.getInstance();
        mPartManager = PartManager.getInstance();
        mSQLExeManager =  SQLExeManager.getInstance();
        mHistoryManager = HistoryManager.getInstance();
	}
	
	/**
	 * Plugin 종료...
	 * 
	 */
	public void stop(BundleContext context) throws Exception {
		// The cache is cleared first, while the instance is still set; super.stop runs last.
		mImageCacher.clear();
		plugin = null;
		super.stop(context);
	}
	
	public static DeveloperPlugin getDefault() {
		return plugin;
	}
	
	@SuppressWarnings("unused")
    private static String getPluginId() {
		return getDefault().getBundle().getSymbolicName();
	}

	/**
	 * The workspace of the resources plug-in, not tied to this instance.
	 */
	public static IWorkspace getWorkspace() {
		return ResourcesPlugin.getWorkspace();
	}
	
	public Shell getShell() {
		// getActiveWorkbenchWindow gives null outside the UI thread, so call this from the UI
		// thread.
		return PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
	}
    
	public static IViewPart findView(String id) {		
        // Finds only the instance with no secondary id on the current page; returns null when
        // there is no page or no such view.
        IWorkbenchPage page = getDefault().getPage();
        if( page != null ) {
            IViewPart view = page.findView(id);
            return view;
        }//if
        else {
            return null;
        }//else
	}
    
    /**
     * Looks up the view instance with this secondary id on the active page without creating it;
     * returns null when there is no page or no match.
     */
    public static IViewReference findViewReference( String viewId, String subid) {
        IViewReference viewRef = null;
        
        IWorkbenchWindow window = getDefault().getWorkbench().getActiveWorkbenchWindow();
        IWorkbenchPage page = window.getActivePage();  
        if( page != null ) {
            viewRef = page.findViewReference(viewId, subid); 
            return viewRef;
        }//if
        else {
            return null;
        }//else
    }//findViewReference
    
    /**
     * Opens the view or brings it forward; returns null when there is no active page.
     */
    public static IViewPart showView(String id) throws PartInitException {
		IWorkbenchPage page = getDefault().getPage();
		if (page != null) {
			IViewPart view = page.showView(id);
			return view;
		}
		else {
			return null;
		}
	}
    
    public static IViewPart showView(String id, String subid) throws PartInitException {
        IWorkbenchPage page = getDefault().getPage();
        if (page != null) {
            // VIEW_ACTIVATE creates the instance for this secondary id if needed and gives it
            // focus.
            IViewPart view = page.showView(id, subid, IWorkbenchPage.VIEW_ACTIVATE);
            return view;
        }
        else {
            return null;
        }
    }
    
    public static IViewPart showView4DbObj(String id, String subid) throws PartInitException {
        IWorkbenchPage page = getDefault().getPage();
        if (page != null) {
            // Any existing instance is hidden first, so the view opens anew for the object instead
            // of being reused. On the first open the reference is null and the hide is skipped.
            hideView(page.findViewReference(id, subid));
            IViewPart view = page.showView(id, subid, IWorkbenchPage.VIEW_ACTIVATE);
            return view;
        }
        else {
            return null;
        }
    }
    
    public static void hideView(IViewPart view) {
        // No-op when there is no page or no view.
        if(getDefault().getPage() != null && view != null) {
            getDefault().getPage().hideView(view);
        }//if
    }//hideView
    
    public static void hideView(IViewReference viewRef) {
        if(getDefault().getPage() != null && viewRef != null) {
            getDefault().getPage().hideView(viewRef);
        }//if
    }
	
	/**
	 * Active page of the active window; null when the window has no open page.
	 */
	public IWorkbenchPage getPage() {
        IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
        return window.getActivePage();
	}
    
    public static int getActiveViewCount() {
        // Counts every view reference on the active page. PartManager opens the intro view when
        // this is below two, before it hides a view.
        return getDefault().getWorkbench().getActiveWorkbenchWindow().getActivePage().getViewReferences().length;
    }//getActiveViewCount
    
    public static void getCloseEditors(IEditorReference[] editorRef ) {
        // Closes the given editors; true asks the page to save dirty ones first.
        getDefault().getPage().closeEditors(editorRef, true);
    }

	public ImageDescriptor getImageDescriptor (String path) {
		// Keys are icon file names as registered by initializeImageRegistry, so pass
		// IMAGE.getFileName(); an unregistered key gives null.
		return getImageRegistry().getDescriptor(path);
	}
    
    public Image getImage(String path) {
        // Goes through ImageCacher, which creates each SWT image once and returns the not-found
        // image for unknown keys.
        return mImageCacher.getImage(path);        
    }
    
    /**
     * 하나의  이미지 파일을 하나의 object로 변환한다.
     * 이 method는 system에서 호출되는 것으로 일반 사용에서 호출할 필요는 없다. 
     */
    protected void initializeImageRegistry( ImageRegistry reg) {
        // AbstractUIPlugin calls this once, when the registry is first requested; each IMAGE entry
        // is registered by its file name.
        for(IMAGE img: IMAGE.values()) {
            registerImage(reg, img.getFileName() );
        }
    }
    
    private void registerImage(ImageRegistry reg, String fileName) {
        try {
            // find resolves the path inside this plug-in's bundle. Null means there is no such
            // file and the entry is skipped, so later lookups fall back to the not-found image.
            URL fileURL = find( new Path("icons/"+fileName));
            
            if( fileURL != null ) {
                // Keyed by the bare file name, not the icons/ path. Entries that share a file
                // name, such as IMG_DBSCHEMA and IMG_DBOBJINSTANCE_USER, share one key.
                reg.put(fileName, ImageDescriptor.createFromURL(fileURL));
            }
            
        } catch ( Exception e ) {
            // A failure for one file is logged, and the loop goes on with the next.
            mLogger.error( e );
        }
    }
    
    /**
     * Each constant names one icon file under icons/, and the file name doubles as the image key.
     */
    public enum IMAGE {
        IMG_NOTFOUND                                           ("ImageNotFound.gif"),
        IMG_DBGROUP                                           ("DbGroup.png"),
        IMG_DBPLATFORM                                        ("DbPlatform.png"),
        IMG_DBPLATFORMCATETORY4AGENT_ENABLED                 ("DbPlatformCategory4AgentEnabled.png"),
        IMG_DBPLATFORMCATETORY4AGENT_DISABLED                 ("DbPlatformCategory4AgentDisabled.png"),
        IMG_DBPLATFORMCATETORY4STANDALONEAI                   ("DbPlatformCategory4StandAloneAi.jpg"),
        IMG_DBINSTANCE_DISCONNECTED                             ("DbInstance_Disconnected.png"),
        IMG_DBINSTANCE_DISCONNECTED_WITH_NOCONNECTION           ("DbInstance_DisconnectedWithNoConnection.png"),
        IMG_DBINSTANCE_DISCONNECTED_WITH_UNSUPPORTEDVERSION     ("DbInstance_DisconnectedWithUnsupportedVersion.png"),
        IMG_DBINSTANCE_DISCONNECTED_WITH_INTERNALPROBLEM        ("DbInstance_DisconnectedWithInternalProblem.png"),
        IMG_DBINSTANCE_CONNECTED                                ("DbInstance_Connected.png"),
        IMG_DBINSTANCE_CONNECTED_WITH_INTERNALPROBLEM           ("DbInstance_ConnectedWithInternalProblem.png"),
        IMG_DBSCHEMA                                           ("DbSchema.png"),
        IMG_DBNONSCHEMA                                           ("DbNonSchema.gif"),
        IMG_DBOBJGROUP                                        ("DbObjGroup.gif"),
        IMG_DBOBJGROUP_EXPANDED                               ("DbObjGroup_Expanded.gif"),
        IMG_DBOBJGROUP_USERS                                   ("DbObjGroup_Users.png"),
        IMG_DBOBJINSTANCE                                        ("DbObjInstance.png"),
        IMG_DBOBJINSTANCE_TABLE                            ("DbObjInstance_Table.gif"),
        IMG_DBOBJINSTANCE_TABLE_PARTITIONED               ("DbObjInstance_Table_Partitioned.gif"),
        IMG_DBOBJINSTANCE_COLUMN                           ("DbObjInstance_Column.gif"),
        IMG_DBOBJINSTANCE_QUEUE                             ("DbObjInstance_Queue.gif"),
        IMG_DBOBJINSTANCE_INDEX                            ("DbObjInstance_Index.gif"),
        IMG_DBOBJINSTANCE_VIEW                             ("DbObjInstance_View.gif"),
        IMG_DBOBJINSTANCE_VIEW_INVALID                    ("DbObjInstance_View_Invalid.gif"),
        IMG_DBOBJINSTANCE_INDEX_UNIQUE                    ("DbObjElement_Indexes_Unique.gif"),
        IMG_DBOBJINSTANCE_INDEX_NONUNIQUE               ("DbObjElement_Indexes_NonUnique.gif"),
        IMG_DBOBJELEMENT_INDEXCOLUMN_ASC               ("DbObjElement_IndexColumn_Asc.gif"),
        IMG_DBOBJELEMENT_INDEXCOLUMN_DESC               ("DbObjElement_IndexColumn_Desc.gif"),
        IMG_DBOBJINSTANCE_TRIGGER                           ("DbObjInstance_Trigger.gif"),
        IMG_DBOBJINSTANCE_TRIGGER_INVALID                    ("DbObjInstance_Trigger_Invalid.gif"),
        IMG_DBOBJINSTANCE_SEQUENCE                          ("DbObjInstance_Sequence.gif"),
        IMG_DBOBJINSTANCE_PROCEDURE                         ("DbObjInstance_Procedure.gif"),
        IMG_DBOBJINSTANCE_PROCEDURE_INVALID                    ("DbObjInstance_Procedure_Invalid.gif"),
        IMG_DBOBJINSTANCE_FUNCTION                         ("DbObjInstance_Function.gif"),
        IMG_DBOBJINSTANCE_FUNCTION_INVALID                    ("DbObjInstance_Function_Invalid.gif"),
        IMG_DBOBJINSTANCE_TYPESET                              ("DbObjInstance_Typeset.gif"),
        IMG_DBOBJINSTANCE_TYPESET_INVALID                     ("DbObjInstance_Typeset_Invalid.gif"),
        IMG_DBOBJINSTANCE_PARAM_IN                        ("DbObjInstance_Param_In.gif"),
        IMG_DBOBJINSTANCE_PARAM_OUT                       ("DbObjInstance_Param_Out.gif"),
        IMG_DBOBJINSTANCE_PARAM_INOUT                     ("DbObjInstance_Param_InOut.gif"),
        IMG_DBOBJINSTANCE_SYNONYM                         ("DbObjInstance_Synonym.gif"),
        IMG_DBOBJINSTANCE_PERFORMANCEVIEW                 ("DbObjInstance_PerformanceView.gif"),
        IMG_DBOBJINSTANCE_TABLESPACE                      ("DbObjInstance_Tablespace.gif"),
        IMG_DBOBJINSTANCE_TABLESPACE_ONLINE                ("DbObjInstance_Tablespace_Online.gif"),
        IMG_DBOBJINSTANCE_TABLESPACE_OFFLINE              ("DbObjInstance_Tablespace_Offline.gif"),
        IMG_DBOBJINSTANCE_TABLESPACE_BACKUP                ("DbObjInstance_Tablespace_Backup.gif"),
        IMG_DBOBJINSTANCE_TABLESPACE_DISCARDED             ("DbObjInstance_Tablespace_Discarded.gif"),
        IMG_DBOBJINSTANCE_TABLESPACE_DROPPED               ("DbObjInstance_Tablespace_Dropped.gif"),
        IMG_DBOBJINSTANCE_USER                              ("DbSchema.png"),
        IMG_DBOBJINSTANCE_DIRECTORY                          ("DbObjInstance_Directory.gif"),
        /**
         * The constraint icons take their file names from the constraint enum in IDbConstant.
         */
        IMG_DBOBJINSTNACE_CONSTRAINT_FK                        (IDbConstant.OBJ_CONSTRAINT_ENUM.FK.getImageFileName()),
        IMG_DBOBJINSTANCE_CONSTRAINT_NOTNULL                (IDbConstant.OBJ_CONSTRAINT_ENUM.NotNull.getImageFileName()),
        IMG_DBOBJINSTANCE_CONSTRAINT_UNIQUE                (IDbConstant.OBJ_CONSTRAINT_ENUM.Unique.getImageFileName()),
        IMG_DBOBJINSTANCE_CONSTRAINT_PK                     (IDbConstant.OBJ_CONSTRAINT_ENUM.PK.getImageFileName()),
        IMG_DBOBJINSTANCE_CONSTRAINT_NULL                   (IDbConstant.OBJ_CONSTRAINT_ENUM.Nullable.getImageFileName()),
        IMG_DBOBJINSTANCE_CONSTRAINT_TIMESTAMP              (IDbConstant.OBJ_CONSTRAINT_ENUM.Timestamp.getImageFileName()),
        IMG_DBOBJINSTANCE_CONSTRAINT_LOCALUNIQUE            (IDbConstant.OBJ_CONSTRAINT_ENUM.LocalUnique.getImageFileName()),
        IMG_DBOBJINSTANCE_CONSTRAINT_NONE                   (IDbConstant.OBJ_CONSTRAINT_ENUM.NONE.getImageFileName()),
        IMG_RESULT                                            ("Result.png"),
        IMG_REFRESH                                           ("Refresh.gif"),
        IMG_ERROR                                            ("bug_error.png"),
        IMG_FORM_BG                                           ("FormBanner.gif"),
        IMG_GSQL_SQL                                           ("gSQL_SQL.gif"),    
        IMG_GSQL_NEWSQL                                        ("gSQL_NewSQL.gif"),    
        IMG_GSQL_CLEAR                                       ("gSQL_Clear.gif"),    
        IMG_GSQL_LOAD                                        ("gSQL_Load.gif"),    
        IMG_GSQL_SAVE                                        ("gSQL_Save.gif"),    
        IMG_GSQL_COMMIT                                        ("gSQL_Commit.gif"),    
        IMG_GSQL_ROLLBACK                                    ("gSQL_Rollback.gif"),    
        IMG_GSQL_EXECUTE                                    ("gSQL_Execute.gif"),    
        IMG_GSQL_EXESCRIPT                                  ("gSQL_ExeScript.gif"),    
        IMG_GSQL_PLAN                                        ("gSQL_Plan.gif"),
        IMG_GSQL_RESULT                                         ("gSQL_Result.gif"),
        IMG_GSQL_RESULT_EXPAND                         ("gSQL_Result_Expand.gif"),
        IMG_GSQL_RESULT_COLLAPSE                    ("gSQL_Result_Collapse.gif"),
        IMG_SQLHISTORY_COPYTO                            ("SQLHistory_CopyTo.gif"),
        IMG_SQLHISTORY                                         ("SQLHistory.gif"),
        IMG_FORM_ALTILOGO16X16                               ("altilogo16X16.gif"),
        IMG_INTRO                                            ("intro.jpg")
        ;
        
        private String mFileName;
        
        private IMAGE(String aFileName) {
            this.mFileName = aFileName;
        }
        
        public String getFileName() {
            return mFileName;
        }
    }
}
