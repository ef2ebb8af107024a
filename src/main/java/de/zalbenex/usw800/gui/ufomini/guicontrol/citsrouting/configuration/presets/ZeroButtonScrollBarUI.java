/*
 * Metal scroll bar look with zero-size arrow buttons, so the thumb and track get the whole bar.
 * The track shows a tiled background image under a dark outline, and the thumb is a filled
 * translucent dark rectangle.
 */
package de.zalbenex.usw800.gui.ufomini.guicontrol.citsrouting.configuration.presets;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.plaf.metal.MetalScrollBarUI;

import org.jdesktop.swingx.painter.ImagePainter;

import de.zalbenex.usw800.gui.ufomini.guicontrol.citsrouting.RoutingResources;

/**
 * Replace the scroll bar arrow buttons with a zero-size button.
 */
public class ZeroButtonScrollBarUI extends MetalScrollBarUI {
    /**
     * Tiling both ways lets the image cover a track of any size.
     */
    private final ImagePainter trackPainter = new ImagePainter(RoutingResources.backgroundImage);

    public ZeroButtonScrollBarUI() {
        trackPainter.setVerticalRepeat(true);
        trackPainter.setHorizontalRepeat(true);
    }

    @Override
    protected JButton createDecreaseButton(final int orientation) {
        return createZeroButton();
    }

    @Override
    protected JButton createIncreaseButton(final int orientation) {
        return createZeroButton();
    }

    private JButton createZeroButton() {
        // The label never shows: preferred, minimum and maximum sizes are all zero, so layout
        // gives the button no space.
        final JButton b = new JButton("zero button");
        Dimension dim = new Dimension(0, 0);
        b.setPreferredSize(dim);
        b.setMinimumSize(dim);
        b.setMaximumSize(dim);
        return b;
    }

    @Override
    protected void paintThumb(final Graphics g, final JComponent c, final Rectangle thumbBounds) {
        g.setColor(RoutingResources.transparentDarkColor);
        g.fillRect(thumbBounds.x, thumbBounds.y, thumbBounds.width, thumbBounds.height);
    }

    @Override
    protected void paintTrack(final Graphics g, final JComponent c, final Rectangle trackBounds) {
        super.paintTrack(g, c, trackBounds);
        // No object is passed, and the size is 50 pixels larger each way than the track, e.g.
        // 64x250 for a 14x200 track.
        trackPainter.paint((Graphics2D) g, null, trackBounds.width + 50, trackBounds.height + 50);
        g.setColor(RoutingResources.transparentDarkColor);
        // The outline is drawn after the image so it stays visible on top.
        g.drawRect(trackBounds.x, trackBounds.y, trackBounds.width, trackBounds.height);
    }
}
