/*
 * Checks that DiseqcCommand parses space-separated hex bytes with or without a 0x prefix and
 * prints them back with 0x on each byte. It also checks that it equals a command built from the
 * same bytes, and that the hex value 100, which is 256 and above a byte, is refused.
 */
package de.zalbenex.usw800.value;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DiseqcCommandTest {

	@Test
	public void parsesTheHexTextTheUserTypesAndShowsItAgain() {
		DiseqcCommand command = new DiseqcCommand("e0 10 38 0xf0");

		assertArrayEquals(new byte[] {(byte) 0xe0, 0x10, 0x38, (byte) 0xf0}, command.getBytes());
		assertEquals("0xe0 0x10 0x38 0xf0", command.convertToString());
		assertEquals(command, new DiseqcCommand(command.getBytes()));
	}

	@Test(expected = NumberFormatException.class)
	public void refusesAValueOutsideAByte() {
		new DiseqcCommand("e0 100");
	}
}
