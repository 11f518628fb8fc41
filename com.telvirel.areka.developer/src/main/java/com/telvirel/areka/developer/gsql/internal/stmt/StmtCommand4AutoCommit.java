package com.telvirel.areka.developer.gsql.internal.stmt;

/**
 * AUTOCOMMIT ON|OFF.
 */
public class StmtCommand4AutoCommit extends Stmt4gSql
{
    public StmtCommand4AutoCommit()
    {
    }

    /**
     * The last word of the statement: ON for "AUTOCOMMIT ON".
     */
    public String getLastValue()
    {
        String[] tWords = getQuery2Execute().split("\\s+");
        return tWords[tWords.length - 1];
    }

    /**
     * aValue is the ON/OFF value that was applied.
     */
    public void setSuccessMessage(String aValue)
    {
        super.setSuccessMessage("Autocommit mode is set to " + (aValue == null ? "" : aValue.toUpperCase()) + ".");
    }
}
