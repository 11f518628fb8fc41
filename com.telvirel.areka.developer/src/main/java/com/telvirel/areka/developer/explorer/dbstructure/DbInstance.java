package com.telvirel.areka.developer.explorer.dbstructure;

import com.telvirel.areka.developer.connection.SessionHandler;
import com.telvirel.areka.developer.controller.DbController;
import com.telvirel.areka.developer.controller.DbVersion;
import com.telvirel.areka.developer.partmanager.PartManager;
import com.telvirel.areka.developer.views.DatabaseView;
import com.telvirel.areka.util.common.SystemProperty;
import com.telvirel.areka.util.common.UserMessage;
import com.telvirel.areka.util.model.DbAi4Base;
import com.telvirel.areka.util.model.IConnInfo;
import com.telvirel.areka.util.model.Interface4BaseModel;
import com.telvirel.areka.util.model.Node4Base;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

/**
 * Database structure
 */
public final class DbInstance extends AbstractNodeCollection 
    implements Interface4BaseModel
{
    /**
     * node that contains user information
     */
    private Node4Base mBaseModel = null;
    
    /**
     * Whether the TELVIREL instance is based on Altiagent.
     * Default value is false.
     */
    private boolean isAgentBased = false;
    
    /**
     * DB properties such as address, port, connected id
     */
    private String[] mDbProps; 
    
    /**
     * the status of the TELVIREL
     */
    private int mDbState = 100;
    
    /**
     * version of connected TELVIREL
     */
    private String mVersion4ConnectedDb;
    
    /**
     * version of meta data
     */
    private String mVersion4Meta; 
    
    /**
     * Default session id with SessionHandler
     */
    private String mDefaultSessionId;
    
    /**
     * list of session id
     */
    private ArrayList<Integer> mSessionList;

    /**
     * session sequence value 
     */
    private int mSessionSequence;
    
    /**
     * This maintains JDBC-connections for this DbInstance
     */
    private SessionHandler mSessionHandler = SessionHandler.getInstance();
        
    /**
     * DbInstance constructor
     * 
     * @param aParent    parent node
     * @param aDbId      Database ID
     * @param aDbName    Database name
     * @param aDbProps   Database properties
     */
    public DbInstance(  AbstractNodeCollection aParent, 
                        int aDbId, 
                        String aDbName,
                        String[] aDbProps )
    {
        // mId is taken from the argument, since AbstractNode never sets it.
        super(aParent, aDbName);
        mId = aDbId;
        mDbProps = aDbProps;
        initState();
    }
    
    public DbInstance ( AbstractNodeCollection aParent, Node4Base aBaseModel )
    {
        super(aParent, aBaseModel.getName());
        mId = aBaseModel.getId();
        mDbProps = aBaseModel.getProps();
        // The cast requires the model to be a DbAi4Base.
        isAgentBased = ((DbAi4Base)aBaseModel).hasAgent();
        initState();
        // Registering with the model lets it call back updateProps, addChild and removeChild.
        setBaseModel(aBaseModel);
    }
    
    //gets DB properties.
    public String[] getDbProps()
    {
        return mDbProps;
    }
    
    /**
     * Creates session id
     * @param aSequnce session sequence value
     * @return create session id
     */
    private synchronized String getSessionId(int aSequnce)
    {
        // The id is "<db name>^<sequence>", e.g. DB1 with sequence 2 gives "DB1^2". disconnectDb
        // builds the same format by hand, so both must change together.
        StringBuilder sessionId = 
            new StringBuilder(mName).append("^").append(aSequnce);
        return sessionId.toString();
    }
    
    /**
     * initialize session state 
     */
    private void initState()
    {
        // Only states 110 and 111 are mapped here, to 100 and 103. Any other state is kept.
        if( mDbState == 110 )
        {
            mDbState = 100;
        }
        else if( mDbState == 111 )
        {
            mDbState = 103;
        }

        mVersion4Meta    = "0.0.0.0";
        mSessionSequence = 0;
        mSessionList     = new ArrayList<Integer>();
        // The default session always takes sequence 0, so its id ends in "^0", and addSession
        // starts numbering from 1.
        mDefaultSessionId = getSessionId(mSessionSequence);
        mSessionList.add(mSessionSequence++);
        
        // Old children are dropped one by one, and each removal fires a change event.
        if( mEntries != null )
        {
            for(AbstractNode entry  : getEntries() )
            {
                removeEntry(entry);
            }
        }
    }
    
    /**
     * Disconnect TELVIREL.
     * This method is for cleanning-up all information at the abnormal state.
     */
    public void disconnectDbAtAbnormalState()
    {
        disconnectDb();
    }
    
    /* (non-Javadoc)
     * @see com.telvirel.areka.developer.explorer.dbstructure.
     *      AbstractNode#disconnectDbAfterAsking()
     */
    public boolean disconnectDbAfterAsking()
    {
        boolean returnValue = true;
        
        StringBuffer message = new StringBuffer();
        message.append("Do you want to clean-up views for this TELVIREL immediately?");
        message.append(SystemProperty.getNewLines(1));
        message.append("If say no, you need to close all opened views for yourself.");
        
        // Only answer 0 disconnects. The method returns true whatever the user answers.
        int answer = UserMessage.opendMessageDialog(3, 
                                                    message.toString());
        
        if( answer == 0 )
        {
            disconnectDb();
        }
        
        return returnValue;
    }
    
    /* (non-Javadoc)
     * @see com.telvirel.areka.developer.explorer.dbstructure.
     *      AbstractNode#getDefaultSessionId()
     */
    public String getDefaultSessionId()
    {
        return mDefaultSessionId;
    }
    
    /**
     * add session id
     * @return Integer of real added session sequence value
     */
    public synchronized int addSession()
    {
        // The attempted sequence is returned even when the handler refuses the session. In that
        // case the sequence is not consumed, and the next call retries the same number.
        int addedSessionSequence = mSessionSequence;
        String sessionId = getSessionId(mSessionSequence);
        if ( mSessionHandler.addSession(sessionId, mDbProps) )
        {
            // mSessionList records only sessions the handler accepted, and disconnectDb later
            // removes exactly those.
            mSessionList.add(new Integer(mSessionSequence++));
        }
        
        return addedSessionSequence;
    }
    
    /**
     * remove session id
     * @param aSessionSequence Session sequence value
     * to be removed from mSessionList and mSessionHandler
     */
    public synchronized void removeSession(int aSessionSequence)
    {
        String sessionId = getSessionId(aSessionSequence);
        
        if( mSessionHandler.removeSession(sessionId) )
        {
            // Boxing selects remove(Object), which removes by value. An int argument would remove
            // by index instead.
            mSessionList.remove(new Integer(aSessionSequence));
            mLogger.debug("SqlEditor Session: " + sessionId + " has been removed");
        } 
    }
    
    /**
     * gets TELVIREL product version, which is retrieved by using V$VERSION 
     * dynamic performance view.
     * 
     * @return true if the version was fetched, otherwise false
     */
    private boolean setDbVersion()
    {
        int selectedIndex = 0;
        ArrayList<String> version = new ArrayList<String>(1);
        
        boolean result =  mSessionHandler.getSingleColumnData(
                mDefaultSessionId,
                "SELECT PRODUCT_VERSION FROM V$VERSION", 
                null,
                version);
        
        // Only the first row returned is taken as the version.
        result = result && !version.isEmpty();
        if( result )
        {
            mVersion4ConnectedDb = version.get(selectedIndex);
        }
                
        return result;
    }
    
    /* (non-Javadoc)
     * @see com.telvirel.areka.developer.explorer.dbstructure.
     *              AbstractNode#getDbVersion4ConnectedDb()
     */
    public String getDbVersion4ConnectedDb()
    {
        // This gives "UNKNOWN" until a version has been fetched.
        return (mVersion4ConnectedDb != null) ? 
            mVersion4ConnectedDb :
            "UNKNOWN";
    }
    
    /* 
     * (non-Javadoc)
     * @see com.telvirel.areka.developer.explorer.dbstructure.
     *      AbstractNode#getDbName()
     */
    public String getDbName()
    {
        return mName;
    }
    
    /**
     * returns DB port number
     * 
     * @return DB port number
     */
    public String getDbPort()
    {
        return mDbProps[IConnInfo.DbProperties.PORT.ordinal()];
    }
    
    /**
     * returns the id to connect to relative Database
     * 
     * @return user id to connect to relative database
     */
    public String getDbConnectedUserId()
    {
        return mDbProps[IConnInfo.DbProperties.USERID.ordinal()];
    }
    
    /* 
     * (non-Javadoc)
     * @see com.telvirel.areka.developer.explorer.dbstructure.
     *          AbstractNode#getDbInstance()
     */
    public DbInstance getDbInstance()
    {
        return this;
    }
    
    /**
     * returns information about Non schema objects which are
     * system views so that this information consist of groups
     * of objects represented by icon and names. 
     * 
     * @return system view information
     */
    public DbNonSchema getDbNonSchema()
    {
        // The cast requires the last child to be the DbNonSchema. createChildren adds it after all
        // schemas, and addSchemaBeforeNonSchema inserts new schemas in front of it.
        return (DbNonSchema) mEntries.get(mEntries.size() - 1);
    }

    /**
     * returns object information in the Database Explorer that has 
     * same scheme name as argument value.
     * 
     * @param aSchemaName name of scheme that contains information of objects
     * @return               object information contained in scheme	
     */
    public    DbSchema  getDbSchema(String aSchemaName)
    {
        AbstractNode currObj = null;
        DbSchema retObj = null;
        Iterator<AbstractNode> s = mEntries.iterator();
        
        while( (retObj == null) && s.hasNext() )
        {
            currObj = s.next();
            
            // Names are compared ignoring case, and the first match is returned. The "System
            // Objects" node also matches, as DbNonSchema extends DbSchema.
            if( aSchemaName.equalsIgnoreCase(currObj.getName()) )
            {
                retObj = (DbSchema)currObj;
            }
        }
        
        return retObj;
    }

    /**
     * connects to TELVIREL that has this Database ID, using the properties
     * such as database address, database port and connection id.
     * It checks if the current TELVIREL version is supported and creates
     * the context menu list and the child nodes.
     * 
     * @return error messages when it occurs errors.
     */
    public String connectDb()
    {
        StringBuffer errMsg = new StringBuffer();
        
        // Reset first so a reconnect starts again from sequence 0 with no children.
        initState();
        
        // Each step needs the one before: session, product version, compatible meta version,
        // XPath, context menu, children. Failures end in state 100, 102 or 111, and success in
        // 110.
        if (!mSessionHandler.addSession(mDefaultSessionId, mDbProps))
        {
            errMsg.append("Unable to establish connection to ");
            errMsg.append(mDbProps[com.telvirel.areka.developer.connection.IConnInfo.DbProperties.ADDRESS.ordinal()]);
            errMsg.append(":");
            errMsg.append(mDbProps[com.telvirel.areka.developer.connection.IConnInfo.DbProperties.PORT.ordinal()]);
            errMsg.append(" as ");
            errMsg.append(mDbProps[com.telvirel.areka.developer.connection.IConnInfo.DbProperties.USERID.ordinal()]);
            
            setDbState(100);
            mLogger.warn(errMsg);
            return errMsg.toString();
        }

        // Getting TELVIREL product version
        if (!setDbVersion())
        {
            errMsg.append("Unable to fetch DB version from TELVIREL, which ");
            errMsg.append("means the connecting server is absolutely unsupported version");
            
            setDbState(102);
            mLogger.warn(errMsg);

            return errMsg.toString();
        }

        // mVersion4Meta chooses both the schema query and the XPath, so it must be set before
        // setXPath and createChildren.
        mVersion4Meta = DbController.getInstance().getCompatibleDbVersion(mVersion4ConnectedDb);
        if (!DbVersion.isValidVersionNumber(mVersion4Meta))
        {
            errMsg.append("Not supported version of TELVIREL: ");
            errMsg.append(mVersion4ConnectedDb);
            
            setDbState(102);
            mLogger.warn(errMsg);

            return errMsg.toString();
        }
        
        // Creating context menu list and children
        setXPath(); // It shall be set at first
        
        // The short-circuit skips building children when no context menu list is found.
        if( !createContextMenuList() || !createChildren() )
        {
            setDbState(111);
            
            errMsg.append("Altiabase Explorer internal error on fetching DB Object Information");
            errMsg.append('\n');
            errMsg.append("* Connecting TELVIREL version: ");
            errMsg.append(mVersion4ConnectedDb);
            errMsg.append('\n');
            errMsg.append("* Compatible TELVIREL version: ");
            errMsg.append(mVersion4Meta);

            mLogger.warn(errMsg);
        
            return errMsg.toString();
        }
        
        setDbState(110);
        
        // An empty message means the connection succeeded.
        return errMsg.toString();
    }
    
    /**
     * Closes all views of this database, removes all sessions and unlocks
     * the base model before resetting the state.
     * 
     * @return true if it occurs successful disconnection, otherwise false.
     */
    public boolean disconnectDb()
    {
        boolean result = true;
        String saveSessionId;
        PartManager partManager = PartManager.getInstance();
        
        // Views for this database are closed first. Then every recorded session, including the
        // default one at sequence 0, is removed.
        partManager.closeViews4Db(mName);

        for(Integer sessionSequence : mSessionList )
        {
            saveSessionId = mName + "^" + sessionSequence.intValue();
            mSessionHandler.removeSession(saveSessionId);
        }
        
        // unlock the Db
        Node4Base baseModel = this.getBaseModel();
        // Only a base model set through setBaseModel is unlocked.
        if( baseModel != null )
        {
            baseModel.unlock("Developer");
        }
                
        initState();
            
        return result;
    }
    
    /**
     * Checks if it has TELVIREL connection
     * 
     * @return This method shall check the connection. If there is 
     * the connection, it will return true, otherwise false.
     */
    public boolean isConnected()
    {
        // A plain check has side effects: success sets state 110, and failure runs disconnectDb,
        // which closes views and sessions.
        boolean result = (mSessionHandler.isConnected(mDefaultSessionId)) ?
            true :
            false;
        
        if (result)
        {
            mDbState = 110;
        }
        else
        {
            disconnectDb();
        }
        
        return result;
    }
    
    /**
     * Gets Database state
     * 
     * @return return Database status
     */
    public int getDbState()
    {
        return mDbState;
    }
    
    /**
     * Sets DB status with a new one.
     * 
     * @param aState DB status
     */
    private void setDbState(int aState)
    {
        mDbState = aState;
    }
    
    /**
     * Create child nodes, which is schema node.
     * 
     * @return If child nodes are created successfully, it will return true,
     *         otherwise return false.
     */
    public boolean createChildren()
    {
        boolean returnValue = true;
        
        ArrayList<String>     schemaId   = new ArrayList<String>(3);
        DbSchema              newSchema  = null;
        DbNonSchema           nonSchema  = null;
        
        if( mSessionHandler.getSingleColumnData(mDefaultSessionId,
                                                mDbController.getSchemaQuery(mVersion4Meta), 
                                                null, schemaId) )
        {
            int size = schemaId.size();
            // The loop stops after the first failure. A schema whose children failed is still
            // added, but one that threw is skipped.
            for(int i = 0; i < size && returnValue; i++ )
            {
                try
                {
                    String id = schemaId.get(i);
                    newSchema  = new DbSchema(this, id);

                    if( returnValue )
                    {
                        returnValue &= newSchema.createChildren();
                    }
                    
                    addEntry(newSchema);
                }
                catch(Exception e)
                {
                    mLogger.error(e.getMessage());
                    returnValue = false;
                }
            }

            // create childeren of SYSTEM TABLES and SYSTEM VIEWS
            nonSchema = new DbNonSchema(this, "System Objects");
            
            // The non-schema node is built even after a schema failed. It is added last so
            // getDbNonSchema finds it at the end.
            returnValue &= nonSchema.createChildren();

            addEntry(nonSchema);
       }
        
       return returnValue;
    }
    
    /**
     * Synchronizes the schema nodes with the schemas in the database.
     * 
     * @return true if the schemas are updated successfully, otherwise false.
     */
    public boolean updateSchemas()
    {
        boolean     returnValue  = true;
        DbSchema    newSchema    = null;
        
        ArrayList<String> updatedSchemaNames = new ArrayList<String>(3);
        
        try 
        {
            returnValue  = mSessionHandler.getSingleColumnData
                                (mDefaultSessionId, 
                                 mDbController.getSchemaQuery(mVersion4Meta), 
                                 null, 
                                 updatedSchemaNames);
            
            if( !returnValue )
                return returnValue;
            
            for( String schemaName : updatedSchemaNames )
            {
                // The lookup ignores case. Existing schemas are kept with their children, and only
                // new ones are built.
                if( getEntry(schemaName) == null)
                {
                    newSchema = new DbSchema(this, schemaName);

                    if( returnValue )
                    {
                        returnValue &= newSchema.createChildren();
                    }
                    
                    // New schemas are inserted before "System Objects" so that it stays the last
                    // child.
                    addSchemaBeforeNonSchema( newSchema );
                }
            }
            
            // This loops over a copy from getEntries so entries can be removed inside it. Unlike
            // the getEntry lookup above, this name check is case-sensitive.
            for( AbstractNode currSchema  : getEntries())
            {
                String currName = currSchema.getName();
                
                // Exclude SYSTEM Objects
                if( !(currSchema instanceof DbNonSchema) &&
                    !updatedSchemaNames.contains(currName))
                {
                    removeEntry(currSchema);
                }
            }
                        
            // The sort happens in place and fires no change event.
            Collections.sort(mEntries, new SchemaComparator());
        }
        catch(Exception e)
        {
            mLogger.error(e.getMessage());
            returnValue = false;
        }

        return returnValue;
    }
    
    public void addSchemaBeforeNonSchema( DbSchema aNewSchema ) 
    {
        // The "System Objects" node must exist. Inserting at its index moves it one place toward
        // the end.
        AbstractNode SYSTEM = getEntry("System Objects");
        int pos = mEntries.indexOf(SYSTEM);

        mEntries.add(pos, aNewSchema);
        fireNodeChanged(aNewSchema);
    }
    
    
    /**
     * create dummy child node. Database view can not expand the node(+) which
     * has no child node. This is for creating temporary child node and then 
     * deleting it.
     */
    private void createDummyChildren()
    {
        // This fires two change events but leaves the list as it was. An empty list ends up null.
        DbSchema dummy = new DbSchema(this, "Dummy");
        addEntry(dummy);
        removeEntry(dummy);
    }
   
    /**
     * returns the object group of a schema
     * 
     * @param aSchemaName    schema name
     * @param aObjGroupName  object group name
     * @return object group
     */
    public DbObjGroup getDbObjGroup(String aSchemaName, 
                                    String aObjGroupName )
    {
        // The schema must exist, or this dereferences null.
        return getDbSchema(aSchemaName).getDbObjGroup(aObjGroupName);
    }
    
    /**
     * returns the object instance of a schema
     * 
     * @param aSchemaName schema name
     * @param aObjName    object name
     * @return object instance
     */
    public DbObjInstance getDbObjInstance(String aSchemaName, String aObjName)
    {
        DbSchema aSchema = null;
        
        if (mLogger.isDebugEnabled())
        {
            mLogger.debug("Schema: " + aSchemaName);
            mLogger.debug("Db Obj: " + aObjName);
        }
        // Compared ignoring case, this name routes to the non-schema node, not to a schema lookup.
        if (aSchemaName.equalsIgnoreCase("System Objects"))
        {
            aSchema = getDbNonSchema();
        }
        else
        {
            aSchema = getDbSchema(aSchemaName);
        }
        
        return aSchema.getDbObjInstance(aObjName);
    }
    
    /**
     * Comparing DB ID of this database explorer with Telvirel Server 
     * connection information 
     * 
     * @param aDbId Database ID specified in this database explorer
     * @return true if current Db has same aDbId
     */
    public boolean hasSameDbId(String aDbId)
    {
        return mName.equalsIgnoreCase(aDbId);
    }

    /**
     * Comparing current DBProperties with passed connection information 
     * 
     * @param aDbProp DB properties
     * @return true, if two DBProperties are the same.
     */
    public boolean hasSameDbProps( String[] aDbProp )
    {       
        boolean returnValue = true;
        // Only the first N elements are compared, where N is the number of DbProperties constants.
        // Both arrays need at least N elements. Values are compared ignoring case, and the loop
        // stops at the first mismatch.
        int dbApNumber = com.telvirel.areka.developer.connection.IConnInfo.DbProperties.values().length;
        
        for( int index = 0; index < dbApNumber && returnValue; index++ )
        {
            returnValue &= (mDbProps[index].equalsIgnoreCase(aDbProp[index]));
        }
        
        return returnValue;
    }  
    
    /* (non-Javadoc)
     * @see com.telvirel.areka.developer.explorer.dbstructure.
     *      AbstractNode#setXPath()
     */
    protected void setXPath()
    {
        StringBuilder dbNode = new StringBuilder("/Xml4AltiExplorer/DB");
        // The version-specific XPath predicate built from mVersion4Meta is appended to the DB
        // element path.
        dbNode.append(DbController.getXPathQuery(
                "VERSION", 
                mVersion4Meta));
        
        mXPath = dbNode.toString();
    }
    
    /* (non-Javadoc)
     * @see com.telvirel.areka.developer.explorer.dbstructure.
     *      AbstractNodeCollection#getXPath4DbInstance()
     *      
     */
    public String getXPath4DbInstance() 
    {
        return mXPath;
    }
    
    /**
     * @return return agent property
     */
    public boolean hasAgent()
    {
        return isAgentBased;
    }
    
    
    /**
     * Remove Scema from Explorer, includes its groups.
     * @param aUserName
     * 
     */
    public void removeSchema4User(String aUserName)
    {
        AbstractNode delSchemaNode = getEntry(aUserName);
        
        // Removing a user drops its schema node and also its entry in the "Users" group of System
        // Objects. Nothing changes when no schema has that name.
        DbNonSchema dummySchema = getDbNonSchema();
        DbObjGroup  userGroup   = dummySchema.getDbObjGroup("Users");
                
        if( delSchemaNode != null )
        {
            removeEntry(delSchemaNode);

            delSchemaNode = userGroup.getEntry(aUserName);
            userGroup.removeEntry(delSchemaNode);
        }
    }

    /* (non-Javadoc)
     * @see com.telvirel.areka.util.model.Interface4BaseModel#addChild(
     *      com.telvirel.areka.util.model.Node4Base)
     */
    public void addChild(Node4Base aEntry)
    {
        //do nothing
    }

    /* (non-Javadoc)
     * @see com.telvirel.areka.util.model.Interface4BaseModel#removeChild(
     *      com.telvirel.areka.util.model.Node4Base)
     */
    public void removeChild(Node4Base aEntry)
    {
        //do nothing
    }
    
    /* (non-Javadoc)
     * @see com.telvirel.areka.util.model.Interface4BaseModel#getBaseModel()
     */
    public Node4Base getBaseModel()
    {
        return mBaseModel;
    }
    
    /* (non-Javadoc)
     * @see com.telvirel.areka.util.model.Interface4BaseModel#setBaseModel(
     *      com.telvirel.areka.util.model.Node4Base)
     */
    public void setBaseModel(Node4Base aBase)
    {
        mBaseModel = aBase;
        aBase.register2BaseModel(this);
    }

    /* (non-Javadoc)
     * @see com.telvirel.areka.util.model.Interface4BaseModel#updateProps(
     *      com.telvirel.areka.util.model.Node4Base)
     */
    public void updateProps(Node4Base aBase)
    {
        this.mName = aBase.getName();
        this.mDbProps = aBase.getProps();
        
        // Passing true also refreshes the labels of this node and its children.
        DatabaseView.mTreeViewer.refresh(this, true);
    }
}
