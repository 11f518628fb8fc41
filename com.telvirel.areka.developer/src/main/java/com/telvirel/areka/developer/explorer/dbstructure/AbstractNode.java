package com.telvirel.areka.developer.explorer.dbstructure;

import com.telvirel.areka.developer.controller.DbController;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.PlatformObject;

/**
 * 
 *  A node of a DB information tree
 *
 *  <p> This is the abstract class to create the context menu of DB objects.
 *  The classes, which extend this class, must implement setXPath
 *  method.
 */
public abstract class AbstractNode extends PlatformObject 
{
    /**
     * Log4j logger.
     */
    protected Logger mLogger = Logger.getLogger(this.getClass());
    
    /**
     * the unique id of this node
     */
    protected int mId;
    
    /**
     * name of a DB object and it will be shown on the tree
     */
    protected String mName;
    
    /**
     * Parent class of this node
     */
    protected AbstractNodeCollection mParent;
    
    /**
     * DB Controller
     */
    protected DbController mDbController = DbController.getInstance();
    
    /**
     * a node name in the meta data xml file
     */
    protected String mXPath;

    /**
     * It is a array list of a context menu. It shall be intialized in the
     * exteded class.
     */
    protected String[] mContextMenuList;
    
    /**
     * @param aParent A parent node
     * @param aName   Node name 
     */
    public AbstractNode(AbstractNodeCollection aParent, String aName)
    {
        // Only the name and parent are set here. mId, mXPath and mContextMenuList keep their
        // defaults until a subclass sets them, and setXPath must run before createContextMenuList.
        mName   = aName;
        mParent = aParent;
        
        // This runs before any subclass constructor body, so toString sees only mName and mParent
        // at this point.
        if (mLogger.isDebugEnabled()) mLogger.debug(this.toString());
    }
    
    /**
     * Gets parent node
     * 
     * @return Parent node
     */
    public AbstractNodeCollection getParent()
    {
        return mParent;
    }
    
    /**
     * Sets a parent to the current node
     * 
     * @param aParent parent node
     */
    public void setParent(AbstractNodeCollection aParent)
    {
        mParent = aParent;
    }
    
    /**
     * Gets node name
     * 
     * @return Node name
     */
    public String getName()
    {
        return mName;
    }
    
    /**
     * Sets node name with new one.
     * 
     * @param aName Node name
     */
    public void setName(String aName)
    {
        mName = aName;
    }
    
    /**
     * Gets node Id
     * 
     * @return It returns unique node id.
     */
    public int getId()
    {
        return mId;
    }
    
    /**
     * Gets Database name. Database name should be same as TELVIREL database
     * name.
     * 
     * @return TELVIREL database name
     */
    public String getDbName()
    {
        // This needs a non-null parent. The call climbs parents until a class that overrides it,
        // such as DbInstance, answers.
        return mParent.getDbName();
    }
    
    /**
     *  Gets TELVIREL product version, which is retrieved by conneting
     *  V$VERSION view.
     *  
     *  @return TELVIREL database version 
     */
    public String getDbVersion4ConnectedDb()
    {
        return mParent.getDbVersion4ConnectedDb();
    }

    /**
     * Gets Database state
     * 
     * @return Database state
     */
    public int getDbState()
    {
        return mParent.getDbState();
    }
    
    /**
     * Gets schema name
     * 
     * @return Schema name includes 'System Object'.
     */
    public String getSchemaName()
    {
        return mParent.getSchemaName();
    }
    
    /**
     * Gets the database instance this node belongs to
     * 
     * @return database instance
     */
    public DbInstance getDbInstance()
    {
        return mParent.getDbInstance();
    }
    
    /**
     * Gets object name, which is shown on the tree node in DatabaseView.
     * 
     * @return DB object name
     */
    public String getObjName()
    {
        return mParent.getObjName();
    }
    
    /**
     * Checks if the database of this node is connected
     * 
     * @return true if connected, otherwise false
     */
    public boolean isConnected()
    {
        return mParent.isConnected();
    }
    
    /**
     * Disconnects the database of this node after asking the user
     * 
     * @return result of disconnection
     */
    public boolean disconnectDbAfterAsking()
    {
        return mParent.disconnectDbAfterAsking();
    }
    
    /**
     * Gets the default session id of the database of this node
     * 
     * @return default session id
     */
    public String getDefaultSessionId()
    {
        return mParent.getDefaultSessionId();
    }
    
    /**
     * Sets a hierachical node name in the meta data xml.
     */
    protected abstract void setXPath();
    
    /**
     * Gets a hierachical node name in the meta data xml.
     * 
     * @return A hierachical node
     */
    public String getXPath()
    {
        return mXPath;
    }
    
    /**
     * Checks if a context menu is included in this node list.
     * 
     * @param aContextMenu Context menu
     * @return true when a context menu exist, otherwise fales.
     */
    public final boolean hasContextMenu(String aContextMenu)
    {
        // A null list means the node has no menus, so every query returns false. Matching ignores
        // case, and aContextMenu must not be null when a list exists.
        if( mContextMenuList != null )
        {
            for( String contextMenu : mContextMenuList)
            {
                if ( aContextMenu.equalsIgnoreCase(contextMenu) ) return true;
            }
            
            return false;
        }
        else return false;
    }
    
    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    public String toString()
    {
        StringBuffer message = new StringBuffer();
        
        message.append("\n");
        message.append("********************************************************************************");
        message.append("\n");
        message.append(this.getClass().getName());
        message.append("\n");
        message.append("********************************************************************************");
        message.append("\n");
        message.append("Name: ");
        message.append(mName);
        
        // The tree root has a null parent, so its Parent line is omitted.
        if(mParent != null)
        {
            message.append("\n");
            message.append("Parent: ");
            message.append(mParent.getName());
        }
        
        return message.toString();
    }

    /**
     * Craetes context menu list
     * 
     * @return true if it success to create a context menu, otherwise false.
     */
    protected boolean createContextMenuList()
    {
        // This depends on mXPath, which setXPath must fill first. A null result leaves
        // mContextMenuList null, so hasContextMenu then returns false for every menu.
        mContextMenuList = mDbController.getContextMenuList(mXPath);
        return ( mContextMenuList != null);
    }
}
