/*
 * Holds a one-to-one table between characters and one-byte display codes, which subclasses fill
 * through addPair, and uses it to encode, decode and check text. The lists chars and codes are
 * parallel: index i in one pairs with index i in the other. Every lookup is a linear indexOf.
 */
package de.zalbenex.usw800.addons.charset;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public abstract class AbstractCharConversionSet implements OsdCharset {

	private static final Logger log = Logger
			.getLogger(AbstractCharConversionSet.class);

	private final String name;
	private final List<Character> chars = new ArrayList<Character>();
	private final List<Byte> codes = new ArrayList<Byte>();
	private final StringBuilder asciiChars = new StringBuilder();

	public AbstractCharConversionSet(String name) {
		super();
		this.name = name;
	}

	/**
	 * Skips, with an error log, any pair that reuses a character or a code. This keeps both
	 * directions one-to-one, and it means a repeated populate adds nothing.
	 */
	protected void addPair(char ch, byte code) {
		if (this.chars.contains(ch)) {
			log.error("AbstractCharConversionSet.addPair(...): ASCII character "
					+ ch + " is already part of the conversion set!");
			return;
		}
		if (codes.contains(code)) {
			log.error("AbstractCharConversionSet.addPair(...): OSD code "
					+ code + " is already part of the conversion set!");
			return;
		}
		chars.add(ch);
		codes.add(code);
		asciiChars.append(ch);
	}

	@Override
	public String getAllowedChars() {
		return asciiChars.toString();
	}

	@Override
	public byte[] encode(String text) {
		if (text == null)
			return null;
		char[] input = text.toCharArray();
		byte[] out = new byte[input.length];
		for (int i = 0; i < input.length; i++) {
			char ch = input[i];
			int index = chars.indexOf(ch);
			if (index < 0) {
				log.warn("AbstractCharConversionSet.convertToOsd(...): Unable to convert ASCII character "
						+ ch + "!");
				// A missing character becomes 0. No set here maps 0, so decode later drops it.
				out[i] = 0;
				continue;
			}
			out[i] = codes.get(index);
		}
		return out;
	}

	@Override
	public String decode(byte[] data) {
		if (data == null)
			return null;
		char[] out = new char[data.length];
		int n = 0;
		for (int i = 0; i < data.length; i++) {
			byte code = data[i];
			int index = codes.indexOf(code);
			if (index < 0) {
				// Unknown codes of 0 or less, which include bytes 0x80 to 0xFF, are dropped. Other
				// unknown codes, such as 0x7F, become '?'.
				if (code <= 0)
					continue;
				log.warn("AbstractCharConversionSet.convertToAscii(...): Unable to convert OSD code "
						+ code + "!");
				out[n++] = '?';
				continue;
			}
			out[n++] = chars.get(index);
		}
		return String.valueOf(out, 0, n);
	}

	@Override
	public String render(String text, boolean strict) {
		if (text == null)
			return null;
		String result;
		// Strict mode keeps the length and replaces each missing character with a space, or with
		// the first added character if the set has no space. Loose mode returns the text only if
		// every character is in the set, and null otherwise.
		if (strict) {
			char[] input = text.toCharArray();
			char[] out = new char[input.length];
			for (int i = 0; i < input.length; i++) {
				char ch = input[i];
				if (chars.contains(ch))
					out[i] = ch;
				else
					out[i] = chars.contains(' ') ? ' ' : chars.get(0);
			}
			result = String.valueOf(out);
		}
		else {
			result = text;
			for (char ch : result.toCharArray()) {
				if (!chars.contains(ch)) {
					result = null;
				}
			}
		}
		return result;
	}

	@Override
	public String toString() {
		return name;
	}

}
