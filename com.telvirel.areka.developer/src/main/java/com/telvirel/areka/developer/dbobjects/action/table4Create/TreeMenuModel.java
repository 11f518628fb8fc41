/*
 * Holds the name and parent link shared by tree menu roots and leaves. setParent takes only a
 * TreeMenuRoot, so a node's parent is either a root or null.
 */
package com.telvirel.areka.developer.dbobjects.action.table4Create;

import org.eclipse.core.runtime.PlatformObject;

/**
 * 트리모델을 관리하는 클래스
 *
 */
public abstract class TreeMenuModel extends PlatformObject
{
    protected String mName;
    protected TreeMenuModel mParent;
    
    public TreeMenuModel(String aName)
    {
        this.mName = aName;
    }
    
    public String getName()
    {
        return mName;
    }
    
    public TreeMenuModel getParent()
    {
        return mParent;
    }
    
    public void setParent(TreeMenuRoot aParent)
    {
        this.mParent = aParent;
    }
    
}
