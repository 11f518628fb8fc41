/*
 * Checks the database Explorer view against the model and a live server: platforms registered
 * through ModelManager must appear in a freshly opened view, and schema, system and reference
 * groups must fill in on browse, double-click and Refresh. Each test creates its own objects in a
 * separate database through ServerFixture, gets the DbInstance node from ServerFixture.connect,
 * and then walks nodes by label with the Explorer helpers. The tree side is checked through
 * DatabaseView.mTreeViewer, so each change is asserted in both the node model and the tree widget.
 */
package com.telvirel.areka.developer.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.telvirel.areka.developer.explorer.dbstructure.AbstractNodeCollection;
import com.telvirel.areka.developer.explorer.dbstructure.DbInstance;
import com.telvirel.areka.developer.explorer.dbstructure.DbObjInstance;
import com.telvirel.areka.developer.explorer.dbstructure.DbPlatform;
import com.telvirel.areka.developer.explorer.dbstructure.DbSchema;
import com.telvirel.areka.developer.explorer.dbstructure.action.AllRefreshAction;
import com.telvirel.areka.developer.views.DatabaseView;
import com.telvirel.areka.util.model.DbPlatform4Base;
import com.telvirel.areka.util.model.ModelManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;

/** The Explorer tree: loading the registered platforms, browsing, double-click and Refresh. */
public class ExplorerTreeTest {

    @Test
    public void startListsTheRegisteredPlatformsAndTheTreeFollowsTheModel() throws Exception {
        // The nanoTime suffix gives each run its own platform name, so a platform left behind by
        // an earlier run cannot be the one found below.
        DbPlatform4Base platform = ModelManager.getDefault().addPlatform("Start" + System.nanoTime(), "10.0.0.7");
        ModelManager.getDefault().addAi(platform, "startdb",
                new String[] { "10.0.0.7", "20300", "Telvirel", "db", "SYS", "pw", "UTF8", "driver.jar" }, false, null);
        IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
        // Hiding the view before asking for it again means the assertions below run against a view
        // started after the platform and its instance were registered.
        page.hideView(Explorer.view());

        DatabaseView view = Explorer.view();
        assertEquals("Registered Platforms", view.mDbGroup.getName());
        DbPlatform node = (DbPlatform) view.mDbGroup.getEntry(platform.getId());
        assertEquals(platform.getName() + " (10.0.0.7)", node.getName());
        assertEquals("startdb", node.getLastEntry().getName());
        // The instance must be present as a tree item, not only as a child node in the model.
        assertNotNull(DatabaseView.mTreeViewer.testFindItem(node.getLastEntry()));

        ModelManager.getDefault().updatePlatform(platform, "Moved", "10.0.0.8");
        // The same node object picks up the new name and host without the view being reopened.
        assertEquals("Moved (10.0.0.8)", node.getName());
        // Removed at the end so the throwaway platform does not stay among the registered
        // platforms.
        ModelManager.getDefault().remove(platform);
    }

    @Test
    public void browseShowsSchemasGroupsAndObjectsOfEveryKind() throws Exception {
        // One object of every kind the schema groups list is created, so no group below is checked
        // while empty.
        ServerFixture.execute("explbrowse", "CREATE TABLE SYS.T1 (ID INTEGER PRIMARY KEY, NAME VARCHAR(20))",
                "CREATE VIEW SYS.V1 AS SELECT ID FROM SYS.T1", "CREATE INDEX SYS.T1_NAME ON SYS.T1 (NAME)",
                "CREATE SEQUENCE SYS.S1", "CREATE SYNONYM SYS.SYN1 FOR SYS.T1", "CREATE QUEUE SYS.Q1 (40)",
                "CREATE PROCEDURE SYS.P1 (A IN INTEGER) AS BEGIN NULL; END;",
                "CREATE FUNCTION SYS.F1 (A IN INTEGER) RETURN INTEGER AS BEGIN RETURN A; END;",
                "CREATE TRIGGER SYS.TR1 AFTER INSERT ON SYS.T1 FOR EACH ROW AS BEGIN NULL; END;",
                "CREATE TYPESET SYS.TS1 AS TYPE R1 IS RECORD (A INTEGER); END;");
        DbInstance instance = ServerFixture.connect("explbrowse");

        DbSchema sys = instance.getDbSchema("SYS");
        // The order of the schema's groups is fixed; a group added or moved breaks this list.
        assertEquals(Arrays.asList("Tables", "Views", "Indexes", "Sequences", "Synonyms", "Procedures", "Functions",
                "Triggers", "Queues", "Typesets"), Explorer.names(sys));
        String[][] expected = { { "Tables", "T1" }, { "Views", "V1" }, { "Indexes", "T1_NAME" },
                { "Sequences", "S1" }, { "Synonyms", "SYN1" }, { "Procedures", "P1" }, { "Functions", "F1" },
                { "Triggers", "TR1" }, { "Queues", "Q1" }, { "Typesets", "TS1" } };
        // Each pair is looked up as group then object inside SYS; the found nodes are not kept.
        for (String[] groupAndObject : expected) {
            Explorer.child((AbstractNodeCollection) Explorer.child(sys, groupAndObject[0]), groupAndObject[1]);
        }
        // System objects sit in their own group on the instance, next to the schemas rather than
        // inside SYS.
        AbstractNodeCollection system = (AbstractNodeCollection) instance.getEntry("System Objects");
        assertTrue(Explorer.names((AbstractNodeCollection) Explorer.child(system, "Users")).contains("SYSTEM_"));
        Explorer.child((AbstractNodeCollection) Explorer.child(system, "Tablespaces"), "SYS_TBS_MEM_DATA");
        Explorer.child((AbstractNodeCollection) Explorer.child(system, "Performance Views"), "V$VERSION");
    }

    @Test
    public void doubleClickLoadsReferenceGroupsAndJumpsToTheReferencedObject() throws Exception {
        ServerFixture.execute("expldouble", "CREATE TABLE SYS.T2 (ID INTEGER PRIMARY KEY, NAME VARCHAR(20))",
                "CREATE INDEX SYS.T2_NAME ON SYS.T2 (NAME)");
        DbInstance instance = ServerFixture.connect("expldouble");
        DbObjInstance table = instance.getDbObjInstance("SYS", "T2");

        // The table's reference groups are loaded by the double-click; the next line checks them
        // and their order.
        Explorer.doubleClick(table);
        assertEquals(Arrays.asList("Columns", "Constraints", "Indexes", "Triggers"), Explorer.names(table));
        // Column labels carry a type after a blank, so only the leading names are compared.
        assertEquals(Arrays.asList("ID", "NAME"), namesBefore(Explorer.names(
                (AbstractNodeCollection) Explorer.child(table, "Columns"))));
        DbObjInstance reference = (DbObjInstance) Explorer.child(
                (AbstractNodeCollection) Explorer.child(table, "Indexes"), "T2_NAME");

        // Double-clicking a reference node moves the tree selection to the object itself.
        Explorer.doubleClick(reference);
        Object selected = ((IStructuredSelection) DatabaseView.mTreeViewer.getSelection()).getFirstElement();
        // assertSame demands the very node held in the SYS Indexes group, not an equal copy.
        assertSame(instance.getDbObjGroup("SYS", "Indexes").getEntry("T2_NAME"), selected);
    }

    @Test
    public void refreshShowsObjectsCreatedMeanwhile() throws Exception {
        ServerFixture.execute("explrefresh", "CREATE TABLE SYS.T3 (ID INTEGER)");
        DbInstance instance = ServerFixture.connect("explrefresh");
        AbstractNodeCollection tables = instance.getDbObjGroup("SYS", "Tables");
        DbObjInstance table = instance.getDbObjInstance("SYS", "T3");
        // T3's reference groups are loaded here, before T3_ID exists, so the later menu Refresh
        // has to fetch it.
        Explorer.doubleClick(table);
        ServerFixture.execute("explrefresh", "CREATE TABLE SYS.T4 (ID INTEGER)", "CREATE INDEX SYS.T3_ID ON SYS.T3 (ID)");

        // The Tables group is selected before the toolbar Refresh runs.
        Explorer.select(tables);
        Explorer.toolbar(AllRefreshAction.ID).run();
        assertNotNull(tables.getEntry("T4"));
        // The new table must reach both the group's entries and the tree items.
        assertNotNull(DatabaseView.mTreeViewer.testFindItem(tables.getEntry("T4")));

        // The table node is fetched from the instance again instead of reusing the one taken
        // before the refresh.
        table = instance.getDbObjInstance("SYS", "T3");
        Explorer.doubleClick(table);
        // The node's own Refresh menu item must bring in the index created after its Indexes group
        // was first loaded.
        Explorer.menu(table, "Refresh");
        Explorer.child((AbstractNodeCollection) Explorer.child(table, "Indexes"), "T3_ID");
    }

    /** Column labels carry their type after a blank: keeps the names. */
    private static List<String> namesBefore(List<String> aLabels) {
        List<String> names = new ArrayList<String>();
        for (String label : aLabels) {
            // Keeps the text before the first blank: "ID INTEGER" gives "ID", and a label with no
            // blank is kept whole.
            names.add(label.split(" ")[0]);
        }
        return names;
    }
}
