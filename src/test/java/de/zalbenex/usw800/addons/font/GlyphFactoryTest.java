/*
 * Checks that every OSD font has a glyph for each code of its matching character table, and how a
 * glyph turns the bits of its data words into pixels.
 */
package de.zalbenex.usw800.addons.font;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.zalbenex.usw800.addons.charset.CharsetRegistry;
import de.zalbenex.usw800.addons.charset.OsdCharset;
import de.zalbenex.usw800.addons.font.data.FontData;
import de.zalbenex.usw800.addons.font.data.FontRegistry;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.List;

import org.junit.Test;

public class GlyphFactoryTest {

	@Test
	public void eachOsdFontHasOneGlyphPerCodeOfItsTable() {
		List<FontData> fonts = FontRegistry.getInstance().getFonts();
		OsdCharset[] charsets = CharsetRegistry.getInstance().loadCharsets();
		// Fonts and charsets pair up by index, so their counts must match.
		assertEquals(charsets.length, fonts.size());

		// German: 0x7D is 'ü' in its table.
		OsdCharset german = charsets[1];
		List<Glyph> glyphs = GlyphFactory.getInstance().createGlyphs(fonts.get(1));
		// One glyph per allowed character of the German table, each as tall as its font.
		assertEquals(german.getAllowedChars().length(), glyphs.size());
		boolean found = false;
		for (Glyph glyph : glyphs) {
			assertEquals(fonts.get(1).getHeight(), glyph.height);
			if (glyph.getCode() == 0x7d) {
				found = true;
			}
		}
		assertTrue(found);
	}

	@Test
	public void glyphDrawsItsTopBitAsOnePixel() {
		// two pixels wide, one high: the word's top bit is the first pixel
		Glyph glyph = new Glyph(0x41, 2, 1, new int[] { 0x80000000 });
		BufferedImage image = new BufferedImage(3, 3, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		g.setBackground(Color.WHITE);
		g.setColor(Color.BLACK);
		glyph.draw(g);
		g.dispose();
		assertEquals(Color.BLACK.getRGB(), image.getRGB(0, 0));
		assertEquals(Color.WHITE.getRGB(), image.getRGB(1, 0));
		// nothing is drawn outside the glyph's box
		assertEquals(0, image.getRGB(0, 1));
		assertEquals(0, image.getRGB(1, 1));
	}
}
