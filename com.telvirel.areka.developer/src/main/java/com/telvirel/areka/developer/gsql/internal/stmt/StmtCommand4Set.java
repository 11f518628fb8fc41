package com.telvirel.areka.developer.gsql.internal.stmt;

/**
 * SET option: not run by gSQL; its result says so.
 */
public class StmtCommand4Set extends Stmt4gSql
{
    public StmtCommand4Set()
    {
    }

    public String getResultMessage()
    {
        return getQuery2Print() + "\n[INFO] not supported in gSQL; ignored";
    }
}
