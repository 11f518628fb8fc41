/*
 * Builds the explorer tree view: createPartControl creates the TreeViewer, mirrors the model's
 * platforms and their instances into nodes under mDbGroup, and wires the actions, context menu,
 * double-click handler and tree listener to it. The viewer and workbench window are kept in static
 * fields, so they can be reached without a view reference, and each createPartControl call
 * overwrites them. The context menu is rebuilt on every show from the first selected node, with
 * actions enabled by node type and connection state. Any change reported by mDbGroup's node
 * listener refreshes the whole tree.
 */
package com.telvirel.areka.developer.views;

import com.telvirel.areka.developer.dbobjects.menu.MenuFactory;
import com.telvirel.areka.developer.explorer.dbstructure.AbstractNode;
import com.telvirel.areka.developer.explorer.dbstructure.AbstractNodeCollection;
import com.telvirel.areka.developer.explorer.dbstructure.DbInstance;
import com.telvirel.areka.developer.explorer.dbstructure.DbObjGroup;
import com.telvirel.areka.developer.explorer.dbstructure.DbObjInstance;
import com.telvirel.areka.developer.explorer.dbstructure.DbObjRefGroup;
import com.telvirel.areka.developer.explorer.dbstructure.DbPlatform;
import com.telvirel.areka.developer.explorer.dbstructure.DbPlatformGroup;
import com.telvirel.areka.developer.explorer.dbstructure.INodeListener;
import com.telvirel.areka.developer.explorer.dbstructure.action.AllRefreshAction;
import com.telvirel.areka.developer.explorer.dbstructure.action.DbConnectAction;
import com.telvirel.areka.developer.explorer.dbstructure.action.DbDisconnectAction;
import com.telvirel.areka.developer.explorer.dbstructure.action.DbObjInstance_OpenViewAction;
import com.telvirel.areka.developer.explorer.dbstructure.action.DbPlatformAddAction;
import com.telvirel.areka.developer.explorer.dbstructure.action.DbPlatformEditAction;
import com.telvirel.areka.developer.explorer.dbstructure.action.DbPlatformRemoveAction;
import com.telvirel.areka.developer.explorer.dbstructure.action.Db_AB_Ai2AddAction;
import com.telvirel.areka.developer.explorer.dbstructure.action.Db_AB_Ai2EditAction;
import com.telvirel.areka.developer.explorer.dbstructure.action.Db_AB_Ai2RemoveAction;
import com.telvirel.areka.developer.explorer.dbstructure.action.Db_AB_UpdateAction;
import com.telvirel.areka.developer.explorer.dbstructure.action.Db_Objs_Props2ShowAction;
import com.telvirel.areka.developer.explorer.dbstructure.action.Db_SA_Ai2AddAction;
import com.telvirel.areka.developer.explorer.dbstructure.action.Db_SA_Ai2EditAction;
import com.telvirel.areka.developer.explorer.dbstructure.action.Db_SA_Ai2RemoveAction;
import com.telvirel.areka.developer.explorer.dbstructure.action.gSqlOpenAction;
import com.telvirel.areka.util.model.DbAi4Base;
import com.telvirel.areka.util.model.DbPlatform4Base;
import com.telvirel.areka.util.model.DbPlatformGroup4Base;
import com.telvirel.areka.util.model.ModelManager;

import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.part.ViewPart;

/**
 * Telvirel Explorer tree of the registered platforms. The viewer's input is
 * mInvisibleDbGroup, whose only entry is mDbGroup, so mDbGroup shows as the
 * top node.
 */
public class DatabaseView extends ViewPart {
    
    /**
     * The view id equals the fully qualified class name, so a lookup by id must use that string.
     */
    public static final String ID = DatabaseView.class.getName();
    
    /**
     * This field is static and reassigned by each createPartControl, so when several views are
     * open it points at the most recently created viewer.
     */
    public static TreeViewer mTreeViewer;
    public static IWorkbenchWindow mIWorkbenchWindow; // for Action
    
    public DbPlatformGroup mInvisibleDbGroup;
    public DbPlatformGroup mDbGroup;
    
    private DbConnectAction mAction4DbInstance_Connect;
    private DbDisconnectAction mAction4DbInstance_Disconnect;
    
    private AllRefreshAction mAction_Refresh;
    
    private DbObjInstance_OpenViewAction mDbObjInstance_OpenViewAction;
    
    private gSqlOpenAction mSqlEditorOpenAction;
    
    private Db_SA_Ai2RemoveAction mDbInstanceRemoveAction;
    private Db_AB_Ai2RemoveAction mDbAmondBasedTelvirelRemoveAction;
    
    private Db_SA_Ai2AddAction mDbInstanceAddStandAloneAiAction;
    private Db_SA_Ai2EditAction mDbInstanceEditStandAloneAiAction;
    private Db_AB_Ai2AddAction mDbInstanceAddAmondBasedAiAction;
    private Db_Objs_Props2ShowAction mDb_Objs_Props2ShowAction;
    
    private Db_AB_UpdateAction mDb_AB_UpdateAction;
    private Db_AB_Ai2EditAction mDb_AB_Ai2EditAction;
    
    private DbPlatformEditAction mDbPlatformEditAction;
    private DbPlatformRemoveAction mDbPlatformRemoveAction;
    private DbPlatformAddAction mDbPlatformAddAction;
    
    private MenuFactory mMenuFactory;
    
    @Override
    public void createPartControl(Composite parent) {
        setPartName("Telvirel Explorer");
        
        mInvisibleDbGroup = new DbPlatformGroup(null, "Invisible Root");
        
        // Both groups get a null parent. Because mDbGroup is a real tree item, it can be selected
        // and gets the platform add action in fillContextMenu.
        mDbGroup = new DbPlatformGroup(null, "Registered Platforms");
        mInvisibleDbGroup.addEntry(mDbGroup);
        
        // Create the tree viewer as a child of the composite parent
        mTreeViewer = new TreeViewer(parent, SWT.MULTI | SWT.H_SCROLL
                | SWT.V_SCROLL);
        // The content provider expands each AbstractNodeCollection into its entries, and the label
        // provider draws the nodes.
        mTreeViewer.setContentProvider(new DatabaseViewContentProvider());
        mTreeViewer.setLabelProvider(new DatabaseViewLableProvider());
        mTreeViewer.setInput(mInvisibleDbGroup);
        
        // Publishing the viewer as the selection provider lets other workbench parts follow the
        // current tree selection.
        getSite().setSelectionProvider(mTreeViewer);
        
        // This must be set before makeActions, which passes it to the window-based actions.
        mIWorkbenchWindow = getSite().getWorkbenchWindow();
        
        // Any node change reported under mDbGroup refreshes the entire viewer, not only the
        // changed node.
        mDbGroup.addNodeListener(new INodeListener() {
            public void nodeChanged(AbstractNodeCollection nodes, AbstractNode node) {
                mTreeViewer.refresh();
            }
        });
        
        // Order matters here. The actions must exist before contributeToActionBars fills the
        // toolbar and pull-down. getDbs runs last, after setInput, so its expandToLevel finds
        // mDbGroup already in the viewer.
        makeActions();
        hookDoubleClickAction();
        hookContextMenu();
        hookChangeImage();
        contributeToActionBars();
        
        getDbs();
    }
    
    /**
     * Mirrors the model held by ModelManager into tree nodes: each DbPlatform4Base becomes a
     * DbPlatform under mDbGroup, and each of its DbAi4Base entries becomes a DbInstance under that
     * platform. For example, with two platforms holding 3 and 0 instances, mDbGroup gets two
     * children, and only the first of them has children (three).
     */
    private void getDbs() {
        DbInstance dbInstance = null;
        DbObjInstance dbObjInstance = null;
        
        // association with DbPlatformGroup model class
        ((DbPlatformGroup4Base) (Object) ModelManager.getDefault().getRoot()).register2BaseModel(mDbGroup);
        // The root model group has just been linked to mDbGroup through register2BaseModel. The
        // platform list is then read from the same ModelManager default instance.
        DbPlatform4Base[] platformList = ModelManager.getDefault().getPlatforms();
        
        for (final DbPlatform4Base dbPlatform : platformList) {
            // The platform node is given mDbGroup as its parent at construction, but it is added
            // to mDbGroup's entries only after its instances are attached.
            final DbPlatform platform = new DbPlatform(mDbGroup, dbPlatform);
            
            final DbAi4Base[] aiList = dbPlatform.getAiList();
            
            if (aiList.length > 0) {
                for (DbAi4Base fai : aiList) {
                    // in this point, platform is a parentNode of instance
                    platform.addEntry(new DbInstance(platform, fai));
                }
            }
            
            mDbGroup.addEntry(platform);
        }
        
        // Level 2 expands mDbGroup and each platform, so the instances are visible at start.
        mTreeViewer.expandToLevel(mDbGroup, 2); // initially, key node (mDbGroup)
                                        // is expanded
    }
    
    /**
     * Each action is created once here and reused on every context-menu show and in the toolbar
     * and pull-down, so an enabled state set in one place carries over to the others.
     */
    private void makeActions() {
        mAction4DbInstance_Connect = new DbConnectAction(mTreeViewer);
        mAction4DbInstance_Disconnect = new DbDisconnectAction(mTreeViewer);
        
        mAction_Refresh = new AllRefreshAction(mIWorkbenchWindow);
        
        mDbObjInstance_OpenViewAction = new DbObjInstance_OpenViewAction(
                mIWorkbenchWindow);
        
        mSqlEditorOpenAction = new gSqlOpenAction(mIWorkbenchWindow);
        mDbInstanceRemoveAction = new Db_SA_Ai2RemoveAction(mTreeViewer);
        mDbInstanceAddStandAloneAiAction = new Db_SA_Ai2AddAction(mTreeViewer);
        
        mDbInstanceEditStandAloneAiAction = new Db_SA_Ai2EditAction(mTreeViewer);
        
        mDbInstanceAddAmondBasedAiAction = new Db_AB_Ai2AddAction(mTreeViewer);
        mDbAmondBasedTelvirelRemoveAction = new Db_AB_Ai2RemoveAction(mTreeViewer);
        
        mDb_Objs_Props2ShowAction = new Db_Objs_Props2ShowAction(mTreeViewer);
        mDb_AB_UpdateAction = new Db_AB_UpdateAction(mTreeViewer);
        mDb_AB_Ai2EditAction = new Db_AB_Ai2EditAction(mTreeViewer);
        
        mDbPlatformEditAction = new DbPlatformEditAction(mTreeViewer);
        mDbPlatformRemoveAction = new DbPlatformRemoveAction(mTreeViewer);
        mDbPlatformAddAction = new DbPlatformAddAction(mTreeViewer);
        
        // for creating MenuForDbObject(s)
        mMenuFactory = MenuFactory.getInstance();
    }
    
    private void hookContextMenu() {
        // setRemoveAllWhenShown empties the menu before each show, so the listener rebuilds it
        // from the current selection every time instead of piling entries onto the last menu.
        MenuManager menuMgr = new MenuManager("#PopupMenu");
        menuMgr.setRemoveAllWhenShown(true);
        menuMgr.addMenuListener(new IMenuListener() {
            public void menuAboutToShow(IMenuManager manager) {
                DatabaseView.this.fillContextMenu(manager);
            }
        });
        Menu menu = menuMgr.createContextMenu(mTreeViewer.getControl());
        mTreeViewer.getControl().setMenu(menu);
        // Registering with the site lets other plug-ins add items; their contributions go to the
        // "additions" separators that fillContextMenu inserts.
        getSite().registerContextMenu(menuMgr, mTreeViewer);
    }
    
    private void contributeToActionBars() {
        IActionBars bars = getViewSite().getActionBars();
        fillLocalPullDown(bars.getMenuManager());
        fillLocalToolBar(bars.getToolBarManager());
    }
    
    /**
     * The toolbar and pull-down hold the same refresh and SQL editor action objects used in the
     * context menu, so enabling or disabling them there changes them here too.
     */
    private void fillLocalToolBar(IToolBarManager manager) {
        manager.add(mAction_Refresh);
        manager.add(mSqlEditorOpenAction);
    }
    
    private void fillLocalPullDown(IMenuManager manager) {
        manager.add(mAction_Refresh);
        manager.add(mSqlEditorOpenAction);
    }
    
    /**
     * Uses only the first selected element, even though the tree allows multiple selection; a
     * non-structured selection or a non-AbstractNode element leaves the menu empty. The type
     * checks below are separate ifs, not else-ifs, so a node that matches several types gets each
     * of those sections in turn.
     */
    private void fillContextMenu(IMenuManager manager) {
        IStructuredSelection selection;
        {
            ISelection t = mTreeViewer.getSelection();
            if (t instanceof IStructuredSelection) {
                selection = (IStructuredSelection) t;
            } else {
                return;
            }
        }
        
        Object element = null;
        {
            Object t = selection.getFirstElement();
            if (t instanceof AbstractNode) {
                element = (AbstractNode) t;
            } else {
                return;
            }
        }
        
        // Refresh appears only on collections that report themselves as refreshable.
        if (element instanceof AbstractNodeCollection) {
            if (((AbstractNodeCollection) element).isRefreshable()) {
                manager.add(mAction_Refresh);
            }
        }
        
        if (element instanceof DbInstance) {
            DbInstance fDbInstance = (DbInstance) element;
            
            manager.add(mAction4DbInstance_Connect);
            manager.add(mAction4DbInstance_Disconnect);
            manager.add(new Separator("additions"));
            
            manager.add(mSqlEditorOpenAction);
            manager.add(new Separator("additions"));
            
            
            // Connection state drives what is enabled. While disconnected, only connect is enabled
            // in the first group; once connected, disconnect, refresh and the SQL editor are
            // enabled instead.
            boolean isDisconnected = !fDbInstance.isConnected();
            
            mAction4DbInstance_Connect.setEnabled(isDisconnected);
            mAction4DbInstance_Disconnect.setEnabled(!isDisconnected);
            
            mAction_Refresh.setEnabled(!isDisconnected);
            mSqlEditorOpenAction.setEnabled(!isDisconnected);
            
            // Agent-based instances can be edited or removed only while disconnected, and updated
            // only while connected.
            if (fDbInstance.hasAgent()) { // Agent-Based
                manager.add(mDb_AB_Ai2EditAction);
                manager.add(mDb_AB_UpdateAction);
                manager.add(mDbAmondBasedTelvirelRemoveAction);
                
                mDb_AB_Ai2EditAction.setEnabled(isDisconnected);
                mDb_AB_UpdateAction.setEnabled(!isDisconnected);
                mDbAmondBasedTelvirelRemoveAction.setEnabled(isDisconnected);
            } else { // Stand-Alone
                // Stand-alone instances can be edited or removed only while disconnected.
                manager.add(mDbInstanceEditStandAloneAiAction);
                manager.add(mDbInstanceRemoveAction);
                
                mDbInstanceEditStandAloneAiAction
                        .setEnabled(isDisconnected && !fDbInstance.hasAgent());
                mDbInstanceRemoveAction.setEnabled(isDisconnected);
            }
            
            
            manager.add(new Separator("additions"));
            // The properties action is added for every instance, and its enabled state is not
            // touched here.
            manager.add(mDb_Objs_Props2ShowAction);
        }
        
        if (element instanceof DbObjInstance) {
            DbObjInstance dbObjInstance = (DbObjInstance) element;
            // The open-view action is offered only when the node accepts the action's label text.
            if(dbObjInstance.hasContextMenu(mDbObjInstance_OpenViewAction.getText())) {
                manager.add(mDbObjInstance_OpenViewAction);
            }

            // Only primary objects get the extra items built by MenuFactory; other object nodes
            // get at most the open-view item.
            if (dbObjInstance.isPrimaryObject() == true) {
                manager.add(new Separator("additions"));
                mMenuFactory.createMenu4DbObjInstance(manager, (DbObjInstance) element);
            }
        }
        
        if (element instanceof DbObjGroup) {
            manager.add(new Separator("additions"));
            mMenuFactory.createMenu4DbObjGroup(manager, (DbObjGroup) element);
        }
        
        if (element instanceof DbObjRefGroup) {
            manager.add(new Separator("additions"));
            mMenuFactory.createMenu4DbObjRefGroup(manager, (DbObjRefGroup) element);
        }
        
        // Platform actions are always enabled, whatever the connection state of the platform's
        // instances.
        if (element instanceof DbPlatform) {
            manager.add(mDbPlatformEditAction);
            manager.add(mDbPlatformRemoveAction);
            mDbPlatformEditAction.setEnabled(true);
            mDbPlatformRemoveAction.setEnabled(true);
            
            manager.add(mDbInstanceAddStandAloneAiAction);
            mDbInstanceAddStandAloneAiAction.setEnabled(true);
            
            manager.add(mDbInstanceAddAmondBasedAiAction);
            mDbInstanceAddAmondBasedAiAction.setEnabled(true);
        }
        
        // This is reached for mDbGroup, the visible root, which offers adding a platform.
        if (element instanceof DbPlatformGroup) {
            manager.add(mDbPlatformAddAction);
            mDbPlatformAddAction.setEnabled(true);
        }
    }
    
    private void hookDoubleClickAction() {
        mTreeViewer.addDoubleClickListener(new DatabaseViewDoubleClickHandler());
    }
    
    /**
     * Shows an information dialog titled "DbViewer" over the tree's shell.
     */
    private void showMessage(String message) {
        MessageDialog.openInformation(mTreeViewer.getControl().getShell(),
                "DbViewer", message);
    }
    
    private void hookChangeImage() {
        // DatabaseViewListener is an SWT TreeListener, so it is called as tree items expand and
        // collapse.
        mTreeViewer.getTree().addTreeListener(new DatabaseViewListener());
    }
    
    @Override
    public void setFocus() {
        mTreeViewer.getControl().setFocus();
    }
    
    @Override
    public void dispose() {
        super.dispose();
    }
}
