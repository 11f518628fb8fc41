/*
 * Shows the results of running SQL for one session in three tabs: script output text, a
 * select-result table and an explain-plan tree. The Eclipse lifecycle runs init first, which takes
 * the view's secondary id as the session id and builds the SQLExecutor bound to this view.
 * createPartControl then builds the actions, toolbar, menu, title and tab pages, in that order.
 * The public update methods each rebuild one tab from the executor's model or from a plan string,
 * then bring that tab to the front. Each one prints and swallows any Throwable.
 */
package com.telvirel.areka.developer.gsql.execute;

import com.telvirel.areka.developer.dataInOut.action.Exporter4SelectResultAction;
import com.telvirel.areka.developer.explorer.dbstructure.resultview.View4AltiExplorer;
import com.telvirel.areka.developer.gsql.SqlSourceViewer;
import com.telvirel.areka.developer.gsql.action.ResultView2CollapseColumnWidth;
import com.telvirel.areka.developer.gsql.action.ResultView2ExpanColumnWidth;
import com.telvirel.areka.developer.gsql.result.plan.Node;
import com.telvirel.areka.developer.gsql.result.plan.NodeContentProvider;
import com.telvirel.areka.developer.gsql.result.plan.NodeDoubleClickListener;
import com.telvirel.areka.developer.gsql.result.plan.NodeDriver;
import com.telvirel.areka.developer.gsql.result.plan.NodeLabelProvider;
import com.telvirel.areka.developer.gsql.result.select.TableBuilder4Select;
import com.telvirel.areka.developer.partmanager.PartManager;

import org.apache.log4j.Logger;
import org.eclipse.jface.action.CoolBarManager;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.ToolBarContributionItem;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.source.CompositeRuler;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.CoolBar;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.PartInitException;

public class gSqlResultView extends View4AltiExplorer {

	/**
	 * Fully qualified class name, paired with the secondary id as the key under which this view is
	 * registered with the part manager.
	 */
	public final static String ID = gSqlResultView.class.getName();

	private Logger mLogger = Logger.getLogger(getClass());

	/**
	 * Tab indices; they must match each title's position in the names array in createPartControl,
	 * because the same numbers pick the page builder and are passed to setSelection.
	 */
	private final static int SQLEXEVIEW_SCRIPT = 0;
	private final static int SQLEXEVIEW_SELECT = 1;
	private final static int SQLEXEVIEW_PLAN = 2;

	/**
	 * Shared singleton, fetched once in the constructor.
	 */
	private SQLExeManager mSqlExeManager;

	private SQLExecutor mSqlExecutor;

	/**
	 * View secondary id; it serves as the session id, the source of the part title and the
	 * registration key.
	 */
	private String mPartSecondaryId;

	private ResultView2ExpanColumnWidth mExpandColumnWidthAction;
	private ResultView2CollapseColumnWidth mCollapseColumnWidthAction;

	private TabFolder mTabFolder;
	private TabItem[] mItems;

	private Exporter4SelectResultAction mExport4SelectResultAction;
	private CoolBar mCoolbar4SelectResult;
	private TableBuilder4Select mTableBuilder4Select;
	private TableViewer mSelectTableViewer;

	private SqlSourceViewer mScriptResultViewer;

	private SqlSourceViewer mPlanViewer;

	private TreeViewer mPlanTreeViewer;
	private NodeDriver mNodeDriver;
	private Node mTopNode;

	/**
	 * Only the manager is fetched here; the executor needs the view site, so it is created in
	 * init.
	 */
	public gSqlResultView() {

		mSqlExeManager = SQLExeManager.getInstance();
	}

	/**
	 * super.init must run first so that getViewSite returns the site. getSQLExecutor returns null
	 * until this has run.
	 */
	public void init(IViewSite site) throws PartInitException {

		super.init(site);
		mPartSecondaryId = this.getViewSite().getSecondaryId();

		mSqlExecutor = new SQLExecutor(this);
	}

	/**
	 * Depends on init having created mSqlExecutor; calling it earlier throws NullPointerException.
	 */
	public void setReferenceView(IViewPart referenceView) {

		super.setReferenceView(referenceView);

		mSqlExecutor.setInputView(referenceView);
	}

	/**
	 * The view's secondary id, which Eclipse leaves null when the view was opened without one.
	 */
	public String getSessionId() {

		return mPartSecondaryId;
	}

	public SQLExecutor getSQLExecutor() {

		return mSqlExecutor;
	}

	/**
	 * This is a callback that will allow us to create the viewer and initialize
	 * it.
	 */
	public void createPartControl(Composite parent) {

		// The actions must exist before the toolbar and menu add them, or null items would be
		// added. initPart needs mPartSecondaryId, which init has set.
		makeActions();
		createToolbarButtons();
		createViewPulldownMenu();

		initPart();

		mTabFolder = new TabFolder(parent, SWT.NONE);

		TabItem[] items;
		String[] names = { "Script Output", "Select Result", "Explain Plan" };

		items = new TabItem[names.length];

		// The switch sends each index to its page builder, so each TabItem gets exactly one
		// control.
		for (int i = 0, n = names.length; i < n; i++) {

			items[i] = new TabItem(mTabFolder, SWT.NONE);

			// create part(tab page) contents
			switch (i) {
			case SQLEXEVIEW_SCRIPT:
				createPart4ScriptOutput(mTabFolder, items[i], names[i]);
				break;
			case SQLEXEVIEW_SELECT:
				createPart4SelectResult(mTabFolder, items[i], names[i]);
				break;
			case SQLEXEVIEW_PLAN:
				createPart4ExplainPlanTree(mTabFolder, items[i], names[i]);
				break;
			}
		}
	}

	/**
	 * Both width actions hold this view; the same two instances go into the toolbar and the
	 * pull-down menu.
	 */
	private void makeActions() {

		mExpandColumnWidthAction = new ResultView2ExpanColumnWidth(this);
		mCollapseColumnWidthAction = new ResultView2CollapseColumnWidth(this);

		makeActions4SelectResult();
	}

	private void makeActions4SelectResult() {

		mExport4SelectResultAction = new Exporter4SelectResultAction(this);
	}

	private void createToolbarButtons() {

		// Toolbar (HORIZONTAL MENU - partView)
		IToolBarManager mgr = getViewSite().getActionBars().getToolBarManager();
		mgr.add(mExpandColumnWidthAction);
		mgr.add(mCollapseColumnWidthAction);
	}

	private void createViewPulldownMenu() {

		// Pull-down menu (partView)
		IMenuManager pullDown = getViewSite().getActionBars().getMenuManager();
		pullDown.add(mExpandColumnWidthAction);
		pullDown.add(mCollapseColumnWidthAction);
	}

	/**
	 * Builds a FormLayout page with the cool bar stretched across the top and the result table
	 * attached under it, filling the rest of the page.
	 */
	private void createPart4SelectResult(final Composite parent, TabItem item,
			String title) {

		item.setText(title);

		// tab contents
		final Composite composite = new Composite(parent, SWT.NONE);
		// formlayout for cool bar
		final FormLayout layout = new FormLayout();
		composite.setLayout(layout);

		// cool bar
		mCoolbar4SelectResult = new CoolBar(composite, SWT.FLAT);
		FormData coolbarLayoutData = new FormData();
		coolbarLayoutData.top = new FormAttachment(0, 0); // top,left
		coolbarLayoutData.left = new FormAttachment(0, 0); // top,left
		coolbarLayoutData.right = new FormAttachment(100); // right

		mCoolbar4SelectResult.setLayoutData(coolbarLayoutData);

		CoolBarManager coolBarMgr = new CoolBarManager(mCoolbar4SelectResult);
		ToolBarContributionItem tbContributionItem1 = getToolBarContributionItem1(coolBarMgr);
		coolBarMgr.add(tbContributionItem1);
		coolBarMgr.update(true);

		// When the cool bar changes size, for example when it wraps to a second row, the page is
		// laid out again so the table's top edge follows the bar's new bottom.
		mCoolbar4SelectResult.addControlListener(new ControlListener() {

			@Override
			public void controlMoved(ControlEvent e) {
			}

			@Override
			public void controlResized(ControlEvent e) {
				composite.getParent().layout(true);
				composite.layout(true);

			}
		});

		// The builder creates the table inside composite, and the viewer is then read from it so
		// it can be given layout data.
		mTableBuilder4Select = new TableBuilder4Select(composite);

		mSelectTableViewer = mTableBuilder4Select.getTableViewer();

		FormData layoutData = new FormData();
		// Attaching to the cool bar control with no percent places the table's top at the bar's
		// bottom edge.
		layoutData.top = new FormAttachment(mCoolbar4SelectResult);
		layoutData.left = new FormAttachment(0);
		layoutData.right = new FormAttachment(100);
		layoutData.bottom = new FormAttachment(100);
		mSelectTableViewer.getControl().setLayoutData(layoutData);

		item.setControl(composite);
	}

	/**
	 * Wraps a flat toolbar holding only the export action into a contribution item for the cool
	 * bar.
	 */
	private ToolBarContributionItem getToolBarContributionItem1(
			final CoolBarManager coolBarMgr) {

		ToolBarManager toolBar = new ToolBarManager(SWT.FLAT);
		toolBar.add(mExport4SelectResultAction);

		return new ToolBarContributionItem(toolBar);
	}

	/**
	 * Rebuilds the table from the executor's unified model and brings the Select tab forward. The
	 * status message is set only if every earlier step succeeds; any Throwable is printed and
	 * swallowed.
	 */
	public void updateSelect() {

		try {

			// resetTableViewer returns the viewer to use from now on, so the field is reassigned
			// before refresh and before getTableViewer is called again.
			mSelectTableViewer = mTableBuilder4Select.resetTableViewer(mSqlExecutor.getSQLExeModel().getUnifiedModel());
			mSelectTableViewer.refresh();

			setFocus4Select();

			// The fetch count, then the size of the whole result, e.g. "1000 / 1500 record(s)
			// fetched".
			getViewSite()
					.getActionBars()
					.getStatusLineManager()
					.setMessage(
							mSqlExecutor.getSQLExeModel().getUnifiedModel()
									.getDataModel().getFetchCount()
									+ " / "
									+ mSqlExecutor.getSQLExeModel()
											.getUnifiedModel().getDataModel()
											.getTotalRowCount() + " record(s) fetched");
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	private void setFocus4Select() {

		mTabFolder.setSelection(SQLEXEVIEW_SELECT);
		mTabFolder.setFocus();
	}

	/**
	 * Passes the expand flag and the current model to the builder to recompute column widths, then
	 * refreshes the current viewer.
	 */
	public void switchColumnSize(boolean bExpand) {

		mTableBuilder4Select.switchColumnWidth(bExpand,mSqlExecutor.getSQLExeModel().getUnifiedModel());
		mSelectTableViewer.refresh();
	}

	/**
	 * Read-only viewer whose first document is the executor's script result, so init must have
	 * created the executor before the part control is built.
	 */
	private void createPart4ScriptOutput(Composite parent, TabItem item,
			String title) {

		item.setText(title);

		mScriptResultViewer = new SqlSourceViewer(parent,
				new CompositeRuler(),
				SWT.MULTI | SWT.V_SCROLL | SWT.H_SCROLL | SWT.BORDER);

		mScriptResultViewer.setDocument(new Document(mSqlExecutor
				.getScriptResult()));
		mScriptResultViewer.setEditable(false);

		item.setControl(mScriptResultViewer.getControl());
	}

	/**
	 * Empties the text without switching tabs.
	 */
	public void clearScriptOutput() {

		mScriptResultViewer.getDocument().set("");
	}

	/**
	 * Replaces the whole document with the model's accumulated script text rather than appending
	 * to it, then shows the Script tab.
	 */
	public void updateScriptOutput() {

		try {

			mScriptResultViewer.getDocument().set(
					mSqlExecutor.getSQLExeModel()
							.getScriptResultAsStringBuffer().toString());

			setFocus4ScriptOutput();
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}
	
	public void setFocus4ScriptOutput() {

		mTabFolder.setSelection(SQLEXEVIEW_SCRIPT);
		mTabFolder.setFocus();
	}

	/**
	 * The tree shows Node objects through its content and label providers. A single NodeDriver is
	 * created here and reused to parse every later plan.
	 */
	private void createPart4ExplainPlanTree(Composite parent, TabItem item,
			String title) {

		item.setText(title);

		mPlanTreeViewer = new TreeViewer(parent, SWT.MULTI | SWT.V_SCROLL | SWT.H_SCROLL | SWT.BORDER);
		mPlanTreeViewer.setContentProvider(new NodeContentProvider());
		mPlanTreeViewer.setLabelProvider(new NodeLabelProvider());
		mPlanTreeViewer.addDoubleClickListener(new NodeDoubleClickListener());
		mNodeDriver = new NodeDriver();

		item.setControl(mPlanTreeViewer.getControl());
	}

	/**
	 * Only drops the stored root; the tree viewer's input is untouched, so the tree already on
	 * screen stays until the next update.
	 */
	public void clearExaplainPlantTree() {

		mTopNode = null;
	}

	/**
	 * A null or empty plan returns at once, leaving the previous tree and the selected tab as they
	 * are. Otherwise the driver parses the text into a root node, which becomes the tree's input,
	 * and every level is expanded.
	 */
	public void updateExplainPlanTree(String explainPlan) {

		try {
			if (explainPlan == null || explainPlan.length() < 1)
				return;

			mTopNode = mNodeDriver.run(explainPlan);

			mPlanTreeViewer.setInput(mTopNode);
			mPlanTreeViewer.expandAll();

			setFocus4ExplainPlanTree();
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	public void setFocus4ExplainPlanTree() {

		mTabFolder.setSelection(SQLEXEVIEW_PLAN);
		mTabFolder.setFocus();
	}

	/**
	 * Title and tooltip take the form first[second], built from the two parts that PartManager
	 * reads out of the secondary id; if it returns A and B, the title is A[B].
	 */
	private void initPart() {

		// part name
		StringBuffer sb = new StringBuffer();
		sb.append(PartManager.getFristIdFromViewSecondaryId(mPartSecondaryId));
		sb.append("[");
		sb.append(PartManager.getSecondIdFromViewSecondaryId(mPartSecondaryId));
		sb.append("]");

		String partTitle = sb.toString();

		setPartName(partTitle);
		setTitleToolTip(partTitle);
	}

	/**
	 * Registers this view under the pair of ID and secondary id; unregisterView removes the same
	 * pair.
	 */
	protected void registerView() {

		partManager.addView(ID, mPartSecondaryId);
	}

	protected void unregisterView() {

		partManager.removeView(ID, mPartSecondaryId);
	}

	private void unregisterSQLExecutor() {

		mSqlExeManager.add(mPartSecondaryId, mSqlExecutor);
	}

	public void dispose() {
		super.dispose();
	}

	/**
	 * Left empty; the tab folder receives focus only through the setFocus4 methods that the update
	 * methods call.
	 */
	public void setFocus() {
	}

	/**
	 * Returns the current table viewer, which updateSelect can replace, so a reference taken
	 * earlier may point to an old viewer.
	 */
	public TableViewer getTableViewer() {

		return mSelectTableViewer;
	}
}
