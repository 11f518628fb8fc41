/*
 * Runs the Synonym and Public Synonym create and drop jobs through the explorer menus against
 * databases prepared by ServerFixture. Each dialog is handled by code that fills in the fields,
 * picks a target row and presses OK, and DdlMenu.ok returns null when the dialog accepts and an
 * error message otherwise. Every change is then checked twice: in SYSTEM_.SYS_SYNONYMS_ through
 * the parameterized SYNONYMS query, and in the names under the explorer group. One test aborts the
 * explorer's session first and expects the Create dialog to open with an empty object table and
 * exactly one SQLException warning.
 */
package com.telvirel.areka.developer.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.telvirel.areka.developer.dbobjects.action.PublicSynonym2CreateAction;
import com.telvirel.areka.developer.dbobjects.action.PublicSynonym2DropAction;
import com.telvirel.areka.developer.dbobjects.action.Synonym2CreateAction;
import com.telvirel.areka.developer.dbobjects.action.Synonym2DropAction;
import com.telvirel.areka.developer.explorer.dbstructure.DbInstance;
import com.telvirel.areka.developer.explorer.dbstructure.DbObjGroup;

import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.junit.Test;

/**
 * Synonym and Public Synonym jobs: Create (target picked from the schema's objects) and Drop,
 * from the Explorer's menus, read back from SYSTEM_.SYS_SYNONYMS_ and the tree.
 */
public class SynonymDdlJobsTest {

    /**
     * The first column is TRUE for a public synonym, which has no owner id, and FALSE for a schema
     * synonym; the single parameter is the synonym name.
     */
    private static final String SYNONYMS = "SELECT SYNONYM_OWNER_ID IS NULL, OBJECT_OWNER_NAME, OBJECT_NAME"
            + " FROM SYSTEM_.SYS_SYNONYMS_ WHERE SYNONYM_NAME = ?";

    @Test
    public void createSynonymForAPickedObjectThenDropIt() throws Exception {
        String db = "bsyn1";
        // Gives the object picker a table and a sequence to choose from.
        ServerFixture.execute(db, "CREATE TABLE T1 (A INTEGER)", "CREATE SEQUENCE Q1");
        DbInstance instance = ServerFixture.connect(db);
        DbObjGroup group = instance.getDbObjGroup("SYS", "Synonyms");

        final String[] mistake = new String[1];
        DdlMenu.run(DdlMenu.action(group, Synonym2CreateAction.class), "Create Synonym", new DialogDriver.Handler() {
            public void handle(Shell aShell) {
                // An empty name makes OK return the validation message while the dialog stays
                // open, so the same dialog is then filled in correctly.
                DialogDriver.text(aShell, "Name").setText("");
                mistake[0] = DdlMenu.ok(aShell);
                DialogDriver.text(aShell, "Name").setText("SYN1");
                // Selects the first row of the object table, which the call expects to be the
                // sequence Q1.
                DdlMenu.selectRow(DdlMenu.nth(aShell, Table.class, 0), 0, "Q1");
                assertNull(DdlMenu.ok(aShell));
            }
        });
        assertTrue(mistake[0], mistake[0].contains("Please input a new Synonym name"));
        // FALSE shows an owned, non-public synonym, and its target is the sequence picked in the
        // dialog.
        assertEquals(Arrays.asList(Arrays.asList("FALSE", "SYS", "Q1")), ServerFixture.query(db, SYNONYMS, "SYN1"));
        assertTrue(DdlMenu.children(group).contains("SYN1"));

        // The drop is started from the synonym's own entry rather than from the group.
        DdlMenu.run(DdlMenu.action(group.getEntry("SYN1"), Synonym2DropAction.class), "Drop Synonym(s)",
                new DialogDriver.Handler() {
                    public void handle(Shell aShell) {
                        assertNull(DdlMenu.ok(aShell));
                    }
                });
        assertTrue(ServerFixture.query(db, SYNONYMS, "SYN1").isEmpty());
        assertFalse(DdlMenu.children(group).contains("SYN1"));
    }

    @Test
    public void aLostSessionIsReportedWhenTheDialogReadsTheObjects() throws Exception {
        String db = "bsyn3";
        DbInstance instance = ServerFixture.connect(db);
        DbObjGroup group = instance.getDbObjGroup("SYS", "Synonyms");
        // Aborts every session except the one running this query, which cuts off the explorer's
        // connection before the dialog reads the objects.
        ServerFixture.query(db, "SELECT ABORT_SESSION(SESSION_ID) FROM INFORMATION_SCHEMA.SESSIONS"
                + " WHERE SESSION_ID <> SESSION_ID()");

        // Warnings are collected and answered with OK from here until stop returns the messages
        // gathered.
        List<String> warnings = Explorer.answerAll("Warning", IDialogConstants.OK_LABEL);
        DdlMenu.run(DdlMenu.action(group, Synonym2CreateAction.class), "Create Synonym", new DialogDriver.Handler() {
            public void handle(Shell aShell) {
                // Reading the objects fails on the lost session, so the picker table opens empty.
                assertEquals(0, DdlMenu.nth(aShell, Table.class, 0).getItemCount());
            }
        });
        warnings = Explorer.stop(warnings);
        assertEquals(1, warnings.size());
        assertTrue(warnings.get(0), warnings.get(0).contains("SQLException"));
    }

    @Test
    public void createPublicSynonymThenDropIt() throws Exception {
        String db = "bsyn2";
        ServerFixture.execute(db, "CREATE TABLE T2 (A INTEGER)");
        DbInstance instance = ServerFixture.connect(db);
        // Public synonyms sit under the non-schema node rather than under a schema.
        DbObjGroup group = instance.getDbNonSchema().getDbObjGroup("Public Synonyms");

        DdlMenu.run(DdlMenu.action(group, PublicSynonym2CreateAction.class), "Create PublicSynonym",
                new DialogDriver.Handler() {
                    public void handle(Shell aShell) {
                        DialogDriver.text(aShell, "Name").setText("PSYN1");
                        // SYS is chosen in the schema combo before the row is picked from the
                        // object table.
                        DdlMenu.choose(DdlMenu.nth(aShell, Combo.class, 0), "SYS");
                        DdlMenu.selectRow(DdlMenu.nth(aShell, Table.class, 0), 0, "T2");
                        assertNull(DdlMenu.ok(aShell));
                    }
                });
        List<List<String>> rows = ServerFixture.query(db, SYNONYMS, "PSYN1");
        // TRUE marks the synonym as public, with no owner id, and its target is the SYS table T2.
        assertEquals(Arrays.asList(Arrays.asList("TRUE", "SYS", "T2")), rows);
        assertTrue(DdlMenu.children(group).contains("PSYN1"));

        DdlMenu.run(DdlMenu.action(group.getEntry("PSYN1"), PublicSynonym2DropAction.class), "Drop PublicSynonym(s)",
                new DialogDriver.Handler() {
                    public void handle(Shell aShell) {
                        assertNull(DdlMenu.ok(aShell));
                    }
                });
        assertTrue(ServerFixture.query(db, SYNONYMS, "PSYN1").isEmpty());
        assertFalse(DdlMenu.children(group).contains("PSYN1"));
    }
}
