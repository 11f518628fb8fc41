/*
 * Runs the Explorer's function, procedure and typeset actions against fresh databases and checks
 * each result against SYSTEM_.SYS_PROCEDURES_ and the tree. The create dialogs start from a
 * template body that fill edits line by line. compileAndDrop then marks the object invalid in the
 * catalog, compiles it through the menu and drops it. okHandler serves the dialogs that need only
 * OK.
 */
package com.telvirel.areka.developer.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.telvirel.areka.developer.dbobjects.action.Function2CompileAction;
import com.telvirel.areka.developer.dbobjects.action.Function2CreateAction;
import com.telvirel.areka.developer.dbobjects.action.Function2DropAction;
import com.telvirel.areka.developer.dbobjects.action.Procedure2CompileAction;
import com.telvirel.areka.developer.dbobjects.action.Procedure2CreateAction;
import com.telvirel.areka.developer.dbobjects.action.Procedure2DropAction;
import com.telvirel.areka.developer.dbobjects.action.Typeset2DropAction;
import com.telvirel.areka.developer.explorer.dbstructure.DbInstance;
import com.telvirel.areka.developer.explorer.dbstructure.DbObjGroup;

import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.action.IAction;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

/**
 * Function, Procedure and Typeset jobs: Create from the template, Compile, Drop, from the
 * Explorer's menus, read back from SYSTEM_.SYS_PROCEDURES_ and the tree.
 */
public class PsmDdlJobsTest {

    /**
     * Returns one row per object name: type, status, parameter count and return type, where the
     * return type is null for a procedure.
     */
    private static final String PSM = "SELECT OBJECT_TYPE, STATUS, PARA_NUM, RETURN_DATA_TYPE"
            + " FROM SYSTEM_.SYS_PROCEDURES_ WHERE PROC_NAME = ?";

    @Test
    public void functionFromTemplateCompileDrop() throws Exception {
        String db = "bpsm1";
        DbInstance instance = ServerFixture.connect(db);
        DbObjGroup group = instance.getDbObjGroup("SYS", "Functions");

        final String[] mistake = new String[1];
        DdlMenu.run(DdlMenu.action(group, Function2CreateAction.class), "Create Function", new DialogDriver.Handler() {
            public void handle(Shell aShell) {
                DdlMenu.type(DdlMenu.field(aShell, "Name"), "");
                // With an empty name, ok is expected to return the refusal message. The dialog
                // stays open, so the name can be typed next.
                mistake[0] = DdlMenu.ok(aShell);
                DdlMenu.type(DdlMenu.field(aShell, "Name"), "F1");
                fill(aShell, "(p1 IN INTEGER)", "INTEGER", "RETURN p1 + 1;");
                assertNull(DdlMenu.ok(aShell));
            }
        });
        assertTrue(mistake[0], mistake[0].contains("Please input Function Name"));
        // The expected row for F1 is type 1, status 0, one parameter and an INTEGER return; the
        // procedure test expects type 0 and a null return.
        assertEquals(Arrays.asList(Arrays.asList("1", "0", "1", "INTEGER")), ServerFixture.query(db, PSM, "F1"));
        assertTrue(DdlMenu.children(group).contains("F1"));

        compileAndDrop(db, group, "F1", Function2CompileAction.class, Function2DropAction.class, "Function");
    }

    @Test
    public void procedureFromTemplateCompileDrop() throws Exception {
        String db = "bpsm2";
        DbInstance instance = ServerFixture.connect(db);
        DbObjGroup group = instance.getDbObjGroup("SYS", "Procedures");

        DdlMenu.run(DdlMenu.action(group, Procedure2CreateAction.class), "Create Procedure", new DialogDriver.Handler() {
            public void handle(Shell aShell) {
                DdlMenu.type(DdlMenu.field(aShell, "Name"), "P1");
                // A null return type leaves the template's RETURN line untouched, since procedures
                // have none.
                fill(aShell, "(p1 IN INTEGER)", null, "NULL;");
                assertNull(DdlMenu.ok(aShell));
            }
        });
        assertEquals(Arrays.asList(Arrays.asList("0", "0", "1", null)), ServerFixture.query(db, PSM, "P1"));
        assertTrue(DdlMenu.children(group).contains("P1"));

        compileAndDrop(db, group, "P1", Procedure2CompileAction.class, Procedure2DropAction.class, "Procedure");
    }

    @Test
    public void dropTypeset() throws Exception {
        String db = "bpsm3";
        // The typeset is made by SQL, and the connect that follows loads it into the tree.
        ServerFixture.execute(db, "CREATE TYPESET TS1 AS TYPE R1 IS RECORD (A INTEGER); END;");
        DbInstance instance = ServerFixture.connect(db);
        DbObjGroup group = instance.getDbObjGroup("SYS", "Typesets");
        assertTrue(DdlMenu.children(group).contains("TS1"));

        DdlMenu.run(DdlMenu.action(group.getEntry("TS1"), Typeset2DropAction.class), "Drop Typeset(s)", okHandler());
        assertTrue(ServerFixture.query(db, PSM, "TS1").isEmpty());
        assertFalse(DdlMenu.children(group).contains("TS1"));
    }

    /** Compiles an object marked invalid (it becomes valid), then drops it. */
    private static void compileAndDrop(String aDb, DbObjGroup aGroup, String aName,
            Class<? extends IAction> aCompile, Class<? extends IAction> aDrop, String aType) throws Exception {
        // Status is set to 1 directly in the catalog, so the compile below has an invalid object
        // to make valid (status 0).
        ServerFixture.execute(aDb, "UPDATE SYSTEM_.SYS_PROCEDURES_ SET STATUS = 1 WHERE PROC_NAME = '" + aName + "'");
        DdlMenu.run(DdlMenu.action(aGroup.getEntry(aName), aCompile), "Compile " + aType + "(s)", okHandler());
        List<List<String>> rows = ServerFixture.query(aDb, PSM, aName);
        // Column 1 of the first row is STATUS.
        assertEquals("0", rows.get(0).get(1));

        DdlMenu.run(DdlMenu.action(aGroup.getEntry(aName), aDrop), "Drop " + aType + "(s)", okHandler());
        assertTrue(ServerFixture.query(aDb, PSM, aName).isEmpty());
        assertFalse(DdlMenu.children(aGroup).contains(aName));
    }

    private static DialogDriver.Handler okHandler() {
        return new DialogDriver.Handler() {
            public void handle(Shell aShell) {
                assertNull(DdlMenu.ok(aShell));
            }
        };
    }

    /** Fills the template's blank lines: parameters, return type (functions), first statement. */
    private static void fill(Shell aShell, String aParams, String aReturn, String aStatement) {
        StyledText body = DdlMenu.nth(aShell, StyledText.class, 0);
        // split with limit -1 keeps trailing empty lines, so joining restores the same number of
        // lines. The fixed-size list from Arrays.asList still allows set.
        List<String> lines = Arrays.asList(body.getText().split("\n", -1));
        lines.set(1, aParams);
        if (aReturn != null) {
            // indexOf matches whole lines, so the template must hold a line that is exactly
            // RETURN; the type goes on the line after it.
            lines.set(lines.indexOf("RETURN") + 1, aReturn);
        }
        lines.set(lines.indexOf("-- statements") + 1, aStatement);
        body.setText(String.join("\n", lines));
    }
}
