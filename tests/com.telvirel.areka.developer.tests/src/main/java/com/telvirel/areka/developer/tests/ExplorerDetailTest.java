/*
 * Runs "Show Detail" from the Explorer's menu on a table and on a view of one shared database,
 * whose objects are created on the first call of showDetail, and then inspects the widgets of the
 * Object view. The tab folder is found by walking every control of the workbench window with
 * DialogDriver.controls and matching the exact list of tab names. Table rows are turned into
 * pipe-joined strings and the source into StyledText content, which the tests compare with the
 * data and DDL written in showDetail.
 */
package com.telvirel.areka.developer.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.telvirel.areka.developer.explorer.dbstructure.DbInstance;
import com.telvirel.areka.developer.explorer.dbstructure.resultview.ObjectView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;

/** "Show Detail" on a table and on a view opens the Object view with a tab per OBJVIEW. */
public class ExplorerDetailTest {

    /**
     * Makes the DDL run only once per class run, so the second test reuses T1 and V1 instead of
     * executing the script again.
     */
    private static boolean sCreated;

    @Test
    public void showDetailOfATableHasATabPerObjviewAndTheRows() throws Exception {
        DbInstance instance = showDetail("T1");

        TabFolder tabs = tabFolder("Columns", "Constraints", "Indexes", "Data");
        List<String> rows = rows((Table) tabs.getItem(3).getControl());
        // Tab 3 is Data; the rows were inserted as 2 then 1 but are shown as 1 first.
        assertEquals(Arrays.asList("1|one", "2|two"), rows);
        // The Columns table puts the column name first, so its first row starts with "ID|".
        assertTrue(rows((Table) tabs.getItem(0).getControl()).get(0).startsWith("ID|"));
        assertEquals(1, Explorer.viewsOf(ObjectView.ID, instance.getDbName()).size());
    }

    @Test
    public void showDetailOfAViewShowsItsFormattedSource() throws Exception {
        showDetail("V1");

        TabFolder tabs = tabFolder("Columns", "Source", "Data");
        // The Source tab's control is a Composite, and the StyledText is found inside it.
        String source = styledText((Composite) tabs.getItem(1).getControl()).getText();
        assertTrue(source, source.startsWith("CREATE VIEW"));
        // The one-line DDL comes back spread over several lines and ending with ";".
        assertTrue(source, source.contains("\n"));
        assertTrue(source, source.endsWith(";"));
        // The view keeps only rows with ID > 1, which leaves just "two".
        assertEquals(Arrays.asList("two"), rows((Table) tabs.getItem(2).getControl()));
    }

    private static DbInstance showDetail(String aObject) throws Exception {
        String db = "expldetail";
        if (!sCreated) {
            // Set before the DDL runs, so the DDL is not run a second time even if this first
            // attempt fails.
            sCreated = true;
            ServerFixture.execute(db, "CREATE TABLE SYS.T1 (ID INTEGER PRIMARY KEY, NAME VARCHAR(20))",
                    "INSERT INTO SYS.T1 VALUES (2, 'two')", "INSERT INTO SYS.T1 VALUES (1, 'one')",
                    "CREATE VIEW SYS.V1 AS SELECT NAME FROM SYS.T1 WHERE ID > 1");
        }
        DbInstance instance = ServerFixture.connect(db);
        Explorer.menu(instance.getDbObjInstance("SYS", aObject), "Show Detail");
        return instance;
    }

    /** The Object view's tab folder: the one whose tabs are named aTabs. */
    private static TabFolder tabFolder(String... aTabs) {
        // The whole window is searched, and the first TabFolder whose tab names equal aTabs, in
        // the same order, is returned; so the table's four-tab folder and the view's three-tab
        // folder are told apart by their names.
        for (Control control : DialogDriver.controls(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell())) {
            if (control instanceof TabFolder) {
                List<String> names = new ArrayList<String>();
                for (TabItem item : ((TabFolder) control).getItems()) {
                    names.add(item.getText());
                }
                if (names.equals(Arrays.asList(aTabs))) {
                    return (TabFolder) control;
                }
            }
        }
        throw new AssertionError("no tabs " + Arrays.asList(aTabs));
    }

    private static List<String> rows(Table aTable) {
        List<String> rows = new ArrayList<String>();
        for (TableItem item : aTable.getItems()) {
            StringBuilder row = new StringBuilder();
            for (int i = 0; i < aTable.getColumnCount(); i++) {
                // Cells are joined with "|", so a row with cells 1 and one gives "1|one".
                row.append(i > 0 ? "|" : "").append(item.getText(i));
            }
            rows.add(row.toString());
        }
        return rows;
    }

    private static StyledText styledText(Composite aParent) {
        // Returns the first StyledText in pre-order under aParent.
        for (Control control : DialogDriver.controls(aParent)) {
            if (control instanceof StyledText) {
                return (StyledText) control;
            }
        }
        throw new AssertionError("no text");
    }
}
