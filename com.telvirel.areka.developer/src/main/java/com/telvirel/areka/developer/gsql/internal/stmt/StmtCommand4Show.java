package com.telvirel.areka.developer.gsql.internal.stmt;

/**
 * SHOW option: not run by gSQL; its result says so. The parser keeps only the option.
 */
public class StmtCommand4Show extends Stmt4gSql
{
    public StmtCommand4Show()
    {
    }

    public String getResultMessage()
    {
        return getQuery2Print() + "\n[INFO] not supported in gSQL; ignored";
    }
}
