/*
 * Decodes hex text back into bytes. read takes two digits from nextDigit and joins them high
 * nibble first, so the text "a B" yields 0xAB, which is 171. The bulk read and skip both call read
 * once for each byte, so every path keeps the same digit pairing and the same error rules.
 */
package de.zalbenex.common.java5.utils.io;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads raw bytes from their US-ASCII hex text, as {@link RawDataOutputStream} writes it.
 * Whitespace between the digits is skipped; digits of either case are taken.
 */
public class RawDataInputStream extends FilterInputStream {

	public RawDataInputStream(final InputStream in) {
		super(in);
	}

	private int nextDigit() throws IOException {
		int c;
		do {
			c = in.read();
		} while (c >= 0 && Character.isWhitespace(c));
		if (c < 0) {
			return -1;
		}
		final int digit = Character.digit(c, 16);
		if (digit < 0) {
			throw new IOException("Not a hex digit: '" + (char) c + "'");
		}
		return digit;
	}

	@Override
	public int read() throws IOException {
		final int high = nextDigit();
		if (high < 0) {
			return -1;
		}
		final int low = nextDigit();
		if (low < 0) {
			throw new IOException("Odd number of hex digits");
		}
		return (high << 4) | low;
	}

	@Override
	public int read(final byte[] b, final int off, final int len) throws IOException {
		int n = 0;
		while (n < len) {
			final int value = read();
			if (value < 0) {
				break;
			}
			b[off + n++] = (byte) value;
		}
		// A request for zero bytes returns 0, and -1 is returned only when bytes were asked for
		// and none were left.
		return n == 0 && len > 0 ? -1 : n;
	}

	@Override
	public long skip(final long n) throws IOException {
		long skipped = 0;
		while (skipped < n && read() >= 0) {
			skipped++;
		}
		return skipped;
	}

	@Override
	public int available() throws IOException {
		// The wrapped stream counts hex characters, and each byte takes two of them.
		return in.available() / 2;
	}

	@Override
	public boolean markSupported() {
		return false;
	}
}
