/*
 * Checks DvbString encoding: a round trip through ISO 8859-10 with its selector byte, and the
 * cutting of text that overflows the buffer.
 */
package de.zalbenex.dvb.text;

import static org.junit.Assert.assertEquals;

import de.zalbenex.dvb.EncodingException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class DvbStringTest {

	@Test
	public void nordicTextRoundTripsThroughIso885910() throws EncodingException {
		final String text = "\u0166ro\u0145\u0138";
		final byte[] encoded = new DvbString(ValueListener.ISO_8859_10_1CC, text).toBytes();

		// 0x06 is the leading byte that selects ISO 8859-10, and EncodedText reads the encoding
		// back from it.
		assertEquals(0x06, encoded[0]);
		final EncodedText decoded = new EncodedText(encoded);
		assertEquals(ValueListener.ISO_8859_10_1CC, decoded.getEncoding());
		assertEquals(text, decoded.getText());
	}

	@Test
	public void textTooLongEndsWithEllipsis() throws EncodingException {
		final ByteBuffer dst = ByteBuffer.allocate(8);

		// Eight bytes hold five text characters plus the three-byte "...", and the return value
		// counts those five.
		assertEquals(5, new DvbString(ValueListener.ISO_6937, "Hello World").encodeInto(dst, "..."));
		assertEquals("Hello...", new String(dst.array(), StandardCharsets.US_ASCII));
	}
}
