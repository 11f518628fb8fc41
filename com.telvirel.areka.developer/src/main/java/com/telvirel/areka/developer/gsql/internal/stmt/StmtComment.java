package com.telvirel.areka.developer.gsql.internal.stmt;

/**
 * A "--" or "/*" comment between statements. Its text is kept verbatim and never executed.
 */
public class StmtComment extends Stmt4gSql
{
    public StmtComment()
    {
        mAppendVerbatim = true;
    }

    /**
     * "--" and the text, or "/*", the text and the closing mark the parser appended.
     */
    public String getQuery2Print()
    {
        return mType + mBody;
    }
}
