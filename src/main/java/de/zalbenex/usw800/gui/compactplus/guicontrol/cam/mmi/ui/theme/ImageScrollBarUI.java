/*
 * Metal scroll bar look without arrow buttons, with a flat translucent thumb and a track tiled
 * with the theme's background texture under an outline. The texture painter is created per UI
 * instance from MmiTheme.backgroundTexture; reading that field runs MmiTheme's static setup first.
 */
package de.zalbenex.usw800.gui.compactplus.guicontrol.cam.mmi.ui.theme;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.plaf.metal.MetalScrollBarUI;

import org.jdesktop.swingx.painter.ImagePainter;

public class ImageScrollBarUI extends MetalScrollBarUI {
    private final ImagePainter trackPainter = new ImagePainter(MmiTheme.backgroundTexture);


    public ImageScrollBarUI() {
        super();

        // Tile in both directions so the texture fills any track size.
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


    /**
     * Preferred, minimum and maximum size are all zero, so layout gives both arrow buttons no
     * space and the track takes the full length.
     */
    private JButton createZeroButton() {
        JButton button = new JButton("zero button");
        Dimension zeroDim = new Dimension(0, 0);
        button.setPreferredSize(zeroDim);
        button.setMinimumSize(zeroDim);
        button.setMaximumSize(zeroDim);
        return button;
    }


    @Override
    protected void paintThumb(final Graphics g, final JComponent c, final Rectangle thumbBounds) {
        g.setColor(MmiTheme.trackColor);
        g.fillRect(thumbBounds.x, thumbBounds.y,
                thumbBounds.width, thumbBounds.height);
    }


    @Override
    protected void paintTrack(final Graphics g, final JComponent c, final Rectangle trackBounds) {
        super.paintTrack(g, c, trackBounds);

        // Paints an area 50 pixels larger than the track in each direction, e.g. a 12x200 track
        // gets 62x250 of texture.
        trackPainter.paint((Graphics2D) g, null, trackBounds.width + 50, trackBounds.height + 50);

        g.setColor(MmiTheme.trackColor);
        // Outline drawn last so it stays on top of the texture.
        g.drawRect(trackBounds.x, trackBounds.y,
                trackBounds.width, trackBounds.height);
    }
}
