/*
 * Keeps a bounded, ordered queue of executed queries with their session and pushes each addition
 * and eviction to the registered viewers. The counters start and end only grow, and their
 * difference is the current size. Capacity is read from the preferences at construction, and the
 * constructor registers the manager there so that capacity changes arrive through changeCapacity,
 * which trims the oldest entries. getInstance hands out one shared instance. The manager also
 * holds whichever SQL editor view was last set as active.
 */
package com.telvirel.areka.developer.gsql.result.history;

import com.telvirel.areka.developer.gsql.SqlEditorView;
import com.telvirel.areka.developer.preferences.PreferenceManager;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

public class HistoryManager
{
    private static HistoryManager instance_ = null;

    private SqlEditorView mSqlEditorView = null;
    private ConcurrentLinkedQueue<HistoryModel> mHistoryQueue = new ConcurrentLinkedQueue<HistoryModel>();
    private Set<IHistoryQueueViewer> mChangeListeners;

    /**
     * start counts removals and end counts additions, so end - start is the number of queued
     * entries.
     */
    private int start = 0, end = 0;
    private int capacity = 0;
    
    public synchronized static HistoryManager getInstance()
    {
        if(instance_ == null)
        {
            instance_ = new HistoryManager();
        }
        return instance_;
    }

    public HistoryManager()
    {
        mChangeListeners = new HashSet<IHistoryQueueViewer>(1);
        capacity = PreferenceManager.getInstance().getSQLHistoryCapacity();
        
        // follow SQL history capacity changes in the preferences
        PreferenceManager.getInstance().addHistoryManagerListener(this);
    }

    /**
     * Listeners hear about the new entry before any eviction, so for a moment a viewer holds
     * capacity + 1 rows: with capacity 3, a fourth add makes end - start 4, and the oldest entry
     * is then removed.
     */
    public synchronized void add(String sessionID, String query)
    {
        HistoryModel historyModel = new HistoryModel(sessionID, query);
        mHistoryQueue.add(historyModel);
        end++;
        for(IHistoryQueueViewer iHistoryQueueViewer : mChangeListeners)
        {
            iHistoryQueueViewer.add(historyModel);
        }
        // At most one entry is evicted per add, which is enough while each add grows the queue by
        // one.
        if(end - start > capacity)
        {
            remove();
        }
    }

    /**
     * Polls the head, which is the oldest entry, and tells each listener which model left so it
     * can drop the matching row.
     */
    private synchronized void remove()
    {
        HistoryModel removedModel = mHistoryQueue.poll();
        start++;
        for(IHistoryQueueViewer iHistoryQueueViewer : mChangeListeners)
        {
            iHistoryQueueViewer.remove(removedModel);
        }
    }

    public synchronized void changeCapacity(int capacity)
    {
        this.capacity = capacity;
        // Shrinking trims at once: going from 10 entries to capacity 4 removes the six oldest, one
        // listener notification each.
        while(end - start > this.capacity)
        {
            remove();
        }
    }
    
    public synchronized int getItemCount()
    {
        return end - start;
    }
    
    /**
     * Index of the newest row, or 0 when there are zero or one entries; 5 entries give 4.
     */
    public synchronized int getMaxIndex()
    {
        if(end - start > 1)
        {
            return end - start - 1;
        }
        else
        {
            return 0;
        }
    }

    public HistoryModel[] getHistoryModelArray()
    {
        // The array is sized from the counters and filled in queue order, oldest first.
        return mHistoryQueue.toArray(new HistoryModel[end - start]);
    }

    public void addChangeListener(IHistoryQueueViewer iHistoryQueueViewer)
    {
        mChangeListeners.add(iHistoryQueueViewer);
    }

    public void removeChangeListener(IHistoryQueueViewer iHistoryQueueViewer)
    {
        mChangeListeners.remove(iHistoryQueueViewer);
    }

    public void setActiveInputView(SqlEditorView aSqlEditorView)
    {
        this.mSqlEditorView = aSqlEditorView;
    }

    public SqlEditorView getSqlEditorView()
    {
        return mSqlEditorView;
    }
}
