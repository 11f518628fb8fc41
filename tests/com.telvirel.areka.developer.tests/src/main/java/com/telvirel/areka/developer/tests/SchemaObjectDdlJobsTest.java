/*
 * Runs the create, alter and drop dialogs for tables, sequences, views and queues through the
 * Explorer's actions against a live server, then checks each result in the system catalog and in
 * the tree. Every dialog is answered by a handler that is registered before the action runs,
 * because run() opens the dialog and the handler is what fills it and presses OK or Cancel. Lists
 * and arrays carry results out of those anonymous handlers. Controls are picked by visible index,
 * so any change to a dialog's layout shifts the indices these tests use.
 */
package com.telvirel.areka.developer.tests;

import static com.telvirel.areka.developer.tests.ServerFixture.row;
import static com.telvirel.areka.developer.tests.ServerFixture.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.telvirel.areka.developer.explorer.dbstructure.DbInstance;
import com.telvirel.areka.developer.explorer.dbstructure.DbObjGroup;
import com.telvirel.areka.developer.views.DatabaseView;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.junit.Before;
import org.junit.Test;

/**
 * The DDL dialogs of tables, queues, views and sequences, each run
 * from the action MenuFactory puts in the Explorer's menu for the selected node, driven as a user
 * would, with the effect read back from the catalog and the tree.
 */
public class SchemaObjectDdlJobsTest {

    /**
     * Used to look up each object group; the expected DDL shows this schema quoted as "SYS".
     */
    private static final String SCHEMA = "SYS";

    /**
     * Opens the Explorer view before each test, since connecting and the actions work through its
     * tree viewer.
     */
    @Before
    public void showView() throws Exception {
        PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().showView(DatabaseView.ID);
    }

    @Test
    public void createTableWithColumnsKeyAndTablespace() throws Exception {
        String db = "ddla_tcreate";
        DbInstance instance = ServerFixture.connect(db);
        final DbObjGroup tables = instance.getDbObjGroup(SCHEMA, "Tables");
        final List<String> ddl = new ArrayList<String>();
        final List<String> warnings = new ArrayList<String>();
        // onOpenShell is needed here because the column table's cell editors can only be opened
        // once the dialog's loop runs.
        onOpenShell("Create Table", new DialogDriver.Handler() {
            public void handle(Shell aShell) {
                Text name = (Text) controls(aShell, Text.class).get(1);
                // The name is emptied first so that answerWarning's OK press raises the
                // missing-name warning checked below.
                DdlMenu.type(name, "");
                warnings.add(answerWarning(aShell));
                DdlMenu.type(name, "T1");
                Table columns = (Table) controls(aShell, Table.class).get(0);
                editText(columns, 0, 0, "ID");
                DdlMenu.pick(columns, 0, 1, "INTEGER");
                // The expected DDL has PRIMARY KEY (ID) and NOT NULL on NAME, and these two clicks
                // are the only input that can supply them.
                click(columns, 0, 7);
                // The second row exists only after this press, so editText on row 1 must come
                // after it.
                DdlMenu.press(DdlMenu.tip(aShell, "Add column"));
                editText(columns, 1, 0, "NAME");
                editText(columns, 1, 2, "40");
                click(columns, 1, 5);
                Combo tbs = (Combo) controls(aShell, Combo.class).get(0);
                DdlMenu.choose(tbs, "USER_DISK_TBS");
                // The DDL is taken before OK so that it shows what the dialog is about to run.
                ddl.add(showDdl(aShell));
                DialogDriver.press(aShell, IDialogConstants.OK_LABEL);
            }
        });
        DdlMenu.action(tables, "Create").run();

        assertEquals("Please input Table Name", warnings.get(0));
        // Carriage returns are removed so the comparison holds with either line ending; the table
        // name stays unquoted while the schema is quoted.
        assertEquals("CREATE TABLE \"SYS\".T1\n(\n       ID INTEGER,\n       NAME CHAR(40) NOT NULL,\n"
                + "       PRIMARY KEY (ID)\n)\nTABLESPACE USER_DISK_TBS;", ddl.get(0).replace("\r", ""));
        // Rows are ordered by COLUMN_ORDER, so the columns must come back in the order the dialog
        // added them: ID first, then NAME.
        assertEquals(rows(row("ID", "INTEGER", "32", "F"), row("NAME", "CHAR", "40", "F")), ServerFixture.query(db,
                "SELECT C.COLUMN_NAME, C.DATA_TYPE, C.PRECISION, C.IS_NULLABLE FROM SYSTEM_.SYS_COLUMNS_ C, SYSTEM_.SYS_TABLES_ T"
                        + " WHERE C.TABLE_ID = T.TABLE_ID AND T.TABLE_NAME = ? ORDER BY C.COLUMN_ORDER", "T1"));
        // Joins the table to its constraints; a single row means exactly one constraint was
        // created for T1.
        assertEquals(rows(row("6", "3")), ServerFixture.query(db, "SELECT T.TBS_ID, K.CONSTRAINT_TYPE FROM"
                + " SYSTEM_.SYS_TABLES_ T, SYSTEM_.SYS_CONSTRAINTS_ K WHERE K.TABLE_ID = T.TABLE_ID AND T.TABLE_NAME = ?",
                "T1"));
        // A non-null entry shows that the group's tree node was refreshed after the create.
        assertNotNull(tables.getEntry("T1"));
    }

    @Test
    public void countTruncateRenameCompactDropTables() throws Exception {
        String db = "ddla_talter";
        // A1 gets three rows and A2 gets one, which gives the expected counts of 3 and 1; A4
        // references A2 so that the later drop is made on a referenced table.
        ServerFixture.execute(db, "CREATE TABLE SYS.A1 (ID INT)", "CREATE TABLE SYS.A2 (ID INT PRIMARY KEY)",
                "CREATE TABLE SYS.A4 (ID INT REFERENCES SYS.A2 (ID))",
                "INSERT INTO SYS.A1 VALUES (1), (2), (3)", "INSERT INTO SYS.A2 VALUES (7)");
        DbObjGroup tables = ServerFixture.connect(db).getDbObjGroup(SCHEMA, "Tables");
        final List<String> counts = new ArrayList<String>();
        DialogDriver.onShell("Count Row for Table(s)", new DialogDriver.Handler() {
            public void handle(Shell aShell) {
                Table table = (Table) controls(aShell, Table.class).get(0);
                for (int i = 0; i < table.getItemCount(); i++) {
                    counts.add(table.getItem(i).getText(0) + "=" + table.getItem(i).getText(1));
                }
                DialogDriver.press(aShell, IDialogConstants.OK_LABEL);
            }
        });
        // The extra entry puts A2 into the action along with A1, so the Count dialog lists both
        // tables.
        DdlMenu.action(DdlMenu.node(tables, "A1"), "Count Row", tables.getEntry("A2")).run();
        assertEquals(row("SYS.A1=3", "SYS.A2=1"), counts);

        pressOk("Truncate Table(s)");
        DdlMenu.action(DdlMenu.node(tables, "A1"), "Truncate").run();
        assertEquals(rows(row("0")), ServerFixture.query(db, "SELECT COUNT(*) FROM SYS.A1"));

        final List<String> warnings = new ArrayList<String>();
        // answerWarning first presses OK with the field still empty, so the warning comes before
        // the new name is typed.
        DialogDriver.onShell("Rename Table", new DialogDriver.Handler() {
            public void handle(Shell aShell) {
                warnings.add(answerWarning(aShell));
                ((Text) controls(aShell, Text.class).get(0)).setText("A3");
                DialogDriver.press(aShell, IDialogConstants.OK_LABEL);
            }
        });
        DdlMenu.action(DdlMenu.node(tables, "A1"), "Rename").run();
        assertEquals("Please input a new name!", warnings.get(0));
        assertNotNull(tables.getEntry("A3"));
        // Checks both the new name and the absence of the old one, so the rename is proven to have
        // replaced the entry rather than added one.
        assertNull(tables.getEntry("A1"));

        pressOk("Compact Table(s)");
        DdlMenu.action(DdlMenu.node(tables, "A3"), "Compact").run();
        assertNotNull(tables.getEntry("A3"));

        pressOk("Drop Table(s)");
        DdlMenu.action(DdlMenu.node(tables, "A2"), "Drop", tables.getEntry("A3")).run();
        // Drop ran on A2 together with A3, so A4 is the only table left in SYS.
        assertEquals(rows(row("A4")), ServerFixture.query(db, "SELECT TABLE_NAME FROM SYSTEM_.SYS_TABLES_ T,"
                + " SYSTEM_.SYS_USERS_ U WHERE T.USER_ID = U.USER_ID AND U.USER_NAME = 'SYS' ORDER BY 1"));
        assertNull(tables.getEntry("A2"));
    }

    @Test
    public void failedCreateShowsTheServerMessageAndKeepsTheDialog() throws Exception {
        String db = "ddla_fail";
        ServerFixture.execute(db, "CREATE SEQUENCE SYS.S1");
        DbObjGroup sequences = ServerFixture.connect(db).getDbObjGroup(SCHEMA, "Sequences");
        final List<String> report = new ArrayList<String>();
        final boolean[] stillOpen = new boolean[1];
        DialogDriver.onShell("Create Sequence", new DialogDriver.Handler() {
            public void handle(final Shell aShell) {
                ((Text) controls(aShell, Text.class).get(1)).setText("S1");
                // The report handler is registered inside the create handler, because the report
                // opens during the OK press on the next line.
                DialogDriver.onShell("SQL Result", new DialogDriver.Handler() {
                    public void handle(Shell aReport) {
                        report.add(((Table) controls(aReport, Table.class).get(0)).getItem(0).getText(0));
                        report.add(((StyledText) controls(aReport, StyledText.class).get(0)).getText());
                        for (Control text : controls(aReport, Text.class)) {
                            report.add(((Text) text).getText());
                        }
                        DialogDriver.press(aReport, IDialogConstants.OK_LABEL);
                    }
                });
                DialogDriver.press(aShell, IDialogConstants.OK_LABEL);
                // Records whether the dialog survived the failed statement; it must still be open
                // and visible for Cancel to close it and let run() return.
                stillOpen[0] = !aShell.isDisposed() && aShell.isVisible();
                DialogDriver.press(aShell, IDialogConstants.CANCEL_LABEL);
            }
        });
        DdlMenu.action(sequences, "Create").run();
        assertEquals("\"SYS\".S1", report.get(0));
        assertEquals("CREATE SEQUENCE \"SYS\".S1;", report.get(1));
        // Only the object name and "already exists" are required, so the check does not depend on
        // the exact wording of the server's message.
        assertTrue(report.get(2), report.get(2).contains("S1") && report.get(2).contains("already exists"));
        assertTrue(stillOpen[0]);
    }

    @Test
    public void createEditDropSequence() throws Exception {
        String db = "ddla_seq";
        DbObjGroup sequences = ServerFixture.connect(db).getDbObjGroup(SCHEMA, "Sequences");
        DialogDriver.onShell("Create Sequence", new DialogDriver.Handler() {
            public void handle(Shell aShell) {
                ((Text) controls(aShell, Text.class).get(1)).setText("SQ1");
                DdlMenu.check(DdlMenu.button(aShell, "Advanced Options"), true);
                // The four combos are filled in the same order as the START, INCREMENT, MIN and
                // MAX columns of sequence(), which is why they read back as 10, 5, 1, 1000.
                List<Control> combos = controls(aShell, Combo.class);
                ((Combo) combos.get(0)).setText("10");
                ((Combo) combos.get(1)).setText("5");
                ((Combo) combos.get(2)).setText("1");
                ((Combo) combos.get(3)).setText("1000");
                DdlMenu.button(aShell, "Cycle").setSelection(true);
                DialogDriver.press(aShell, IDialogConstants.OK_LABEL);
            }
        });
        DdlMenu.action(sequences, "Create").run();
        assertEquals(rows(row("10", "5", "1", "1000", "YES")), sequence(db, "SQ1"));

        final List<String> shown = new ArrayList<String>();
        DialogDriver.onShell("Edit Sequence", new DialogDriver.Handler() {
            public void handle(Shell aShell) {
                for (Control text : controls(aShell, Text.class)) {
                    shown.add(((Text) text).getText());
                }
                // OK with nothing changed; the "false" recorded next shows the dialog stays open
                // in that case.
                DialogDriver.press(aShell, IDialogConstants.OK_LABEL);
                shown.add(String.valueOf(aShell.isDisposed()));
                ((Text) controls(aShell, Text.class).get(3)).setText("7");
                shown.add(showDdl(aShell));
                DialogDriver.press(aShell, IDialogConstants.OK_LABEL);
            }
        });
        DdlMenu.action(DdlMenu.node(sequences, "SQ1"), "Edit").run();
        assertEquals(row("SYS", "SQ1", "10", "5"), shown.subList(0, 4));
        assertEquals("false", shown.get(shown.size() - 2));
        // Unlike in CREATE, the name is quoted in ALTER, and only the changed clause is present.
        assertEquals("ALTER SEQUENCE \"SYS\".\"SQ1\"\n                INCREMENT BY 7;",
                shown.get(shown.size() - 1).replace("\r", ""));
        // START, MIN, MAX and CYCLE are unchanged, which proves that the ALTER touched only the
        // increment.
        assertEquals(rows(row("10", "7", "1", "1000", "YES")), sequence(db, "SQ1"));

        pressOk("Drop Sequence(s)");
        DdlMenu.action(DdlMenu.node(sequences, "SQ1"), "Drop").run();
        // An empty result shows the sequence is gone from the catalog, not just from the tree.
        assertEquals(0, sequence(db, "SQ1").size());
        assertNull(sequences.getEntry("SQ1"));
    }

    @Test
    public void createCompileDropView() throws Exception {
        String db = "ddla_view";
        ServerFixture.execute(db, "CREATE TABLE SYS.VT (ID INT, NAME VARCHAR(9))");
        DbObjGroup views = ServerFixture.connect(db).getDbObjGroup(SCHEMA, "Views");
        DialogDriver.onShell("Create View", new DialogDriver.Handler() {
            public void handle(Shell aShell) {
                Text name = (Text) controls(aShell, Text.class).get(1);
                DdlMenu.type(name, "V1");
                ((StyledText) controls(aShell, StyledText.class).get(0)).setText("SELECT NAME FROM SYS.VT WHERE ID > 1;");
                DialogDriver.press(aShell, IDialogConstants.OK_LABEL);
            }
        });
        DdlMenu.action(views, "Create").run();
        assertEquals(rows(row("V1", "V")), ServerFixture.query(db,
                "SELECT TABLE_NAME, TABLE_TYPE FROM SYSTEM_.SYS_TABLES_ WHERE TABLE_NAME = 'V1'"));

        pressOk("Compile View(s)");
        DdlMenu.action(DdlMenu.node(views, "V1"), "Compile").run();
        assertEquals(rows(row("0")), ServerFixture.query(db, "SELECT STATUS FROM SYSTEM_.SYS_VIEWS_ V,"
                + " SYSTEM_.SYS_TABLES_ T WHERE V.VIEW_ID = T.TABLE_ID AND T.TABLE_NAME = 'V1'"));

        pressOk("Drop View(s)");
        DdlMenu.action(DdlMenu.node(views, "V1"), "Drop").run();
        // Uses DdlMenu.node rather than getEntry, so the check covers the node that the drop
        // action was run on.
        assertNull(DdlMenu.node(views, "V1"));
    }

    @Test
    public void createCompactDropQueue() throws Exception {
        String db = "ddla_queue";
        DbObjGroup queues = ServerFixture.connect(db).getDbObjGroup(SCHEMA, "Queues");
        DialogDriver.onShell("Create Queue", new DialogDriver.Handler() {
            public void handle(Shell aShell) {
                ((Text) controls(aShell, Text.class).get(1)).setText("Q1");
                ((Text) controls(aShell, Text.class).get(2)).setText("64");
                DialogDriver.press(aShell, IDialogConstants.OK_LABEL);
            }
        });
        DdlMenu.action(queues, "Create").run();
        assertEquals(rows(row("Q")), ServerFixture.query(db,
                "SELECT TABLE_TYPE FROM SYSTEM_.SYS_TABLES_ WHERE TABLE_NAME = 'Q1'"));

        pressOk("Compact Queue(s)");
        DdlMenu.action(DdlMenu.node(queues, "Q1"), "Compact").run();
        assertNotNull(queues.getEntry("Q1"));

        pressOk("Drop Queue(s)");
        DdlMenu.action(DdlMenu.node(queues, "Q1"), "Drop").run();
        assertNull(queues.getEntry("Q1"));
        assertEquals(0, ServerFixture.query(db, "SELECT 1 FROM SYSTEM_.SYS_TABLES_ WHERE TABLE_NAME = 'Q1'").size());
    }

    /**
     * Rows hold START, INCREMENT, MIN, MAX and CYCLE in the order the tests compare them; the
     * result is an empty list when no sequence has that name.
     */
    private static List<List<String>> sequence(String aDb, String aName) throws Exception {
        return ServerFixture.query(aDb, "SELECT S.START_SEQ, S.INCREMENT_SEQ, S.MIN_SEQ, S.MAX_SEQ, S.IS_CYCLE FROM"
                + " SYSTEM_.SYS_TABLES_ T, V$SEQ S WHERE T.TABLE_OID = S.SEQ_OID AND T.TABLE_NAME = ?", aName);
    }

    // ---- helpers: dialogs

    /**
     * Like DialogDriver.onShell, but the handler runs once the dialog's own event loop has
     * started (cell editors of tables can only be opened then).
     */
    private static void onOpenShell(String aTitle, final DialogDriver.Handler aHandler) {
        DialogDriver.onShell(aTitle, new DialogDriver.Handler() {
            public void handle(final Shell aShell) {
                // timerExec runs the handler on the UI thread 200 ms later, from whatever loop is
                // then dispatching, which is the open dialog's loop.
                aShell.getDisplay().timerExec(200, new Runnable() {
                    public void run() {
                        aHandler.handle(aShell);
                    }
                });
            }
        });
    }

    /** Presses OK on the dialog and answers the warning it raises; returns the warning's text. */
    private static String answerWarning(Shell aShell) {
        final List<String> message = new ArrayList<String>();
        // Registered before the OK press, because that press raises the warning.
        DialogDriver.onShell("Warning", new DialogDriver.Handler() {
            public void handle(Shell aWarning) {
                // Labels with empty text are skipped; the result is the last non-empty label, or
                // null when no warning opened.
                for (Control label : controls(aWarning, org.eclipse.swt.widgets.Label.class)) {
                    if (((org.eclipse.swt.widgets.Label) label).getText().length() > 0) {
                        message.add(((org.eclipse.swt.widgets.Label) label).getText());
                    }
                }
                DialogDriver.press(aWarning, IDialogConstants.OK_LABEL);
            }
        });
        DialogDriver.press(aShell, IDialogConstants.OK_LABEL);
        return message.isEmpty() ? null : message.get(message.size() - 1);
    }

    /**
     * Accepts the confirmation dialog with the given title; call it before running the action that
     * opens that dialog.
     */
    private static void pressOk(String aTitle) {
        DialogDriver.onShell(aTitle, new DialogDriver.Handler() {
            public void handle(Shell aShell) {
                DialogDriver.press(aShell, IDialogConstants.OK_LABEL);
            }
        });
    }

    /** Switches to the DDL tab and returns the statement it shows. */
    private static String showDdl(Shell aShell) {
        TabFolder folder = (TabFolder) controls(aShell, TabFolder.class).get(0);
        // Index 1 is the DDL tab. The event is fired by hand because setSelection sends none.
        folder.setSelection(1);
        Event event = new Event();
        event.item = folder.getItem(1);
        folder.notifyListeners(SWT.Selection, event);
        // Once the tab is switched, controls() skips hidden widgets, so index 0 is the StyledText
        // on the now-visible tab.
        return ((StyledText) controls(aShell, StyledText.class).get(0)).getText();
    }

    /** Clicks a cell of the table, which opens its cell editor. */
    private static void click(Table aTable, int aRow, int aColumn) {
        Rectangle cell = aTable.getItem(aRow).getBounds(aColumn);
        Event event = new Event();
        event.button = 1;
        event.count = 1;
        // Aims at the middle of the cell; a cell at x=100 with width 80 gives x=140. The event
        // goes straight to the table's listeners, so no real mouse is needed.
        event.x = cell.x + cell.width / 2;
        event.y = cell.y + cell.height / 2;
        aTable.notifyListeners(SWT.MouseDown, event);
    }

    private static void editText(Table aTable, int aRow, int aColumn, String aValue) {
        click(aTable, aRow, aColumn);
        // Assumes exactly one visible Text under the table, namely the cell editor that the click
        // just opened.
        Text editor = (Text) controls(aTable, Text.class).get(0);
        editor.setText(aValue);
        // DefaultSelection, the Enter key, makes the editor commit its value to the cell.
        editor.notifyListeners(SWT.DefaultSelection, new Event());
    }


    /** The visible controls of a class under aParent, in tree order. */
    private static List<Control> controls(org.eclipse.swt.widgets.Composite aParent, Class<?> aClass) {
        List<Control> found = new ArrayList<Control>();
        for (Control control : DialogDriver.controls(aParent)) {
            // Hidden controls are dropped, so indices count only what the user sees and change
            // when controls are shown or hidden.
            if (aClass.isInstance(control) && control.isVisible()) {
                found.add(control);
            }
        }
        return found;
    }

}
