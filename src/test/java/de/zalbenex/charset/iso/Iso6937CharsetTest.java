package de.zalbenex.charset.iso;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import de.zalbenex.dvb.text.DvbString;
import de.zalbenex.dvb.text.EncodedText;
import de.zalbenex.dvb.text.ValueListener;

public class Iso6937CharsetTest {

	/** DVB default text (ISO 6937, no selector byte): accents go before their letter, 'ß' and the euro sign have their own codes. */
	@Test
	public void accentedTextUsesNonSpacingDiacritics() throws Exception {
		final byte[] encoded = new DvbString(ValueListener.ISO_6937, "Café Straße 5€").toBytes();

		assertArrayEquals(new byte[] { 'C', 'a', 'f', (byte) 0xc2, 'e', ' ', 'S', 't', 'r', 'a', (byte) 0xfb, 'e', ' ', '5', (byte) 0xa4 }, encoded);
		assertEquals("Café Straße 5€", new EncodedText(encoded).getText());
	}

	/** A character the table lacks is replaced, and the character after it is kept. */
	@Test
	public void unmappableCharacterIsReplacedAndNextKept() {
		assertArrayEquals(new byte[] { 'a', '?', 'b' }, "a\u0394b".getBytes(new Iso6937Charset()));
	}
}
