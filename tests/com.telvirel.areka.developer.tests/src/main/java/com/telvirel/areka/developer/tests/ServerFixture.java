/*
 * Starts the server jar once per JVM on a free port with a fresh data folder, and gives tests two
 * ways in. register and connect add an instance to the model, find its node in the Explorer tree,
 * and connect it with the Explorer's own action. jdbc, execute and query load the driver from the
 * same jar in a private class loader to seed and read data. Query results are lists of strings
 * built to compare with row() and rows(). pumpUntil spins the UI loop and must be called on the UI
 * thread.
 */
package com.telvirel.areka.developer.tests;

import static org.junit.Assert.assertTrue;

import com.telvirel.areka.developer.explorer.dbstructure.AbstractNode;
import com.telvirel.areka.developer.explorer.dbstructure.DbInstance;
import com.telvirel.areka.developer.explorer.dbstructure.DbPlatform;
import com.telvirel.areka.developer.explorer.dbstructure.action.DbConnectAction;
import com.telvirel.areka.developer.views.DatabaseView;
import com.telvirel.areka.util.model.DbPlatform4Base;
import com.telvirel.areka.util.model.ModelManager;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

/**
 * Starts the Areka server stand-in (the jar named by "areka.server.jar") once per run, on a free
 * port with a fresh folder, registers instances of it in the Explorer and connects them with the
 * Explorer's own Connect action. Test data goes in through plain JDBC on the stand-in driver.
 */
final class ServerFixture {

    /**
     * Used both by the JDBC helpers and as the user in every registered instance.
     */
    static final String USER = "SYS";
    static final String PASSWORD = "MANAGER";

    /**
     * Zero means the server is not up; it is set only once the server accepts a connection.
     */
    private static int sPort;
    private static DbPlatform4Base sPlatform;
    /**
     * Built once and reused, so the driver classes are loaded only once.
     */
    private static ClassLoader sDriverLoader;

    private ServerFixture() {
    }

    static String driverJar() {
        return new File(System.getProperty("areka.server.jar", "stubs/areka-server/target/areka-server.jar"))
                .getAbsolutePath();
    }

    /**
     * Synchronized so that two callers cannot start two servers.
     */
    static synchronized int port() throws Exception {
        if (sPort == 0) {
            // Binding port 0 lets the system choose a free port; the socket is closed so the child
            // process can bind it.
            ServerSocket socket = new ServerSocket(0);
            int port = socket.getLocalPort();
            socket.close();
            File base = Files.createTempDirectory("areka-server").toFile();
            final Process server = new ProcessBuilder("java", "-Dareka.port=" + port,
                    "-Dareka.baseDir=" + base.getAbsolutePath(), "-jar", driverJar()).inheritIO().start();
            // Destroys the child server when the JVM exits, so it does not outlive the test run.
            Runtime.getRuntime().addShutdownHook(new Thread() {
                public void run() {
                    server.destroy();
                }
            });
            // Polls up to 100 times with 100 ms pauses, about 10 s, until a connection to the port
            // succeeds.
            for (int i = 0; i < 100; i++) {
                try {
                    new Socket("127.0.0.1", port).close();
                    sPort = port;
                    break;
                } catch (Exception e) {
                    Thread.sleep(100);
                }
            }
            assertTrue("the server stand-in did not start", sPort != 0);
        }
        return sPort;
    }

    /** Registers an instance of database aDbName (user SYS, password aPassword) under the fixture platform. */
    static DbInstance register(String aName, String aDbName, String aPassword) throws Exception {
        return register(aName, String.valueOf(port()), aDbName, aPassword, driverJar());
    }

    /** Registers an instance with the given connection properties under the fixture platform. */
    static DbInstance register(String aName, String aPort, String aDbName, String aPassword, String aDriverJar)
            throws Exception {
        String[] props = { "127.0.0.1", aPort, "Telvirel", aDbName, USER, aPassword, "UTF8", aDriverJar };
        // A new platform is added on first use and again whenever the old one has no parent; the
        // nanoTime suffix keeps its name unique.
        if (sPlatform == null || sPlatform.getParent() == null) {
            sPlatform = ModelManager.getDefault().addPlatform("Fixture" + System.nanoTime(), "127.0.0.1");
        }
        ModelManager.getDefault().addAi(sPlatform, aName, props, false, null);
        // Finds the new instance by name among the platform's children in the Explorer's tree;
        // showing the view first makes sure that tree exists.
        for (AbstractNode node : ((DbPlatform) ((DatabaseView) PlatformUI.getWorkbench().getActiveWorkbenchWindow()
                .getActivePage().showView(DatabaseView.ID)).mDbGroup.getEntry(sPlatform.getId())).getEntries()) {
            if (node.getName().equals(aName)) {
                return (DbInstance) node;
            }
        }
        throw new AssertionError("instance not in the tree: " + aName);
    }

    /** Registers an instance of aDbName and connects it through the Explorer's Connect action. */
    static DbInstance connect(String aDbName) throws Exception {
        // The nanoTime suffix makes the instance name unique, so register's search by name finds
        // this one while the database stays aDbName, shared with jdbc().
        DbInstance instance = register(aDbName + System.nanoTime(), aDbName, PASSWORD);
        // The connect action works on the viewer's selection, so the instance has to be selected
        // first.
        DatabaseView.mTreeViewer.setSelection(new StructuredSelection(instance), true);
        new DbConnectAction(DatabaseView.mTreeViewer).run();
        assertTrue("not connected", instance.isConnected());
        return instance;
    }

    static Connection jdbc(String aDbName) throws Exception {
        return jdbc(aDbName, USER, PASSWORD);
    }

    /** A plain JDBC connection to aDbName as aUser; a refused login throws. */
    static Connection jdbc(String aDbName, String aUser, String aPassword) throws Exception {
        if (sDriverLoader == null) {
            // The platform class loader is the parent, so the driver comes from the jar rather
            // than from the test bundle.
            sDriverLoader = new URLClassLoader(new URL[] { new File(driverJar()).toURI().toURL() },
                    ClassLoader.getPlatformClassLoader());
        }
        Driver driver = (Driver) sDriverLoader.loadClass("Telvirel.jdbc.driver.TelvirelDriver")
                .getDeclaredConstructor().newInstance();
        Properties info = new Properties();
        info.put("user", aUser);
        info.put("password", aPassword);
        // The driver instance is called directly, so it needs no DriverManager registration.
        return driver.connect("jdbc:Telvirel://127.0.0.1:" + port() + "/" + aDbName, info);
    }

    /** Runs each statement on aDbName, committed. */
    static void execute(String aDbName, String... aSql) throws Exception {
        Connection conn = jdbc(aDbName);
        try {
            Statement stmt = conn.createStatement();
            for (String sql : aSql) {
                stmt.execute(sql);
            }
            // Commits only when autocommit is off; otherwise each statement was already committed.
            if (!conn.getAutoCommit()) {
                conn.commit();
            }
        } finally {
            conn.close();
        }
    }

    /** The rows of a query, each column as a string. */
    static List<List<String>> query(String aDbName, String aSql, Object... aParams) throws Exception {
        Connection conn = jdbc(aDbName);
        try {
            PreparedStatement stmt = conn.prepareStatement(aSql);
            for (int i = 0; i < aParams.length; i++) {
                stmt.setObject(i + 1, aParams[i]);
            }
            ResultSet rs = stmt.executeQuery();
            List<List<String>> rows = new ArrayList<List<String>>();
            while (rs.next()) {
                List<String> row = new ArrayList<String>();
                for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
                    // Each value is read as a string; SQL NULL becomes null in the row.
                    row.add(rs.getString(i));
                }
                rows.add(row);
            }
            return rows;
        } finally {
            conn.close();
        }
    }

    static List<String> row(String... aValues) {
        return Arrays.asList(aValues);
    }

    @SafeVarargs
    static List<List<String>> rows(List<String>... aRows) {
        return Arrays.asList(aRows);
    }

    /** Runs the UI event loop until aCondition holds or aMillis pass; returns the last answer. */
    static boolean pumpUntil(Callable<Boolean> aCondition, long aMillis) throws Exception {
        Display display = PlatformUI.getWorkbench().getDisplay();
        long end = System.currentTimeMillis() + aMillis;
        // The condition is tested before the deadline check, so one that holds on the last pass
        // still returns true; readAndDispatch returning false means the queue is empty, so the
        // loop sleeps 10 ms.
        while (!aCondition.call()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            if (!display.readAndDispatch()) {
                Thread.sleep(10);
            }
        }
        return true;
    }
}
