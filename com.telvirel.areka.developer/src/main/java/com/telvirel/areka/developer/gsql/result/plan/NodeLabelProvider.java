package com.telvirel.areka.developer.gsql.result.plan;

import org.eclipse.jface.viewers.LabelProvider;

public class NodeLabelProvider extends LabelProvider
{
    public String getText(Object element)
    {
        // Elements must be Node; the label is the operator name and the content joined by a space.
        return ((Node)element).getText();
    }
}
