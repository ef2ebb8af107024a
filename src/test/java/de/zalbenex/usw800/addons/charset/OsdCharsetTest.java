/*
 * Checks the OSD character tables from CharsetRegistry by index: encode and decode round trips,
 * the code used for unmapped characters, national letters, and indices out of range.
 */
package de.zalbenex.usw800.addons.charset;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class OsdCharsetTest {

	@Test
	public void germanTextSurvivesEncodeAndDecode() {
		final OsdCharset german = CharsetRegistry.getInstance().getCharset(1);
		final byte[] codes = german.encode("Grüße");
		// Plain letters keep their ASCII codes, while ü and ß take 0x7d and 0x7e.
		assertArrayEquals(new byte[] { 0x47, 0x72, 0x7d, 0x7e, 0x65 }, codes);
		assertEquals("Grüße", german.decode(codes));
	}

	@Test
	public void unmappedCharEncodesToZeroAndIsDroppedOnDecode() {
		final OsdCharset german = CharsetRegistry.getInstance().getCharset(1);
		final byte[] codes = german.encode("A\u20acB");
		// The euro sign has no code in this table, so it becomes 0, and decode skips 0 instead of
		// mapping it back.
		assertArrayEquals(new byte[] { 0x41, 0x00, 0x42 }, codes);
		assertEquals("AB", german.decode(codes));
	}

	@Test
	public void polishTablePutsNGraveOnTheDollarCode() {
		final OsdCharset polish = CharsetRegistry.getInstance().getCharset(7);
		assertEquals("Polish", polish.toString());
		assertArrayEquals(new byte[] { 0x24 }, polish.encode("\u01f9"));
		assertEquals("\u01f9", polish.decode(new byte[] { 0x24 }));
	}

	@Test
	public void nationalLettersHaveTheCodesOfTheirTables() {
		final OsdCharset czech = CharsetRegistry.getInstance().getCharset(6);
		assertArrayEquals(new byte[] { 0x5d }, czech.encode("\u00fd"));
		assertEquals("\u00fd", czech.decode(new byte[] { 0x5d }));
		// Table 12 puts Ă and ă on 0x5d and 0x7d, and table 8 puts Ğ and ğ on 0x5f and 0x24.
		assertArrayEquals(new byte[] { 0x5d, 0x7d }, CharsetRegistry.getInstance().getCharset(12).encode("\u0102\u0103"));
		assertArrayEquals(new byte[] { 0x5f, 0x24 }, CharsetRegistry.getInstance().getCharset(8).encode("\u011e\u011f"));
	}

	@Test
	public void indexOutsideTheRegistryGivesNull() {
		// -1 and 14 lie outside the table indices, which reach at least 12.
		assertNull(CharsetRegistry.getInstance().getCharset(-1));
		assertNull(CharsetRegistry.getInstance().getCharset(14));
	}
}
