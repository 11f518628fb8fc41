/*
 * Handles double-clicks in the explorer tree using the first selected element. A primary
 * DbObjInstance toggles its own expansion and that of its direct child collections, and a
 * reference DbObjInstance selects and reveals the primary object it names. Any other collection
 * toggles one level. NullPointerExceptions are logged only at debug level and other exceptions as
 * errors, so an exception from a double-click does not reach the caller.
 */
package com.telvirel.areka.developer.views;

import com.telvirel.areka.developer.explorer.dbstructure.AbstractNode;
import com.telvirel.areka.developer.explorer.dbstructure.AbstractNodeCollection;
import com.telvirel.areka.developer.explorer.dbstructure.DbObjInstance;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;

public class DatabaseViewDoubleClickHandler implements IDoubleClickListener {
    
    private Logger mLogger = Logger.getLogger(this.getClass());
    private boolean showDialog = false;
    
    public void doubleClick(DoubleClickEvent event) {
        final Viewer viewer = event.getViewer();
        final ISelection selection = event.getSelection();
        
        try {
            
            if (viewer instanceof TreeViewer) {
                if (selection instanceof StructuredSelection) {
                    TreeViewer treeViewer = (TreeViewer) viewer;
                    StructuredSelection structuredSelection = (StructuredSelection) selection;
                    Object selectedObject = structuredSelection.getFirstElement();
                    
                    if (selectedObject instanceof DbObjInstance) {
                        DbObjInstance childInstance = (DbObjInstance) selectedObject;
                        
                        if (childInstance.isPrimaryObject() == true) {
                            switchExpandedState(treeViewer, (AbstractNodeCollection) selectedObject, 2);
                        } else {
                            // jump to the primary object this reference points to
                            DbObjInstance pkDbObjInstance = childInstance.getDbInstance().getDbObjInstance(
                                    childInstance.getObjSchema(), childInstance.getObjName());
                            // The primary object is looked up in the owning instance by schema and
                            // name. Selecting with reveal set to true scrolls to it and expands
                            // its ancestors, which the viewer finds through the content provider's
                            // getParent.
                            ISelection newSelection = new StructuredSelection(pkDbObjInstance);
                            treeViewer.setSelection(newSelection, true);
                        }
                    } else if (selectedObject instanceof AbstractNodeCollection) {
                        switchExpandedState(treeViewer, (AbstractNodeCollection) selectedObject, 1);
                    }
                }
            }
            
        } catch (NullPointerException ex) {
            if (mLogger.isDebugEnabled()) {
                mLogger.debug(ex.getLocalizedMessage());
                ex.printStackTrace();
            }
        } catch (Exception ex) {
            mLogger.error(ex);
        }
    }
    
    /**
     * Toggles element according to the viewer's current state and flips the node's own flag so the
     * two stay in step. When opening with expandLevel 2, each child collection is toggled at level
     * 1, so a child that is already open closes. For example, a collapsed object with child A
     * closed and child B open ends with itself and A open and B closed.
     */
    private void switchExpandedState(TreeViewer viewer, AbstractNodeCollection element,
            int expandLevel) {
        if (viewer.getExpandedState(element) == true) {
            viewer.collapseToLevel(element, 1);
            viewer.refresh(element, true);
            element.switchExpanded();
        } else {
            // The flag is flipped before expandToLevel, so the node already reads as expanded when
            // the viewer asks for its children; in the collapse branch it is flipped after.
            element.switchExpanded();
            viewer.expandToLevel(element, 1);
            viewer.refresh(element, true);
            
            if (expandLevel > 1) {
                AbstractNode[] pChildren = element.getEntries();
                
                for (AbstractNode pChild : pChildren) {
                    if (pChild instanceof AbstractNodeCollection) {
                        switchExpandedState(viewer, (AbstractNodeCollection) pChild,
                                (expandLevel - 1));
                    }
                }
            } 
        }
    }
    
}
