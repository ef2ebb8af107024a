/*
 * A panel with a border layout that paints the given image repeated across its whole area, behind
 * its children.
 */
package de.zalbenex.common.swing.base;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

public class TiledImagePanel extends JPanel {

	private final BufferedImage image;

	public TiledImagePanel(BufferedImage image) {
		super(new BorderLayout());
		this.image = image;
	}

	// Paint component as wallpaper
	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (image != null) {
			Dimension d = this.getSize();
			int img_w = image.getWidth(null);
			int img_h = image.getHeight(null);

			// Tiles start at the top-left corner and step by the image size; tiles reaching past
			// the right or bottom edge are clipped. A null image paints only the background.
			for (int x = 0; x < d.width; x += img_w) {
				for (int y = 0; y < d.height; y += img_h) {
					g.drawImage(image, x, y, null, null);
				}
			}
		}
	}
}
