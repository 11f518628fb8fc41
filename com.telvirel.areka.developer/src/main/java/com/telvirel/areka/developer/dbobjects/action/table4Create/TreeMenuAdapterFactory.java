/*
 * Lets Eclipse workbench viewers display the tree menu model by returning an IWorkbenchAdapter for
 * TreeMenuRoot and TreeMenuLeaf objects. A root reports its entries as children and a leaf reports
 * none, while both give their name as label and no image.
 */
package com.telvirel.areka.developer.dbobjects.action.table4Create;

import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.model.IWorkbenchAdapter;

public class TreeMenuAdapterFactory implements IAdapterFactory {

    /**
     * The adapter is stateless, so one instance serves every root; the cast assumes getAdapter
     * handed it a TreeMenuRoot.
     */
    private IWorkbenchAdapter amsRootAdapter = new IWorkbenchAdapter() {
        public Object getParent(Object obj) {
            return ((TreeMenuRoot)obj).getParent();
        }
        public String getLabel(Object obj) {
            return ((TreeMenuRoot)obj).getName();
        }
        public ImageDescriptor getImageDescriptor(Object object) {
            return null;
        }
        public Object[] getChildren(Object object) {
            return ((TreeMenuRoot)object).getEntries();
        }
    };
    
    private IWorkbenchAdapter amsEntryAdapter = new IWorkbenchAdapter() {
        public Object getParent(Object obj) {
            return ((TreeMenuLeaf)obj).getParent();
        }
        public String getLabel(Object obj) {
            return ((TreeMenuLeaf)obj).getName();
        }
        public ImageDescriptor getImageDescriptor(Object object) {
            return null;
        }
        public Object[] getChildren(Object o) {
            return new Object[0];
        }
    };
    
    /**
     * @see org.eclipse.core.runtime.IAdapterFactory#getAdapter(Object, Class)
     */
    public Object getAdapter(Object adaptableObject, Class adapterType) {
        // The instanceof checks keep each adapter's cast valid, and any other adapter type or
        // object gets null.
        if (adapterType == IWorkbenchAdapter.class && 
                adaptableObject instanceof TreeMenuRoot)
        {  
            return this.amsRootAdapter;  
        }
        if (adapterType == IWorkbenchAdapter.class && 
                adaptableObject instanceof TreeMenuLeaf) 
        {  
            return this.amsEntryAdapter;  
        }
        return null;
    }

    /**
     * @see org.eclipse.core.runtime.IAdapterFactory#getAdapterList()
     */
    public Class[] getAdapterList() {
        // Only IWorkbenchAdapter is advertised, matching the single type getAdapter can return.
        return new Class[] { IWorkbenchAdapter.class };
    }
}
