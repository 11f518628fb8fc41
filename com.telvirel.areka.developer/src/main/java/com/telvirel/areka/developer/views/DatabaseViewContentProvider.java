/*
 * Feeds the tree viewer from the node model: a collection supplies its entries as children, and
 * any node supplies its parent, which the viewer needs to reveal a node when it is selected
 * programmatically. Non-collection elements are leaves, and inputs that are not nodes give null.
 */
package com.telvirel.areka.developer.views;

import com.telvirel.areka.developer.explorer.dbstructure.AbstractNode;
import com.telvirel.areka.developer.explorer.dbstructure.AbstractNodeCollection;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class DatabaseViewContentProvider implements ITreeContentProvider {
    public DatabaseViewContentProvider() {
    }
    
    public Object[] getChildren(Object element) {
        if (element instanceof AbstractNodeCollection) {
            return ((AbstractNodeCollection) element).getEntries();
        }
        return null;
    }
    
    public Object getParent(Object element) {
        if (element instanceof AbstractNode) {
            return ((AbstractNode) element).getParent();
        }
        return null;
    }
    
    /**
     * Asks the collection itself rather than counting getEntries, so whether an expand arrow shows
     * follows the collection's own answer.
     */
    public boolean hasChildren(Object element) {
        if (element instanceof AbstractNodeCollection) {
            return ((AbstractNodeCollection) element).hasChildren();
        }
        return false;
    }
    
    public Object[] getElements(Object inputElement) {
        if (inputElement instanceof AbstractNodeCollection) {
            return ((AbstractNodeCollection) inputElement).getEntries();
        }
        return null;
    }
    
    public void dispose() {
    
    }
    
    public void inputChanged(Viewer v, Object oldInput, Object newInput) {
    
    }
}
