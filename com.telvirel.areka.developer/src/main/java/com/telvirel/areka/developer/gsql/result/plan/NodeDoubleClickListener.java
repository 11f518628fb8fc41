package com.telvirel.areka.developer.gsql.result.plan;

import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;

/**
 * Expands or collapses the plan node that was double-clicked.
 */
public class NodeDoubleClickListener implements IDoubleClickListener
{
    public NodeDoubleClickListener()
    {
    }

    public void doubleClick(DoubleClickEvent aEvent)
    {
        Object tElement = ((IStructuredSelection)aEvent.getSelection()).getFirstElement();
        if (tElement instanceof Node && ((Node)tElement).hasChildren())
        {
            TreeViewer tViewer = (TreeViewer)aEvent.getViewer();
            tViewer.setExpandedState(tElement, !tViewer.getExpandedState(tElement));
        }
    }
}
