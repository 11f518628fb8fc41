/*
 * Checks what the Explorer's node tree and detail models hold for a database that connected builds
 * once, the first time a test needs it, from a script creating one object of each kind. The
 * connected DbInstance is cached in sInstance, reused by the tests that call connected, and
 * disconnected after the class. Assertions compare the toString of ordered lists and
 * LinkedHashMaps, so the order of entries is checked as well as their content. The version test
 * uses a separate database whose version row is older than any supported version.
 */
package com.telvirel.areka.developer.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.telvirel.areka.developer.controller.DbController;
import com.telvirel.areka.developer.explorer.dbstructure.AbstractNode;
import com.telvirel.areka.developer.explorer.dbstructure.AbstractNodeCollection;
import com.telvirel.areka.developer.explorer.dbstructure.DbInstance;
import com.telvirel.areka.developer.explorer.dbstructure.DbObjInstance;
import com.telvirel.areka.developer.explorer.dbstructure.DbSchema;
import com.telvirel.areka.developer.explorer.dbstructure.model.DataModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.Test;

/**
 * The explorer's catalog queries (AltiExplorer.xml through DbController) as DbInstance.connectDb
 * and the tree nodes run them, against a stand-in database holding one object of each kind.
 */
public class ExplorerCatalogTest {

    /**
     * The database that holds the script's objects; the instance registered on it gets a
     * System.nanoTime suffix, so each registration uses a different name.
     */
    private static final String DB = "explorer7";

    /**
     * Set only after connectDb has returned "", so disconnect has nothing to do when setup failed
     * or never ran.
     */
    private static DbInstance sInstance;

    @AfterClass
    public static void disconnect() {
        if (sInstance != null) {
            sInstance.disconnectDb();
        }
    }

    @Test
    public void schemasGroupsAndObjects() throws Exception {
        DbInstance instance = connected();
        // The three schemas come first, followed by the "System Objects" node.
        assertEquals("[APP, SYS, SYSTEM_, System Objects]", Explorer.names(instance).toString());

        Map<String, String> app = new LinkedHashMap<String, String>();
        // One entry per object group of APP; the LinkedHashMap keeps tree order, so the map
        // comparison below also checks the order of the groups.
        for (AbstractNode group : instance.getDbSchema("APP").getEntries()) {
            app.put(group.getName(), Explorer.names((AbstractNodeCollection) group).toString());
        }
        List<String> indexes = Explorer.names(instance.getDbSchema("APP").getDbObjGroup("Indexes"));
        // The script names only EMP_NAME_IDX, so only that name and the total of 6 are checked,
        // and the group is removed before the map comparison.
        assertTrue(indexes.toString(), indexes.contains("EMP_NAME_IDX [B-Tree]") && indexes.size() == 6);
        app.remove("Indexes");
        // The bracketed suffixes come from the DDL: "SEQ1 [Cycle]" from CYCLE, "E [APP.EMP]" from
        // the synonym target, "F1 [NUMBER(10,2)]" from the RETURN type, and the trigger's table,
        // timing and row level from its header.
        assertEquals("{Tables=[DEPT, EMP], Views=[EMP_V], Sequences=[SEQ1 [Cycle]], Synonyms=[E [APP.EMP]],"
                + " Procedures=[P1], Functions=[F1 [NUMBER(10,2)]], Triggers=[TRG1 [EMP After Insert for each row]],"
                + " Queues=[Q1], Typesets=[TS1]}", app.toString());

        // Groups that do not belong to a schema, such as users, tablespaces, public synonyms and
        // performance views, hang under this node.
        DbSchema system = instance.getDbNonSchema();
        assertEquals("[APP, SYS, SYSTEM_]", Explorer.names(system.getDbObjGroup("Users")).toString());
        assertEquals(8, system.getDbObjGroup("Tablespaces").getEntrySize());
        assertEquals("[PUB_EMP [APP.EMP]]", Explorer.names(system.getDbObjGroup("Public Synonyms")).toString());
        assertEquals("[V$SEQ, V$TABLESPACES, V$VERSION]",
                Explorer.names(system.getDbObjGroup("Performance Views")).toString());
    }

    @Test
    public void tableReferenceGroupsAndDetailTabs() throws Exception {
        DbObjInstance emp = connected().getDbObjInstance("APP", "EMP");
        // The reference groups of a table are built on demand, and true means they were built.
        assertTrue(emp.createChildren());
        Map<String, List<String>> refs = new LinkedHashMap<String, List<String>>();
        for (AbstractNode group : emp.getEntries()) {
            refs.put(group.getName(), Explorer.names((AbstractNodeCollection) group));
        }
        assertEquals("[Columns, Constraints, Indexes, Triggers]", refs.keySet().toString());
        // The four columns are ID, NAME, DEPT_ID and SAL, in declaration order; each label starts
        // with the column name followed by a space.
        assertEquals(4, refs.get("Columns").size());
        assertTrue(refs.get("Columns").toString(), refs.get("Columns").get(0).startsWith("ID "));
        // Three constraints: the primary key, EMP_CK and EMP_FK. The NOT NULL on NAME does not
        // appear among them, as the type column checked below also shows.
        assertEquals(3, refs.get("Constraints").size());
        assertTrue(refs.get("Constraints").toString(), refs.get("Constraints").toString().contains("EMP_CK")
                && refs.get("Constraints").toString().contains("EMP_FK"));
        assertEquals(3, refs.get("Indexes").size());
        assertEquals(1, refs.get("Triggers").size());
        assertTrue(refs.get("Triggers").get(0), refs.get("Triggers").get(0).startsWith("TRG1"));

        // setDataModels fills one model per detail tab, and getDataModel(i) follows the order of
        // getObjViewNames: 0 Columns, 1 Constraints, 2 Indexes, 3 Data. Triggers is a tree group
        // but not a tab.
        emp.setDataModels();
        assertEquals("[Columns, Constraints, Indexes, Data]", Arrays.asList(emp.getObjViewNames()).toString());
        // The first two columns of each row are the name and the type, and SAL's NUMERIC(10,2)
        // shows only as NUMERIC.
        assertEquals("[[ID, INTEGER], [NAME, VARCHAR], [DEPT_ID, INTEGER], [SAL, NUMERIC]]", rows(emp.getDataModel(0), 2));
        assertEquals("[PRIMARY KEY, CHECK, FOREIGN KEY]", column(emp.getDataModel(1), 1));
        // Column 2 holds the constrained column, and it is null for the CHECK constraint.
        assertEquals("[ID, null, DEPT_ID]", column(emp.getDataModel(1), 2));
        assertEquals(3, emp.getDataModel(2).getAllDBRowCount());
        // The rows were inserted as 2 then 1, yet the Data model yields ID 1 first.
        assertEquals("[[1, A], [2, B]]", rows(emp.getDataModel(3), 2));
    }

    @Test
    public void versionBelowTheLowestSupportedPicksNone() throws Exception {
        assertEquals("0.0.0.0", DbController.getInstance().getCompatibleDbVersion("5.3.2.9"));
        // The login user's own V$VERSION comes first on its search path.
        ServerFixture.execute("explorer7old", "CREATE TABLE SYS.V$VERSION (PRODUCT_VERSION VARCHAR(20))",
                "INSERT INTO SYS.V$VERSION VALUES ('5.3.2.9')");
        DbInstance old = ServerFixture.register("explorer7old" + System.nanoTime(), "explorer7old",
                ServerFixture.PASSWORD);
        try {
            // connectDb returns the message to show, which is "" on success as connected expects.
            assertEquals("Not supported version of TELVIREL: 5.3.2.9", old.connectDb());
            assertEquals(102, old.getDbState());
            // A rejected version leaves the instance with no child nodes.
            assertEquals(0, old.getEntrySize());
        } finally {
            // Runs even when the connect was rejected, so the registered instance is always
            // disconnected.
            old.disconnectDb();
        }
    }

    /**
     * Any test may run first, so each test that needs the database calls this; only the first call
     * runs the script and connects.
     */
    private static DbInstance connected() throws Exception {
        if (sInstance == null) {
            ServerFixture.execute(DB,
                    "CREATE USER APP IDENTIFIED BY \"app1\" DEFAULT TABLESPACE USER_MEM_TBS TEMPORARY TABLESPACE USER_TEMP_TBS",
                    "GRANT CREATE TABLE TO APP",
                    "CREATE TABLE \"APP\".DEPT ( ID INTEGER PRIMARY KEY, NAME VARCHAR(20) UNIQUE )",
                    "INSERT INTO APP.DEPT VALUES (10, 'D10'), (20, 'D20')",
                    "CREATE TABLE \"APP\".EMP ( ID INTEGER PRIMARY KEY, NAME VARCHAR(30) NOT NULL, DEPT_ID INTEGER,"
                            + " SAL NUMERIC(10,2) DEFAULT 0, CONSTRAINT EMP_FK FOREIGN KEY (DEPT_ID) REFERENCES APP.DEPT (ID)"
                            + " ON DELETE CASCADE, CONSTRAINT EMP_CK CHECK (SAL >= 0) )",
                    "INSERT INTO APP.EMP VALUES (2, 'B', 20, 200), (1, 'A', 10, 100)",
                    "CREATE INDEX \"APP\".EMP_NAME_IDX ON \"APP\".\"EMP\" ( NAME DESC )",
                    "CREATE VIEW \"APP\".EMP_V AS SELECT ID, NAME FROM APP.EMP",
                    "CREATE SEQUENCE \"APP\".SEQ1 START WITH 1 INCREMENT BY 1 MAXVALUE 100 CYCLE",
                    "CREATE SYNONYM \"APP\".E FOR \"APP\".\"EMP\"",
                    "CREATE PUBLIC SYNONYM PUB_EMP FOR \"APP\".\"EMP\"",
                    "CREATE QUEUE \"APP\".Q1 ( 100 )",
                    "CREATE PROCEDURE \"APP\".P1 (A IN INTEGER, B OUT VARCHAR(10)) AS BEGIN B := 'x'; END;",
                    "CREATE FUNCTION \"APP\".F1 (A IN INTEGER) RETURN NUMBER(10,2) AS BEGIN RETURN A; END;",
                    "CREATE TYPESET \"APP\".TS1 AS TYPE R1 IS RECORD (A INTEGER); END;",
                    "CREATE TRIGGER \"APP\".TRG1 AFTER INSERT ON \"APP\".\"EMP\" FOR EACH ROW AS BEGIN NULL; END;");
            DbInstance instance = ServerFixture.register("explorer7-" + System.nanoTime(), DB, ServerFixture.PASSWORD);
            assertEquals("", instance.connectDb());
            sInstance = instance;
        }
        return sInstance;
    }

    /**
     * Collects column aColumn of every row in row order; null cells print as "null", as in "[ID,
     * null, DEPT_ID]".
     */
    private static String column(DataModel aModel, int aColumn) {
        List<Object> values = new ArrayList<Object>();
        for (int i = 0; i < aModel.getAllDBRowCount(); i++) {
            values.add(aModel.getDBRow(i)[aColumn]);
        }
        return values.toString();
    }

    /** The first aColumns columns of every row of a model. */
    private static String rows(DataModel aModel, int aColumns) {
        List<List<Object>> rows = new ArrayList<List<Object>>();
        for (int i = 0; i < aModel.getAllDBRowCount(); i++) {
            // subList keeps the first aColumns cells, for example [ID, INTEGER] from a row of the
            // Columns model.
            rows.add(Arrays.asList(aModel.getDBRow(i)).subList(0, aColumns));
        }
        return rows.toString();
    }
}
