/*
 * Packs three characters into an int, the first in bits 16 to 23, so 'N', 'O', 'R' give NOR. Only
 * an upper-case three-letter id maps to a code; 0 and lower case give null.
 */
package de.zalbenex.usw800.common.types;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class CountryCodeTest {

	@Test
	public void threeLettersAreKnownAnythingElseIsNot() {
		final int nor = ('N' << 16) | ('O' << 8) | 'R';
		assertEquals("NOR", CountryCode.fromId(nor).toString());
		assertNull(CountryCode.fromId(0));
		assertNull(CountryCode.fromId(('n' << 16) | ('o' << 8) | 'r'));
	}
}
