package com.telvirel.areka.developer.preferences;

import com.telvirel.areka.developer.gsql.result.history.HistoryManager;
import com.telvirel.areka.developer.plugin.DeveloperPlugin;
import com.telvirel.areka.util.common.ArekaColor;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.graphics.Color;

/**
 * The developer plug-in's settings, read from its preference store with defaults. Before the
 * plug-in has started, an in-memory store with the defaults is used.
 */
public class PreferenceManager
{
    public static final String SQL_HISTORY_CAPACITY = "sqlHistoryCapacity";
    /** Rows fetched per select; 0 means all. */
    public static final String FETCH_RECORD_COUNT = "fetchRecordCount";

    private static PreferenceManager instance_ = null;

    private IPreferenceStore mStore;
    private List<HistoryManager> mHistoryManagers = new ArrayList<HistoryManager>(1);

    public synchronized static PreferenceManager getInstance()
    {
        if (instance_ == null)
        {
            instance_ = new PreferenceManager();
        }
        return instance_;
    }

    private PreferenceManager()
    {
        DeveloperPlugin tPlugin = DeveloperPlugin.getDefault();
        mStore = tPlugin != null ? tPlugin.getPreferenceStore() : new PreferenceStore();
        mStore.setDefault(SQL_HISTORY_CAPACITY, 100);
        mStore.setDefault(FETCH_RECORD_COUNT, 1000);

        mStore.addPropertyChangeListener(new IPropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent aEvent)
            {
                if (SQL_HISTORY_CAPACITY.equals(aEvent.getProperty()))
                {
                    int tCapacity = getSQLHistoryCapacity();
                    for (HistoryManager tHistoryManager : getHistoryManagers())
                    {
                        tHistoryManager.changeCapacity(tCapacity);
                    }
                }
            }
        });
    }

    public int getSQLHistoryCapacity()
    {
        return mStore.getInt(SQL_HISTORY_CAPACITY);
    }

    public int getFetchRecordCount()
    {
        return mStore.getInt(FETCH_RECORD_COUNT);
    }

    /**
     * Background of every other table row.
     */
    public Color getTableAlternativeColor()
    {
        return ArekaColor.TABLE_ALTERNATIVE;
    }

    /**
     * aHistoryManager follows changes of the history capacity.
     */
    public synchronized void addHistoryManagerListener(HistoryManager aHistoryManager)
    {
        mHistoryManagers.add(aHistoryManager);
    }

    private synchronized List<HistoryManager> getHistoryManagers()
    {
        return new ArrayList<HistoryManager>(mHistoryManagers);
    }
}
