package org.ixvevex.ui;

import java.util.HashMap;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

/**
 * Holder for images used by the user interface.
 * 
 */
public class Images {

    /**
     * Caches keyed by path. Nothing here removes entries, so each path yields at most one Image
     * and one descriptor. Callers share these instances.
     */
    private static final HashMap IMAGES = new HashMap();
    private static final HashMap IMAGE_DESCRIPTORS = new HashMap();

    /**
     * Create the image specified by the given path and return it. If the file
     * cannot be opened then the default image is returned. The image will be
     * cached in the registry for future calls.
     * 
     * @param path
     *            the path to the image file to open
     * 
     * @return Image the image created from the image file
     */
    public static final Image getImage(String path) {
        Image image = (Image) IMAGES.get(path);

        // Only the first request for a path creates the image. Later calls return the same
        // instance, so callers must not dispose it.
        if (image == null) {
            ImageDescriptor desc = ImageDescriptor.createFromFile(
                    Images.class, path);
            image = desc.createImage();
            IMAGES.put(path, image);
        }

        return image;
    }

    /**
     * Create the image descriptor specified by the given path and return it.
     * The descriptor will be cached in the registry for future calls.
     * 
     * @param path
     *            the path to the image file
     * 
     * @return ImageDescriptor the descriptor for the image file
     */
    public static final ImageDescriptor getImageDescriptor(String path) {
        ImageDescriptor desc = (ImageDescriptor) IMAGE_DESCRIPTORS.get(path);

        if (desc == null) {
            desc = ImageDescriptor.createFromFile(
                    Images.class, path);
            IMAGE_DESCRIPTORS.put(path, desc);
        }

        return desc;
    }
}
