package de.zalbenex.common.java5.utils.codec;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class Base64CodecTest {

	@Test
	public void concatenatedTextsDecodeToTheConcatenation() {
		// LnbPrefs stores a name and a frequency encoded one after the other.
		final String stored = Base64Codec.encode("Standard", "UTF-8") + Base64Codec.encode(":9750 MHz", "UTF-8");

		assertEquals("Standard:9750 MHz", Base64Codec.decode(stored, "UTF-8"));
	}
}
