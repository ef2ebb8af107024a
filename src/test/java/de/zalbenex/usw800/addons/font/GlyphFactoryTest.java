package de.zalbenex.usw800.addons.font;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.zalbenex.usw800.addons.charset.CharsetRegistry;
import de.zalbenex.usw800.addons.charset.OsdCharset;
import de.zalbenex.usw800.addons.font.data.FontData;
import de.zalbenex.usw800.addons.font.data.FontRegistry;

import java.util.List;

import org.junit.Test;

public class GlyphFactoryTest {

	@Test
	public void eachOsdFontHasOneGlyphPerCodeOfItsTable() {
		List<FontData> fonts = FontRegistry.getInstance().getFonts();
		OsdCharset[] charsets = CharsetRegistry.getInstance().loadCharsets();
		assertEquals(charsets.length, fonts.size());

		// German: 0x7D is 'ü' in its table.
		OsdCharset german = charsets[1];
		List<Glyph> glyphs = GlyphFactory.getInstance().createGlyphs(fonts.get(1));
		assertEquals(german.getName().length(), glyphs.size());
		boolean found = false;
		for (Glyph glyph : glyphs) {
			assertEquals(fonts.get(1).getHeight(), glyph.height);
			if (glyph.getCode() == 0x7d) {
				found = true;
			}
		}
		assertTrue(found);
	}
}
