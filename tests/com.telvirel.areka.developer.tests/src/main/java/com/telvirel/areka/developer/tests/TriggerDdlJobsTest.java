/*
 * Drives the trigger dialogs from the Explorer's Triggers group and checks the catalog after each
 * job. Each test first builds its table, and for the second test its trigger, through
 * ServerFixture in a database of its own, then opens the Explorer. It opens each dialog with
 * DdlMenu.run and fills it in through a DialogDriver.Handler. DdlMenu.ok returns null when OK
 * succeeds and an error message when it does not.
 */
package com.telvirel.areka.developer.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.telvirel.areka.developer.dbobjects.action.Trigger2ChangeStateAction;
import com.telvirel.areka.developer.dbobjects.action.Trigger2CompileAction;
import com.telvirel.areka.developer.dbobjects.action.Trigger2CreateAction;
import com.telvirel.areka.developer.dbobjects.action.Trigger2DropAction;
import com.telvirel.areka.developer.explorer.dbstructure.DbInstance;
import com.telvirel.areka.developer.explorer.dbstructure.DbObjGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

/**
 * Trigger jobs: Create (timing, event, update columns (all checked), referencing, level, condition, body), Compile,
 * Enable/Disable and Drop, from the Explorer's menus, read back from SYSTEM_.SYS_TRIGGERS_ and the
 * tree.
 */
public class TriggerDdlJobsTest {

    /**
     * The column order matters: index 3 is IS_ENABLE, which the enable and disable checks read.
     * Values come back as strings.
     */
    private static final String TRIGGER = "SELECT EVENT_TIME, EVENT_TYPE, GRANULARITY, IS_ENABLE"
            + " FROM SYSTEM_.SYS_TRIGGERS_ WHERE TRIGGER_NAME = ?";

    @Test
    public void createRowTriggerOnUpdateOfCheckedColumns() throws Exception {
        String db = "btrg1";
        ServerFixture.execute(db, "CREATE TABLE TT (A INTEGER, B INTEGER, C INTEGER)");
        DbInstance instance = ServerFixture.connect(db);
        DbObjGroup group = instance.getDbObjGroup("SYS", "Triggers");

        final String[] mistake = new String[1];
        final List<String> timings = new ArrayList<String>();
        // This first pass only records the timing combo's items and fills in nothing. The second
        // pass records them again, so the test can check that a reopened dialog offers the same
        // list.
        DdlMenu.run(DdlMenu.action(group, Trigger2CreateAction.class), "Create Trigger",
                new DialogDriver.Handler() {
                    public void handle(Shell aShell) {
                        timings.add(Arrays.toString(DdlMenu.nth(aShell, Combo.class, 2).getItems()));
                    }
                });
        DdlMenu.run(DdlMenu.action(group, Trigger2CreateAction.class), "Create Trigger",
                new DialogDriver.Handler() {
                    public void handle(Shell aShell) {
                        timings.add(Arrays.toString(DdlMenu.nth(aShell, Combo.class, 2).getItems()));
                        // OK with an empty name must fail. The message is kept for a later
                        // assertion, and the same dialog is then filled in correctly.
                        DdlMenu.type(DdlMenu.field(aShell, "Name"), "");
                        mistake[0] = DdlMenu.ok(aShell);
                        DdlMenu.type(DdlMenu.field(aShell, "Name"), "TRG1");
                        DdlMenu.choose(DdlMenu.nth(aShell, Combo.class, 1), "TT");
                        DdlMenu.choose(DdlMenu.nth(aShell, Combo.class, 2), "BEFORE");
                        DdlMenu.choose(DdlMenu.nth(aShell, Combo.class, 3), "ROW");
                        DdlMenu.choose(DdlMenu.nth(aShell, Combo.class, 4), "UPDATE");
                        DdlMenu.field(aShell, "Old").setText("O");
                        DdlMenu.field(aShell, "New").setText("N");
                        DdlMenu.nth(aShell, StyledText.class, 0).setText("N.A > 0");
                        assertNull(DdlMenu.ok(aShell));
                    }
                });
        assertEquals(Arrays.asList("[AFTER, BEFORE]", "[AFTER, BEFORE]"), timings);
        assertTrue(mistake[0], mistake[0].contains("Please input a new Trigger name"));
        // Exactly one row must come back for TRG1, and its four columns are compared as strings in
        // the order of TRIGGER.
        assertEquals(Arrays.asList(Arrays.asList("1", "4", "1", "1")), ServerFixture.query(db, TRIGGER, "TRG1"));
        // The first row is taken because TRG1 is the only trigger in this database. Runs of
        // whitespace are collapsed, so line breaks in the stored text do not affect the
        // comparison.
        String parse = ServerFixture.query(db, "SELECT PARSE FROM SYSTEM_.SYS_TRIGGER_PARSE_").get(0).get(0)
                .replaceAll("\\s+", " ");
        assertTrue(parse, parse.contains("BEFORE UPDATE OF A, B, C ON \"SYS\".\"TT\" REFERENCING OLD ROW AS O, NEW ROW AS N"
                + " FOR EACH ROW WHEN ( N.A > 0 ) AS BEGIN"));
        assertTrue(DdlMenu.children(group).contains("TRG1"));
    }

    @Test
    public void compileDisableEnableDrop() throws Exception {
        String db = "btrg2";
        ServerFixture.execute(db, "CREATE TABLE TT (A INTEGER)",
                "CREATE TRIGGER TRG2 AFTER INSERT ON TT FOR EACH ROW AS BEGIN NULL; END;");
        DbInstance instance = ServerFixture.connect(db);
        DbObjGroup group = instance.getDbObjGroup("SYS", "Triggers");

        // Compile passes null, so OK is pressed without touching the state radios.
        DdlMenu.run(DdlMenu.action(group.getEntry("TRG2"), Trigger2CompileAction.class), "Compile Trigger(s)", ok(null));
        DdlMenu.run(DdlMenu.action(group.getEntry("TRG2"), Trigger2ChangeStateAction.class),
                "Enable/Disable Trigger(s)", ok("Disable"));
        // Column 3 (IS_ENABLE) reads "0" after Disable and "1" again after Enable.
        assertEquals("0", ServerFixture.query(db, TRIGGER, "TRG2").get(0).get(3));
        DdlMenu.run(DdlMenu.action(group.getEntry("TRG2"), Trigger2ChangeStateAction.class),
                "Enable/Disable Trigger(s)", ok("Enable"));
        assertEquals("1", ServerFixture.query(db, TRIGGER, "TRG2").get(0).get(3));

        DdlMenu.run(DdlMenu.action(group.getEntry("TRG2"), Trigger2DropAction.class), "Drop Trigger(s)", ok(null));
        assertTrue(ServerFixture.query(db, TRIGGER, "TRG2").isEmpty());
        // The tree must also lose the entry, not just the catalog.
        assertFalse(DdlMenu.children(group).contains("TRG2"));
    }

    /** Presses OK after picking the radio aState, if any. */
    private static DialogDriver.Handler ok(final String aState) {
        return new DialogDriver.Handler() {
            public void handle(Shell aShell) {
                if (aState != null) {
                    // Both radios are set explicitly, so only the requested one ends up selected
                    // whatever the dialog starts with. A null aState leaves them as they are.
                    DdlMenu.check(DdlMenu.button(aShell, "Enable"), aState.equals("Enable"));
                    DdlMenu.check(DdlMenu.button(aShell, "Disable"), aState.equals("Disable"));
                }
                assertNull(DdlMenu.ok(aShell));
            }
        };
    }
}
