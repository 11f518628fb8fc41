package com.telvirel.areka.developer.gsql.internal.stmt;

/**
 * DESC, SAVE, LOAD and ED: not run by gSQL; its result says so.
 */
public class StmtCommand4Ignore extends Stmt4gSql
{
    public StmtCommand4Ignore()
    {
        // DESCRIBE and EDIT come as DESC or ED and the rest of the word.
        mAppendVerbatim = true;
    }

    public String getResultMessage()
    {
        return getQuery2Print() + "\n[INFO] not supported in gSQL; ignored";
    }
}
