/*
 * Runs as the bundle activator. start publishes the instance as the static default and builds an
 * ImageCacher over it, and stop clears that cache before dropping the default. On first use of the
 * image registry, AbstractUIPlugin calls initializeImageRegistry, which registers one descriptor
 * per IMAGE value, keyed by its file name and loaded from icons/ in the bundle. getImage goes
 * through the cacher, getImageDescriptor goes straight to the registry, and getShell picks a
 * parent shell for dialogs.
 */
package com.telvirel.areka.util.plugin;

import com.telvirel.areka.util.common.ImageCacher;

import java.net.URL;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * Activator of the util plug-in. It holds the image registry and cache of the icons shared by
 * the plug-ins built on util.
 */
public class UtilPlugin extends AbstractUIPlugin {
    // The plug-in ID
    public static final String PLUGIN_ID = UtilPlugin.class.getName();

    /**
     * Set in start and cleared in stop, so getDefault returns null before the bundle starts and
     * after it stops.
     */
    private static UtilPlugin plugin;

    private ImageCacher mImageCacher;

    private Logger mLogger = Logger.getLogger(this.getClass());

    public void start(BundleContext context) throws Exception {
        super.start(context);
        plugin = this;
        mImageCacher = new ImageCacher(this);
    }

    public void stop(BundleContext context) throws Exception {
        // The cache is cleared while the plug-in is still published as the default, before
        // getDefault starts returning null.
        mImageCacher.clear();
        plugin = null;
        super.stop(context);
    }

    public static UtilPlugin getDefault() {
        return plugin;
    }

    /**
     * The shell of the active workbench window, or the display's active shell when no window
     * is active (e.g. while a modal dialog has the focus).
     */
    public Shell getShell() {
        // Without a running workbench, PlatformUI.getWorkbench would throw, so this check drops
        // straight to the display's shell. That shell can itself be null when no shell of the
        // application has focus.
        if (PlatformUI.isWorkbenchRunning()) {
            IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
            if (window != null) {
                return window.getShell();
            }
        }
        return Display.getDefault().getActiveShell();
    }

    /**
     * The key is the image file name, as registered in initializeImageRegistry. Returns null for
     * an unregistered name.
     */
    public ImageDescriptor getImageDescriptor(String path) {
        // Keys are bare file names, such as "Platform.gif" for IMG_PLATFORM, not the icons/ path.
        return getImageRegistry().getDescriptor(path);
    }

    public Image getImage(String path) {
        // This needs start to have run, because mImageCacher is only built there.
        return mImageCacher.getImage(path);
    }

    public ImageCacher getImageCacher() {
        return mImageCacher;
    }

    protected void initializeImageRegistry(ImageRegistry reg) {
        // Registers every IMAGE value in declaration order. A file that cannot be found is
        // skipped, and the rest are still registered.
        for (IMAGE img : IMAGE.values()) {
            registerImage(reg, img.getFileName());
        }
    }

    private void registerImage(ImageRegistry reg, String fileName) {
        try {
            // A missing file leaves the key unregistered; ImageCacher then falls back to IMG_NOTFOUND.
            URL fileURL = find(new Path("icons/" + fileName));
            if (fileURL != null) {
                reg.put(fileName, ImageDescriptor.createFromURL(fileURL));
            }
        } catch (Exception e) {
            // A failure building one descriptor is only logged, which leaves just that key out of
            // the registry.
            mLogger.error(e);
        }
    }

    /**
     * Icon file names under icons/. Each file name is also the registry and cache key.
     */
    public enum IMAGE {
        /**
         * Adding an icon needs both a value here and a file of that name under icons/. The key
         * comes from the file name, not the constant name.
         */
        IMG_NOTFOUND                    ("ImageNotFound.gif"),
        IMG_FORM_BG                     ("FormBanner.gif"),
        IMG_PLATFORMGROUP               ("PlatformGroup.gif"),
        IMG_PLATFORM                    ("Platform.gif"),
        IMG_AI                          ("Ai.gif"),
        IMG_AI_ADD                      ("Ai_Add.gif"),
        IMG_AI_EDIT                     ("Ai_Edit.gif"),
        IMG_AI_REMOVE                   ("Ai_Remove.gif"),
        IMG_AI_AB                       ("AiAB.gif"),
        IMG_AI_AB_ADD                   ("AiAB_Add.gif"),
        IMG_AI_AB_EDIT                  ("AiAB_Edit.gif"),
        IMG_AI_AB_REMOVE                ("AiAB_Remove.gif"),
        IMG_COMMON_ADD                  ("Common_Add.gif"),
        IMG_COMMON_REMOVE               ("Common_Remove.gif"),
        IMG_COMMON_EDIT                 ("Common_Edit.gif"),
        IMG_COMMON_CONNECT              ("Common_Connect.gif"),
        IMG_COMMON_DISCONNECT           ("Common_Disconnect.gif"),
        IMG_COMMON_UPDATE               ("Common_Update.gif"),
        IMG_COMMON_ZOOM                 ("Common_Zoom.gif"),
        IMG_COMMON_SUCCESS              ("Common_Success.gif"),
        IMG_COMMON_FAIL                 ("Common_Fail.gif"),
        IMG_COMMON_CHECKED              ("Common_Checked.gif"),
        IMG_COMMON_UNCHECKED            ("Common_Unchecked.gif"),
        IMG_COMMON_LEFT_SINGLEARROW     ("Common_LeftSingleArrow.gif"),
        IMG_COMMON_LEFT_DOUBLEARROW     ("Common_LeftDoubleArrow.gif"),
        IMG_COMMON_RIGHT_SINGLEARROW    ("Common_RightSingleArrow.gif"),
        IMG_COMMON_RIGHT_DOUBLEARROW    ("Common_RightDoubleArrow.gif"),
        IMG_COMMON_UP_SINGLEARROW       ("Common_UpSingleArrow.gif"),
        IMG_COMMON_DOWN_SINGLEARROW     ("Common_DownSingleArrow.gif"),
        IMG_COMMON_TOP_SINGLEARROW      ("Common_TopSingleArrow.gif"),
        IMG_COMMON_BOTTOM_SINGLEARROW   ("Common_BottomSingleArrow.gif")
        ;

        private String mFileName;

        private IMAGE(String aFileName) {
            this.mFileName = aFileName;
        }

        public String getFileName() {
            return mFileName;
        }
    }
}
