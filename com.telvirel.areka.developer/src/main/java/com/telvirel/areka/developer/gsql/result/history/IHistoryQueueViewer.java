/*
 * Lets a view mirror the history queue with one call per added row and one per evicted row, plus a
 * way to select the newest row.
 */
package com.telvirel.areka.developer.gsql.result.history;

public interface IHistoryQueueViewer
{
    public void add(HistoryModel historyModel);

    public void remove(HistoryModel historyModel);

    public void setLastItemSelected();
}
