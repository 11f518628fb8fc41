package com.telvirel.areka.developer.gsql.internal.stmt;

/**
 * VAR[IABLE], PRINT, PREPARE and EXEC[UTE]: not run by gSQL; its result says so.
 */
public class StmtCommand4Variable extends Stmt4gSql
{
    public StmtCommand4Variable()
    {
    }

    public String getResultMessage()
    {
        return getQuery2Print() + "\n[INFO] not supported in gSQL; ignored";
    }
}
