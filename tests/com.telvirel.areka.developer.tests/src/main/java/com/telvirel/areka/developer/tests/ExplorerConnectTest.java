/*
 * Drives Connect, Open gSQL and Disconnect through the Explorer's context menu and toolbar, each
 * test on its own database and a freshly registered instance with a nanoTime-suffixed name.
 * Results are read back from the instance's state and lock and from the editor and result views,
 * found by viewsOf through secondary ids of the form db^session. Actions that open modal warnings
 * or questions block, so answerAll is started before the menu call and stop is called after it,
 * and the answered messages are then asserted.
 */
package com.telvirel.areka.developer.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.telvirel.areka.developer.connection.SessionHandler;
import com.telvirel.areka.developer.explorer.dbstructure.DbInstance;
import com.telvirel.areka.developer.explorer.dbstructure.action.gSqlOpenAction;
import com.telvirel.areka.developer.explorer.dbstructure.resultview.ObjectView;
import com.telvirel.areka.developer.gsql.SqlEditorView;
import com.telvirel.areka.developer.gsql.execute.gSqlResultView;
import com.telvirel.areka.developer.views.DatabaseView;

import java.net.ServerSocket;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.Test;

/** Connect, Open gSQL and Disconnect of an instance, through the Explorer's menus and toolbar. */
public class ExplorerConnectTest {

    @Test
    public void connectOpensAGsqlPairAndLocksTheInstance() throws Exception {
        DbInstance instance = ServerFixture.register("conn" + System.nanoTime(), "explconn", ServerFixture.PASSWORD);
        // The tree item's image is captured before connecting so the test can check that
        // connecting changes the icon.
        Image disconnected = ((TreeItem) DatabaseView.mTreeViewer.testFindItem(instance)).getImage();

        Explorer.menu(instance, "Connect");

        // 110 is the state a connected instance must report; the failed-connect and disconnect
        // tests expect 100 instead.
        assertEquals(110, instance.getDbState());
        assertNotSame(disconnected, ((TreeItem) DatabaseView.mTreeViewer.testFindItem(instance)).getImage());
        assertTrue(instance.getBaseModel().isLocked());
        assertNotNull(instance.getDbSchema("SYS"));
        assertNotNull(instance.getEntry("System Objects"));
        List<?> editors = Explorer.viewsOf(SqlEditorView.ID, instance.getDbName());
        assertEquals(1, editors.size());
        assertEquals(1, Explorer.viewsOf(gSqlResultView.ID, instance.getDbName()).size());
        // The first editor of a connection gets session 1.
        assertEquals(instance.getDbName() + "^1", ((SqlEditorView) editors.get(0)).getSessionId());
    }

    @Test
    public void failedConnectsShowTheCausesAndStayDisconnected() throws Exception {
        // Port 0 makes the OS choose a free port, and closing the socket leaves that port with
        // nothing listening, so the connect is refused.
        ServerSocket probe = new ServerSocket(0);
        String closedPort = String.valueOf(probe.getLocalPort());
        probe.close();
        String port = String.valueOf(ServerFixture.port());
        String jar = ServerFixture.driverJar();

        // Three separate causes are checked, each on a fresh instance: nothing listening on the
        // port, a driver jar path that does not exist (".missing" is appended), and a wrong
        // password.
        assertFailure(ServerFixture.register("expldown" + System.nanoTime(), closedPort, "expldown",
                ServerFixture.PASSWORD, jar),
                "Unable to establish connection to 127.0.0.1:" + closedPort);
        assertFailure(ServerFixture.register("explnojar" + System.nanoTime(), port, "explnojar",
                ServerFixture.PASSWORD, jar + ".missing"),
                "Unable to find JDBC file");
        // Only the prefix is checked, because the address follows it in the message.
        assertFailure(ServerFixture.register("explpw" + System.nanoTime(), port, "explpw", "WRONG", jar),
                "Unable to establish connection to");
    }

    @Test
    public void openGsqlAddsAPairOnANewSession() throws Exception {
        DbInstance instance = ServerFixture.connect("explgsql");
        Explorer.select(instance);
        // With the instance selected, the Open gSQL toolbar action adds a second editor and result
        // pair, and its session is numbered 2.
        Explorer.toolbar(gSqlOpenAction.ID).run();

        List<?> editors = Explorer.viewsOf(SqlEditorView.ID, instance.getDbName());
        assertEquals(2, editors.size());
        assertEquals(2, Explorer.viewsOf(gSqlResultView.ID, instance.getDbName()).size());
        assertTrue(SessionHandler.getInstance().isConnected(instance.getDbName() + "^2"));
    }

    @Test
    public void disconnectClosesTheViewsAsksToSaveAndUnlocks() throws Exception {
        ServerFixture.execute("expldisc", "CREATE TABLE SYS.T1 (ID INTEGER)");
        DbInstance instance = ServerFixture.connect("expldisc");
        String db = instance.getDbName();
        Explorer.menu(instance.getDbObjInstance("SYS", "T1"), "Show Detail");
        assertEquals(1, Explorer.viewsOf(ObjectView.ID, db).size());
        SqlEditorView first = (SqlEditorView) Explorer.viewsOf(SqlEditorView.ID, db).get(0);
        // The query gives this editor content, and the single "Question" dialog asserted below
        // belongs to it.
        first.setQuery("SELECT 1 FROM DUAL");
        // a second gSQL pair whose editor tab is closed before the disconnect
        Explorer.select(instance);
        Explorer.toolbar(gSqlOpenAction.ID).run();
        for (Object editor : Explorer.viewsOf(SqlEditorView.ID, db)) {
            // Identity comparison keeps the first editor and hides every other one, so only one
            // editor is left when the disconnect runs.
            if (editor != first) {
                first.getSite().getPage().hideView((SqlEditorView) editor);
            }
        }
        assertEquals(1, Explorer.viewsOf(SqlEditorView.ID, db).size());

        // Answering No lets the disconnect go on without saving the query.
        List<String> questions = Explorer.answerAll("Question", IDialogConstants.NO_LABEL);
        Explorer.menu(instance, "Disconnect");
        questions = Explorer.stop(questions);

        assertEquals(1, questions.size());
        assertTrue(questions.get(0), questions.get(0).contains("Do you want to save the queries"));
        assertTrue(Explorer.viewsOf(SqlEditorView.ID, db).isEmpty());
        assertTrue(Explorer.viewsOf(gSqlResultView.ID, db).isEmpty());
        assertTrue(Explorer.viewsOf(ObjectView.ID, db).isEmpty());
        assertEquals(100, instance.getDbState());
        assertFalse(instance.getBaseModel().isLocked());
        assertFalse(SessionHandler.getInstance().isConnected(db + "^0"));
    }

    private static void assertFailure(DbInstance aInstance, String aCause) throws Exception {
        // Every "Warning" dialog the failed connect opens is confirmed with OK, and its label text
        // is kept.
        List<String> warnings = Explorer.answerAll("Warning", IDialogConstants.OK_LABEL);
        Explorer.menu(aInstance, "Connect");
        warnings = Explorer.stop(warnings);

        // Joining the messages lets a single assertion see all of them and print them when it
        // fails.
        String shown = String.join("\n", warnings);
        assertTrue(shown, shown.contains("[WARN] Unable to open TELVIREL"));
        assertTrue(shown, shown.contains(aCause));
        // A failed connect must leave the instance disconnected and unlocked, with no editor
        // opened.
        assertEquals(100, aInstance.getDbState());
        assertFalse(aInstance.getBaseModel().isLocked());
        assertTrue(Explorer.viewsOf(SqlEditorView.ID, aInstance.getDbName()).isEmpty());
    }
}
