/*
 * Feeds the Node tree to a JFace tree viewer. The input node's children become the top-level rows,
 * and each node reports its own children and parent. Any element that is not a Node gets null or
 * false.
 */
package com.telvirel.areka.developer.gsql.result.plan;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class NodeContentProvider implements ITreeContentProvider
{
    public Object[] getChildren(Object parent)
    {
        if (parent instanceof Node) 
            return ((Node)parent).getNodes();
        return null;
    }

    /**
     * A top-level node's parent is the hidden root that was given as input.
     */
    public Object getParent(Object node)
    {
        if (node instanceof Node)
            return ((Node)node).getParent();
        else
            return null;
    }

    public boolean hasChildren(Object parent)
    {
        if (parent instanceof Node)
            return ((Node)parent).hasChildren();
        else
            return false;
    }

    public Object[] getElements(Object input)
    {
        // The input is expected to be the hidden root, so the root itself is never shown as a row.
        if (input instanceof Node)
            return ((Node)input).getNodes();
        return null;
    }

    public void dispose()
    {
    }

    public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
    {
    }
}
