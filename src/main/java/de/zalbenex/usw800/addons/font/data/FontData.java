package de.zalbenex.usw800.addons.font.data;

/**
 * One OSD font: for each of the count character codes a width (0 for a code without glyph) and,
 * back to back in code order, the glyph bitmaps of all codes with a width. Each bitmap is packed
 * row by row into 32-bit words, most significant bit first, and padded to a whole word.
 */
public final class FontData {

	private final String name;
	private final int height;
	private final int[] widths;
	private final int[] data;

	public FontData(String name, int height, int[] widths, int[] data) {
		this.name = name;
		this.height = height;
		this.widths = widths;
		this.data = data;
	}

	public int getCount() {
		return widths.length;
	}

	public int getHeight() {
		return height;
	}

	public int[] getWidths() {
		return widths;
	}

	public int[] getData() {
		return data;
	}

	@Override
	public String toString() {
		return name;
	}
}
