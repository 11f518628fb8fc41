/*
 * Drives the Explorer's index dialogs on a fresh table and checks each result twice: in the server
 * catalog through ServerFixture.query, and in the Indexes group's children. Create is first tried
 * with an empty name to capture the refusal message, then filled in. Rename and drop follow on the
 * same index, so each step depends on the one before it.
 */
package com.telvirel.areka.developer.tests;

import static com.telvirel.areka.developer.tests.ServerFixture.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.telvirel.areka.developer.dbobjects.action.Index2DropAction;
import com.telvirel.areka.developer.dbobjects.action.Index2RenameAction;
import com.telvirel.areka.developer.dbobjects.action.Index4Memory2CreateAction;
import com.telvirel.areka.developer.explorer.dbstructure.DbObjGroup;

import java.util.Arrays;

import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.junit.Test;

/**
 * Index jobs: Create (unique, columns in the chosen order with their sort), Rename, Drop, from the
 * Explorer's menus, read back from the SYSTEM_ catalog and the tree.
 */
public class IndexDdlJobsTest {

    /**
     * Returns one row per index column in key order, giving the unique flag, column name and sort
     * order for the index named by the single parameter.
     */
    private static final String INDEX = "SELECT I.IS_UNIQUE, C.COLUMN_NAME, K.SORT_ORDER FROM SYSTEM_.SYS_INDICES_ I,"
            + " SYSTEM_.SYS_INDEX_COLUMNS_ K, SYSTEM_.SYS_COLUMNS_ C WHERE K.INDEX_ID = I.INDEX_ID"
            + " AND C.COLUMN_ID = K.COLUMN_ID AND I.INDEX_NAME = ? ORDER BY K.INDEX_COL_ORDER";

    @Test
    public void createUniqueOrderedThenRenameAndDrop() throws Exception {
        String db = "bidx1";
        ServerFixture.execute(db, "CREATE TABLE SYS.IT (A INTEGER, B INTEGER, C INTEGER)");
        DbObjGroup indexes = ServerFixture.connect(db).getDbObjGroup("SYS", "Indexes");

        // The handler runs inside the dialog, so the values it reads are passed out through this
        // array and asserted after run returns. Slot 0 holds the refusal text and slot 1 the first
        // available column.
        final String[] seen = new String[2];
        DdlMenu.run(DdlMenu.action(indexes, Index4Memory2CreateAction.class), "Create Index", new DialogDriver.Handler() {
            public void handle(Shell aShell) {
                DdlMenu.type(DdlMenu.field(aShell, "Name"), "");
                // ok is expected to return the dialog's message while it refuses the input, and
                // null once it accepts.
                seen[0] = DdlMenu.ok(aShell);
                DdlMenu.type(DdlMenu.field(aShell, "Name"), "IX1");
                Table available = DdlMenu.nth(aShell, Table.class, 0);
                Table chosen = DdlMenu.nth(aShell, Table.class, 1);
                DdlMenu.click(DdlMenu.tip(aShell, "Add All column"));  // A, B, C
                DdlMenu.selectRow(chosen, 0, "B");
                DdlMenu.click(DdlMenu.tip(aShell, "Remove column"));   // A, C
                DdlMenu.selectRow(chosen, 0, "C");
                DdlMenu.press(DdlMenu.tip(aShell, "Move up column"));  // C, A
                DdlMenu.editCell(chosen, 0, 1);                 // C descending
                DdlMenu.check(DdlMenu.button(aShell, "Unique Index"), true);
                seen[1] = available.getItem(0).getText(1);
                assertNull(DdlMenu.ok(aShell));
            }
        });
        assertTrue(seen[0], seen[0].contains("Please input a new Index name!"));
        assertEquals("B", seen[1]);
        // The expected rows trace the dialog steps: C moved to the top with descending sort (D),
        // then A ascending (A), both with the unique flag T.
        assertEquals(Arrays.asList(row("T", "C", "D"), row("T", "A", "A")), ServerFixture.query(db, INDEX, "IX1"));
        assertTrue(DdlMenu.children(indexes).contains("IX1"));

        DdlMenu.run(DdlMenu.action(indexes.getEntry("IX1"), Index2RenameAction.class), "Rename Index",
                new DialogDriver.Handler() {
                    public void handle(Shell aShell) {
                        DdlMenu.field(aShell, "New Index Name").setText("IX2");
                        assertNull(DdlMenu.ok(aShell));
                    }
                });
        // Two rows under the new name show that the rename kept both index columns.
        assertEquals(2, ServerFixture.query(db, INDEX, "IX2").size());
        assertFalse(DdlMenu.children(indexes).contains("IX1"));
        assertTrue(DdlMenu.children(indexes).contains("IX2"));

        DdlMenu.run(DdlMenu.action(indexes.getEntry("IX2"), Index2DropAction.class), "Drop Index(s)",
                new DialogDriver.Handler() {
                    public void handle(Shell aShell) {
                        assertNull(DdlMenu.ok(aShell));
                    }
                });
        assertTrue(ServerFixture.query(db, INDEX, "IX2").isEmpty());
        assertFalse(DdlMenu.children(indexes).contains("IX2"));
    }
}
