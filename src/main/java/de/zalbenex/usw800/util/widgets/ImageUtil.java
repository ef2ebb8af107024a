package de.zalbenex.usw800.util.widgets;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;

/**
 * Utilities class to handle JDK related images processing such as conversions ...
 */
public final class ImageUtil {

    /**
     * Converts an Image to an RGB BufferedImage.
     * @param image The image to convert to BufferedImage
     * @return a BufferedImage that represents the image.
     */
    public static BufferedImage toBufferedImage (Image image) {
        // Needs a loaded image: a width or height of -1 makes the constructor throw. The RGB type
        // has no alpha, so transparent areas come out black.
        BufferedImage bufferedImage =
            new BufferedImage(image.getWidth(null),
                              image.getHeight(null),
                              BufferedImage.TYPE_INT_RGB);

        // copy Image content into buffered Image buffer
        Graphics graphics = bufferedImage.getGraphics();
        graphics.drawImage(image, 0, 0, null);
        graphics.dispose();

        return bufferedImage;
    }
}
