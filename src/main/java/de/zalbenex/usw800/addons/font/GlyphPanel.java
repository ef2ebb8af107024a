/*
 * Paints glyphs in a grid of ten per row. Column labels 0 to 9 run across the top, and row labels
 * in steps of ten run down the left. Each glyph sits at row code/10 and column code%10. Positions
 * are worked out on the first paint after setGlyphs and stored in each Glyph through setLocation,
 * and later paints reuse them.
 */
package de.zalbenex.usw800.addons.font;

import java.awt.Color;
import java.awt.Graphics;
import java.util.List;

import javax.swing.JPanel;

public class GlyphPanel extends JPanel {
	
	private List<Glyph> glyphs;
	
	/**
	 * A value of -1 marks the layout as not yet computed; paint rebuilds both values while maxCode
	 * is below zero.
	 */
	private int maxCode = -1;
	private int maxWidth = -1;
	
	public GlyphPanel() {
		setBackground(Color.WHITE);
		setForeground(Color.BLACK);
	}
	
	public void setGlyphs(List<Glyph> glyphs) {
		this.glyphs = glyphs;
		this.maxCode = -1;
		this.maxWidth = -1;
	}
	
	@Override
	public void paint(Graphics g) {
		super.paint(g);
		
		if ((glyphs == null) || glyphs.isEmpty()) {
			return;
		}
		
		boolean processed = false;
		int currentX;
		
		// initially compute the largest glyph code and glyph width
		if (maxCode < 0) {
			for (Glyph glyph : glyphs) {
				if (glyph.getCode() > maxCode) {
					maxCode = glyph.getCode();
				}
				if (glyph.width > maxWidth) {
					maxWidth = glyph.width;
				}
			}
			processed = true;
		}
		
		// paint the column headers
		currentX = 75 + maxWidth / 2 - 4;
		int currentY = 40;
		for (int i = 0; i < 10; i++) {
			char[] chars = String.valueOf(i).toCharArray();
			g.drawChars(chars, 0, chars.length, currentX, currentY);
			currentX += maxWidth + 6;
		}
		
		// paint the row headers
		int height = glyphs.get(0).height;
		// One label per row up to the row holding maxCode. For example, maxCode 95 gives 10 row labels, 0 to 90.
		int rows = maxCode / 10 + 1;
		currentX = 40;
		currentY = 52 + height / 2 + 5;
		for (int i = 0; i < rows; i++) {
			char[] chars = String.valueOf(i * 10).toCharArray();
			g.drawChars(chars, 0, chars.length, currentX, currentY);
			currentY += height + 6;
		}
		
		// paint glyphs
		for (Glyph glyph : glyphs) {
			if (processed) {
				int code = glyph.getCode();
				int column = code % 10;
				int row = code / 10;
				currentX = 75 + column * (maxWidth + 6);
				// This centers a narrower glyph in its cell; for example, with maxWidth 12 and
				// width 8 the glyph moves 2 pixels right.
				currentX += (maxWidth - glyph.width) / 2;
				currentY = 52 + row * (height + 6);
				glyph.setLocation(currentX, currentY);					
			}
			// On repaints after the first, processed is false, so each glyph keeps the location
			// set earlier.
			glyph.draw(g);
		}
	}
}
