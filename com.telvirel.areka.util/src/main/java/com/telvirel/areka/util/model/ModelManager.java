/*
 * Keeps a tree of root group, platforms and instances in memory, assigns ids from one counter
 * shared by platforms and instances, and persists the whole tree to a properties file. Each
 * mutator is synchronized and runs the same sequence: change the tree, save the whole file, then
 * notify the listeners of the node that changed or of its parent. Loading happens only in the
 * constructor. An unreadable file is set aside as a .bad copy, and an empty model is used instead.
 */
package com.telvirel.areka.util.model;

import com.telvirel.areka.util.common.UserMessage;
import com.telvirel.areka.util.plugin.UtilPlugin;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.eclipse.swt.widgets.Display;

/**
 * Holds the registered platforms and their instances, loads them from the model file at the
 * first getDefault() and saves them after every change. The file is the one named by the system
 * property "areka.model.file", else model.properties in the util plug-in's state location.
 * Every change tells the registered UI nodes on the UI thread; a change made off the UI thread
 * tells them later, in order.
 */
public final class ModelManager {

    public static final String MODEL_FILE_PROPERTY = "areka.model.file";

    private static Logger mLogger = Logger.getLogger(ModelManager.class);

    /**
     * Created lazily under the class lock; the public constructor still allows separate instances
     * over other files.
     */
    private static ModelManager sDefault = null;

    private File mModelFile;
    private DbPlatformGroup4Base mRoot;
    /**
     * The next id to hand out. Ids are not reused within a run, and load raises this counter above
     * every stored id.
     */
    private int mNextId = 1;

    /**
     * The system property wins when it is non-empty. Otherwise the util plug-in must already be
     * active, since its state location is asked for.
     */
    public static synchronized ModelManager getDefault() {
        if (sDefault == null) {
            String path = System.getProperty(MODEL_FILE_PROPERTY);
            File file = (path != null && path.length() > 0) ? new File(path)
                    : UtilPlugin.getDefault().getStateLocation().append("model.properties").toFile();
            sDefault = new ModelManager(file);
        }
        return sDefault;
    }

    /**
     * Loads the model kept in aModelFile; a missing file gives an empty model.
     */
    public ModelManager(File aModelFile) {
        mModelFile = aModelFile;
        mRoot = new DbPlatformGroup4Base(0, "Registered Platforms");
        // A missing file is not an error: the model starts empty, and the first save creates the
        // file.
        if (mModelFile.exists()) {
            try {
                load();
            } catch (IOException | RuntimeException e) {
                mLogger.error("Unable to read the model file " + mModelFile, e);
                // The root is replaced because load may have added some platforms before failing,
                // and a half-read model would be saved over the file at the next change.
                mRoot = new DbPlatformGroup4Base(0, "Registered Platforms");
                try {
                    // The copy keeps the unreadable content, since the next save replaces the
                    // model file.
                    Files.copy(mModelFile.toPath(), new File(mModelFile.getPath() + ".bad").toPath(),
                            StandardCopyOption.REPLACE_EXISTING);
                } catch (IOException e2) {
                    mLogger.error("Unable to keep a copy of the model file " + mModelFile, e2);
                }
            }
        }
    }

    public File getModelFile() {
        return mModelFile;
    }

    public DbPlatformGroup4Base getRoot() {
        return mRoot;
    }

    /**
     * Every root child is cast, so only platforms may be added under the root.
     */
    public DbPlatform4Base[] getPlatforms() {
        ArrayList<DbPlatform4Base> list = new ArrayList<DbPlatform4Base>();
        for (Node4Base child : mRoot.getChildren()) {
            list.add((DbPlatform4Base) child);
        }
        return list.toArray(new DbPlatform4Base[list.size()]);
    }

    /**
     * Returns the instance of any platform with the given name (case ignored), or null.
     */
    public DbAi4Base findAi(String aName) {
        for (DbPlatform4Base platform : getPlatforms()) {
            for (DbAi4Base ai : platform.getAiList()) {
                // The first match in platform and display order wins; names repeated across
                // platforms are not detected here.
                if (ai.getName().equalsIgnoreCase(aName)) {
                    return ai;
                }
            }
        }
        return null;
    }

    public synchronized DbPlatform4Base addPlatform(String aName, String aAddress) {
        // The id is taken before save, so the stored nextId already counts it.
        final DbPlatform4Base platform = new DbPlatform4Base(mNextId++, aName, aAddress);
        mRoot.addChildNode(platform);
        save();
        // The root's listeners learn of the new child; the new platform itself has no listeners
        // yet.
        notifyListeners(mRoot, new Notifier() {
            public void tell(Interface4BaseModel aListener) {
                aListener.addChild(platform);
            }
        });
        return platform;
    }

    /**
     * aName and aAddress are stored as given, without any check here.
     */
    public synchronized void updatePlatform(final DbPlatform4Base aPlatform, String aName, String aAddress) {
        aPlatform.setName(aName);
        aPlatform.setAddress(aAddress);
        save();
        notifyListeners(aPlatform, new Notifier() {
            public void tell(Interface4BaseModel aListener) {
                aListener.updateProps(aPlatform);
            }
        });
    }

    public synchronized DbAi4Base addAi(DbPlatform4Base aPlatform, String aName, String[] aProps,
                                        boolean aHasAgent, String aAgentAiName) {
        final DbAi4Base ai = new DbAi4Base(mNextId++, aName, aProps, aHasAgent, aAgentAiName);
        aPlatform.addChildNode(ai);
        save();
        notifyListeners(aPlatform, new Notifier() {
            public void tell(Interface4BaseModel aListener) {
                aListener.addChild(ai);
            }
        });
        return ai;
    }

    public synchronized void updateAi(final DbAi4Base aAi, String aName, String[] aProps) {
        aAi.setName(aName);
        // The address is kept twice, in the node and in the ADDRESS slot, and both are set here so
        // that they agree.
        aAi.setProps(aProps);
        aAi.setAddress(aProps[IConnInfo.DbProperties.ADDRESS.ordinal()]);
        save();
        notifyListeners(aAi, new Notifier() {
            public void tell(Interface4BaseModel aListener) {
                aListener.updateProps(aAi);
            }
        });
    }

    /**
     * Removes a platform (with its instances) or an instance.
     */
    public synchronized void remove(final Node4Base aNode) {
        Node4Base parent = aNode.getParent();
        // A node without a parent, such as the root or a node already removed, is ignored, and
        // nothing is saved.
        if (parent == null) {
            return;
        }
        parent.removeChildNode(aNode);
        save();
        // The parent's listeners are told, not those of the removed node.
        notifyListeners(parent, new Notifier() {
            public void tell(Interface4BaseModel aListener) {
                aListener.removeChild(aNode);
            }
        });
    }

    private interface Notifier {
        void tell(Interface4BaseModel aListener);
    }

    /**
     * Tells every UI node registered with aNode, on the UI thread; off the UI thread it does not wait.
     */
    private void notifyListeners(Node4Base aNode, final Notifier aNotifier) {
        // The listener array is taken now, so a UI node that registers between the change and a
        // deferred run is not told.
        final Interface4BaseModel[] listeners = aNode.getListeners();
        if (listeners.length == 0) {
            return;
        }
        Runnable runnable = new Runnable() {
            public void run() {
                for (Interface4BaseModel listener : listeners) {
                    aNotifier.tell(listener);
                }
            }
        };
        // On the UI thread the listeners run before the mutator returns. Elsewhere asyncExec
        // queues them, and the display runs queued runnables in the order they were posted.
        if (Display.getCurrent() != null) {
            runnable.run();
        } else {
            Display.getDefault().asyncExec(runnable);
        }
    }

    /*
     * File layout (a java.util.Properties file):
     *   nextId=<n>
     *   platforms=<id>,<id>,...              in display order
     *   platform.<id>.name / .address / .ais=<id>,<id>,...
     *   ai.<id>.name / .agent=true|false / .agentAiName
     *   ai.<id>.<DbProperties name>=<value>  a missing key is a null property
     */
    private void load() throws IOException {
        Properties p = new Properties();
        // Properties.load reads the file as ISO 8859-1 with escapes, matching what store writes.
        InputStream in = new FileInputStream(mModelFile);
        try {
            p.load(in);
        } finally {
            in.close();
        }

        int maxId = 0;
        for (String pid : split(p.getProperty("platforms"))) {
            String key = "platform." + pid + ".";
            // A non-numeric id throws NumberFormatException, which the constructor treats like an
            // unreadable file.
            int id = Integer.parseInt(pid);
            maxId = Math.max(maxId, id);
            DbPlatform4Base platform = new DbPlatform4Base(id,
                    p.getProperty(key + "name", ""), p.getProperty(key + "address", ""));
            mRoot.addChildNode(platform);

            for (String aid : split(p.getProperty(key + "ais"))) {
                String aiKey = "ai." + aid + ".";
                String[] props = new String[IConnInfo.DbProperties.values().length];
                for (IConnInfo.DbProperties prop : IConnInfo.DbProperties.values()) {
                    // A missing key leaves the slot null, and save skips null slots, so a save and
                    // load keep it null.
                    props[prop.ordinal()] = p.getProperty(aiKey + prop.name());
                }
                int aiId = Integer.parseInt(aid);
                maxId = Math.max(maxId, aiId);
                // A missing agent key parses as false.
                platform.addChildNode(new DbAi4Base(aiId, p.getProperty(aiKey + "name", ""), props,
                        Boolean.parseBoolean(p.getProperty(aiKey + "agent")),
                        p.getProperty(aiKey + "agentAiName")));
            }
        }
        // e.g. stored ids 1, 2 and 5 with nextId=4 give 6, so a stale or edited counter does not
        // hand out a stored id again.
        mNextId = Math.max(maxId + 1, Integer.parseInt(p.getProperty("nextId", "1")));
    }

    /**
     * Rebuilds the whole file from the tree on every change, and the stored order of platforms and
     * instances is the display order.
     */
    private void save() {
        Properties p = new Properties();
        p.setProperty("nextId", String.valueOf(mNextId));
        StringBuilder platformIds = new StringBuilder();
        for (DbPlatform4Base platform : getPlatforms()) {
            String key = "platform." + platform.getId() + ".";
            append(platformIds, platform.getId());
            p.setProperty(key + "name", platform.getName());
            p.setProperty(key + "address", platform.getAddress());

            StringBuilder aiIds = new StringBuilder();
            for (DbAi4Base ai : platform.getAiList()) {
                String aiKey = "ai." + ai.getId() + ".";
                append(aiIds, ai.getId());
                p.setProperty(aiKey + "name", ai.getName());
                p.setProperty(aiKey + "agent", String.valueOf(ai.hasAgent()));
                if (ai.getAgentAiName() != null) {
                    p.setProperty(aiKey + "agentAiName", ai.getAgentAiName());
                }
                String[] props = ai.getProps();
                for (IConnInfo.DbProperties prop : IConnInfo.DbProperties.values()) {
                    // Null slots are left out, and load reads them back as null.
                    if (props[prop.ordinal()] != null) {
                        p.setProperty(aiKey + prop.name(), props[prop.ordinal()]);
                    }
                }
            }
            p.setProperty(key + "ais", aiIds.toString());
        }
        p.setProperty("platforms", platformIds.toString());

        try {
            // getAbsoluteFile ensures that a bare file name still has a parent directory.
            File dir = mModelFile.getAbsoluteFile().getParentFile();
            dir.mkdirs();
            // The file is written to a .tmp file in the same directory and moved over the model
            // file only after store and close succeed, so a failed write leaves the previous file
            // intact.
            File tmp = new File(dir, mModelFile.getName() + ".tmp");
            OutputStream out = new FileOutputStream(tmp);
            try {
                p.store(out, "Registered platforms and instances");
            } finally {
                out.close();
            }
            // REPLACE_EXISTING is needed because the model file usually exists already.
            Files.move(tmp.toPath(), mModelFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            mLogger.error("Unable to save the model file " + mModelFile, e);
            // Kind 4 is UserMessage.ERROR. The change stays in memory even though it was not
            // saved.
            UserMessage.opendMessageDialog(4, UserMessage.getErrorMessage(
                    "Unable to save the registered platforms.", e.getLocalizedMessage(),
                    "Please check that " + mModelFile + " can be written."));
        }
    }

    private static void append(StringBuilder aList, int aId) {
        if (aList.length() > 0) {
            aList.append(',');
        }
        aList.append(aId);
    }

    /**
     * Tolerates blanks around commas, so " 3 , 7" gives "3" and "7"; null or blank input gives an
     * empty array.
     */
    private static String[] split(String aList) {
        if (aList == null || aList.trim().length() == 0) {
            return new String[0];
        }
        return aList.trim().split("\\s*,\\s*");
    }
}
