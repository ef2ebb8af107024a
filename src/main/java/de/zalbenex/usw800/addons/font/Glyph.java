package de.zalbenex.usw800.addons.font;

import java.awt.Graphics;
import java.awt.Rectangle;

import org.apache.log4j.Logger;

/**
 * Glyph data reader and painter.
 */
public class Glyph extends Rectangle {

	private static final Logger LOG = Logger.getLogger(Glyph.class);
	/**
	 * Only bit 31 is set (0x80000000), so reading starts at the most significant bit of each word.
	 */
	private static final int MSB_MASK = Integer.rotateRight(1, 1);

	private final int code;
	private boolean[][] bitmap;
	
	/**
	 * Instantiates a new Glyph data reader and painter.
	 * 
	 * @param code the glyph code
	 * @param width the width of the glyph
	 * @param height the height of the glyph
	 * @param data the raw bitmap data of the glyph
	 */
	public Glyph(int code, int width, int height, int[] data) {
		super(0, 0, width, height);
		this.code = code;
		initBitmap(data);
	}
	
	/**
	 * Pixels are read row by row, 32 per int, from the top bit down. Rows are packed back to back:
	 * a new word starts only after 32 bits, never at the start of a row.
	 */
	private void initBitmap(int[] data) {
		bitmap = new boolean[super.height][super.width];
        int currentMask = MSB_MASK;
        int index = 0;
        try {
            for (int row = 0; row < super.height; row++) {
                for (int column = 0; column < super.width; column++) {
                    int mask = data[index] & currentMask;
                    bitmap[row][column] = (mask != 0);
                    currentMask = Integer.rotateRight(currentMask, 1);
                    if (currentMask == MSB_MASK) {
                        // The mask has rotated through all 32 bits, so the next pixel comes from
                        // the next word.
                        index++;
                    }
                }
            }
        } catch (ArrayIndexOutOfBoundsException ex) {
            // When the data is short, pixels not yet read stay false and the glyph is still built.
            LOG.error("OSDCharacter.initBitmap(...): Illegal access " + "to raw character data (index: " + code
                    + ", data length: " + data.length + ", data index: " + index + ")!");
        }
	}
	
	/**
	 * Gets the glyph code.
	 * 
	 * @return the glyph code
	 */
	public int getCode() {
		return code;
	}
	
	/**
	 * Draws the glyph to the given graphics.
	 * 
	 * @param g the graphics
	 */
	public void draw(Graphics g) {
        // Clears the glyph box first, so unset pixels show the background on repaint.
        g.clearRect(super.x, super.y, super.width, super.height);
        for (int row = 0; row < super.height; row++) {
            for (int column = 0; column < super.width; column++) {
                if (bitmap[row][column]) {
                    g.fillRect(super.x + column, super.y + row, 1, 1);
                }
            }
        }
	}
}
