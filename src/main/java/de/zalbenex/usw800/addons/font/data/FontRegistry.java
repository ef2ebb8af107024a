package de.zalbenex.usw800.addons.font.data;

import de.zalbenex.usw800.addons.charset.CharsetRegistry;
import de.zalbenex.usw800.addons.charset.OsdCharset;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Singleton registry of the OSD fonts, one per OSD character table of {@link CharsetRegistry}:
 * each font has a glyph for every OSD code the table assigns, drawn in the character that the
 * table maps to the code.
 */
public final class FontRegistry {

	private static final FontRegistry INSTANCE = new FontRegistry();

	/** OSD codes are single bytes below 0x80. */
	private static final int CODE_COUNT = 0x80;

	private static final Font GLYPH_FONT = new Font(Font.MONOSPACED, Font.PLAIN, 16);

	private List<FontData> fonts;

	public static FontRegistry getInstance() {
		return INSTANCE;
	}

	private FontRegistry() {
		// Empty constructor to ensure singleton.
	}

	/**
	 * Gets the fonts in the order of the charset registry; they are built on the first call.
	 */
	public synchronized List<FontData> getFonts() {
		if (fonts == null) {
			List<FontData> list = new ArrayList<FontData>();
			for (OsdCharset charset : CharsetRegistry.getInstance().loadCharsets()) {
				list.add(createFont(charset));
			}
			fonts = Collections.unmodifiableList(list);
		}
		return fonts;
	}

	private FontData createFont(OsdCharset charset) {
		BufferedImage image = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		FontMetrics metrics = g.getFontMetrics(GLYPH_FONT);
		g.dispose();
		int height = metrics.getHeight();

		// getAllowedChars() lists every character the table maps, and encoding one character gives its code.
		char[] chars = new char[CODE_COUNT];
		int[] widths = new int[CODE_COUNT];
		for (char ch : charset.getAllowedChars().toCharArray()) {
			int code = charset.encode(String.valueOf(ch))[0];
			if (code > 0 && code < CODE_COUNT) {
				chars[code] = ch;
				widths[code] = Math.max(1, metrics.charWidth(ch));
			}
		}

		List<Integer> words = new ArrayList<Integer>();
		for (int code = 0; code < CODE_COUNT; code++) {
			if (widths[code] > 0) {
				int[] bitmap = render(chars[code], widths[code], height, metrics.getAscent());
				for (int word : bitmap) {
					words.add(word);
				}
			}
		}
		int[] data = new int[words.size()];
		for (int i = 0; i < data.length; i++) {
			data[i] = words.get(i);
		}
		return new FontData(charset.toString(), height, widths, data);
	}

	private int[] render(char ch, int width, int height, int ascent) {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.WHITE);
		g.setFont(GLYPH_FONT);
		g.drawString(String.valueOf(ch), 0, ascent);
		g.dispose();

		// Same word count as GlyphFactory reads: bits rounded up to bytes, bytes to words.
		int[] bitmap = new int[((width * height + 7) / 8 + 3) / 4];
		for (int row = 0; row < height; row++) {
			for (int column = 0; column < width; column++) {
				if ((image.getRGB(column, row) & 0xFFFFFF) != 0) {
					int bit = row * width + column;
					bitmap[bit / 32] |= 1 << (31 - bit % 32);
				}
			}
		}
		return bitmap;
	}
}
