/*
 * Keeps each DbObjGroup's own expansion state in step with the tree viewer: both handlers call
 * switchExpanded on the group and then redraw.
 */
package com.telvirel.areka.developer.views;

import com.telvirel.areka.developer.explorer.dbstructure.DbObjGroup;

import org.eclipse.jface.viewers.ITreeViewerListener;
import org.eclipse.jface.viewers.TreeExpansionEvent;
import org.eclipse.jface.viewers.TreeViewer;

public class DatabaseViewListener2 implements ITreeViewerListener {

	public void treeCollapsed(TreeExpansionEvent event) {
		Object element = event.getElement();

		if (element instanceof DbObjGroup) {
			DbObjGroup group = (DbObjGroup) element;
			group.switchExpanded();
			((TreeViewer) event.getTreeViewer()).update(element, null);
		}
	}

	public void treeExpanded(TreeExpansionEvent event) {
		Object element = event.getElement();

		if (element instanceof DbObjGroup) {
			DbObjGroup group = (DbObjGroup) element;
			// Expanding refreshes the whole viewer, while collapsing updates only this element;
			// passing null properties to update repaints that element unconditionally.
			group.switchExpanded();
			((TreeViewer) event.getTreeViewer()).refresh();
		}
	}
}
