/*
 * Lazily turns the plug-in's registered image descriptors into SWT images and caches them in a map
 * keyed by file name, so each image is created once. Unknown keys fall back to the not-found
 * image.
 */
package com.telvirel.areka.developer.plugin;

import java.util.HashMap;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

public class ImageCacher {
    /**
     * Captured when the single instance is built, so the plug-in must be started before getDefault
     * is first called.
     */
    private DeveloperPlugin mPlugin = DeveloperPlugin.getDefault();
    
    private static ImageCacher instance;
    public static synchronized ImageCacher getDefault() {
        if( instance == null ) {
            instance = new ImageCacher();
        }
        
        return instance;        
    }
    
    private ImageCacher() {}
   
    private HashMap <String /* key of map*/, Image> map = new HashMap< String /* key of map*/, Image>();   
    
    public Image getImage(String key) {
        if( map.containsKey(key) ) {
            return map.get(key);
        } else {
            // fall back to the "not found" image when no descriptor is registered
            if( !createImage(key) ) {
                // The lookup then repeats with the new key. For example, Foo.gif with no
                // descriptor becomes ImageNotFound.gif, which is created and cached, while Foo.gif
                // itself is never cached and is retried on each call.
                key = DeveloperPlugin.IMAGE.IMG_NOTFOUND.getFileName();                
            }
            
            return getImage(key);
        }
    }
    private boolean createImage(String key) {
        boolean result = false;
        ImageDescriptor imgDes = mPlugin.getImageDescriptor(key);
        
        if( imgDes != null ) {
            // The map keeps the created image for later calls.
            map.put(key, imgDes.createImage());
            result = true;
        } 
        
        return result;
    }
    public void clear() {
        map = null;
    }
}
