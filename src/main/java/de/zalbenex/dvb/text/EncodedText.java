/*
 * Adds emphasis editing to DvbString: emphasized runs sit in the text between U+E086 (on) and
 * U+E087 (off) markers, which DvbString's encoding turns into control bytes 0x86 and 0x87.
 * getPlainText drops the markers, and setTextWithEmphasis inserts them from character positions.
 */
package de.zalbenex.dvb.text;

import java.io.Serializable;
import java.util.Arrays;

public class EncodedText extends DvbString implements Serializable {
	public EncodedText() {
		super();
	}
	
	public EncodedText(final EncodedText other) {
		super(other);
	}
	
	public EncodedText(final ValueListener encoding, final String text) {
		super(encoding, text);
	}
	
	public EncodedText(final byte[] data) {
		super(data, 0, data.length);
	}
	
	/**
	 * Returns null when no text is set, otherwise the text with every marker removed.
	 */
	public String getPlainText() {
		if (text == null) {
			return null;
		}
		
		if (!containsEmphasis(text)) {
			return new String(text);
		}
		
		final StringBuffer buf = new StringBuffer(text.length());
		final String h = new String(emphasisChars);
		for (final char ch : text.toCharArray()) {
			if (h.indexOf(ch) != -1) {
				continue;
			}
			
			buf.append(ch);
		}
		
		return buf.toString();
	}
	
	public void setPlainText(final String text) throws IllegalArgumentException {
		setTextWithEmphasis(text, null);
	}
	
	/**
	 * Positions index the plain text; e.g. "abcd" with {1,2} becomes a, on, b, c, off, d, and a
	 * run reaching the end is closed after the loop. Duplicate positions are harmless, a position
	 * at or past the length is rejected, and an empty text ignores the positions.
	 */
	public void setTextWithEmphasis(final String text, final int[] emPos) throws IllegalArgumentException {
		if (text == null || containsEmphasis(text)) {
			throw new IllegalArgumentException();
		}
		
		final int len = text.length();
		if (len == 0 || emPos == null || emPos.length == 0) {
			this.text = text;
			return;
		}
		
		// Mark all positions that should be highlighted
		final boolean[] em = new boolean[len];
		Arrays.fill(em, false);
		for (int n : emPos) {
			if (n >= len) {
				throw new IllegalArgumentException();
			}
			em[n] = true;
		}
		
		// Create encoded string: emphasis on/off codes around marked runs
		final StringBuffer buf = new StringBuffer(len + 2 * emPos.length);
		boolean state = false;
		for (int i = 0; i < len; ++i) {
			final char ch = text.charAt(i);
			if (em[i] && !state) {
				buf.append('\uE086');
				state = true;
			} else if (!em[i] && state) {
				buf.append('\uE087');
				state = false;
			}
			buf.append(ch);
		}
		
		if (state) {
			buf.append('\uE087');
		}
		
		this.text = buf.toString();
	}
}
