package de.zalbenex.usw800.util.widgets;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Implementation of a Icon containing several images that behaves like an Icon. A Icon is a
 * wrapper of an concatenation of two or more images which are drawn in horizontal order from
 * left to right. height will return the highest height of all images, while width will return
 * the sum of all widths.
 */
public class MultiImageIcon implements Comparable, Icon {

    private final Integer order;
    private final String label;
    private final ImageIcon[] frames;
    private int width = 0;
    private int height = 0;

    public MultiImageIcon(String label, Image... images) {
        this(label, 0, images);
    }

    /**
     * Images sit side by side: a 16x16 and an 8x20 image give width 24 and height 20. With no
     * images the icon is 0 by 0 and paints nothing.
     */
    public MultiImageIcon(String label, int orderNumber, Image... images) {
        this.order = orderNumber;
        this.label = label;
        this.frames = new ImageIcon[images.length];
        for (int i = 0; i < images.length; i++) {
            this.frames[i] = new ImageIcon(images[i]);
            this.height = height < this.frames[i].getIconHeight() ? this.frames[i].getIconHeight() : height;
            this.width += frames[i].getIconWidth();
        }
    }

    /**
     * Only the order numbers count; equal numbers compare as 0 whatever the labels, so a sorted
     * set keeps just one of them.
     */
    public int compareOrder(MultiImageIcon image) {
        return order.compareTo(image.order);
    }

    @Override
	public int getIconHeight() {
        return height;
    }

    @Override
	public int getIconWidth() {
        return width;
    }

    public String getLabel() {
        return label;
    }

    @Override
	public void paintIcon(Component c, Graphics g, int x, int y) {

        int widthOffset = 0;
        for (int i = 0; i < frames.length; i++) {
            // Every image starts at the top edge y; shorter ones are not centred vertically.
            g.drawImage(frames[i].getImage(), x + widthOffset, y, c);
            widthOffset += frames[i].getIconWidth();
        }
    }

    @Override
    public int compareTo(Object o) {
        // Any argument that is not a MultiImageIcon throws ClassCastException.
        return compareOrder((MultiImageIcon) o);
    }
}
