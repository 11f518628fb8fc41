/*
 * Provides a SQL editor view bound to one database session. init takes the database from the item
 * selected in the DatabaseView tree and builds the session id and title. createPartControl lays
 * out two coolbars of SQL actions above a SqlSourceViewer, and a workbench selection listener
 * caches the text the user selects. The actions get this view and read or change its script
 * through getSqlText, setQuery, addQuery and the path methods. init must run before
 * createPartControl because it sets the title and session fields, and dispose closes the session's
 * result view and releases what createPartControl made.
 */
package com.telvirel.areka.developer.gsql;

import com.telvirel.areka.developer.explorer.dbstructure.DbInstance;
import com.telvirel.areka.developer.explorer.dbstructure.model.DataModel;
import com.telvirel.areka.developer.explorer.dbstructure.resultview.View4AltiExplorer;
import com.telvirel.areka.developer.gsql.action.ClearSQLAction;
import com.telvirel.areka.developer.gsql.action.ExecuteSQLScriptAction;
import com.telvirel.areka.developer.gsql.action.ExecuteSQLSelectAction;
import com.telvirel.areka.developer.gsql.action.ExplainPlanAction;
import com.telvirel.areka.developer.gsql.action.LoadSQLAction;
import com.telvirel.areka.developer.gsql.action.OpenSQLHistoryAction;
import com.telvirel.areka.developer.gsql.action.SaveSQLAction;
import com.telvirel.areka.developer.gsql.execute.gSqlResultView;
import com.telvirel.areka.developer.gsql.formatter.SqlDocument;
import com.telvirel.areka.developer.gsql.result.history.HistoryManager;
import com.telvirel.areka.developer.partmanager.PartManager;
import com.telvirel.areka.developer.plugin.DeveloperPlugin;
import com.telvirel.areka.developer.views.DatabaseView;
import com.telvirel.areka.util.common.UserMessage;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.action.CoolBarManager;
import org.eclipse.jface.action.ToolBarContributionItem;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.text.ITextSelection;
import org.eclipse.jface.text.source.CompositeRuler;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.CoolBar;
import org.eclipse.ui.INullSelectionListener;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PartInitException;

public class SqlEditorView extends View4AltiExplorer {

	public static final String ID = SqlEditorView.class.getName();

    private Logger mLogger = Logger.getLogger(DataModel.class);
    private HistoryManager mHistoryManager = HistoryManager.getInstance();
    
    private Path mPath4Script;

	private String mTitle;
	
	private DbInstance mDbInstance;
	private String mSessionNo;
	private String mSessionId;

	private SqlSourceViewer mSqlSourceViewer;

    private ISelectionListener mSqlTextSelectionListener;

    private String mSqlText = "";

	private CoolBar mCoolbar4Left;

	private CoolBar mCoolbar4Right;

	private LoadSQLAction openSQLAction;
	private SaveSQLAction saveSQLAction;
	private ExecuteSQLSelectAction executeSQLAction;
	private ExecuteSQLScriptAction executeSQLScriptAction;
	private ClearSQLAction clearSQLAction;
	private ExplainPlanAction explainPlanAction;
	private OpenSQLHistoryAction openSQLHistoryAction;
	
	@Override
	/**
	 * DatabaseView tree에서 선택된 것을 기준으로 db를 찾아간다.
	 */
	public void init(IViewSite site) throws PartInitException {
		super.init(site);
		
		// Requires that the DatabaseView tree has at least one selected item and that the first
		// one carries a DbInstance; otherwise this throws and the view fails to open.
		mDbInstance = (DbInstance)DatabaseView.mTreeViewer.getTree().getSelection()[0].getData();
		mSessionNo = PartManager.getSecondIdFromViewSecondaryId(site.getSecondaryId());
		// For database "sales" and session number "2", the session id is "sales^2" and the title
		// is "sales[2]". dispose uses the id to find this session's result view.
		mSessionId = mDbInstance.getDbName() + "^" + mSessionNo;
		mTitle = mDbInstance.getDbName() + "[" + mSessionNo + "]";
		
		// Starts at the current directory until setPath4Script is called.
		mPath4Script = new Path(".");

		registerView();
    }
	
	public String getSessionId() {
		return mSessionId;
	}

	/**
	 * Create contents of the view part.
	 * @param parent
	 */
	@Override
	public void createPartControl(final Composite parent) {
	    
	    // makeActions must run before createCoolbar, which adds the action fields to the toolbars.
	    // createCoolbar must run before createSourceViewer, whose top edge attaches to
	    // mCoolbar4Left.
	    initPart();

	    makeActions();

		parent.setLayout(new FormLayout());
		
		createCoolbar(parent);

		createSourceViewer(parent);
	}

	private void initPart() {
		this.setPartName(mTitle);
        this.setTitleToolTip(mTitle);
	}

	
	private void createSourceViewer(final Composite parent) {
		final FormData fd_sqlSourceViewer = new FormData();
		// Fills the space below the left coolbar, down to the bottom and across the full width.
		fd_sqlSourceViewer.top = new FormAttachment(mCoolbar4Left);
		fd_sqlSourceViewer.left = new FormAttachment(0);
		fd_sqlSourceViewer.right = new FormAttachment(100);
		fd_sqlSourceViewer.bottom = new FormAttachment(100);

		mSqlSourceViewer = new SqlSourceViewer(parent, new CompositeRuler(), SqlSourceViewer.STYLE);
		final Control control = mSqlSourceViewer.getControl();
		control.setLayoutData(fd_sqlSourceViewer);
		mSqlSourceViewer.setDocument(new SqlDocument());
	   
	  // Making the viewer the site's selection provider lets its text selections reach the
	  // workbench selection service, which feeds the listener below.
	  getSite().setSelectionProvider(mSqlSourceViewer);
	        
	  mSqlTextSelectionListener = new INullSelectionListener() {

			@Override
			public void selectionChanged(IWorkbenchPart part, ISelection selection) {
				// Only text selections from the part whose title matches this editor's are cached,
				// so selections in other SQL editors do not overwrite this one; an empty selection
				// resets the cache to empty.
				if (selection instanceof ITextSelection) {
                    if (part.getTitle() == mTitle) {
                  	  // 현재 활성화된 sql scipt만 선택한 sql을 저장한다.
                        ITextSelection textSelection = (ITextSelection)selection;
                        String selectionText = textSelection.getText();
                        
                        if (selectionText.length() > 0) {
                            mSqlText = selectionText;
                        } else {
                            mSqlText = "";
                        }
                                    
                        if (mLogger.isDebugEnabled()) {
                            mLogger.debug(part.getTitle() + "- Selected Text:" + mSqlText);
                        }
                    }      					
				}
			}				
			
		};

        getSite().getWorkbenchWindow().getSelectionService().addSelectionListener(
                mSqlTextSelectionListener);
	}
	
	/**
	 * Returns sql snippet which user selected. If user doesn't select text in sql editor, return whole sql script.
	 * 
	 * 
	 * @return sql snippet
	 */
	public String getSqlText() {
        
	    // The viewer's selection at the moment of the call: the cached one may predate a Clear,
	    // a Load or typing.
	    mSqlText = ((ITextSelection) mSqlSourceViewer.getSelection()).getText();
	    // With nothing selected the whole document is returned, so callers get the selection if
	    // there is one and the full script otherwise.
	    if (mSqlText.length() > 0) {
	        return mSqlText;
	    } else {
	    	return mSqlSourceViewer.getDocument().get();
	    }
	    
	}
	
	private void makeActions() {
		openSQLAction = new LoadSQLAction(this);
		saveSQLAction = new SaveSQLAction(this);
		executeSQLAction = new ExecuteSQLSelectAction(this);
		executeSQLScriptAction = new ExecuteSQLScriptAction(this);
		clearSQLAction = new ClearSQLAction(this);
		explainPlanAction = new ExplainPlanAction(this);
		openSQLHistoryAction = new OpenSQLHistoryAction(this);		
	}
	
	private ToolBarContributionItem getToolBarContributionItem1(CoolBarManager aCoolbar) {
		ToolBarManager toolBarMgr = new ToolBarManager(SWT.FLAT);
		toolBarMgr.add(openSQLAction);
		toolBarMgr.add(saveSQLAction);
		return new ToolBarContributionItem(toolBarMgr);
	}
		
	private ToolBarContributionItem getToolBarContributionItem2(CoolBarManager aCoolbar) {
		ToolBarManager toolBarMgr = new ToolBarManager(SWT.FLAT);
		toolBarMgr.add(executeSQLScriptAction);
		toolBarMgr.add(executeSQLAction);
		toolBarMgr.add(explainPlanAction);
		toolBarMgr.add(clearSQLAction);

		return new ToolBarContributionItem(toolBarMgr);
	}
	
	private ToolBarContributionItem getToolBarContributionItem4Right1(CoolBarManager aCoolbar) {
		ToolBarManager toolBarMgr = new ToolBarManager(SWT.FLAT);
		toolBarMgr.add(openSQLHistoryAction);
		return new ToolBarContributionItem(toolBarMgr);
	}

	public void createCoolbar(final Composite parent) {
		// The left coolbar spans from the left edge to 95 percent of the width and holds the load,
		// save, execute, explain and clear actions; the right one starts where the left one ends
		// and holds the history action.
		mCoolbar4Left = new CoolBar(parent, SWT.FLAT);
		
		final FormData fd_coolbar = new FormData();
		fd_coolbar.top = new FormAttachment(0, 0);
		fd_coolbar.left = new FormAttachment(0, 0);
		fd_coolbar.right = new FormAttachment(95);
		mCoolbar4Left.setLayoutData(fd_coolbar);
		
		final CoolBarManager coolBarMgr = new CoolBarManager(mCoolbar4Left);
		coolBarMgr.add(getToolBarContributionItem1(coolBarMgr));
		coolBarMgr.add(getToolBarContributionItem2(coolBarMgr));
		coolBarMgr.update(true);
		
		// When a coolbar's size changes, the grandparent and parent are laid out again so that the
		// source viewer, attached below the left coolbar, moves with it.
		mCoolbar4Left.addControlListener(new ControlListener() {
			public void controlResized(ControlEvent e) {
				parent.getParent().layout(true);  
				parent.layout(true);  
			}				
			public void controlMoved(ControlEvent e) {}			
		});

		
		mCoolbar4Right = new CoolBar(parent, SWT.FLAT);
		final FormData fd_coolbar2 = new FormData();
		fd_coolbar2.left = new FormAttachment(mCoolbar4Left);
		fd_coolbar2.right = new FormAttachment(100);
		mCoolbar4Right.setLayoutData(fd_coolbar2);
		
		final CoolBarManager coolBarMgr2 = new CoolBarManager(mCoolbar4Right);
		coolBarMgr2.add(getToolBarContributionItem4Right1(coolBarMgr2));
		coolBarMgr2.update(true);
		
		mCoolbar4Right.addControlListener(new ControlListener() {
			public void controlResized(ControlEvent e) {
				parent.getParent().layout(true);  
				parent.layout(true);  
			}				
			public void controlMoved(ControlEvent e) {}			
		});
	}

	public SqlSourceViewer getSqlTextViewer() {
		return mSqlSourceViewer;
	}

	/**
	 * SQL script확인 메시지 창을 보여줌.
	 * doc이 0이상 글자를 가지고 있을때만 save할지 확인 메시지 창을 띄운다.
	 */
	public void saveUserQueryBeforeClose() {
		// Goes through getSqlText, so a nonblank selection is enough to prompt, and with no
		// selection the whole script is tested. Blank content skips the dialog, and the script is
		// saved only when the dialog returns 0.
		if(getSqlText().trim().length() >0 
				&& UserMessage.opendMessageDialog(3, "Do you want to save the queries at " + mTitle + ", a gSQL editor, before closing?") == 0)
			saveSQLAction.run();	
	}

	public void setState(boolean enable) {
		// Enables or disables both toolbars and the text together, so that while the state is off
		// neither toolbar actions nor typing can change the script.
		mCoolbar4Left.setEnabled(enable);
		mCoolbar4Right.setEnabled(enable);
		mSqlSourceViewer.setEditable(enable);
	
	}

	@Override
	public void dispose() {
		// 이 세션의 결과 view를 close한다.
		DeveloperPlugin.hideView(DeveloperPlugin.findViewReference(gSqlResultView.ID, mSessionId));
		
		unregisterView();
				
		// The listener was added to the window's selection service, which outlives this view, so
		// it must be removed here or it would keep receiving selections.
		this.getSite().getWorkbenchWindow().getSelectionService().removeSelectionListener(mSqlTextSelectionListener);
		
		// Releases the viewer's ColorManager; the coolbars are disposed separately below.
		mSqlSourceViewer.dispose();
		
		mCoolbar4Left.dispose();
		mCoolbar4Right.dispose();
		
		super.dispose();
	}

	public Path getPath4Script() {
		return mPath4Script;
	}
	
	public void setPath4Script(String filePathStr) {
		// Keeps only the folder: "/work/q.sql" becomes "/work".
		mPath4Script = new Path(filePathStr);
		mPath4Script = (Path)mPath4Script.removeLastSegments(1);
	}

	/**
	 * Sets sql script
	 * @param sql
	 */
	public void setQuery(String sql) {
		mSqlSourceViewer.getDocument().set(sql);
	}
	
	/**
	 * Add sql script at the tail of origin script.
	 * @param sql
	 */
	public void addQuery(String sql) {
		
		// Joins with a newline only when the document already has text: "select 1" plus "select 2"
		// gives "select 1\nselect 2". An empty document just takes the new SQL.
		if (mSqlSourceViewer.getDocument().get().length() > 0)
			mSqlSourceViewer.getDocument().set(mSqlSourceViewer.getDocument().get() + "\n" + sql);
		else 
			mSqlSourceViewer.getDocument().set(sql);		
  
	}

	/**
	 * Get focused on source viewer.
	 */
	public void setFocus() {
        
        // Marks this editor as the HistoryManager's active input view each time it gets focus.
        mHistoryManager.setActiveInputView(this);
        
		mSqlSourceViewer.getControl().setFocus();
	}

	@Override
	protected void registerView() {
		// Registered under ID, the database name and the session number; unregisterView removes
		// the same key.
		partManager.addView(ID, mDbInstance.getDbName(), mSessionNo);
	}

	@Override
	protected void unregisterView() {
		partManager.removeView(ID, mDbInstance.getDbName(), mSessionNo);
	}
}
