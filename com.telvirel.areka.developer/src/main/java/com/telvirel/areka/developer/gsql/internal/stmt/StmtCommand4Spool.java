package com.telvirel.areka.developer.gsql.internal.stmt;

/**
 * SPOOL: not run by gSQL; its result says so.
 */
public class StmtCommand4Spool extends Stmt4gSql
{
    public StmtCommand4Spool()
    {
    }

    public String getResultMessage()
    {
        return getQuery2Print() + "\n[INFO] not supported in gSQL; ignored";
    }
}
