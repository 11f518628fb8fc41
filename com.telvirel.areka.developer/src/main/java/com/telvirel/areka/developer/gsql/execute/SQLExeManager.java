/*
 * A process-wide registry that maps a session id to the SQLExecutor working for it, reached
 * through the lazily created getInstance. Every public method is synchronized on the one instance,
 * so lookups and updates from different threads are serialized.
 */
package com.telvirel.areka.developer.gsql.execute;

import java.util.Hashtable;

public class SQLExeManager
{
    private static SQLExeManager instance;
    private Hashtable<String, SQLExecutor> mSQLExecutorHashTable = null; // <sessionId, SQLExecutor>
    
    public SQLExeManager()
    {
        mSQLExecutorHashTable = new Hashtable<String, SQLExecutor>();
    }
    
    public static synchronized SQLExeManager getInstance()
    {
        if (instance == null)
        {
            instance = new SQLExeManager();
        }
        return instance;
    }
    
    public synchronized SQLExecutor get(String aSessionId)
    {
        // Returns null when no executor is registered for the session.
        SQLExecutor tSQLExecutor = null;
        
        if (mSQLExecutorHashTable.containsKey(aSessionId))
        {
            tSQLExecutor = mSQLExecutorHashTable.get(aSessionId);
        }
        
        return tSQLExecutor;
    }
    
    public synchronized boolean add(String aSessionId, SQLExecutor aSQLExecutor)
    {
        boolean isTrue = false;
        
        // For a known session the entry goes through replace, which removes the old executor and
        // then calls add again. By then the key is absent, so the second add takes the put branch.
        if (mSQLExecutorHashTable.containsKey(aSessionId))
        {
            isTrue = this.replace(aSessionId, aSQLExecutor);
        }
        else
        {
            isTrue = (mSQLExecutorHashTable.put(aSessionId, aSQLExecutor) != null);
        }
        
        return isTrue;
    }
    
    public synchronized boolean remove(String aSessionId)
    {
        boolean isTrue = false;
        
        if (mSQLExecutorHashTable.containsKey(aSessionId))
        {
            isTrue = (mSQLExecutorHashTable.remove(aSessionId) != null);
        }
        
        return isTrue;
    }
    
    /**
     * Calling remove and add from here works because the thread already holds the monitor and Java
     * monitors are reentrant.
     */
    private synchronized boolean replace(String aSessionId, SQLExecutor aSQLExecutor)
    {
        boolean isTrue = false;
        if (this.remove(aSessionId))
        {
            isTrue = this.add(aSessionId, aSQLExecutor);
        }
        return isTrue;
    }
}
