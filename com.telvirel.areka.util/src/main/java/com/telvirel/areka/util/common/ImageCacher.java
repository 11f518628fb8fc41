/*
 * Maps a string key to an SWT Image that is created once from the plug-in's descriptor and then
 * kept in a HashMap. Decorated variants are cached under a key that also carries the state.
 * clear() disposes every cached image, since SWT images hold native resources until disposed. The
 * map has no locking.
 */
package com.telvirel.areka.util.common;

import com.telvirel.areka.util.plugin.UtilPlugin;

import java.util.HashMap;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.DecorationOverlayIcon;
import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

/**
 * Lazily creates one SWT Image per key and keeps it until the plug-in stops.
 */
public class ImageCacher {
    private UtilPlugin mPlugin;

    /**
     * Holds plain keys and decorated keys of the form baseKey#state side by side.
     */
    private HashMap<String /* key of map */, Image> map = new HashMap<String, Image>();

    public ImageCacher(UtilPlugin plugin) {
        mPlugin = plugin;
    }

    /**
     * An unknown key gives the IMG_NOTFOUND image, or JFace's missing image when that one is
     * missing too.
     */
    public Image getImage(String key) {
        Image image = map.get(key);
        if (image == null) {
            // A key without its own image is cached with the fallback image, so later calls do not
            // look it up again.
            image = getDescriptor(key).createImage();
            map.put(key, image);
        }
        return image;
    }

    /**
     * The instance icon baseKey decorated for a DbInstance state: 110 connected is the plain
     * icon, 111 connected with an internal problem adds a warning overlay, 100 disconnected is
     * greyed, and the failure states 101-103 are greyed with an error overlay.
     */
    public Image getDeco4Ai(String baseKey, int dbState) {
        // e.g. baseKey "ai" with state 101 gives "ai#101", an entry separate from the plain "ai".
        String key = baseKey + "#" + dbState;
        Image image = map.get(key);
        if (image == null) {
            ImageDescriptor desc = getDescriptor(baseKey);
            // Every state below 110 is greyed, so 100 and 101-103 alike.
            if (dbState < 110) {
                desc = ImageDescriptor.createWithFlags(desc, SWT.IMAGE_DISABLE);
            }
            String overlay = null;
            if (dbState == 111) {
                overlay = ISharedImages.IMG_DEC_FIELD_WARNING;
            } else if (dbState > 100 && dbState < 110) {
                overlay = ISharedImages.IMG_DEC_FIELD_ERROR;
            }
            // Without a running workbench the overlay is skipped, but the greyed image is still
            // cached under the state key.
            if (overlay != null && PlatformUI.isWorkbenchRunning()) {
                ImageDescriptor overlayDesc =
                        PlatformUI.getWorkbench().getSharedImages().getImageDescriptor(overlay);
                desc = new DecorationOverlayIcon(desc, overlayDesc, IDecoration.BOTTOM_RIGHT);
            }
            image = desc.createImage();
            map.put(key, image);
        }
        return image;
    }

    private ImageDescriptor getDescriptor(String key) {
        ImageDescriptor desc = mPlugin.getImageDescriptor(key);
        if (desc == null) {
            desc = mPlugin.getImageDescriptor(UtilPlugin.IMAGE.IMG_NOTFOUND.getFileName());
        }
        if (desc == null) {
            desc = ImageDescriptor.getMissingImageDescriptor();
        }
        return desc;
    }

    public void clear() {
        for (Image image : map.values()) {
            // Images handed out earlier are disposed too, so widgets must no longer show them.
            image.dispose();
        }
        map.clear();
    }
}
