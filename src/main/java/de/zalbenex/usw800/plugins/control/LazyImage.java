package de.zalbenex.usw800.plugins.control;

import de.zalbenex.common.swing.base.LocalizedResources;

import java.awt.Image;

/**
 * Lazily loads an image from the given resources on first access and caches it.
 */
public class LazyImage {

    private final String resourceKey;
    private volatile Image image;

    public LazyImage(final String resourceBundle) {
        this.resourceKey = resourceBundle;
    }

    public Image load(final LocalizedResources resourceBundle) {
        // The lock fetches the image once. A null result is retried on the next call, and later
        // bundle arguments are ignored once an image is loaded.
        synchronized (this) {
            if (image == null) {
                image = resourceBundle.getImage(resourceKey);
            }
        }
        return image;
    }

}
