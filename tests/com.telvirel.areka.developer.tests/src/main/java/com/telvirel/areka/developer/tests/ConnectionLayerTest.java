/*
 * Drives the connection layer the way the explorer and DDL dialogs do: sessions are opened through
 * the shared SessionHandler singleton, dialog-shaped DDL is parsed by Parser4gSqlManager and run
 * on that session, and the outcome is read back from the SYSTEM_ catalog through ServerFixture.
 * Explain plan text is fetched through the session and rebuilt into a Node tree by NodeDriver. The
 * failure cases cover a wrong password through DbInstance and a driver jar path that does not
 * exist. Every session id is recorded before it is opened, so the @After method removes it even
 * when connecting fails.
 */
package com.telvirel.areka.developer.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.telvirel.areka.developer.connection.SessionHandler;
import com.telvirel.areka.developer.explorer.dbstructure.DbInstance;
import com.telvirel.areka.developer.gsql.execute.Parser4gSqlManager;
import com.telvirel.areka.developer.gsql.internal.stmt.Stmt4gSql;
import com.telvirel.areka.developer.gsql.internal.stmt.StmtExecuteQuery;
import com.telvirel.areka.developer.gsql.internal.stmt.StmtExecuteUpdate;
import com.telvirel.areka.developer.gsql.result.plan.Node;
import com.telvirel.areka.developer.gsql.result.plan.NodeDriver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.junit.After;
import org.junit.Test;

/**
 * The connection layer as DbInstance and DDLExecutor use it: SessionHandler sessions over the
 * stand-in driver jar, the statement shapes the dialogs build, explain plan and the error paths.
 */
public class ConnectionLayerTest {

    /**
     * Database name shared by the connection properties, the fixture queries in rows and the table
     * setup in the plan test.
     */
    private static final String DB = "conn6";

    private final SessionHandler mHandler = SessionHandler.getInstance();
    /**
     * Ids of the sessions the current test opened; each test gets a fresh instance, so only that
     * test's ids are removed.
     */
    private final List<String> mSessions = new ArrayList<String>();

    @After
    public void removeSessions() {
        for (String id : mSessions) {
            mHandler.removeSession(id);
        }
    }

    @Test
    public void dialogStatementsTakeEffectInTheCatalog() throws Exception {
        String id = connect(ServerFixture.PASSWORD, ServerFixture.driverJar());
        ArrayList<String> version = new ArrayList<String>();
        assertTrue(mHandler.getSingleColumnData(id, "SELECT PRODUCT_VERSION FROM V$VERSION", null, version));
        assertEquals(Arrays.asList("5.3.3.0"), version);

        // Each statement below is written in the shape a dialog produces, with its line breaks,
        // quoted identifiers and trailing semicolon or slash line, so the parser has to handle
        // those shapes.
        update(id, "CREATE USER U6 IDENTIFIED BY \"pw6\" DEFAULT TABLESPACE USER_MEM_TBS TEMPORARY TABLESPACE USER_TEMP_TBS;");
        update(id, "ALTER USER \"U6\"\n            ACCESS USER_DISK_TBS ON;");
        update(id, "GRANT CREATE ANY SYNONYM TO U6;");
        update(id, "CREATE TABLE \"SYS\".T6 ( ID INTEGER PRIMARY KEY, B BYTE(4) ) TABLESPACE USER_DISK_TBS;");
        update(id, "GRANT ALTER ON \"SYS\".\"T6\" TO U6 WITH GRANT OPTION;");
        update(id, "CREATE QUEUE\n\"U6\".Q6\n( 100 )\n;");
        update(id, "CREATE PUBLIC SYNONYM\nPS6\nFOR\n\"SYS\".\"T6\";");
        update(id, "CREATE FUNCTION \"U6\".F6\n(A IN INTEGER) RETURN INTEGER AS BEGIN RETURN A; END;\n/");
        update(id, "CREATE TRIGGER \"U6\".TR6\nAFTER INSERT\nON \"SYS\".\"T6\"\nFOR EACH ROW\nAS\nBEGIN\nNULL;\nEND;\n/");
        // After the rename, the assertions below look for T7 in the tables, grants and triggers,
        // while the synonym row still names T6.
        update(id, "RENAME \"SYS\".\"T6\" TO T7;");

        // Reads through ServerFixture rather than the session under test, so each check does not
        // depend on the handler being tested.
        assertEquals("[[5, 7]]", rows("SELECT DEFAULT_TBS_ID, TEMP_TBS_ID FROM SYSTEM_.SYS_USERS_ WHERE USER_NAME = 'U6'"));
        assertEquals("[[5, 1], [6, 1], [7, 1]]", rows("SELECT A.TBS_ID, A.IS_ACCESS FROM SYSTEM_.SYS_TBS_USERS_ A,"
                + " SYSTEM_.SYS_USERS_ U WHERE A.USER_ID = U.USER_ID AND U.USER_NAME = 'U6' ORDER BY 1"));
        assertEquals("[[CREATE_ANY_SYNONYM]]", rows("SELECT P.PRIV_NAME FROM SYSTEM_.SYS_GRANT_SYSTEM_ G,"
                + " SYSTEM_.SYS_PRIVILEGES_ P, SYSTEM_.SYS_USERS_ U WHERE G.PRIV_ID = P.PRIV_ID AND G.GRANTEE_ID = U.USER_ID"
                + " AND U.USER_NAME = 'U6'"));
        // The renamed table keeps its tablespace, its grant and its trigger.
        assertEquals("[[T7, T, 6, ALTER, 1, TR6]]", rows("SELECT T.TABLE_NAME, T.TABLE_TYPE, T.TBS_ID, P.PRIV_NAME,"
                + " G.WITH_GRANT_OPTION, R.TRIGGER_NAME FROM SYSTEM_.SYS_TABLES_ T, SYSTEM_.SYS_GRANT_OBJECT_ G,"
                + " SYSTEM_.SYS_PRIVILEGES_ P, SYSTEM_.SYS_TRIGGERS_ R WHERE G.OBJ_ID = T.TABLE_ID AND P.PRIV_ID = G.PRIV_ID"
                + " AND R.TABLE_ID = T.TABLE_ID AND T.TABLE_NAME LIKE 'T_'"));
        assertEquals("[[Q6, Q]]", rows("SELECT TABLE_NAME, TABLE_TYPE FROM SYSTEM_.SYS_TABLES_ WHERE TABLE_NAME = 'Q6'"));
        // A null SYNONYM_OWNER_ID marks the public synonym, and its target stays T6 after the
        // rename.
        assertEquals("[[PS6, SYS, T6]]", rows("SELECT SYNONYM_NAME, OBJECT_OWNER_NAME, OBJECT_NAME FROM SYSTEM_.SYS_SYNONYMS_"
                + " WHERE SYNONYM_OWNER_ID IS NULL"));
        assertEquals("[[F6, 1, INTEGER, A]]", rows("SELECT P.PROC_NAME, P.OBJECT_TYPE, P.RETURN_DATA_TYPE, A.PARA_NAME"
                + " FROM SYSTEM_.SYS_PROCEDURES_ P, SYSTEM_.SYS_PROC_PARAS_ A WHERE A.PROC_OID = P.PROC_OID"));

        // CASCADE must remove the user's queue, function and trigger, and also the grant it
        // received on the SYS table; the whole-table counts of zero also assume that no other
        // procedures, object grants or triggers exist in this database.
        update(id, "DROP USER \"U6\" CASCADE;");
        assertEquals("[[0, 0, 0, 0, 0]]", rows("SELECT (SELECT COUNT(*) FROM SYSTEM_.SYS_USERS_ WHERE USER_NAME = 'U6'),"
                + " (SELECT COUNT(*) FROM SYSTEM_.SYS_TABLES_ WHERE TABLE_NAME = 'Q6'),"
                + " (SELECT COUNT(*) FROM SYSTEM_.SYS_PROCEDURES_), (SELECT COUNT(*) FROM SYSTEM_.SYS_GRANT_OBJECT_),"
                + " (SELECT COUNT(*) FROM SYSTEM_.SYS_TRIGGERS_)"));
    }

    @Test
    public void explainPlanComesThroughTheDriverClasses() throws Exception {
        ServerFixture.execute(DB, "CREATE TABLE PLAN6 (A INTEGER PRIMARY KEY, B VARCHAR(10))");
        String id = connect(ServerFixture.PASSWORD, ServerFixture.driverJar());
        Stmt4gSql[] stmts = new Parser4gSqlManager().parse(
                "SELECT P.B FROM PLAN6 P, PLAN6 Q WHERE P.A = Q.A AND (P.A > 1 OR Q.B = 'x');");

        // The first parsed statement is the SELECT, cast to the query type that getExplainPlan
        // takes.
        String plan = mHandler.getExplainPlan(id, (StmtExecuteQuery) stmts[0]);

        Node top = new NodeDriver().run(plan);
        // The plan text has to rebuild into a root with exactly one top node, which holds the rest
        // as children.
        assertEquals(1, top.getNodes().length);
        assertTrue(plan, texts(top).contains("PLAN6"));
        assertTrue(plan, top.getNodes()[0].hasChildren());
        // one pair of parentheses a line, around the whole content
        for (String line : plan.split("\n")) {
            assertTrue(plan, line.trim().matches("[^()]+\\([^()]*\\)"));
        }
        // a server line whose content holds parentheses keeps all of it in the tree
        Node filter = new NodeDriver().run("PLAN(SELECT)\n FILTER((A > 1) OR (B = 'x'))\n").getNodes()[0].getNodes()[0];
        // The whole content, including its inner parentheses, is kept, and a space is placed
        // between the name and the opening parenthesis.
        assertEquals("FILTER ((A > 1) OR (B = 'x'))", filter.getText());
    }

    @Test
    public void wrongPasswordAndMissingDriverJarFailToConnect() throws Exception {
        // The nanoTime suffix keeps the registered instance name unique across runs, and the
        // password given is wrong.
        DbInstance instance = ServerFixture.register("conn6-wrong" + System.nanoTime(), DB, "WRONG");
        String message = instance.connectDb();
        assertTrue(message, message.startsWith("Unable to establish connection to 127.0.0.1"));
        assertEquals(100, instance.getDbState());

        final List<String> warning = new ArrayList<String>();
        // Registered before addSession because the warning opens during that call; it collects
        // every Label's text and then presses OK to dismiss the dialog.
        DialogDriver.onShell("Warning", new DialogDriver.Handler() {
            public void handle(Shell aShell) {
                for (Control control : DialogDriver.controls(aShell)) {
                    if (control instanceof Label) {
                        warning.add(((Label) control).getText());
                    }
                }
                DialogDriver.press(aShell, "OK");
            }
        });
        String id = "conn6-nojar^" + System.nanoTime();
        // Recorded before the attempt so that @After also cleans up a session that failed to open.
        mSessions.add(id);
        // Appending ".missing" to the driver jar path names a file that is not there, so
        // addSession returns false.
        assertFalse(mHandler.addSession(id, props(ServerFixture.PASSWORD, ServerFixture.driverJar() + ".missing")));
        assertTrue(warning.toString(), warning.toString().contains("Unable to find JDBC file"));
        assertFalse(mHandler.isConnected(id));
    }

    private String[] props(String aPassword, String aDriverJar) throws Exception {
        // Connection properties are positional: host, port, the product name, database, user,
        // password, character set and driver jar path.
        return new String[] { "127.0.0.1", String.valueOf(ServerFixture.port()), "Telvirel", DB, ServerFixture.USER,
                aPassword, "UTF8", aDriverJar };
    }

    /** A session as DbInstance.connectDb opens it. */
    private String connect(String aPassword, String aDriverJar) throws Exception {
        // The nanoTime suffix keeps each session id distinct.
        String id = "conn6^" + System.nanoTime();
        mSessions.add(id);
        assertTrue("not connected", mHandler.addSession(id, props(aPassword, aDriverJar)));
        return id;
    }

    /** Parses a dialog's DDL and runs it as DDLExecutor does. */
    private void update(String aId, String aDdl) throws Exception {
        // A single dialog text can parse into several statements; each is cast to
        // StmtExecuteUpdate, so passing a query here would fail the cast.
        for (Stmt4gSql stmt : new Parser4gSqlManager().parse(aDdl)) {
            mHandler.executeUpdate(aId, (StmtExecuteUpdate) stmt);
            // The failure message carries both the DDL and the result message stored on the
            // statement.
            assertTrue(aDdl + ": " + stmt.getResultMessage(), stmt.hasSuccess());
        }
    }

    private static String rows(String aSql) throws Exception {
        return ServerFixture.query(DB, aSql).toString();
    }

    private static String texts(Node aNode) {
        // Gathers the text of this node and of all its descendants, one per line, parent before
        // children, so a plain contains check searches the whole tree.
        StringBuilder all = new StringBuilder(aNode.getText()).append('\n');
        for (Node child : aNode.getNodes()) {
            all.append(texts(child));
        }
        return all.toString();
    }
}
