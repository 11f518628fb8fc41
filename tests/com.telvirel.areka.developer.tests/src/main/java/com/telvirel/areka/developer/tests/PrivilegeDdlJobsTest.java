/*
 * Checks the object privilege dialog against the catalog for one grantee, BPRIV, who is created
 * together with the object in a fresh database. Each test opens the dialog and picks BPRIV in the
 * first combo. It then moves privileges between the available table (index 0) and the granted
 * table (index 1) with the dialog's buttons, and reads the grants back with GRANTS. Reopening the
 * dialog checks that existing grants load into the granted table, as read by grants().
 */
package com.telvirel.areka.developer.tests;

import static com.telvirel.areka.developer.tests.ServerFixture.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.telvirel.areka.developer.dbobjects.action.Function2PrivAction;
import com.telvirel.areka.developer.dbobjects.action.Table2PrivAction;
import com.telvirel.areka.developer.explorer.dbstructure.DbInstance;
import com.telvirel.areka.developer.explorer.dbstructure.DbObjGroup;
import com.telvirel.areka.util.plugin.UtilPlugin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.junit.Test;

/**
 * Object privileges ("Privilege" in the Explorer's menu): grant with grant option and revoke per
 * user, the current grants shown when the dialog is reopened, read back from
 * SYSTEM_.SYS_GRANT_OBJECT_. Tables, views and sequences share one catalog query; functions and
 * procedures have their own.
 */
public class PrivilegeDdlJobsTest {

    /**
     * Returns each privilege granted to BPRIV with its grant option flag, sorted by name. The
     * grantee is matched by ORA_HASH of the user name.
     */
    private static final String GRANTS = "SELECT P.PRIV_NAME, G.WITH_GRANT_OPTION FROM SYSTEM_.SYS_GRANT_OBJECT_ G,"
            + " SYSTEM_.SYS_PRIVILEGES_ P WHERE G.PRIV_ID = P.PRIV_ID AND G.GRANTEE_ID = ORA_HASH('BPRIV') ORDER BY 1";

    @Test
    public void tableGrantWithOptionReopenRevoke() throws Exception {
        String db = "bprv1";
        DbInstance instance = connectWithGrantee(db, "CREATE TABLE SYS.PT (ID INTEGER)");
        DbObjGroup tables = instance.getDbObjGroup("SYS", "Tables");

        DdlMenu.run(DdlMenu.action(DdlMenu.node(tables, "PT"), Table2PrivAction.class), "Priv Table",
                new DialogDriver.Handler() {
                    public void handle(Shell aShell) {
                        DdlMenu.choose(DdlMenu.nth(aShell, Combo.class, 0), "BPRIV");
                        Table available = DdlMenu.nth(aShell, Table.class, 0);
                        // selectRow picks the available row whose column 1 reads the privilege;
                        // the first button then moves it to the granted table.
                        DdlMenu.selectRow(available, 1, "DELETE");
                        DdlMenu.click(DdlMenu.nth(aShell, Button.class, 0));
                        DdlMenu.selectRow(available, 1, "INSERT");
                        DdlMenu.click(DdlMenu.nth(aShell, Button.class, 0));
                        DdlMenu.selectRow(available, 1, "SELECT");
                        DdlMenu.click(DdlMenu.nth(aShell, Button.class, 0));
                        // Row 2 is SELECT because the privileges were added in the order DELETE,
                        // INSERT, SELECT; column 2 holds the grant option.
                        DdlMenu.editCell(DdlMenu.nth(aShell, Table.class, 1), 2, 2); // SELECT with grant option
                        assertNull(DdlMenu.ok(aShell));
                    }
                });
        assertEquals(Arrays.asList(row("DELETE", "0"), row("INSERT", "0"), row("SELECT", "1")),
                ServerFixture.query(db, GRANTS));

        final List<String> shown = new ArrayList<String>();
        DdlMenu.run(DdlMenu.action(DdlMenu.node(tables, "PT"), Table2PrivAction.class), "Priv Table",
                new DialogDriver.Handler() {
                    public void handle(Shell aShell) {
                        DdlMenu.choose(DdlMenu.nth(aShell, Combo.class, 0), "BPRIV");
                        Table granted = DdlMenu.nth(aShell, Table.class, 1);
                        shown.addAll(grants(granted));
                        DdlMenu.selectRow(granted, 1, "INSERT");
                        // The third button takes the selected INSERT out of the granted table,
                        // which revokes it on OK.
                        DdlMenu.click(DdlMenu.nth(aShell, Button.class, 2));
                        // Once INSERT is removed, the granted rows are DELETE then SELECT, so row
                        // 0 is DELETE.
                        DdlMenu.editCell(granted, 0, 2); // the option ticked on DELETE, granted before
                        assertNull(DdlMenu.ok(aShell));
                    }
                });
        // This is what the dialog showed before any change: the three grants from the first run,
        // with SELECT marked + for its option.
        assertEquals(row("DELETE", "INSERT", "SELECT+"), shown);
        // INSERT is revoked, DELETE now has the option, and SELECT is unchanged.
        assertEquals(Arrays.asList(row("DELETE", "1"), row("SELECT", "1")), ServerFixture.query(db, GRANTS));
    }

    @Test
    public void functionGrantShownOnReopen() throws Exception {
        String db = "bprv2";
        DbInstance instance = connectWithGrantee(db,
                "CREATE FUNCTION SYS.PF (P1 IN INTEGER) RETURN INTEGER AS BEGIN RETURN P1; END;");
        DbObjGroup functions = instance.getDbObjGroup("SYS", "Functions");

        DdlMenu.run(DdlMenu.action(DdlMenu.node(functions, "PF"), Function2PrivAction.class), "Priv Function",
                new DialogDriver.Handler() {
                    public void handle(Shell aShell) {
                        DdlMenu.choose(DdlMenu.nth(aShell, Combo.class, 0), "BPRIV");
                        // No row is selected before the second button is pressed; the catalog
                        // check shows EXECUTE granted without the option.
                        DdlMenu.click(DdlMenu.nth(aShell, Button.class, 1));
                        assertNull(DdlMenu.ok(aShell));
                    }
                });
        assertEquals(Arrays.asList(row("EXECUTE", "0")), ServerFixture.query(db, GRANTS));

        final List<String> shown = new ArrayList<String>();
        DdlMenu.run(DdlMenu.action(DdlMenu.node(functions, "PF"), Function2PrivAction.class), "Priv Function",
                new DialogDriver.Handler() {
                    public void handle(Shell aShell) {
                        DdlMenu.choose(DdlMenu.nth(aShell, Combo.class, 0), "BPRIV");
                        // The handler never presses OK; the reopened dialog is only read.
                        shown.addAll(grants(DdlMenu.nth(aShell, Table.class, 1)));
                    }
                });
        assertEquals(row("EXECUTE"), shown);
    }

    /** Makes the object (by SQL) and user BPRIV, connects db. */
    private static DbInstance connectWithGrantee(String aDb, String anObject) throws Exception {
        // Both statements run in the same database before connecting, so the Explorer loads both
        // the object and the user BPRIV.
        ServerFixture.execute(aDb, anObject, "CREATE USER BPRIV IDENTIFIED BY \"pw\" DEFAULT TABLESPACE SYS_TBS_MEM_DATA"
                + " TEMPORARY TABLESPACE SYS_TBS_DISK_TEMP");
        return ServerFixture.connect(aDb);
    }

    /** The privileges listed in aTable, "+" marking those with grant option. */
    private static List<String> grants(Table aTable) {
        List<String> names = new ArrayList<String>();
        for (TableItem item : aTable.getItems()) {
            // The grant option is detected by image identity: when ticked, column 2 holds the
            // shared checked image from UtilPlugin.
            boolean option = item.getImage(2) == UtilPlugin.getDefault().getImage(
                    UtilPlugin.IMAGE.IMG_COMMON_CHECKED.getFileName());
            names.add(item.getText(1) + (option ? "+" : ""));
        }
        return names;
    }
}
