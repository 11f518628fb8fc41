package com.telvirel.areka.developer.views;

import com.telvirel.areka.developer.explorer.dbstructure.DbObjGroup;

import org.eclipse.swt.events.TreeEvent;
import org.eclipse.swt.events.TreeListener;

/**
 * Tree listener for the database view. Switches the expanded state of a <code>DbObjGroup</code> whenever its tree
 * item is expanded or collapsed.
 * 
 * @see TreeListener
 */
public class DatabaseViewListener implements TreeListener {

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.swt.events.TreeListener#treeCollapsed(org.eclipse.swt.events.TreeEvent)
	 */
	public void treeCollapsed(TreeEvent event) {
		Object data = event.item.getData();

		if (data instanceof DbObjGroup) {
			DbObjGroup group = (DbObjGroup) data;
			// switchExpanded flips the flag rather than setting it, so the flag only tracks the
			// tree if every expand is paired with a collapse for that group.
			group.switchExpanded();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.swt.events.TreeListener#treeExpanded(org.eclipse.swt.events.TreeEvent)
	 */
	public void treeExpanded(TreeEvent event) {
		Object data = event.item.getData();

		if (data instanceof DbObjGroup) {
			DbObjGroup group = (DbObjGroup) data;
			group.switchExpanded();
		}
	}
}
