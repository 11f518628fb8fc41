package com.telvirel.areka.developer.explorer.dbstructure;

import com.telvirel.areka.developer.util.UserMessage4Developer;
import com.telvirel.areka.util.common.UserMessage;

import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.core.runtime.ListenerList;

/**
 * This is the abstract class that contains collection methods.
 */
public abstract class  AbstractNodeCollection extends AbstractNode
{
    /**
     * 
     * list of node entries
     * 
     */
    protected ArrayList<AbstractNode> mEntries;
    
    /**
     * list of listeners to this class
     */
    protected ListenerList mListeners;
    
    /**
     * If this node is expanded, mExpanded is true, otherwise false.
     */
    protected boolean mExpanded = false;
    
    /** 
     * @param aParent Parent node
     * @param aName   node name to be shown
     */
    public AbstractNodeCollection(AbstractNodeCollection aParent, String aName)
    {
        super(aParent, aName);
    }
    
    /**
     * Adds one of child node
     * 
     * @param aNode a child node
     */
    public void addEntry(AbstractNode aNode)
    {
        // The list is created on the first add and reset to null when removeEntry empties it, so
        // readers check for null or go through getEntrySize/getEntries.
        if( mEntries == null )
        {
            mEntries = new ArrayList<AbstractNode>(1);
        }

        mEntries.add(aNode);
        // Listeners are told after the list has changed.
        fireNodeChanged(aNode);
    }
    
    /**
     * Removes a node from child node list
     * 
     * @param aNode a child node
     */
    public void removeEntry(AbstractNode aNode)
    {
        if( mEntries == null ) return;
        
        mEntries.remove(aNode);
        if( mEntries.isEmpty() ) mEntries = null;

        fireNodeChanged(aNode);
    }
    
    /** 
     * Gets node from child node list, which has the smae name.
     * 
     * @param aName Node name
     * @return is there exist a node, return a node, otherwise return null. 
     */
    public AbstractNode getEntry(String aName)
    {
        AbstractNode currNode = null;
        AbstractNode retNode  = null;
        
        // DbObjInstance children match on getObjName and all others on getName. The match ignores
        // case, and the first hit wins, so a later name that differs only in case is never
        // returned.
        if( mEntries == null ) return null;
        
        Iterator<AbstractNode> s = mEntries.iterator();
        String nodeName;
        
        while( ( retNode == null ) && s.hasNext() )
        {
            currNode = s.next();
            
            if( currNode instanceof DbObjInstance )
            {
                nodeName = currNode.getObjName();
            }
            else
            {
                nodeName = currNode.getName();
            }
            
            if( aName.equalsIgnoreCase(nodeName) )
            {
                retNode = currNode;
            }
        }

        return retNode;
    }
    
    /**
     * Gets node from child node list, which has the same id.
     * 
     * @param anId Node id
     * @return is there exist a node, return a node, otherwise return null.
     */
    public AbstractNode getEntry(int anId)
    {
        AbstractNode currNode = null;
        AbstractNode retNode  = null;
        
        if( mEntries == null ) return null;
        
        Iterator<AbstractNode> s = mEntries.iterator();
        
        while( (retNode == null) && s.hasNext() )
        {
            currNode = s.next();
            
            if( anId == currNode.getId() )
            {
                retNode = currNode;
            }
        }
        
        return retNode;
    }
    
    /**
     * Gets all node from child node list
     * 
     * @return arrays of DB objects under specific component 
     */
    public AbstractNode[] getEntries()
    {
        // This returns a new array, empty rather than null, so callers may remove entries while
        // looping over it.
        if( mEntries == null ) return new AbstractNode[0];
        
        return mEntries.toArray(new AbstractNode[mEntries.size()]);
    }    
    
    /**
     * Gets the last node
     * 
     * @return the last entry, otherwise return null.
     */
    public AbstractNode getLastEntry()
    {
        if( getEntrySize() == 0 ) return null;
        return mEntries.get(getEntrySize() - 1);
    }
    
    /**
     * Gets the number of all node in child node list
     * 
     * @return Number of child node
     */
    public int getEntrySize()
    {
        return ( (mEntries == null) ? 0 : mEntries.size());
    }
    
    /**
     * Gets the xpath of the database instance this node belongs to
     * 
     * @return xpath of the database instance
     */
    public String getXPath4DbInstance()
    {
        return mParent.getXPath4DbInstance();
    }
    
    /**
     * Checks if there is child node
     * 
     * @return if exist child node, it returns true, otherwise returns false.
     */
    public boolean hasChildren()
    {
        return (getEntrySize() > 0);
    }
    
    /**
     * Adds a node listeenr to this class
     * 
     * @param aListener A node listener
     */
    public void addNodeListener(INodeListener aListener)
    {        
        // Listeners are stored only at the root, the node with a null parent. Every node forwards
        // registration upward, so one listener hears changes anywhere in the tree.
        if( mParent != null )
        {
            mParent.addNodeListener(aListener);
        }
        else
        {
            if( mListeners == null )
            {
                mListeners = new ListenerList();
            }
            
            mListeners.add(aListener);
        }
    }
    
    /**
     *  Removes a node listener
     *  
     * @param aListener A node listener
     */
    public void removeNodeListener(INodeListener aListener)
    {
        if( mParent != null )
        {
            mParent.removeNodeListener(aListener);
        }
        else
        {
            if( mListeners != null )
            {
                mListeners.remove(aListener);
                // The listener list goes back to null when emptied, matching the lazy creation
                // above.
                if( mListeners.isEmpty() ) mListeners = null;
            }
        }
    }
    
    /**
     * handle status of a node whenever its child node is being changed.
     * 
     * @param aNode A child node
     */
    protected void fireNodeChanged(AbstractNode aNode)
    {
        Object[]      theList;
        INodeListener theListener;
        
        // Change events bubble up to the root. Listeners receive the root as the source and the
        // changed child, not the child's direct parent.
        if ( mParent == null )
        {
            if( mListeners == null ) return;
                
            theList = mListeners.getListeners();
            
            for(int i = 0; i < theList.length;i++)
            {
                theListener = (INodeListener)theList[i];
                theListener.nodeChanged(this, aNode);
            }
        }
        else 
        {
            mParent.fireNodeChanged(aNode);
        }
    }
    
    /**
     * Check if this node was been expanded.
     * 
     * @return If this is expanded, return true, otherwise return false.
     */
    public boolean isExpanded()
    {
        return mExpanded;
    }
    
    /**
     * Check if this node can be refreshed
     * 
     * @return If  this is refreshable, return true,otherwise return false.
     */
    public boolean isRefreshable()
    {
        return true;
    }
    
    /**
     * swith the status depends on its expansion.
     */
    public void switchExpanded()
    {
        mExpanded = !mExpanded;
    } 
    
    /**
     * refresh this node
     */
    public void refresh()
    {
        // This loops over the copy from getEntries because removeEntry changes mEntries. Each
        // removal fires a change event.
        for( AbstractNode entry : getEntries() )
        {
            removeEntry(entry);
        }
        
        // A failed build is classified by asking the parent whether the connection is alive.
        // DbInstance.isConnected disconnects the database itself when the session is gone.
        if ( !createChildren() )
        {
            if ( !mParent.isConnected() )
            {
                String errMsg = UserMessage.getMessage4ConnectionLost();
                mLogger.warn(errMsg);
                UserMessage.opendMessageDialog(2, 
                        errMsg.toString());
                
                mParent.disconnectDbAfterAsking();
            }
            else
            {
                String errMsg = 
                    UserMessage4Developer.getMessage4CreateChildrenFailure(mName);
                mLogger.error(errMsg);
                UserMessage.opendMessageDialog(4, errMsg);
            }
        }
    }

    /** 
     * Creates children node.
     * 
     * @return if children are created successfully, return true, otherwise 
     *         return false.
     */
    public abstract boolean createChildren();
    
    /**
     * Remove children node.
     */
    public void removeChildren()
    {
        if( mEntries == null ) return;
        
        // A copy is iterated because mEntries shrinks inside the loop. Grandchildren are cleared
        // depth-first. Unlike removeEntry, this fires no events and leaves an empty list rather
        // than null.
        ArrayList<AbstractNode> childList = new ArrayList<AbstractNode>(mEntries);

        for( AbstractNode child : childList )
        {
            if( child instanceof AbstractNodeCollection )
                 ((AbstractNodeCollection)child).removeChildren();
            mEntries.remove(child);
        }
    }
}
