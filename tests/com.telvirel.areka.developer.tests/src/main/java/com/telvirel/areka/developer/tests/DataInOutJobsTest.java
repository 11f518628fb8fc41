/*
 * Runs the import and export actions end to end against the database named by DB. Each test
 * selects a SYS table or view in the Explorer tree and gets its action, either built here with the
 * file prompt answered or taken from the menu MenuFactory builds. It then registers a DialogDriver
 * handler that fills in the dialog and calls run, which answers the first Information, Warning or
 * Error shell and waits until no ImExporter job is left. Results are checked through ServerFixture
 * queries or by reading back the written CSV or XLS file. connect must run first: it creates every
 * object the tests use and sets the shared sInstance and sDir.
 */
package com.telvirel.areka.developer.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import au.com.bytecode.opencsv.CSVReader;

import com.telvirel.areka.developer.connection.IConnInfo;
import com.telvirel.areka.developer.dataInOut.ImExporter;
import com.telvirel.areka.developer.dataInOut.Importer4Csv;
import com.telvirel.areka.developer.dataInOut.Importer4Xls;
import com.telvirel.areka.developer.dataInOut.action.ImExporterAction;
import com.telvirel.areka.developer.dataInOut.action.Importer4CsvAction;
import com.telvirel.areka.developer.dataInOut.action.Importer4XlsAction;
import com.telvirel.areka.developer.dbobjects.menu.MenuFactory;
import com.telvirel.areka.developer.explorer.dbstructure.AbstractNode;
import com.telvirel.areka.developer.explorer.dbstructure.DbInstance;
import com.telvirel.areka.developer.explorer.dbstructure.DbObjInstance;
import com.telvirel.areka.developer.explorer.dbstructure.DbSchema;
import com.telvirel.areka.developer.views.DatabaseView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.IJobChangeListener;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Data import and export (table ▸ Import / Export, view ▸ Export) against the server stand-in,
 * with the rows or the written file read back. Export runs the actions MenuFactory puts in the
 * object menus; the user types the file name. Import picks its file only through the native file
 * dialog, so the import actions run here with that one step answered by the file made for the test.
 */
public class DataInOutJobsTest {

    /**
     * Database name passed to every ServerFixture call, while the SQL addresses its objects as
     * SYS.<name>.
     */
    private static final String DB = "dio";
    /**
     * Connection node set by connect; select walks its SYS schema, and the CSV export test reads
     * its LANGUAGE property.
     */
    private static DbInstance sInstance;
    /**
     * Temporary directory holding every file the tests write and read back; it is created once and
     * nothing here deletes it.
     */
    private static File sDir;

    @BeforeClass
    public static void connect() throws Exception {
        // EXP1 gets three rows with distinct seconds so the export tests can see how dates are
        // formatted. EXPV1 keeps only IDs 1 and 2, and EMPTY1 stays empty for the refusal test.
        // IMP1 to IMP3 start empty, and each one is filled by a single import test, so the tests
        // do not disturb each other's counts.
        ServerFixture.execute(DB, "CREATE TABLE IMP1 (ID INTEGER, NAME VARCHAR(20), BORN DATE)",
                "CREATE TABLE IMP2 (ID INTEGER, NOTE VARCHAR(20), AMOUNT DOUBLE, NAME VARCHAR(20), BORN DATE)",
                "CREATE TABLE IMP3 (ID INTEGER, NAME VARCHAR(20))",
                "CREATE TABLE EXP1 (ID INTEGER, NAME VARCHAR(20), BORN DATE)",
                "INSERT INTO EXP1 VALUES (1, 'Ann', TIMESTAMP '2024-03-05 10:20:30')",
                "INSERT INTO EXP1 VALUES (2, 'Bob', TIMESTAMP '2023-12-31 15:30:00')",
                "INSERT INTO EXP1 VALUES (3, 'Cy', TIMESTAMP '2022-01-02 00:04:05')",
                "CREATE VIEW EXPV1 AS SELECT ID, NAME FROM EXP1 WHERE ID < 3",
                "CREATE TABLE EMPTY1 (ID INTEGER)");
        // Connects only after the objects exist; select expands the SYS schema later, when it is
        // first needed.
        sInstance = ServerFixture.connect(DB);
        sDir = Files.createTempDirectory("dio").toFile();
    }

    @Test
    public void importCsvWithHeaderDateAndCharset() throws Exception {
        // The file's columns are in a different order from IMP1 (ID, NAME, BORN) and carry an
        // extra NOTE column. The file is written as ISO-8859-1, so the ë only reads back as "Zoë"
        // if the dialog decodes the file with that charset.
        File file = file("header.csv", "ID,NOTE,BORN,NAME\n1,x,05.03.2024 10:20:30,Zoë\n2,y,31.12.2023 15:30:00,Ann\n",
                StandardCharsets.ISO_8859_1);
        final List<String> preview = new ArrayList<String>();
        final List<String> sql = new ArrayList<String>();
        // false picks the CSV importer; the handler runs inside the dialog titled with this file
        // and SYS.IMP1.
        String message = runImport(false, "IMP1", file, new DialogDriver.Handler() {
            public void handle(Shell aShell) {
                // The charset is chosen before the preview is read, because the preview row
                // checked below must already show "Zoë".
                DdlMenu.choose(combo(aShell, "ISO-8859-1"), "ISO-8859-1");
                // Table 0 is the preview: its column headers come from the file's header row, and
                // its items are the two data lines.
                Table table = DdlMenu.nth(aShell, Table.class, 0);
                for (TableColumn column : table.getColumns()) {
                    preview.add(column.getText());
                }
                // Row count plus the fourth cell (NAME) of the first line, asserted below as "2
                // Zoë".
                preview.add(table.getItemCount() + " " + table.getItem(0).getText(3));
                // file columns ID, BORN, NAME go to the table's ID, NAME, BORN; NOTE stays out
                DdlMenu.nth(aShell, Table.class, 1).setSelection(new int[] { 0, 2, 3 });
                // Button 0 adds the selected file columns to the mapping. They pair with the table
                // columns by position, so BORN lands on NAME and NAME on BORN until the two picks
                // below set them right.
                DdlMenu.click(imageButtons(aShell).get(0));
                // remapped by hand: BORN to BORN, NAME to NAME
                Table mapping = DdlMenu.nth(aShell, Table.class, 2);
                // Column 1 of the mapping table holds the target column, chosen from a list cell
                // editor; rows 1 and 2 are the file's BORN and NAME.
                DdlMenu.pick(mapping, 1, 1, "BORN");
                DdlMenu.pick(mapping, 2, 1, "NAME");
                // the Date Format changed after the mapping
                for (Control control : DialogDriver.controls(aShell)) {
                    // The date field is found by its default text, so this only matches while the
                    // format has not been changed yet.
                    if (control instanceof Text && "YYYY-MM-DD HH:MI:SS".equals(((Text) control).getText())) {
                        ((Text) control).setText("DD.MM.YYYY HH:MI:SS");
                        // setText fires no focus change, so FocusOut is sent by hand. The
                        // statement read next must already carry the new format.
                        control.notifyListeners(SWT.FocusOut, new Event());
                    }
                }
                // The first StyledText shows the generated statement, which is checked below for
                // the TO_DATE call with the new format.
                sql.add(styledTexts(aShell).get(0).getText());
                ok(aShell);
            }
        });
        // The header names in file order, then the count and name taken from the preview.
        assertEquals(Arrays.asList("ID", "NOTE", "BORN", "NAME", "2 Zoë"), preview);
        assertTrue(sql.get(0), sql.get(0).contains("TO_DATE(?, 'DD.MM.YYYY HH:MI:SS')"));
        assertTrue(message, message.contains("has been finished successfully"));
        // "05.03.2024 10:20:30" read as DD.MM.YYYY HH:MI:SS is stored as 2024-03-05 10:20:30. NOTE
        // never reaches IMP1, because only ID, BORN and NAME were mapped.
        assertEquals(Arrays.asList(Arrays.asList("1", "Zoë", "2024-03-05 10:20:30"),
                Arrays.asList("2", "Ann", "2023-12-31 15:30:00")),
                ServerFixture.query(DB, "SELECT ID, NAME, CAST(BORN AS VARCHAR) FROM SYS.IMP1 ORDER BY ID"));
    }

    @Test
    public void importXlsSheetWithoutHeader() throws Exception {
        // A first sheet "Other" holds a decoy cell, so the import reads the right data only if the
        // sheet combo is set to "Data".
        HSSFWorkbook book = new HSSFWorkbook();
        book.createSheet("Other").createRow(0).createCell(0).setCellValue("not this");
        Sheet sheet = book.createSheet("Data");
        CellStyle date = book.createCellStyle();
        // Date cells are real numeric dates displayed through this style, not text.
        date.setDataFormat(book.createDataFormat().getFormat("yyyy-mm-dd hh:mm:ss"));
        // row 1: a whole number, a never-written text cell, a date; row 2: a formula, a formatted blank cell
        Row row = sheet.createRow(0);
        row.createCell(0).setCellValue(11);
        row.createCell(2).setCellValue(3.5);
        row.createCell(3).setCellValue("Bob");
        row.createCell(4).setCellValue(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2026-01-15 08:09:10"));
        row.getCell(4).setCellStyle(date);
        row = sheet.createRow(1);
        // After evaluateAll the formula A1+1 holds 11 + 1 = 12, which the preview and the imported
        // ID both show.
        row.createCell(0).setCellFormula("A1+1");
        row.createCell(1).setCellValue("n");
        row.createCell(2).setCellValue(4.25);
        // This cell has a date style but no value; it must import as an empty NAME.
        row.createCell(3).setCellStyle(date);
        row.createCell(4).setCellValue(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2025-12-31 15:20:30"));
        row.getCell(4).setCellStyle(date);
        // evaluateAll computes the formula and stores its cached result, so the written file
        // carries 12 alongside the formula.
        book.getCreationHelper().createFormulaEvaluator().evaluateAll();
        File file = new File(sDir, "noheader.xls");
        FileOutputStream out = new FileOutputStream(file);
        book.write(out);
        out.close();

        final List<String> preview = new ArrayList<String>();
        // true picks the XLS importer for IMP2.
        String message = runImport(true, "IMP2", file, new DialogDriver.Handler() {
            public void handle(Shell aShell) {
                DdlMenu.choose(combo(aShell, "Data"), "Data");
                // With the header unchecked, row 0 becomes data and the preview columns get
                // generated names such as "Column 1".
                DdlMenu.check(DdlMenu.button(aShell, "Header row included ?"), false);
                Table table = DdlMenu.nth(aShell, Table.class, 0);
                preview.add(table.getColumn(0).getText() + " " + table.getItemCount());
                // First row ID and NAME and second row ID, expected as "11 Bob 12": the whole
                // number 11 shows with no decimals, and the formula shows its result.
                preview.add(table.getItem(0).getText(0) + " " + table.getItem(0).getText(3) + " " + table.getItem(1).getText(0));
                // Button 1 ("add all") maps all five sheet columns by position onto IMP2's five
                // columns, which are declared in the same order.
                DdlMenu.click(imageButtons(aShell).get(1));
                ok(aShell);
            }
        });
        assertEquals(Arrays.asList("Column 1 2", "11 Bob 12"), preview);
        assertTrue(message, message.contains("has been finished successfully"));
        // The missing cell and the blank styled cell both come back as empty strings, and the
        // dates come back to the second.
        assertEquals(Arrays.asList(Arrays.asList("11", "", "3.5", "Bob", "2026-01-15 08:09:10"),
                Arrays.asList("12", "n", "4.25", "", "2025-12-31 15:20:30")), ServerFixture.query(DB,
                "SELECT ID, NOTE, AMOUNT, NAME, CAST(BORN AS VARCHAR) FROM SYS.IMP2 ORDER BY ID"));
        // The import must leave no file named after the workbook with ".csv" added next to it.
        assertFalse(new File(sDir, "noheader.xls.csv").exists());
    }

    /** A bad row and a cancelled job both leave the table as it was: the rows go in one commit. */
    @Test
    public void failedOrCancelledImportCommitsNothing() throws Exception {
        // Shared by all three IMP3 imports: no header row, and both file columns mapped by
        // position onto IMP3's ID and NAME.
        DialogDriver.Handler mapAll = new DialogDriver.Handler() {
            public void handle(Shell aShell) {
                DdlMenu.check(DdlMenu.button(aShell, "Header row included ?"), false);
                DdlMenu.click(imageButtons(aShell).get(1));
                ok(aShell);
            }
        };
        String message = runImport(false, "IMP3", file("malformed.csv", "1,Ann\nx,Bob\n", StandardCharsets.UTF_8), mapAll);
        assertTrue(message, message.contains("Fail to import data"));
        assertEquals("0", ServerFixture.query(DB, "SELECT COUNT(*) FROM SYS.IMP3").get(0).get(0));
        // a record shorter than the mapping
        message = runImport(false, "IMP3", file("short.csv", "1,Ann\n2\n", StandardCharsets.UTF_8), mapAll);
        assertTrue(message, message.contains("Fail to import data"));
        assertEquals("0", ServerFixture.query(DB, "SELECT COUNT(*) FROM SYS.IMP3").get(0).get(0));

        // Cancels the import job as soon as the job manager reports that it is running, so the
        // valid file is never committed.
        IJobChangeListener canceller = new JobChangeAdapter() {
            public void running(IJobChangeEvent aEvent) {
                if (aEvent.getJob() instanceof ImExporter) {
                    aEvent.getJob().cancel();
                }
            }
        };
        // The listener is global to the job manager. Removing it in finally keeps it from
        // cancelling jobs in later tests, even if this import throws.
        Job.getJobManager().addJobChangeListener(canceller);
        try {
            message = runImport(false, "IMP3", file("good.csv", "1,Ann\n2,Bob\n", StandardCharsets.UTF_8), mapAll);
        } finally {
            Job.getJobManager().removeJobChangeListener(canceller);
        }
        assertTrue(message, message.contains("has been cancelled by user"));
        assertEquals("0", ServerFixture.query(DB, "SELECT COUNT(*) FROM SYS.IMP3").get(0).get(0));
    }

    @Test
    public void exportTableToCsvWithChosenColumnsAndWhere() throws Exception {
        final File file = new File(sDir, "table.csv");
        String message = runExport("Tables", "EXP1", "CSV", new DialogDriver.Handler() {
            public void handle(Shell aShell) {
                DialogDriver.text(aShell, "Name").setText(file.getAbsolutePath());
                // The file is written in UTF-16 and read back with that charset below; a mismatch
                // would garble the rows.
                DdlMenu.choose(combo(aShell, "UTF-16"), "UTF-16");
                // typed, then OK by Enter: the field keeps the focus
                DialogDriver.text(aShell, "Date Format").setText("DD.MM.YYYY HH24:MI");
                // Tab 1 holds the column list and the WHERE text; the widgets used next sit on it.
                showTab(aShell, 1);
                // After Clear All, ticking rows 0 and 2 exports only ID and BORN, in that order.
                DialogDriver.press(aShell, "Clear All");
                tick(aShell, 0);
                tick(aShell, 2);
                List<StyledText> texts = styledTexts(aShell);
                // The last StyledText is the WHERE condition; "ID > 1" keeps rows 2 and 3 and
                // drops Ann.
                texts.get(texts.size() - 1).setText("ID > 1");
                ok(aShell);
            }
        });
        assertTrue(message, message.contains("has been finished successfully"));
        assertEquals(Arrays.asList("[ID, BORN]", "[2, 31.12.2023 15:30]", "[3, 02.01.2022 00:04]"),
                csv(file, StandardCharsets.UTF_16));
        // Choosing UTF-16 for the file leaves the connection's LANGUAGE property at UTF8.
        assertEquals("UTF8", sInstance.getDbProps()[IConnInfo.DbProperties.LANGUAGE.ordinal()]);
    }

    @Test
    public void exportTableToXlsWithoutHeader() throws Exception {
        final File file = new File(sDir, "table.xls");
        String message = runExport("Tables", "EXP1", "XLS", new DialogDriver.Handler() {
            public void handle(Shell aShell) {
                DialogDriver.text(aShell, "Name").setText(file.getAbsolutePath());
                // Without the header, every row of the sheet is data, which the loop below relies
                // on.
                DdlMenu.check(DdlMenu.button(aShell, "Include header"), false);
                showTab(aShell, 1);
                DialogDriver.press(aShell, "Clear All");
                // Select All after Clear All brings back all three columns.
                DialogDriver.press(aShell, "Select All");
                ok(aShell);
            }
        });
        assertTrue(message, message.contains("has been finished successfully"));
        HSSFWorkbook book = new HSSFWorkbook(new FileInputStream(file));
        List<String> rows = new ArrayList<String>();
        // Every cell is read with getStringCellValue, which POI refuses for numeric cells. The
        // expected rows therefore require the export to write ID and BORN as text, for example "1"
        // and "2024-03-05 10:20:30".
        for (Row row : book.getSheet("ResultSet")) {
            rows.add(row.getCell(0).getStringCellValue() + " " + row.getCell(1).getStringCellValue() + " "
                    + row.getCell(2).getStringCellValue());
        }
        book.close();
        assertEquals(Arrays.asList("1 Ann 2024-03-05 10:20:30", "2 Bob 2023-12-31 15:30:00", "3 Cy 2022-01-02 00:04:05"), rows);
        // The export must leave no file named after the workbook with ".csv" added next to it.
        assertFalse(new File(sDir, "table.xls.csv").exists());
    }


    @Test
    public void exportViewToCsv() throws Exception {
        final File file = new File(sDir, "view.csv");
        String message = runExport("Views", "EXPV1", "CSV", new DialogDriver.Handler() {
            public void handle(Shell aShell) {
                DialogDriver.text(aShell, "Name").setText(file.getAbsolutePath());
                // Only the file name is set, so the defaults apply: a header row, all columns, no
                // condition and the platform charset.
                ok(aShell);
            }
        });
        assertTrue(message, message.contains("has been finished successfully"));
        // EXPV1 only returns IDs below 3, so Cy is absent.
        assertEquals(Arrays.asList("[ID, NAME]", "[1, Ann]", "[2, Bob]"), csv(file, Charset.defaultCharset()));
    }

    @Test
    public void exportOfAnEmptyTableIsRefused() throws Exception {
        // No handler is registered because the refusal comes before any dialog; run still captures
        // the message shell's text.
        String message = runExport("Tables", "EMPTY1", "CSV", null);
        assertTrue(message, message.contains("No data found on the SYS.EMPTY1"));
    }

    // ---- steps ---------------------------------------------------------------------------------

    /** Runs the table's Import action; the file dialog's answer is aFile. Returns the job's message. */
    private static String runImport(boolean aXls, String aTable, final File aFile, DialogDriver.Handler aHandler)
            throws Exception {
        // Puts the table into the tree selection that selectionChanged reads below.
        select("Tables", aTable);
        // Anonymous subclasses replace createExporter so that the importer's selectFile2Import
        // returns aFile instead of asking through the native file dialog. mImExporter and
        // mDbInstance are fields the action inherits.
        ImExporterAction action = aXls ? new Importer4XlsAction() {
            protected void createExporter() {
                mImExporter = new Importer4Xls("Import data from XLS", mDbInstance) {
                    protected String selectFile2Import() {
                        return aFile.getAbsolutePath();
                    }
                };
            }
        } : new Importer4CsvAction() {
            protected void createExporter() {
                mImExporter = new Importer4Csv("Import from CSV", mDbInstance) {
                    protected String selectFile2Import() {
                        return aFile.getAbsolutePath();
                    }
                };
            }
        };
        try {
            // The action takes its target from the tree selection; without this call it has no
            // table to import into.
            action.selectionChanged(null, DatabaseView.mTreeViewer.getSelection());
            // The dialog title joins the file path and the target table, so the handler only fires
            // for this import.
            DialogDriver.onShell((aXls ? "Import from XLS (" : "Import from CSV (") + aFile.getAbsolutePath() + " -> SYS."
                    + aTable + ")", aHandler);
            return run(action);
        } finally {
            // Disposed in finally so the action is also released when run fails an assertion.
            action.dispose();
        }
    }

    /** Runs the object's Export ▸ aKind action as MenuFactory builds it. Returns the message shown. */
    private static String runExport(String aGroup, String aObject, String aKind, DialogDriver.Handler aHandler)
            throws Exception {
        DbObjInstance node = select(aGroup, aObject);
        MenuManager menu = new MenuManager();
        MenuFactory.getInstance().createMenu4DbObjInstance(menu, node);
        IAction action = null;
        // Only the top-level "Export" submenu is searched, and aKind is the entry text, "CSV" or
        // "XLS".
        for (IContributionItem item : menu.getItems()) {
            if (item instanceof MenuManager && "Export".equals(((MenuManager) item).getMenuText())) {
                for (IContributionItem entry : ((MenuManager) item).getItems()) {
                    if (aKind.equals(((ActionContributionItem) entry).getAction().getText())) {
                        action = ((ActionContributionItem) entry).getAction();
                    }
                }
            }
        }
        // A null handler means no dialog is expected before the message shell.
        if (aHandler != null) {
            DialogDriver.onShell("Export data to " + aKind, aHandler);
        }
        return run(action);
    }

    /** Runs an enabled action, answers the first message it shows and waits for its job to end. */
    private static String run(IAction aAction) throws Exception {
        // A disabled action would do nothing and the wait below would only time out, so this fails
        // early with the action's name.
        assertTrue(aAction.getText() + " disabled", aAction.isEnabled());
        // A one-element array lets the timer Runnable hand the captured text back to this method.
        final String[] message = new String[1];
        final Display display = Display.getCurrent();
        final long end = System.currentTimeMillis() + 60000;
        // The timer re-arms itself every 50 ms until it finds a visible shell titled Information,
        // Warning or Error, or until the 60 s deadline passes. It joins that shell's label texts,
        // one per line, presses OK and stops.
        display.timerExec(50, new Runnable() {
            public void run() {
                for (Shell shell : display.getShells()) {
                    if (!shell.isDisposed() && shell.isVisible()
                            && Arrays.asList("Information", "Warning", "Error").contains(shell.getText())) {
                        StringBuilder text = new StringBuilder();
                        for (Control control : DialogDriver.controls(shell)) {
                            if (control instanceof Label) {
                                text.append(((Label) control).getText()).append('\n');
                            }
                        }
                        message[0] = text.toString();
                        DialogDriver.press(shell, IDialogConstants.OK_LABEL);
                        return;
                    }
                }
                if (System.currentTimeMillis() < end) {
                    display.timerExec(50, this);
                }
            }
        });
        // The timer is armed before the action runs, so it is already polling while the action's
        // dialog and message box pump events.
        aAction.run();
        // Done only when a message was captured and the job manager lists no ImExporter job. A
        // message that arrives while the job is still finishing is not enough; otherwise this
        // fails after 60 s.
        assertTrue("no message", ServerFixture.pumpUntil(new Callable<Boolean>() {
            public Boolean call() {
                if (message[0] == null) {
                    return false;
                }
                for (Job job : Job.getJobManager().find(null)) {
                    if (job instanceof ImExporter) {
                        return false;
                    }
                }
                return true;
            }
        }, 60000));
        return message[0];
    }

    private static DbObjInstance select(String aGroup, String aName) throws Exception {
        DbSchema schema = sInstance.getDbSchema("SYS");
        // switchExpanded is only called while the schema lists no entries yet, so the object
        // groups are loaded before they are searched.
        if (schema.getEntrySize() == 0) {
            schema.switchExpanded();
        }
        // aGroup is the group label, "Tables" or "Views", and entries are matched by object name.
        for (AbstractNode node : schema.getDbObjGroup(aGroup).getEntries()) {
            if (aName.equals(((DbObjInstance) node).getObjName())) {
                // Makes the node the tree selection that the actions and selectionChanged read.
                Explorer.select(node);
                return (DbObjInstance) node;
            }
        }
        throw new AssertionError("no " + aName + " in " + aGroup);
    }

    private static File file(String aName, String aText, Charset aCharset) throws Exception {
        File file = new File(sDir, aName);
        // Encodes aText with aCharset and replaces any file left by an earlier run.
        Files.write(file.toPath(), aText.getBytes(aCharset));
        return file;
    }

    private static List<String> csv(File aFile, Charset aCharset) throws Exception {
        List<String> rows = new ArrayList<String>();
        // Uses CSVReader's default comma separator and quoting. Each record becomes
        // Arrays.toString text, for example "[2, 31.12.2023 15:30]".
        CSVReader reader = new CSVReader(new InputStreamReader(new FileInputStream(aFile), aCharset));
        for (String[] row : reader.readAll()) {
            rows.add(Arrays.toString(row));
        }
        reader.close();
        return rows;
    }

    // ---- widgets -------------------------------------------------------------------------------

    private static Combo combo(Shell aShell, String aItem) {
        // Returns the first combo whose items include aItem, whatever that combo currently shows.
        for (Control control : DialogDriver.controls(aShell)) {
            if (control instanceof Combo && ((Combo) control).indexOf(aItem) >= 0) {
                return (Combo) control;
            }
        }
        throw new AssertionError("no combo with " + aItem);
    }

    private static List<StyledText> styledTexts(Shell aShell) {
        List<StyledText> list = new ArrayList<StyledText>();
        for (Control control : DialogDriver.controls(aShell)) {
            if (control instanceof StyledText) {
                list.add((StyledText) control);
            }
        }
        return list;
    }

    /** The arrow buttons of the import mapping, in order: add, add all, remove, remove all, ... */
    private static List<Button> imageButtons(Shell aShell) {
        // Every button that carries an image counts, in widget order, so the indexes used by the
        // tests depend on the dialog's layout.
        List<Button> list = new ArrayList<Button>();
        for (Control control : DialogDriver.controls(aShell)) {
            if (control instanceof Button && ((Button) control).getImage() != null) {
                list.add((Button) control);
            }
        }
        return list;
    }

    /** Presses OK; a dialog that stays open (its input refused) is cancelled so the test ends. */
    private static void ok(Shell aShell) {
        // When the input is accepted, OK disposes the shell and the cancel step is skipped.
        DialogDriver.press(aShell, IDialogConstants.OK_LABEL);
        if (!aShell.isDisposed()) {
            DialogDriver.press(aShell, IDialogConstants.CANCEL_LABEL);
        }
    }

    private static void showTab(Shell aShell, int aIndex) {
        for (Control control : DialogDriver.controls(aShell)) {
            if (control instanceof TabFolder) {
                ((TabFolder) control).setSelection(aIndex);
                control.notifyListeners(SWT.Selection, new Event());
                return;
            }
        }
    }

    /** Double-clicks the check box cell of row aRow in the export column list. */
    private static void tick(Shell aShell, int aRow) {
        // Drains pending events so the table on the newly shown tab has its item bounds before
        // they are read.
        while (aShell.getDisplay().readAndDispatch()) {
            // let the shown tab lay its table out
        }
        Table table = DdlMenu.nth(aShell, Table.class, 0);
        // Aims at the centre of the row's first cell, where the check box sits.
        Rectangle bounds = table.getItem(aRow).getBounds(0);
        Event event = new Event();
        event.button = 1;
        event.x = bounds.x + bounds.width / 2;
        event.y = bounds.y + bounds.height / 2;
        // A full press and release, then a click count of 2, so listeners waiting for a double
        // click see one.
        table.notifyListeners(SWT.MouseDown, event);
        table.notifyListeners(SWT.MouseUp, event);
        event.count = 2;
        table.notifyListeners(SWT.MouseDoubleClick, event);
    }
}
