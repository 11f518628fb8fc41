/*
 * Exercises the Explorer's platform and instance actions end to end. Each test selects a tree
 * node, registers a DialogDriver handler for the dialog the action will open, and runs the action
 * on the view's tree. It then checks both the tree node and a ModelManager freshly read from the
 * model file, proving the in-memory change and the saved one. Platforms made here are recorded in
 * mCreated and removed in cleanUp. The agent-based test launches the jar named by amond.agent.jar
 * in a separate JVM and publishes its port as the amond.port property, which cleanUp restores.
 */
package com.telvirel.areka.developer.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.telvirel.areka.developer.connection.IConnInfo;
import com.telvirel.areka.developer.explorer.dbstructure.DbInstance;
import com.telvirel.areka.developer.explorer.dbstructure.DbPlatform;
import com.telvirel.areka.developer.explorer.dbstructure.DbPlatformGroup;
import com.telvirel.areka.developer.explorer.dbstructure.action.DbPlatformAddAction;
import com.telvirel.areka.developer.explorer.dbstructure.action.DbPlatformEditAction;
import com.telvirel.areka.developer.explorer.dbstructure.action.DbPlatformRemoveAction;
import com.telvirel.areka.developer.explorer.dbstructure.action.Db_AB_Ai2AddAction;
import com.telvirel.areka.developer.explorer.dbstructure.action.Db_AB_UpdateAction;
import com.telvirel.areka.developer.explorer.dbstructure.action.Db_Objs_Props2ShowAction;
import com.telvirel.areka.developer.explorer.dbstructure.action.Db_SA_Ai2AddAction;
import com.telvirel.areka.developer.explorer.dbstructure.action.Db_SA_Ai2EditAction;
import com.telvirel.areka.developer.explorer.dbstructure.action.Db_SA_Ai2RemoveAction;
import com.telvirel.areka.developer.views.DatabaseView;
import com.telvirel.areka.util.model.DbAi4Base;
import com.telvirel.areka.util.model.DbPlatform4Base;
import com.telvirel.areka.util.model.ModelManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The Explorer's platform and instance jobs, driven through its own actions as DatabaseView
 * joins them. The Amond test starts the agent stand-in from the jar named by the system property
 * "amond.agent.jar" (default stubs/amond-agent/target/amond-agent.jar).
 */
public class PlatformAndInstanceJobsTest {

    private DatabaseView mView;
    private TreeViewer mTree;
    /**
     * Holds the platform models this test added; cleanUp removes those still attached to the
     * model.
     */
    private List<DbPlatform4Base> mCreated = new ArrayList<DbPlatform4Base>();
    /**
     * The agent JVM started by startAgent, or null when the test needs none.
     */
    private Process mAgent;
    /**
     * amond.port as it was before the test, or null if it was unset, so that cleanUp can restore
     * or clear it.
     */
    private String mOldAmondPort;

    @Before
    public void showView() throws Exception {
        mView = (DatabaseView) PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage()
                .showView(DatabaseView.ID);
        // The tree viewer is read from DatabaseView's static field, so the actions run against the
        // tree the shown view uses.
        mTree = DatabaseView.mTreeViewer;
        mOldAmondPort = System.getProperty("amond.port");
    }

    @After
    public void cleanUp() throws Exception {
        for (DbPlatform4Base platform : mCreated) {
            // A platform the test already removed has no parent and is skipped.
            if (platform.getParent() != null) {
                ModelManager.getDefault().remove(platform);
            }
        }
        if (mAgent != null) {
            mAgent.destroy();
            // waitFor makes sure the agent is gone before the next test can start another one.
            mAgent.waitFor();
        }
        if (mOldAmondPort == null) {
            System.clearProperty("amond.port");
        } else {
            System.setProperty("amond.port", mOldAmondPort);
        }
    }

    @Test
    public void addEditRemovePlatform() throws Exception {
        // nanoTime keeps names distinct across tests and runs that share one model file.
        final String name = "P" + System.nanoTime();
        DbPlatformGroup group = mView.mDbGroup;
        Explorer.select(group);
        // The handler is registered before the action runs, because the action opens a modal
        // dialog and does not return until that dialog closes.
        DialogDriver.onShell("Add Platform", new DialogDriver.Handler() {
            public void handle(Shell aShell) {
                DialogDriver.text(aShell, "Name:").setText(name);
                DialogDriver.text(aShell, "Address:").setText("127.0.0.1");
                DialogDriver.press(aShell, IDialogConstants.OK_LABEL);
            }
        });
        new DbPlatformAddAction(mTree).run();

        // The new platform is expected to be the group's last entry, labelled with its address in
        // parentheses.
        DbPlatform platform = (DbPlatform) group.getLastEntry();
        assertEquals(name + " (127.0.0.1)", platform.getName());
        mCreated.add((DbPlatform4Base) platform.getBaseModel());
        assertNotNull(mTree.testFindItem(platform));
        // reloadedPlatform reads the model file anew, proving the address was saved and not only
        // held in memory.
        assertEquals("127.0.0.1", reloadedPlatform(platform.getId()).getAddress());

        Explorer.select(platform);
        DialogDriver.onShell("Edit Platform", new DialogDriver.Handler() {
            public void handle(Shell aShell) {
                DialogDriver.text(aShell, "Name:").setText(name + "e");
                DialogDriver.press(aShell, IDialogConstants.OK_LABEL);
            }
        });
        new DbPlatformEditAction(mTree).run();
        // startsWith is used because the displayed name carries the address suffix, while the
        // saved name checked on the next line is the bare name.
        assertTrue(platform.getName().startsWith(name + "e"));
        assertEquals(name + "e", reloadedPlatform(platform.getId()).getName());

        Explorer.select(platform);
        // Removal asks for confirmation, so answerYes queues the Yes press first.
        answerYes();
        new DbPlatformRemoveAction(mTree).run();
        // The platform must be gone from both the group and the saved model.
        assertNull(group.getEntry(platform.getId()));
        assertNull(reloadedPlatform(platform.getId()));
    }

    @Test
    public void addEditRemoveStandAloneInstance() throws Exception {
        DbPlatform platform = newPlatform();
        final String name = "SA" + System.nanoTime();
        Explorer.select(platform);
        DialogDriver.onShell("Add Stand-alone Telvirel", new DialogDriver.Handler() {
            public void handle(Shell aShell) {
                DialogDriver.text(aShell, "Name:").setText(name);
                DialogDriver.text(aShell, "Port:").setText("20300");
                DialogDriver.text(aShell, "DB Name:").setText("mydb");
                DialogDriver.text(aShell, "User:").setText("SYS");
                DialogDriver.text(aShell, "Password:").setText("pw");
                DialogDriver.text(aShell, "JDBC Driver:").setText("driver.jar");
                DialogDriver.press(aShell, IDialogConstants.OK_LABEL);
            }
        });
        new Db_SA_Ai2AddAction(mTree).run();

        DbInstance instance = (DbInstance) platform.getLastEntry();
        assertEquals(name, instance.getName());
        // An instance added through the stand-alone dialog has no agent.
        assertFalse(instance.hasAgent());
        assertNotNull(mTree.testFindItem(instance));
        // Saved props form an array indexed by the DbProperties ordinals.
        String[] saved = reloadedAi(instance.getId()).getProps();
        // The address is never typed in the dialog; it is expected to come from the selected
        // platform.
        assertEquals("127.0.0.1", saved[IConnInfo.DbProperties.ADDRESS.ordinal()]);
        assertEquals("20300", saved[IConnInfo.DbProperties.PORT.ordinal()]);
        assertEquals("Telvirel", saved[IConnInfo.DbProperties.DBTYPE.ordinal()]);

        Explorer.select(instance);
        DialogDriver.onShell("Edit Stand-alone Telvirel", new DialogDriver.Handler() {
            public void handle(Shell aShell) {
                DialogDriver.text(aShell, "Port:").setText("20301");
                DialogDriver.press(aShell, IDialogConstants.OK_LABEL);
            }
        });
        new Db_SA_Ai2EditAction(mTree).run();
        assertEquals("20301", instance.getDbProps()[IConnInfo.DbProperties.PORT.ordinal()]);
        assertEquals("20301", reloadedAi(instance.getId()).getProps()[IConnInfo.DbProperties.PORT.ordinal()]);

        // While AdminCenter holds the lock, removal is expected to show a Warning, pressed by this
        // handler, and keep the entry.
        instance.getBaseModel().lock("AdminCenter");
        final boolean[] warned = new boolean[1];
        DialogDriver.onShell("Warning", new DialogDriver.Handler() {
            public void handle(Shell aShell) {
                warned[0] = true;
                DialogDriver.press(aShell, IDialogConstants.OK_LABEL);
            }
        });
        Explorer.select(instance);
        new Db_SA_Ai2RemoveAction(mTree).run();
        // Unlocking right after the run lets the second removal below go ahead.
        instance.getBaseModel().unlock("AdminCenter");
        assertTrue(warned[0]);
        assertNotNull(platform.getEntry(instance.getId()));

        Explorer.select(instance);
        answerYes();
        new Db_SA_Ai2RemoveAction(mTree).run();
        assertNull(platform.getEntry(instance.getId()));
        assertNull(reloadedAi(instance.getId()));
    }

    @Test
    public void addAgentBasedInstanceAndUpdateFromAmond() throws Exception {
        // This temp file holds the data the agent serves; it is rewritten later to change the
        // port.
        File data = File.createTempFile("amond", ".properties");
        data.deleteOnExit();
        writeAgentData(data, "20300");
        startAgent(data);

        DbPlatform platform = newPlatform();
        final String name = "AB" + System.nanoTime();
        Explorer.select(platform);
        DialogDriver.onShell("Add Amond-based Telvirel", new DialogDriver.Handler() {
            public void handle(Shell aShell) {
                // The wizard's first page is left as it is; Next leads to the page with the name
                // and credentials.
                DialogDriver.press(aShell, IDialogConstants.NEXT_LABEL);
                DialogDriver.text(aShell, "Name:").setText(name);
                DialogDriver.text(aShell, "User:").setText("SYS");
                DialogDriver.text(aShell, "Password:").setText("pw");
                DialogDriver.press(aShell, IDialogConstants.FINISH_LABEL);
            }
        });
        new Db_AB_Ai2AddAction(mTree).run();

        DbInstance instance = (DbInstance) platform.getLastEntry();
        assertEquals(name, instance.getName());
        assertTrue(instance.hasAgent());
        // Port and DB name are not typed in the wizard; they come from the agent data as 20300 and
        // abdb.
        assertEquals("20300", instance.getDbProps()[IConnInfo.DbProperties.PORT.ordinal()]);
        assertEquals("abdb", instance.getDbProps()[IConnInfo.DbProperties.DBNAME.ordinal()]);

        writeAgentData(data, "20310");
        // The update is expected to go through while Developer holds the lock, unlike the
        // AdminCenter lock that blocked removal.
        instance.getBaseModel().lock("Developer");
        Explorer.select(instance);
        new Db_AB_UpdateAction(mTree).run();
        instance.getBaseModel().unlock("Developer");
        // After the agent data is rewritten to 20310, the update carries the new port into both
        // the instance and the saved model.
        assertEquals("20310", instance.getDbProps()[IConnInfo.DbProperties.PORT.ordinal()]);
        assertEquals("20310", reloadedAi(instance.getId()).getProps()[IConnInfo.DbProperties.PORT.ordinal()]);
    }

    @Test
    public void showPropertiesMasksThePassword() throws Exception {
        DbPlatform platform = newPlatform();
        String[] props = { "127.0.0.1", "20300", "Telvirel", "mydb", "SYS", "secret", "UTF8", "driver.jar" };
        final String name = "SP" + System.nanoTime();
        // The instance is added straight through ModelManager with a known password, skipping the
        // add dialog.
        ModelManager.getDefault().addAi((DbPlatform4Base) platform.getBaseModel(), name, props, false, null);
        Explorer.select(platform.getLastEntry());

        // Collects every text value the properties dialog shows. The check is that the DB name
        // appears and the password text does not.
        final List<String> shown = new ArrayList<String>();
        DialogDriver.onShell("Properties of " + name, new DialogDriver.Handler() {
            public void handle(Shell aShell) {
                shown.addAll(DialogDriver.textValues(aShell));
                DialogDriver.press(aShell, IDialogConstants.OK_LABEL);
            }
        });
        new Db_Objs_Props2ShowAction(mTree).run();
        assertTrue(shown.contains("mydb"));
        assertFalse(shown.contains("secret"));
    }

    /**
     * Adds a platform through ModelManager instead of the dialog and records it for cleanUp. It
     * returns the view's node found by the model id, or null if the view has no node for that id.
     */
    private DbPlatform newPlatform() {
        DbPlatform4Base model = ModelManager.getDefault().addPlatform("P" + System.nanoTime(), "127.0.0.1");
        mCreated.add(model);
        return (DbPlatform) mView.mDbGroup.getEntry(model.getId());
    }

    private void answerYes() {
        DialogDriver.onShell("Question", new DialogDriver.Handler() {
            public void handle(Shell aShell) {
                DialogDriver.press(aShell, IDialogConstants.YES_LABEL);
            }
        });
    }

    /**
     * A new ModelManager on the same model file reads the saved state, independent of what the
     * default instance holds in memory.
     */
    private static ModelManager reloaded() {
        return new ModelManager(ModelManager.getDefault().getModelFile());
    }

    /**
     * Returns null when no saved platform has aId; the removal checks rely on this.
     */
    private static DbPlatform4Base reloadedPlatform(int aId) {
        for (DbPlatform4Base platform : reloaded().getPlatforms()) {
            if (platform.getId() == aId) {
                return platform;
            }
        }
        return null;
    }

    /**
     * Searches every saved platform's instance list. Returns null when the instance was never
     * saved or has been removed.
     */
    private static DbAi4Base reloadedAi(int aId) {
        for (DbPlatform4Base platform : reloaded().getPlatforms()) {
            for (DbAi4Base ai : platform.getAiList()) {
                if (ai.getId() == aId) {
                    return ai;
                }
            }
        }
        return null;
    }

    /**
     * Overwrites the file each time with one instance, abdb, and its port, DB name and language as
     * key=value lines.
     */
    private static void writeAgentData(File aFile, String aPort) throws IOException {
        FileOutputStream out = new FileOutputStream(aFile);
        try {
            out.write(("instances=abdb\nabdb.PORT=" + aPort + "\nabdb.DBNAME=abdb\nabdb.LANGUAGE=UTF8\n")
                    .getBytes(StandardCharsets.UTF_8));
        } finally {
            out.close();
        }
    }

    private void startAgent(File aData) throws Exception {
        int port;
        // Binding port 0 lets the OS pick a free port. The socket is then closed so the agent can
        // bind that number.
        ServerSocket probe = new ServerSocket(0);
        try {
            port = probe.getLocalPort();
        } finally {
            probe.close();
        }
        String jar = System.getProperty("amond.agent.jar", "stubs/amond-agent/target/amond-agent.jar");
        // Launches the agent with the same Java installation that runs the tests.
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        mAgent = new ProcessBuilder(java, "-Damond.port=" + port, "-Damond.data=" + aData.getAbsolutePath(),
                "-jar", new File(jar).getAbsolutePath()).inheritIO().start();
        // Sets amond.port in this JVM to the agent's port; cleanUp puts the old value back.
        System.setProperty("amond.port", String.valueOf(port));
        // Tries to connect every 100 ms, up to 100 times (about 10 seconds). The first successful
        // connect means the agent is listening.
        for (int i = 0; i < 100; i++) {
            try {
                new Socket("127.0.0.1", port).close();
                return;
            } catch (IOException e) {
                Thread.sleep(100);
            }
        }
        throw new AssertionError("the Amond stand-in did not start from " + jar);
    }
}
