package com.telvirel.areka.developer.explorer.dbstructure;

/**
 * DbNonSchema class is used for managing system objects information,
 * which have specific members, such as mParent, mEntries, etc, as 
 * are schema objects.
 */
public class DbNonSchema extends DbSchema 
{
    /** 
     * creates/initializes an instance of DbNonSchema.
     * 
     * @param aParent parent
     * @param aName   object name
     */
    public DbNonSchema(AbstractNodeCollection aParent, String aName)
    {
        super(aParent, aName);
        // This builds on the parent's XPath, so the parent must have run setXPath before this node
        // is constructed.
        setXPath();
    }
    
    /**
     *  fetches the object group names and types from the meta data in order
     *  to create the DbObjGroup child nodes of this node.
     *  Returns false in case this method is failed.
     *  
     *  @return true in case node is create successfully, otherwise false.
     */
    public boolean createChildren()
    {
        boolean returnValue = true;
        
        DbObjGroup       newGroup    = null;
        String[]         objTypes    = null;
        String[]         dbObjGroupNames     = null;

        // Names and types are parallel arrays read from the same XPath, so index i of one pairs
        // with index i of the other.
        dbObjGroupNames = mDbController.getObjGroupNames(mXPath);
        objTypes        = mDbController.getChildObjTypes(mXPath);
        
        int size = dbObjGroupNames.length;
        
        for(int i = 0; i < size; i++ )
        {
            try
            {
                // The type string must match an OBJ_ENUM constant exactly. A failure is caught and
                // the loop goes on to the next group, unlike DbInstance, which stops at the first
                // failure.
                IDbConstant.OBJ_ENUM objId = Enum.valueOf(IDbConstant.OBJ_ENUM.class, objTypes[i]);
                String imageFile = DbObjGroupComposer.getImageFileName(objId);
                newGroup = new DbObjGroup(this, dbObjGroupNames[i], imageFile);
                returnValue &= newGroup.createChildren();
                addEntry(newGroup);
            }
            catch(Exception e)
            {
                returnValue = false;
                mLogger.error(e.getMessage());
                
                if( mLogger.isDebugEnabled() ) e.printStackTrace();
            }
        }
        
        return returnValue;
    }
    
    /** 
     * returns an instance of DbObjGroup in the Database Explorer whose node 
     * name is 'aObjGroupName'.
     * 
     * @param  aObjGroupName group name
     * @return An instance of DbObjGroup.
     */
    public DbObjGroup getDbObjGroup(String aObjGroupName)
    {
        // The first group whose name matches, ignoring case, is returned, or null if none does.
        for (AbstractNode anEntry : mEntries)
        {
            if( anEntry instanceof DbObjGroup )
            {
                if( anEntry.getName().equalsIgnoreCase(aObjGroupName))
                {
                    return (DbObjGroup)anEntry;
                }
            }
        }
        
        return null;
    }
    
    /* (non-Javadoc)
     * @see com.telvirel.areka.developer.explorer.dbstructure.DbSchema
     *      #getSchemaName()
     */
    public String getSchemaName()
    {
        return mName;
    }
    
    /**
     * Set a node name in the meta data xml file.
     */
    protected void setXPath()
    {
        // For example, a parent XPath P gives "P/NONSCHEMA".
        mXPath = mParent.getXPath() + "/NONSCHEMA";
    }  
}
