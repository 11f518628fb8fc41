/*
 * Holds one history row as three strings: the creation time, the session id and the query text.
 * The static arrays give column names and widths in the same order as the index constants.
 */
package com.telvirel.areka.developer.gsql.result.history;

import java.text.DateFormat;
import java.util.Date;

public class HistoryModel
{
    public static final int HM_COLUMN_SIZE = 3;

    public static final int HM_INDEX_TIME = 0;
    public static final int HM_INDEX_SESSION = 1;
    public static final int HM_INDEX_QUERY = 2;

    public static final int[] HistoryModel_Weights =
    { 80, 80, 130 };
    public static final String[] HistoryModel_Names =
    { "Time", "Session", "Query String" };

    private String[] mInfo = new String[HM_COLUMN_SIZE];

    public HistoryModel(String session, String query)
    {
        // The time is taken when the model is built, in the default locale's short time format.
        mInfo[0] = DateFormat.getTimeInstance(DateFormat.SHORT).format(new Date());
        mInfo[1] = session;
        mInfo[2] = query;
    }

    public String[] getStrings()
    {
        // Returns the internal array itself, so writes by the caller change this row.
        return mInfo;
    }

    public String getString(int index)
    {
        return mInfo[index];
    }

    public String getQuery()
    {
        return mInfo[HM_INDEX_QUERY];
    }
}
