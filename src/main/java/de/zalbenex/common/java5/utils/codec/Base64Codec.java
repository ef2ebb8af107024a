package de.zalbenex.common.java5.utils.codec;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Base64;

/**
 * Base64 (RFC 4648) for texts and bytes. Decoding takes the input quantum by quantum, so the
 * concatenation of several encoded texts decodes to the concatenation of the texts.
 */
public final class Base64Codec {

	private Base64Codec() {
	}

	public static byte[] encode(final byte[] data) {
		return Base64.getEncoder().encode(data);
	}

	/**
	 * @throws IllegalArgumentException if the data is no Base64
	 */
	public static byte[] decode(final byte[] data) {
		final ByteArrayOutputStream out = new ByteArrayOutputStream(data.length * 3 / 4);
		final Base64.Decoder decoder = Base64.getDecoder();
		final ByteArrayOutputStream chunk = new ByteArrayOutputStream();
		int inGroup = 0;
		boolean padded = false;
		for (final byte b : data) {
			if (Character.isWhitespace(b)) {
				continue;
			}
			chunk.write(b);
			padded |= b == '=';
			if (++inGroup == 4) {
				inGroup = 0;
				if (padded) {
					// A padded quantum ends one encoded text; the next may follow directly.
					out.writeBytes(decoder.decode(chunk.toByteArray()));
					chunk.reset();
					padded = false;
				}
			}
		}
		out.writeBytes(decoder.decode(chunk.toByteArray()));
		return out.toByteArray();
	}

	/** The Base64 text of the text's bytes in the given charset. */
	public static String encode(final String text, final String charsetName) {
		try {
			return new String(encode(text.getBytes(charsetName)), "US-ASCII");
		} catch (final UnsupportedEncodingException e) {
			throw new IllegalArgumentException(e);
		}
	}

	public static String encode(final String text) {
		return encode(text, "UTF-8");
	}

	/**
	 * The text whose bytes in the given charset the Base64 text holds.
	 *
	 * @throws IllegalArgumentException if the text is no Base64 or the charset is unknown
	 */
	public static String decode(final String encoded, final String charsetName) {
		try {
			return new String(decode(encoded.getBytes("US-ASCII")), charsetName);
		} catch (final UnsupportedEncodingException e) {
			throw new IllegalArgumentException(e);
		}
	}
}
