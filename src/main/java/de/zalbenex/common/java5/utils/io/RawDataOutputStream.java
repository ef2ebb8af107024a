package de.zalbenex.common.java5.utils.io;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes raw bytes as US-ASCII text, two upper-case hex digits per byte; e.g. {0x01, (byte) 0xAB}
 * gives "01AB". {@link RawDataInputStream} reads it back.
 */
public class RawDataOutputStream extends FilterOutputStream {

	private static final byte[] DIGITS = "0123456789ABCDEF".getBytes();

	public RawDataOutputStream(final OutputStream out) {
		super(out);
	}

	@Override
	public void write(final int b) throws IOException {
		out.write(DIGITS[(b >> 4) & 0x0f]);
		out.write(DIGITS[b & 0x0f]);
	}
}
