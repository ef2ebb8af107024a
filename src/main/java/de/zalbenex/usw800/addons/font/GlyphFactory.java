package de.zalbenex.usw800.addons.font;

import de.zalbenex.usw800.addons.font.data.FontData;

import java.util.ArrayList;
import java.util.List;

/**
 * Glyph factory.
 */
public final class GlyphFactory {

    private static final GlyphFactory INSTANCE = new GlyphFactory();
	
	/**
	 * Gets the factory instance.
	 * 
	 * @return the factory instance
	 */
	public static GlyphFactory getInstance() {
		return GlyphFactory.INSTANCE;
	}
	
	private GlyphFactory() {
		// Empty constructor to ensure singleton.
	}
	
	/**
	 * Creates a list of glyphs for the given font data.
	 * 
	 * @param fontData the font data
	 * @return List of glyphs for the given font data
	 */
	public List<Glyph> createGlyphs(FontData fontData) {
		// A null font yields null rather than an empty list.
		if (fontData == null) {
			return null;
		}
		
		List<Glyph> glyphs = new ArrayList<Glyph>();
		
		int count = fontData.getCount();
		int height = fontData.getHeight();
		int[] widths = fontData.getWidths();
		int[] data = fontData.getData();

		int dataIndex = 0;		
		int code;
		// Codes with width 0 are skipped and consume no data, so glyph codes stay equal to their
		// index and may have gaps. widths must hold at least count entries.
		for (code = 0; code < count; code++) {
			int width = widths[code];
			if (width > 0) {
				int rowBytes = rowBytes(width, height);
				int[] bitmap = new int[rowBytes];
				System.arraycopy(data, dataIndex, bitmap, 0, rowBytes);
				// Bitmaps are stored back to back in data, in code order.
				dataIndex += rowBytes;
				glyphs.add(new Glyph(code, width, height, bitmap));
			}
		}
		
		return glyphs;
	}
	
	// number of 32-bit words holding a width x height bitmap
	private int rowBytes(int width, int height) {
		// Bits are rounded up to bytes, then bytes to words. For example, 12 x 16 = 192 bits,
		// which is 24 bytes or 6 words; 5 x 7 = 35 bits, which is 5 bytes or 2 words.
		return (((width * height + 7) / 8 + 3) / 4);
	}
}
