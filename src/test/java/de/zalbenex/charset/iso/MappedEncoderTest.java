package de.zalbenex.charset.iso;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class MappedEncoderTest {

	/** A character the ISO 8859-10 table lacks is replaced, and the character after it is kept. */
	@Test
	public void unmappableCharacterIsReplacedAndNextKept() {
		assertArrayEquals(new byte[] { 'a', '?', 'b' }, "a\u0394b".getBytes(new Iso885910Charset()));
	}
}
