package de.zalbenex.usw800.gui.compactplus.guicontrol.cam.mmi.ui.theme;

import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.JToggleButton;

import org.junit.Test;

public class ToggleButtonUITest {

	/** The text of a button that is neither selected nor pressed is painted centred. */
	@Test
	public void textOfAnUnselectedButtonIsCentred() throws Exception {
		final int[] margins = new int[2];
		EventQueue.invokeAndWait(new Runnable() {

			@Override
			public void run() {
				final JToggleButton button = new JToggleButton("MMMM");
				button.setUI(new ToggleButtonUI());
				button.setFocusPainted(false);
				button.setSize(200, 60);
				final BufferedImage image = new BufferedImage(200, 60, BufferedImage.TYPE_INT_RGB);
				final Graphics2D g = image.createGraphics();
				button.paint(g);
				g.dispose();
				// The first and last columns inside the border that hold a text pixel.
				final int fill = image.getRGB(5, 5);
				int first = -1;
				int last = -1;
				for (int x = 5; x < 195; x++) {
					for (int y = 5; y < 55; y++) {
						if (image.getRGB(x, y) != fill) {
							if (first < 0) {
								first = x;
							}
							last = x;
						}
					}
				}
				margins[0] = first;
				margins[1] = 199 - last;
			}
		});
		assertTrue(margins[0] + " / " + margins[1], Math.abs(margins[0] - margins[1]) <= 3);
	}
}
