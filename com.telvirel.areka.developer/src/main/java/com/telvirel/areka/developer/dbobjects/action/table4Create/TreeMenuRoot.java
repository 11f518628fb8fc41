/*
 * Keeps an ordered list of TreeMenuLeaf entries and notifies registered ITreeMenuListener objects
 * whenever one is added. Both the entry list and the listener list are created lazily and may be
 * null, which every accessor checks.
 */
package com.telvirel.areka.developer.dbobjects.action.table4Create;

import java.util.ArrayList;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.ListenerList;

public class TreeMenuRoot extends TreeMenuModel
{
    private Logger mLogger = Logger.getLogger(this.getClass());

    protected ArrayList<TreeMenuLeaf> mEntries;
    protected ListenerList mListeners;
    
    public TreeMenuRoot(String aName)
    {
        super(aName);
    }

    public void addEntry(TreeMenuLeaf anEntry)
    {
        if (mEntries == null)
        {
            this.mEntries = new ArrayList<TreeMenuLeaf>(1);
        }
        // The sequence id is the list size before insertion, so entries get 0, 1, 2 in the order
        // added; adding the same leaf twice lists it twice with a new id.
        anEntry.setSeqId(mEntries.size());
        mEntries.add(anEntry);
        anEntry.setParent(this);
        fireTreeMenuChanged(anEntry);
    }

    
    /**
     * 트리를 구성하는 leaf 를 리턴하는 메소드
     * @return 트리의 leaf TreeMenuLeaf 배열 형태로 리턴
     */
    public TreeMenuLeaf[] getEntries()
    {
        if (mEntries != null)
        {
            return mEntries.toArray(new TreeMenuLeaf[mEntries.size()]);
        }
        return new TreeMenuLeaf[0];
    }

    public int getEntrySize()
    {
        return mEntries == null ? 0 : mEntries.size();
    }
    
    public void addTreeMenuListener(ITreeMenuListener aListener)
    {
        if (mListeners == null)
        {
            mListeners = new ListenerList();
        }
        mListeners.add(aListener);
    }

    public void removeTreeMenuListener(ITreeMenuListener aListener)
    {
        if (mListeners != null)
        {
            mListeners.remove(aListener);
            // Dropping the empty ListenerList lets fireTreeMenuChanged return early.
            if (mListeners.isEmpty())
            {
                mListeners = null;
            }
        }
    }

    protected void fireTreeMenuChanged(TreeMenuModel aModel)
    {
        if (mListeners == null)
        {
            return;
        }
        // Iterates over the array from getListeners, passing this root as the source along with
        // the changed model.
        Object[] list = mListeners.getListeners();
        for (int i = 0; i < list.length; i++)
        {
            ((ITreeMenuListener)list[i]).TreeMenuChanged(this, aModel);
        }
    }
}
