/*
 * Abstract base of the advanced panel: a tree of menu entries on the left and a stack of content
 * composites on the right, one per entry. The constructor builds everything at once.
 * createTreeComposite calls the subclass hook setTreeMenus to fill mTreeMenuRoot.
 * createContentComposite then creates each entry's composite by reflectively calling the public
 * method named "createContent4" plus the entry name without whitespace. Selecting a leaf shows the
 * composite at that leaf's sequence id. Because this happens inside the super constructor,
 * subclass hooks run before any subclass field initializers.
 */
package com.telvirel.areka.developer.dbobjects.action.table4Create;

import com.telvirel.areka.developer.dbobjects.action.Template4DbObjDialog;
import com.telvirel.areka.developer.dbobjects.action.model.datatype.DbTable;
import com.telvirel.areka.developer.explorer.dbstructure.AbstractNodeCollection;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.model.BaseWorkbenchContentProvider;
import org.eclipse.ui.model.WorkbenchLabelProvider;

/**
 * Advanced options of the table creation dialog.
 */
public abstract class Table2CreateDialog4Advanced {

	/**
	 * getClass() names the logger after the concrete subclass.
	 */
	protected Logger mLogger = Logger.getLogger(getClass());
	
	/** Composite : Advanced Option */
	protected Composite mComp4Body;
	protected Composite mComp4Content;

	/** Advanced Menu Tree View*/
	protected TreeViewer mTreeViewer4Menu;
	/**
	 * Registered with the platform adapter manager for TreeMenuModel in createTreeComposite.
	 */
	protected IAdapterFactory mTreeMenuAdapterFactory = new TreeMenuAdapterFactory();	
	protected TreeMenuRoot mTreeMenuRoot;
	protected ArrayList<String> mTreeMenus = new ArrayList<String>();
	
	protected DbTable mDbTable;
	protected AbstractNodeCollection[] mDbObjs;

	protected Control[] mControls4Content;
	protected StackLayout mStackLayout4Content;

	public Table2CreateDialog4Advanced(
			Composite paramComposite,
			DbTable paramDbTable,
			AbstractNodeCollection[] paramDbObjs
			) {
		// Both fields are stored before createBodyComposite, because the content methods invoked
		// during it read mDbTable and mDbObjs.
		mDbTable = paramDbTable;
		mDbObjs = paramDbObjs;
		mComp4Body = createBodyComposite(paramComposite);
	}
	
	public Composite getBody() {
		return mComp4Body;
	}
	
	public boolean closeWidgets() {
		Template4DbObjDialog.disposeWidget(mComp4Body);
		Template4DbObjDialog.disposeWidget(mComp4Content);
		boolean result = Template4DbObjDialog.disposeWidget(mTreeViewer4Menu);
		for (Control control : mControls4Content) {
			result = Template4DbObjDialog.disposeWidget(control);
		}
		
		return result;
	}

	protected Composite createBodyComposite(Composite paramComposite) {
		Composite composite4Body = new Composite(paramComposite, SWT.NONE);
		composite4Body.setLayout(new GridLayout(2, false));
		composite4Body.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));

		// The tree is built first, because the content stack is sized from the entries that
		// setTreeMenus adds.
		Composite composite4Tree = createTreeComposite(composite4Body);
		Composite composite4Content = createContentComposite(composite4Body);
		
		// The listener is added after both sides exist, since it uses mControls4Content and
		// mStackLayout4Content.
		mTreeViewer4Menu.addSelectionChangedListener(new ISelectionChangedListener() {		
			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				if (!(event.getSelection() instanceof IStructuredSelection)) return;
				
				// The cast assumes every selectable tree element is a TreeMenuLeaf. An empty
				// selection gives null and is ignored.
				TreeMenuLeaf treeMenuLeaf = (TreeMenuLeaf) ((IStructuredSelection) event.getSelection()).getFirstElement();
				if (treeMenuLeaf == null) return;

				// The seqId indexes mControls4Content, which is filled per entry by seqId. Each
				// leaf's seqId must therefore equal its position in getEntries().
				mStackLayout4Content.topControl = mControls4Content[treeMenuLeaf.getSeqId()];

				mComp4Content.layout();
			}
		});

		// Keyboard traversal goes from the tree to the content.
		composite4Body.setTabList(new Control[] {composite4Tree, composite4Content});
		
		return composite4Body;
	}
	
	protected Composite createTreeComposite(Composite paramComposite4Prent) {
		Composite composite4Tree = new Composite(paramComposite4Prent, SWT.NONE);
		composite4Tree.setLayout(new GridLayout(1, false));
		composite4Tree.setLayoutData(new GridData(SWT.LEFT, SWT.FILL, false, true, 1, 1));
		
		// SWT.SINGLE keeps the selection to one leaf, which is all the listener reads.
		mTreeViewer4Menu= new TreeViewer(composite4Tree, SWT.SINGLE | SWT.V_SCROLL | SWT.BORDER);
		// These workbench providers get labels and children by adapting elements. The factory
		// registered below supplies the adapters for TreeMenuModel elements.
		mTreeViewer4Menu.setLabelProvider(new WorkbenchLabelProvider());		
		mTreeViewer4Menu.setContentProvider(new BaseWorkbenchContentProvider());
		mTreeViewer4Menu.getControl().setLayoutData(new GridData(SWT.LEFT, SWT.FILL, false, true, 1, 1));
		
		mTreeMenuRoot = new TreeMenuRoot("");
		// The subclass fills the root here, before setInput and before any content is created.
		setTreeMenus();

		Platform.getAdapterManager().registerAdapters(mTreeMenuAdapterFactory, TreeMenuModel.class);
		
		mTreeViewer4Menu.setInput(mTreeMenuRoot);
		
		composite4Tree.setTabList(new Control[] {
				mTreeViewer4Menu.getControl()
		});
		
		return composite4Tree;
	}

	protected abstract void setTreeMenus();
	
	protected Composite createContentComposite(Composite paramComposite4Prent) {
		mComp4Content = new Composite(paramComposite4Prent, SWT.NONE);
		mComp4Content.setLayout(new GridLayout(1, false));
		mComp4Content.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		
		mStackLayout4Content = new StackLayout();
		mComp4Content.setLayout(mStackLayout4Content);

		// One content composite per tree menu entry
		mControls4Content = new Composite[mTreeMenuRoot.getEntrySize()];
		for (TreeMenuLeaf item : mTreeMenuRoot.getEntries()) {
			createContent(item.getSeqId());
		}
		// The first entry's content is shown initially, so at least one entry must exist or this
		// index fails.
		mStackLayout4Content.topControl = mControls4Content[0];
		
		return mComp4Content;
	}
	
	/** Calls the method "createContent4" + menu name without spaces by reflection. */
	protected void createContent(int paramSeqId) {
		// Whitespace is stripped from the entry name. For example, "Foreign Keys" becomes
		// "createContent4ForeignKeys".
		String contentName = "createContent4" + mTreeMenuRoot.getEntries()[paramSeqId].getName().replaceAll("\\s", "");
		
		// Any reflection failure is only logged and leaves that entry's slot in mControls4Content
		// null. This includes a missing method, or an exception thrown inside the method, which
		// arrives wrapped in an InvocationTargetException.
		try {
			if (mLogger.isDebugEnabled()) {
				mLogger.debug("Method for Reflection: " + contentName);
			}
			
            // The parameter type is the runtime class of mComp4Content, which is Composite. Target
            // methods must therefore take exactly one Composite parameter.
            final Class<?> paramTypes[]  = { mComp4Content.getClass() };
            // getMethod sees public methods only, including inherited ones, so a subclass override
            // takes precedence.
            Method contentMethod = this.getClass().getMethod(contentName, paramTypes);
            
			mControls4Content[paramSeqId]  = (Composite) contentMethod.invoke(this, mComp4Content);
		} catch (SecurityException exception) {
			mLogger.error(exception.getLocalizedMessage());
		} catch (NoSuchMethodException exception) {
			mLogger.error(exception.getLocalizedMessage());
		} catch (IllegalArgumentException exception) {
			mLogger.error(exception.getLocalizedMessage());
		} catch (IllegalAccessException exception) {
			mLogger.error(exception.getLocalizedMessage());
		} catch (InvocationTargetException exception) {
			mLogger.error(exception.getLocalizedMessage());
		}
	}
	
}
