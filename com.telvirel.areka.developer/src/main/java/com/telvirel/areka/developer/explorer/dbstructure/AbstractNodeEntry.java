package com.telvirel.areka.developer.explorer.dbstructure;

/**
 * A leaf node of a DB information tree.
 */
public abstract class AbstractNodeEntry extends AbstractNode
{
    /**
     * @param aParent Parent node
     * @param aName Node name
     */
    public AbstractNodeEntry(AbstractNodeCollection aParent, String aName)
    {
        // Leaf node: it holds no children and no listeners.
        super(aParent, aName);
    }
}
