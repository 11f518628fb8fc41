/*
 * Drives the user dialogs from the Explorer's Users group and checks each result in the catalog,
 * by logging in, and in the tree. Each test uses a database of its own. The first test creates its
 * user through the Create dialog, and the others start from BUSER2, which usersWithBuser2 creates
 * with SQL. moveAndOk handles the two-list dialogs, in which tables and arrow buttons are picked
 * by their position in the dialog.
 */
package com.telvirel.areka.developer.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.telvirel.areka.developer.dbobjects.action.User2AccessTbsOnAction;
import com.telvirel.areka.developer.dbobjects.action.User2CreateAction;
import com.telvirel.areka.developer.dbobjects.action.User2DropAction;
import com.telvirel.areka.developer.dbobjects.action.User2PasswordAction;
import com.telvirel.areka.developer.dbobjects.action.User2PrivAction;
import com.telvirel.areka.developer.dbobjects.action.User2TablespaceAction;
import com.telvirel.areka.developer.explorer.dbstructure.DbInstance;
import com.telvirel.areka.developer.explorer.dbstructure.DbObjGroup;

import java.util.Arrays;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.junit.Test;

/**
 * User jobs: Create (password, default and temporary tablespaces), Change Password, Default
 * Tablespace, Access Control, System Privilege and Drop (cascade), from the Explorer's menus,
 * read back from the SYSTEM_ catalog, a login and the tree.
 */
public class UserDdlJobsTest {

    /**
     * Returns the default and temporary tablespace ids as strings, in that order.
     */
    private static final String TABLESPACES = "SELECT DEFAULT_TBS_ID, TEMP_TBS_ID FROM SYSTEM_.SYS_USERS_ WHERE USER_NAME = ?";

    @Test
    public void createWithTablespacesThenDropCascade() throws Exception {
        String db = "busr1";
        // No SQL setup is done here; the Create dialog is the only thing that makes BUSER1.
        DbInstance instance = ServerFixture.connect(db);
        DbObjGroup users = instance.getDbNonSchema().getDbObjGroup("Users");

        final String[] mistake = new String[1];
        DdlMenu.run(DdlMenu.action(users, User2CreateAction.class), "Create User", new DialogDriver.Handler() {
            public void handle(Shell aShell) {
                // Pressing OK on the empty dialog must fail. Its message is checked after the
                // dialog closes.
                mistake[0] = DdlMenu.ok(aShell);
                DialogDriver.text(aShell, "User Name").setText("BUSER1");
                DialogDriver.text(aShell, "New Password").setText("pw1");
                DialogDriver.text(aShell, "Retype New Password").setText("pw1");
                DdlMenu.choose(DdlMenu.nth(aShell, Combo.class, 0), "SYS_TBS_DISK_DATA");
                DdlMenu.choose(DdlMenu.nth(aShell, Combo.class, 1), "USER_TEMP_TBS");
                assertNull(DdlMenu.ok(aShell));
            }
        });
        assertTrue(mistake[0], mistake[0].contains("Please input user name"));
        // Exactly one row must come back, holding the ids of the two tablespaces chosen above.
        assertEquals(Arrays.asList(Arrays.asList("2", "7")), ServerFixture.query(db, TABLESPACES, "BUSER1"));
        final String[] temp = new String[1];
        DdlMenu.run(DdlMenu.action(users.getEntry("BUSER1"), User2TablespaceAction.class), "Change Tablespaces",
                new DialogDriver.Handler() {
                    public void handle(Shell aShell) {
                        // Reads the temporary combo before anything changes, to check that the
                        // dialog opens on the user's current temporary tablespace.
                        temp[0] = DdlMenu.nth(aShell, Combo.class, 1).getText();
                        DdlMenu.choose(DdlMenu.nth(aShell, Combo.class, 0), "SYS_TBS_MEM_DATA");
                        assertNull(DdlMenu.ok(aShell));
                    }
                });
        assertEquals("USER_TEMP_TBS", temp[0]);
        // Only the default id changes; the temporary id stays the same as after Create.
        assertEquals(Arrays.asList(Arrays.asList("1", "7")), ServerFixture.query(db, TABLESPACES, "BUSER1"));
        // Creating the user must also add a schema of the same name to the instance.
        assertNotNull(instance.getDbSchema("BUSER1"));
        assertTrue(DdlMenu.children(users).contains("BUSER1"));

        // Gives BUSER1 a table, so the drop must take that object with it. The dialog is expected
        // to have Cascade checked already.
        ServerFixture.execute(db, "CREATE TABLE BUSER1.T1 (A INTEGER)");
        DdlMenu.run(DdlMenu.action(users.getEntry("BUSER1"), User2DropAction.class), "Drop User(s)",
                new DialogDriver.Handler() {
                    public void handle(Shell aShell) {
                        assertTrue(DdlMenu.button(aShell, "Cascade").getSelection());
                        assertNull(DdlMenu.ok(aShell));
                    }
                });
        assertTrue(ServerFixture.query(db, TABLESPACES, "BUSER1").isEmpty());
        // A successful drop removes the catalog row, the schema and the tree entry, and all three
        // are checked.
        assertNull(instance.getDbSchema("BUSER1"));
        assertFalse(DdlMenu.children(users).contains("BUSER1"));
    }

    @Test
    public void changePasswordAndDefaultTablespace() throws Exception {
        String db = "busr2";
        DbObjGroup users = usersWithBuser2(db);

        DdlMenu.run(DdlMenu.action(users.getEntry("BUSER2"), User2PasswordAction.class), "Change Password",
                new DialogDriver.Handler() {
                    public void handle(Shell aShell) {
                        DialogDriver.text(aShell, "New Password").setText("pw2");
                        DialogDriver.text(aShell, "Retype New Password").setText("pw2");
                        assertNull(DdlMenu.ok(aShell));
                    }
                });
        // Logging in with the new password is the check, and close releases the connection at
        // once. A failed login throws and fails the test.
        ServerFixture.jdbc(db, "BUSER2", "pw2").close();

        DdlMenu.run(DdlMenu.action(users.getEntry("BUSER2"), User2TablespaceAction.class), "Change Tablespaces",
                new DialogDriver.Handler() {
                    public void handle(Shell aShell) {
                        DdlMenu.choose(DdlMenu.nth(aShell, Combo.class, 0), "SYS_TBS_DISK_DATA");
                        assertNull(DdlMenu.ok(aShell));
                    }
                });
        // The temporary id is still the one set by usersWithBuser2; only the default changed.
        assertEquals(Arrays.asList(Arrays.asList("2", "4")), ServerFixture.query(db, TABLESPACES, "BUSER2"));
    }

    @Test
    public void tablespaceAccessOnThenOff() throws Exception {
        String db = "busr3";
        DbObjGroup users = usersWithBuser2(db);
        // Finds BUSER2's row by the hash of its name and the tablespace by name, so no ids are
        // hard-coded.
        String access = "SELECT TU.IS_ACCESS FROM SYSTEM_.SYS_TBS_USERS_ TU, V$TABLESPACES V"
                + " WHERE TU.TBS_ID = V.ID AND V.NAME = 'USER_DISK_TBS' AND TU.USER_ID = ORA_HASH('BUSER2')";

        // Access is turned on from table 1 with button 2, then off from table 0 with button 0. The
        // values 1 and 0 read back confirm each step.
        moveAndOk(users, User2AccessTbsOnAction.class, "Access Control on Tablespaces", 1, "USER_DISK_TBS", 2);
        assertEquals(Arrays.asList(Arrays.asList("1")), ServerFixture.query(db, access));
        moveAndOk(users, User2AccessTbsOnAction.class, "Access Control on Tablespaces", 0, "USER_DISK_TBS", 0);
        assertEquals(Arrays.asList(Arrays.asList("0")), ServerFixture.query(db, access));
    }

    @Test
    public void systemPrivilegeGrantThenRevoke() throws Exception {
        String db = "busr4";
        DbObjGroup users = usersWithBuser2(db);
        String granted = "SELECT P.PRIV_NAME FROM SYSTEM_.SYS_GRANT_SYSTEM_ G, SYSTEM_.SYS_PRIVILEGES_ P"
                + " WHERE G.PRIV_ID = P.PRIV_ID AND G.GRANTEE_ID = ORA_HASH('BUSER2')";

        // The privilege is granted from table 0 with button 0, then revoked from table 1 with
        // button 2. The revoke is checked by an empty result.
        moveAndOk(users, User2PrivAction.class, "System Privilege for User", 0, "CREATE_TABLE", 0);
        assertEquals(Arrays.asList(Arrays.asList("CREATE_TABLE")), ServerFixture.query(db, granted));
        moveAndOk(users, User2PrivAction.class, "System Privilege for User", 1, "CREATE_TABLE", 2);
        assertTrue(ServerFixture.query(db, granted).isEmpty());
    }

    /** Connects db with user BUSER2 (made by SQL) and returns the Users group. */
    private static DbObjGroup usersWithBuser2(String aDb) throws Exception {
        // The known password "pw" and the two tablespaces give the tests a fixed starting point to
        // change.
        ServerFixture.execute(aDb, "CREATE USER BUSER2 IDENTIFIED BY \"pw\" DEFAULT TABLESPACE SYS_TBS_MEM_DATA"
                + " TEMPORARY TABLESPACE SYS_TBS_DISK_TEMP");
        return ServerFixture.connect(aDb).getDbNonSchema().getDbObjGroup("Users");
    }

    /** In a two-list dialog, selects anItem in table aTable, clicks arrow button anArrow, presses OK. */
    private static void moveAndOk(DbObjGroup aUsers, Class<? extends org.eclipse.jface.action.IAction> anAction,
            String aTitle, final int aTable, final String anItem, final int anArrow) {
        DdlMenu.run(DdlMenu.action(aUsers.getEntry("BUSER2"), anAction), aTitle, new DialogDriver.Handler() {
            public void handle(Shell aShell) {
                // The row is selected first because clicking the arrow acts on the selection in
                // that table.
                DdlMenu.selectRow(DdlMenu.nth(aShell, Table.class, aTable), 0, anItem);
                DdlMenu.click(DdlMenu.nth(aShell, Button.class, anArrow));
                assertNull(DdlMenu.ok(aShell));
            }
        });
    }
}
