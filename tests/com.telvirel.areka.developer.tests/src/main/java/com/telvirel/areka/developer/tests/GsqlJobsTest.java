/*
 * Drives the gSQL editor and its result view by firing the editor's and the result view's toolbar
 * buttons through SWT events, then waits with ServerFixture.pumpUntil for the asynchronous job to
 * fill the result tabs. Results are read from the widgets (result table, Script Output text,
 * Explain Plan tree), from the status line, from HistoryManager and straight from the server with
 * ServerFixture.query. The database and its tables are created once and kept in a static field, so
 * rows a test changes stay changed for the tests that follow. openPair must run before each test:
 * it finds the already open editor for that database, takes its related result view and empties
 * the editor.
 */
package com.telvirel.areka.developer.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.telvirel.areka.developer.explorer.dbstructure.DbInstance;
import com.telvirel.areka.developer.gsql.SqlEditorView;
import com.telvirel.areka.developer.gsql.execute.gSqlResultView;
import com.telvirel.areka.developer.gsql.result.history.HistoryManager;
import com.telvirel.areka.developer.gsql.result.history.HistoryModel;
import com.telvirel.areka.developer.plugin.DeveloperPlugin;
import com.telvirel.areka.developer.preferences.PreferenceManager;
import com.telvirel.areka.developer.views.SqlHistoryView;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.jface.action.SubStatusLineManager;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.junit.Before;
import org.junit.Test;

/**
 * The gSQL jobs, driven through the buttons the editor and its result view create, against the
 * server stand-in.
 */
public class GsqlJobsTest {

    /**
     * Used both as the fixture database name and, through the instance, to find the matching
     * editor view.
     */
    private static final String DB = "gsqljobs";

    /**
     * Static so the tables and rows are created and connected only once for all tests in the
     * class.
     */
    private static DbInstance sInstance;


    private SqlEditorView mEditor;
    private gSqlResultView mResult;

    @Before
    public void openPair() throws Exception {
        // Only the first test does the setup; GT1 has three rows, which the many three-row waits
        // below rely on.
        if (sInstance == null) {
            ServerFixture.execute(DB, "CREATE TABLE GT1 (ID INTEGER PRIMARY KEY, NAME VARCHAR(60))",
                    "INSERT INTO GT1 VALUES (1, 'one')", "INSERT INTO GT1 VALUES (2, 'two')",
                    "INSERT INTO GT1 VALUES (3, 'three')", "CREATE TABLE GT2 (A INTEGER)",
                    "INSERT INTO GT2 VALUES (1)");
            sInstance = ServerFixture.connect(DB);
        }
        IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
        for (IViewReference ref : page.getViewReferences()) {
            // The editor is picked by view ID and by a secondary ID that starts with the database
            // name followed by "^"; no editor is opened here.
            if (SqlEditorView.ID.equals(ref.getId()) && ref.getSecondaryId().startsWith(sInstance.getDbName() + "^")) {
                mEditor = (SqlEditorView) ref.getView(true);
            }
        }
        assertNotNull("no gSQL editor for " + DB, mEditor);
        // The result view is the one paired with this editor, so each test reads the output of its
        // own runs.
        mResult = (gSqlResultView) mEditor.getRelatedView();
        // Emptied so text left by an earlier test does not run with the next button press.
        mEditor.setQuery("");
    }

    @Test
    public void executeShowsTheSelectResult() throws Exception {
        mEditor.setQuery("SELECT ID, NAME FROM GT1 ORDER BY ID;");
        press("Execute");
        final Table table = mResult.getTableViewer().getTable();
        assertTrue(ServerFixture.pumpUntil(new Callable<Boolean>() {
            public Boolean call() {
                return table.getItemCount() == 3;
            }
        }, 10000));
        assertEquals("NAME", table.getColumn(1).getText());
        assertEquals("two", table.getItem(1).getText(1));
        assertEquals("Select Result", selectedTab());
        // The status line reads fetched over total rows, here "3 / 3" for the three GT1 rows.
        assertEquals("3 / 3 record(s) fetched", statusMessage());
        // History keeps the statement as typed, including the trailing semicolon.
        assertEquals("SELECT ID, NAME FROM GT1 ORDER BY ID;", lastHistory());
    }

    @Test
    public void executeRunsWhatTheEditorHoldsAfterASelectedRun() throws Exception {
        mEditor.setQuery("SELECT NAME FROM GT1 WHERE ID = 1;\nSELECT ID FROM GT1 WHERE ID = 2;");
        // The editor is activated before the selection is set so that Execute sees a selection in
        // the active editor.
        mEditor.getSite().getPage().activate(mEditor);
        mEditor.getSqlTextViewer().setSelectedRange(0, "SELECT NAME FROM GT1 WHERE ID = 1;".length());
        press("Execute");
        // Only the selected first statement ran, giving the single row "one".
        assertEquals("one", waitForRows(1).getItem(0).getText(0));
        press("Clear");
        mEditor.setQuery("SELECT ID FROM GT1 WHERE ID = 3;");
        press("Execute");
        final Table table = mResult.getTableViewer().getTable();
        assertTrue(ServerFixture.pumpUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The row count alone would pass on the earlier result, which also had one row
                // ("one"), so the value "3" is checked too.
                return table.getItemCount() == 1 && "3".equals(table.getItem(0).getText(0));
            }
        }, 10000));
        assertEquals("SELECT ID FROM GT1 WHERE ID = 3;", lastHistory());
    }

    @Test
    public void executeRunsANonQueryLastStatementAsScript() throws Exception {
        mEditor.setQuery("SELECT ID FROM GT1;\nDELETE FROM GT2 WHERE A = 1;");
        press("Execute");
        // The last statement is a DELETE, so the whole text runs as a script and the output goes
        // to the Script Output tab.
        String out = scriptOutput("row(s)");
        // The output starts with the DELETE echo, so the SELECT before it leaves no text in front
        // of it.
        assertTrue(out, out.startsWith("gSQL> DELETE FROM GT2 WHERE A = 1;\n1 row(s) deleted."));
        assertEquals("Script Output", selectedTab());
        // The row is really gone on the server, and GT2 stays without it for later tests.
        assertTrue(ServerFixture.query(DB, "SELECT A FROM GT2 WHERE A = 1").isEmpty());
    }

    @Test
    public void executeScriptRunsEveryStatementAndGoesOnAfterAnError() throws Exception {
        File dir = Files.createTempDirectory("gsql").toFile();
        write(new File(dir, "more.sql"), "INSERT INTO GS3 VALUES (3);\n");
        // @more is found next to main.sql, so the script path only has to name a file in the temp
        // directory; main.sql itself is never written.
        mEditor.setPath4Script(new File(dir, "main.sql").getPath());
        // The script mixes a failing INSERT, a rolled-back INSERT under AUTOCOMMIT OFF, a
        // procedure ended by "/" and an @ include, followed by a final SELECT.
        mEditor.setQuery("CREATE TABLE GS3 (A INTEGER);\n"
                + "INSERT INTO GS3 VALUES (1);\n"
                + "INSERT INTO NO_SUCH_TABLE VALUES (1);\n"
                + "AUTOCOMMIT OFF;\n"
                + "INSERT INTO GS3 VALUES (2);\n"
                + "ROLLBACK;\n"
                + "AUTOCOMMIT ON;\n"
                + "CREATE PROCEDURE GP3 (P1 IN INTEGER)\nAS\nBEGIN\n  NULL;\nEND;\n/\n"
                + "@more;\n"
                + "SELECT A FROM GS3 ORDER BY A;\n");
        press("Execute Script");
        // Waits for the final SELECT's row count, which marks the end of the whole script.
        String out = scriptOutput("2 row(s) selected.");
        // Each part must follow the previous one, so a statement skipped after the error or run
        // out of order fails here.
        assertInOrder(out, "gSQL> CREATE TABLE GS3 (A INTEGER);\nCreate success.",
                "gSQL> INSERT INTO GS3 VALUES (1);\n1 row(s) inserted.",
                "gSQL> INSERT INTO NO_SUCH_TABLE VALUES (1);\n[WARN] SQLException",
                "gSQL> AUTOCOMMIT OFF;\nAutocommit mode is set to OFF.",
                "gSQL> ROLLBACK;\nRollback success.",
                "gSQL> CREATE PROCEDURE GP3", "END;\n/\nCreate success.",
                "gSQL> @more;\ngSQL> INSERT INTO GS3 VALUES (3);\n1 row(s) inserted.",
                "gSQL> SELECT A FROM GS3 ORDER BY A;\n", "2 row(s) selected.");
        // Row 1 is inserted, row 2 is rolled back and row 3 comes from more.sql, leaving [[1],
        // [3]].
        assertEquals("[[1], [3]]", ServerFixture.query(DB, "SELECT A FROM GS3 ORDER BY A").toString());
        assertEquals(1, ServerFixture.query(DB,
                "SELECT 1 FROM SYSTEM_.SYS_PROCEDURES_ WHERE PROC_NAME = 'GP3'").size());
        // After a script, history's newest entry is its last statement.
        assertEquals("SELECT A FROM GS3 ORDER BY A;", lastHistory());
    }

    @Test
    public void showPlanFillsTheTreeAndDoubleClickTogglesANode() throws Exception {
        mEditor.setQuery("SELECT ID FROM GT1 WHERE ID > 1;");
        press("Show Plan");
        // The plan tree is the control of the Explain Plan tab, looked up by the tab's label.
        final Tree tree = (Tree) tab("Explain Plan").getControl();
        assertTrue(ServerFixture.pumpUntil(new Callable<Boolean>() {
            public Boolean call() {
                return tree.getItemCount() > 0;
            }
        }, 5000));
        assertEquals("Explain Plan", selectedTab());
        TreeItem top = tree.getItem(0);
        assertTrue(top.getText(), top.getText().startsWith("PLAN (SELECT)"));
        assertTrue(top.getItemCount() > 0);
        // The top PLAN node starts expanded; each double-click after this flips it.
        assertTrue(top.getExpanded());
        doubleClick(tree, top);
        assertFalse(top.getExpanded());
        doubleClick(tree, top);
        assertTrue(top.getExpanded());
    }

    @Test
    public void aFailedShowPlanLeavesNoPlanOnLaterScripts() throws Exception {
        // The failing Show Plan raises a Warning dialog; answerAll is started before the press and
        // stopped after it.
        List<String> warnings = Explorer.answerAll("Warning", IDialogConstants.OK_LABEL);
        mEditor.setQuery("SELECT ID FROM NO_SUCH_GT1;");
        press("Show Plan");
        Explorer.stop(warnings);
        mEditor.setQuery("SELECT ID FROM GT1 WHERE ID = 1;\nDELETE FROM GT2 WHERE A = 99;");
        press("Execute Script");
        // DELETE ... A = 99 matches no row, so the wait ends on "0 row(s) deleted.".
        String out = scriptOutput("A = 99;\n0 row(s) deleted.");
        assertTrue(out, out.contains("1 row(s) selected."));
        // No PLAN text shows that the failed Show Plan left no plan mode behind for the script.
        assertFalse(out, out.contains("PLAN"));
    }

    @Test
    public void loadSaveAndClearTheEditor() throws Exception {
        File dir = Files.createTempDirectory("gsql").toFile();
        File in = new File(dir, "in.sql");
        write(in, "SELECT ID FROM GT1;\nSELECT NAME FROM GT1;\n");
        // The dialog answer is set before Load opens it: true for an open dialog, false for the
        // save one below.
        NativeFileDialog.answer(in.getPath(), true);
        press("Load");
        // The loaded text is compared without the file's trailing newline.
        assertEquals("SELECT ID FROM GT1;\nSELECT NAME FROM GT1;", text());
        // Loading also sets the script path to the loaded file's directory, which is what @
        // includes resolve against.
        assertEquals(dir.getPath(), mEditor.getPath4Script().toOSString());

        mEditor.setQuery("SELECT 2 FROM GT1;");
        File out = new File(dir, "out.sql");
        NativeFileDialog.answer(out.getPath(), false);
        press("Save");
        // The saved file holds exactly the editor text, with no newline added.
        assertEquals("SELECT 2 FROM GT1;", new String(Files.readAllBytes(out.toPath())));

        press("Clear");
        assertEquals("", text());
    }

    @Test
    public void historyKeepsTheNewestStatementsAndCopiesOneBack() throws Exception {
        IPreferenceStore store = DeveloperPlugin.getDefault().getPreferenceStore();
        // A capacity of 2 means three runs keep only the newest two statements, SELECT 2 and
        // SELECT 3.
        store.setValue(PreferenceManager.SQL_HISTORY_CAPACITY, 2);
        try {
            for (String sql : new String[] { "SELECT 1 FROM GT1", "SELECT 2 FROM GT1", "SELECT 3 FROM GT1" }) {
                mEditor.setQuery(sql + ";");
                press("Execute");
                // Each run is waited out so all three reach history before the view opens.
                waitForRows(3);
            }
            mEditor.getSite().getPage().activate(mEditor);
            press("SQL History");
            SqlHistoryView view = (SqlHistoryView) mEditor.getSite().getPage().findView(SqlHistoryView.ID);
            Table table = null;
            // The history table is the one whose parent also holds the Copy to gSQL button.
            for (Control control : DialogDriver.controls(view.getSite().getShell())) {
                if (control instanceof Table && DialogDriver.controls(control.getParent())
                        .contains(DdlMenu.button(view.getSite().getShell(), "Copy to gSQL"))) {
                    table = (Table) control;
                }
            }
            assertEquals(2, table.getItemCount());
            // Row 0 holds SELECT 2, the older of the two kept statements; SELECT 1 was dropped.
            assertTrue(table.getItem(0).getText(1) + "|" + table.getItem(0).getText(2), rowText(table.getItem(0)).contains("SELECT 2 FROM GT1"));
            table.setSelection(0);
            // setSelection alone sends no event, so Selection is fired for the view to take note
            // of the chosen row.
            table.notifyListeners(SWT.Selection, new Event());
            mEditor.setQuery("");
            DdlMenu.press(DdlMenu.button(view.getSite().getShell(), "Copy to gSQL"));
            assertEquals("SELECT 2 FROM GT1;", text());
            press("Execute");
            final Table result = mResult.getTableViewer().getTable();
            assertTrue(ServerFixture.pumpUntil(new Callable<Boolean>() {
                public Boolean call() {
                    // One column, three rows and "2" in the first cell tell this result apart from
                    // the earlier SELECT 3 run.
                    return result.getColumnCount() == 1 && result.getItemCount() == 3
                            && "2".equals(result.getItem(0).getText(0));
                }
            }, 10000));
        } finally {
            // Restored in finally so a failed assertion does not leave the capacity at 2 for other
            // tests.
            store.setToDefault(PreferenceManager.SQL_HISTORY_CAPACITY);
        }
    }

    @Test
    public void columnWidthFullAndCompact() throws Exception {
        // RPAD pads NAME to 60 characters, which makes the third column wide enough to test the
        // two width modes.
        mEditor.setQuery("SELECT ID, NAME, RPAD(NAME, 60, '*') AS WIDE FROM GT1;");
        press("Execute");
        final Table table = waitForRows(3);
        // In full width the padded column is at least 600 pixels across.
        assertTrue(table.getColumn(2).getWidth() >= 600);
        runViewAction("Compact column width");
        int total = 0;
        for (TableColumn column : table.getColumns()) {
            total += column.getWidth();
        }
        // In compact mode the columns together must fit the table's client area.
        assertTrue(total + " > " + table.getClientArea().width, total <= table.getClientArea().width);
        runViewAction("Full column width");
        assertTrue(table.getColumn(2).getWidth() >= 600);
        // Switching widths keeps the fetched rows and their values.
        assertEquals(3, table.getItemCount());
        assertEquals("three", table.getItem(2).getText(1));
    }

    @Test
    public void saveToExcelWritesTheChosenColumnsWithoutHeader() throws Exception {
        mEditor.setQuery("SELECT ID, NAME FROM GT1 ORDER BY ID;");
        press("Execute");
        waitForRows(3);
        final File xls = new File(Files.createTempDirectory("gsql").toFile(), "out.xls");
        // The handler is registered before the press so that it acts on the dialog the press
        // opens.
        DialogDriver.onShell("Save Data as Excel", new DialogDriver.Handler() {
            public void handle(final Shell aShell) {
                DialogDriver.text(aShell, "File").setText(xls.getPath());
                for (Control control : DialogDriver.controls(aShell)) {
                    if (control instanceof Button && "Include header".equals(((Button) control).getText())) {
                        ((Button) control).setSelection(false);
                        control.notifyListeners(SWT.Selection, new Event());
                    }
                }
                DialogDriver.press(aShell, "Clear All");
                for (Control control : DialogDriver.controls(aShell)) {
                    if (control instanceof TabFolder) {
                        ((TabFolder) control).setSelection(1);
                    }
                }
                // The column click and OK are put off by 300 ms through timerExec, so they run
                // after this handler returns and the tab switch has been handled.
                aShell.getDisplay().timerExec(300, new Runnable() {
                    public void run() {
                        checkNameColumn(aShell);
                    }
                });
            }
        });
        press("Save to Excel");
        final boolean[] told = new boolean[1];
        DialogDriver.onShell("Information", new DialogDriver.Handler() {
            public void handle(Shell aShell) {
                told[0] = true;
                DialogDriver.press(aShell, IDialogConstants.OK_LABEL);
            }
        });
        assertTrue(ServerFixture.pumpUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Done when the Information dialog has been answered, the .xls has content and no
                // .csv file is left next to it.
                return told[0] && xls.length() > 0 && !new File(xls.getPath() + ".csv").exists();
            }
        }, 10000));
        HSSFWorkbook book = new HSSFWorkbook(new FileInputStream(xls));
        HSSFSheet sheet = book.getSheetAt(0);
        // With POI, getLastRowNum 2 means rows 0 to 2: three data rows and no header row.
        assertEquals(2, sheet.getLastRowNum());
        // getLastCellNum 1 means a single column, so only NAME was exported.
        assertEquals(1, sheet.getRow(0).getLastCellNum());
        assertEquals("one", sheet.getRow(0).getCell(0).getStringCellValue());
        assertEquals("three", sheet.getRow(2).getCell(0).getStringCellValue());
        book.close();
    }

    /** Clicks the check cell of the NAME row in the Columns tab, then presses OK. */
    private static void checkNameColumn(Shell aShell) {
        // Clicks a cell in every Table in the dialog; it expects the column table to be the one
        // found.
        for (Control control : DialogDriver.controls(aShell)) {
            if (control instanceof Table) {
                Table table = (Table) control;
                // Layout is forced first so the cell bounds are real and not zero-sized.
                table.getParent().layout(true, true);
                // Item 1 is the NAME row, after ID at item 0; the click lands in the middle of its
                // first cell.
                Rectangle cell = table.getItem(1).getBounds(0);
                Event event = new Event();
                event.x = cell.x + cell.width / 2;
                event.y = cell.y + cell.height / 2;
                event.button = 1;
                event.count = 1;
                table.notifyListeners(SWT.MouseDown, event);
            }
        }
        DialogDriver.press(aShell, IDialogConstants.OK_LABEL);
    }

    @Test
    public void editorColoursKeywordsCommentsAndStrings() throws Exception {
        // Offset 0 is in SELECT, 8 is the "a" inside 'abc', 19 is the T of GT1 and 24 is the
        // second dash of the comment.
        mEditor.setQuery("SELECT 'abc' FROM GT1; -- note\n");
        StyledText text = mEditor.getSqlTextViewer().getTextWidget();
        Color keyword = foreground(text, 0);
        Color string = foreground(text, 8);
        Color comment = foreground(text, 24);
        // The plain offset may have no style range and so give null; keyword.equals(null) is
        // false, so the last check still holds.
        Color plain = foreground(text, 19);
        assertNotNull(keyword);
        assertNotNull(string);
        assertNotNull(comment);
        assertFalse(keyword.equals(string));
        assertFalse(keyword.equals(comment));
        assertFalse(string.equals(comment));
        assertFalse(keyword.equals(plain));
    }

    @Test
    public void aSyntaxErrorIsReportedAndNothingRuns() throws Exception {
        int before = HistoryManager.getInstance().getItemCount();
        final String[] message = new String[1];
        // Keeps the text of the Label that starts with "[WARN" and closes the warning with OK.
        DialogDriver.onShell("Warning", new DialogDriver.Handler() {
            public void handle(Shell aShell) {
                for (Control control : DialogDriver.controls(aShell)) {
                    if (control instanceof Label && ((Label) control).getText().startsWith("[WARN")) {
                        message[0] = ((Label) control).getText();
                    }
                }
                DialogDriver.press(aShell, IDialogConstants.OK_LABEL);
            }
        });
        // The unclosed quote makes the whole text fail to parse, so even the valid INSERT before
        // it must not run.
        mEditor.setQuery("INSERT INTO GT2 VALUES (7);\nSELECT 'unclosed FROM GT1;");
        press("Execute Script");
        assertNotNull(message[0]);
        assertTrue(message[0], message[0].startsWith("[WARN-XXX] Unable to process the user's SQL"));
        // History is unchanged and the row with 7 is absent, so nothing was sent to the server.
        assertEquals(before, HistoryManager.getInstance().getItemCount());
        assertTrue(ServerFixture.query(DB, "SELECT A FROM GT2 WHERE A = 7").isEmpty());
        assertTrue(mEditor.getSqlTextViewer().isEditable());
    }

    @Test
    public void anEmptyEditorRunsNothing() throws Exception {
        int before = HistoryManager.getInstance().getItemCount();
        // All three run buttons are pressed with the editor emptied in openPair.
        for (String button : new String[] { "Execute", "Execute Script", "Show Plan" }) {
            press(button);
        }
        // The condition is always false, so this simply lets events be handled for the full
        // timeout before the checks.
        ServerFixture.pumpUntil(new Callable<Boolean>() {
            public Boolean call() {
                return false;
            }
        }, 500);
        assertEquals(before, HistoryManager.getInstance().getItemCount());
        // The editor must be left editable, not locked by a job that never ran.
        assertTrue(mEditor.getSqlTextViewer().isEditable());
    }

    private static Color foreground(StyledText aText, int aOffset) {
        StyleRange range = aText.getStyleRangeAtOffset(aOffset);
        // Null when no style range covers the offset, meaning the text there has no colouring.
        return range == null ? null : range.foreground;
    }

    private static String rowText(TableItem aItem) {
        StringBuilder row = new StringBuilder();
        // Every cell is followed by "|", so a row of "a" and "b" gives "a|b|".
        for (int i = 0; i < aItem.getParent().getColumnCount(); i++) {
            row.append(aItem.getText(i)).append('|');
        }
        return row.toString();
    }

    private static void doubleClick(Tree aTree, TreeItem aItem) {
        aTree.setSelection(aItem);
        Event event = new Event();
        event.item = aItem;
        // A DefaultSelection event carrying the item is what a tree double-click delivers.
        aTree.notifyListeners(SWT.DefaultSelection, event);
    }

    /** Types aPath (after Ctrl+L in an Open dialog, Ctrl+A in a Save one) and Enter into the native file dialog the next action opens. */
    private String text() {
        return mEditor.getSqlTextViewer().getDocument().get();
    }

    /**
     * A run is done only when the row count matches and the status line has a message.
     */
    private Table waitForRows(final int aRows) throws Exception {
        final Table table = mResult.getTableViewer().getTable();
        assertTrue(ServerFixture.pumpUntil(new Callable<Boolean>() {
            public Boolean call() {
                return table.getItemCount() == aRows && statusMessage() != null;
            }
        }, 10000));
        return table;
    }

    private String scriptOutput(final String aEnd) throws Exception {
        // The output text is the first control found in the Script Output tab's composite.
        final StyledText text = (StyledText) DialogDriver.controls((Composite) tab("Script Output").getControl()).get(0);
        // The wait's result is ignored, so the text is returned even when aEnd never appears and
        // callers see it in their failure messages.
        ServerFixture.pumpUntil(new Callable<Boolean>() {
            public Boolean call() {
                return text.getText().contains(aEnd);
            }
        }, 10000);
        return text.getText();
    }

    private static void assertInOrder(String aText, String... aParts) {
        int from = 0;
        for (String part : aParts) {
            // Each part is searched from the end of the previous match, so "ab" then "b" in "abb"
            // finds b at 2.
            int at = aText.indexOf(part, from);
            assertTrue("missing in order: " + part + "\n--- in:\n" + aText, at >= 0);
            from = at + part.length();
        }
    }

    private static void write(File aFile, String aText) throws Exception {
        // Bytes use the platform default charset.
        Files.write(aFile.toPath(), aText.getBytes());
    }

    private TabItem tab(String aName) {
        TabFolder folder = resultTabs();
        for (TabItem item : folder.getItems()) {
            if (item.getText().equals(aName)) {
                return item;
            }
        }
        // A missing tab fails the test instead of returning null.
        throw new AssertionError("no tab " + aName);
    }

    private TabFolder resultTabs() {
        Control control = mResult.getTableViewer().getTable();
        // The result table sits inside the tab folder, so climbing its parents reaches the folder
        // holding the result tabs.
        while (!(control instanceof TabFolder)) {
            control = control.getParent();
        }
        return (TabFolder) control;
    }

    private String selectedTab() {
        // The label of the first selected tab.
        return resultTabs().getSelection()[0].getText();
    }

    private String statusMessage() {
        try {
            IStatusLineManager manager = mResult.getViewSite().getActionBars().getStatusLineManager();
            // The status text is read from the private message field by reflection, which needs
            // the manager to be a SubStatusLineManager; it is null until a message is set.
            Field field = SubStatusLineManager.class.getDeclaredField("message");
            field.setAccessible(true);
            return (String) field.get(manager);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static String lastHistory() {
        HistoryModel[] all = HistoryManager.getInstance().getHistoryModelArray();
        // The newest entry is last in the array; an empty history gives null.
        return all.length == 0 ? null : all[all.length - 1].getQuery();
    }

    /** Presses the toolbar button of the editor (or of the result view) whose action has this text. */
    private void press(String aText) {
        List<Control> all = new ArrayList<Control>();
        // All controls of the editor's shell are searched, and owns keeps only toolbars under the
        // editor or the result table.
        all.addAll(DialogDriver.controls(mEditor.getSqlTextViewer().getControl().getShell()));
        for (Control control : all) {
            if (control instanceof ToolBar) {
                for (ToolItem item : ((ToolBar) control).getItems()) {
                    if (item.getData() instanceof ActionContributionItem && owns(control)
                            && aText.equals(((ActionContributionItem) item.getData()).getAction().getText())) {
                        // The first matching button gets a Selection event, as a click would give
                        // it.
                        item.notifyListeners(SWT.Selection, new Event());
                        return;
                    }
                }
            }
        }
        throw new AssertionError("no button " + aText);
    }

    private boolean owns(Control aToolBar) {
        for (Control parent = aToolBar; parent != null; parent = parent.getParent()) {
            // A toolbar belongs to the pair when one of its ancestors is the editor text control's
            // parent or the result table's parent.
            if (parent == mEditor.getSqlTextViewer().getControl().getParent()
                    || parent == mResult.getTableViewer().getTable().getParent()) {
                return true;
            }
        }
        return false;
    }

    /** Runs the result view's toolbar action with this text, as its toolbar button does. */
    private void runViewAction(String aText) {
        for (IContributionItem item : mResult.getViewSite().getActionBars().getToolBarManager().getItems()) {
            if (item instanceof ActionContributionItem) {
                IAction action = ((ActionContributionItem) item).getAction();
                if (aText.equals(action.getText())) {
                    // The action is run directly with an empty event, without going through a
                    // toolbar widget.
                    action.runWithEvent(new Event());
                    return;
                }
            }
        }
        throw new AssertionError("no view action " + aText);
    }

}
