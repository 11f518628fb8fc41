package com.telvirel.areka.developer.gsql.internal.stmt;

/**
 * EXIT, QUIT, STARTUP, SHUTDOWN, CONNECT and DISCONNECT: the parser rejects them with their text.
 */
public class StmtCommand4Exception extends Stmt4gSql
{
    public StmtCommand4Exception()
    {
    }
}
