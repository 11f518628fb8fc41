/*
 * Base class for the explorer's workbench views: it holds the PartManager singleton, a node and a
 * linked view part, and leaves registering and unregistering the view with the manager to
 * subclasses. dispose unregisters the view before the workbench part itself is torn down.
 */
package com.telvirel.areka.developer.explorer.dbstructure.resultview;

import com.telvirel.areka.developer.explorer.dbstructure.AbstractNode;
import com.telvirel.areka.developer.partmanager.PartManager;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.ViewPart;

public abstract class View4AltiExplorer extends ViewPart {

	protected PartManager partManager = PartManager.getInstance();
	
	protected AbstractNode mNode = null;
	protected IViewPart mReferenceViewPart = null;
	
	/* (non-Javadoc)
	 * @see org.eclipse.ui.part.WorkbenchPart#init(org.eclipse.ui.IViewSite)
	 */
	@Override
	public void init(IViewSite site) throws PartInitException {
		super.init(site);
    }
	
	public void createPartControl(Composite parent) {
	}
	
	/**
	 * Stores the linked view that getRelatedView returns; it stays null until this is called.
	 */
	public void setReferenceView(IViewPart refPart) {
		mReferenceViewPart = refPart;
	}
	
	public IViewPart getRelatedView() {
		return mReferenceViewPart;
	}	
	
	/* (non-Javadoc)
	 * @see org.eclipse.ui.part.WorkbenchPart#dispose()
	 */
	@Override
	public void dispose() {
		unregisterView();
		
		super.dispose();
	}
	
	protected abstract void registerView();
	protected abstract void unregisterView();	
	
}
