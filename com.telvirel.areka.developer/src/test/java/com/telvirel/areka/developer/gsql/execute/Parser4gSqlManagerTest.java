/*
 * Parses gSQL scripts and checks the kind and text of each resulting statement. It also checks the
 * error messages for a script without a final semicolon and for a command that gSQL rejects, both
 * reported as ArekaException.
 */
package com.telvirel.areka.developer.gsql.execute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.telvirel.areka.developer.gsql.internal.stmt.Stmt4gSql;
import com.telvirel.areka.developer.gsql.internal.stmt.StmtCommand4AutoCommit;
import com.telvirel.areka.developer.gsql.internal.stmt.StmtCommand4LoadScript;
import com.telvirel.areka.developer.gsql.internal.stmt.StmtComment;
import com.telvirel.areka.developer.gsql.internal.stmt.StmtExecuteQuery;
import com.telvirel.areka.developer.gsql.internal.stmt.StmtExecuteUpdate;
import com.telvirel.areka.util.common.ArekaException;

import org.junit.Test;

public class Parser4gSqlManagerTest
{
    @Test
    public void splitsScriptIntoStatements() throws Exception
    {
        // The script mixes the hard cases: semicolons inside quoted literals, a doubled quote, a
        // comment line, client commands, a session alter, and a procedure whose body holds
        // semicolons and ends on a lone slash.
        Stmt4gSql[] tStmts = new Parser4gSqlManager().parse(
            "select * from t where a = 'x;y';\n"
            + "insert into t values ('it''s; fine', 1);\n"
            + "-- a comment\n"
            + "AUTOCOMMIT OFF;\n"
            + "ALTER SESSION SET EXPLAIN PLAN = ON;\n"
            + "CREATE OR REPLACE PROCEDURE p AS\nBEGIN\n  x := 1 / 2;\nEND;\n/\n"
            + "@other.sql;\n");

        // Seven statements show that no quoted or procedure-body semicolon split a statement and
        // that the comment became a statement of its own.
        assertEquals(7, tStmts.length);
        assertTrue(tStmts[0] instanceof StmtExecuteQuery);
        // The executable text drops the terminating semicolon but keeps the one inside the quotes.
        assertEquals("select * from t where a = 'x;y'", tStmts[0].getQuery2Execute());
        assertTrue(tStmts[1] instanceof StmtExecuteUpdate);
        assertEquals("insert into t values ('it''s; fine', 1)", tStmts[1].getQuery2Execute());
        assertTrue(tStmts[2] instanceof StmtComment);
        assertEquals("-- a comment", tStmts[2].getQuery2Print());
        assertEquals("OFF", ((StmtCommand4AutoCommit)tStmts[3]).getLastValue());
        StmtExecuteUpdate tAlter = (StmtExecuteUpdate)tStmts[4];
        assertEquals("ALTER SESSION SET EXPLAIN PLAN = ON", tAlter.getQuery2Execute());
        assertEquals(1, tAlter.getAlter2ConnAttrType());
        assertEquals("ON", tAlter.getAlterSessionParamValue());
        assertTrue(tStmts[5] instanceof StmtExecuteUpdate);
        // For the block, the printed text keeps the inner semicolons and the closing slash line.
        assertEquals("CREATE OR REPLACE PROCEDURE p AS\nBEGIN\n  x := 1 / 2;\nEND;\n/", tStmts[5].getQuery2Print());
        assertTrue(tStmts[6] instanceof StmtCommand4LoadScript);
        assertEquals("@other.sql;", tStmts[6].getQuery2Print());
    }

    @Test
    public void rejectsStatementWithoutTerminator()
    {
        try
        {
            new Parser4gSqlManager().parse("select 1 from dual");
            fail();
        }
        catch (ArekaException e)
        {
            // Passing the message as the assertion text makes a failing run show the parser's
            // actual wording.
            assertTrue(e.getMessage(), e.getMessage().contains("Encountered <EOF>"));
        }
    }

    @Test
    public void rejectsDisallowedCommand()
    {
        try
        {
            new Parser4gSqlManager().parse("select 1 from dual;\nexit;");
            fail();
        }
        catch (ArekaException e)
        {
            assertTrue(e.getMessage(), e.getMessage().contains("not allowed in gSQL"));
            // The offending statement appears on its own line inside the message.
            assertTrue(e.getMessage(), e.getMessage().contains("\nexit;\n"));
        }
    }
}
