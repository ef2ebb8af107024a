/*
 * Tests NitUtility2 against stub units. readFourBytes must keep reading a field until it returns
 * four bytes, and a reply too short for its status byte must give an empty LCN entry list.
 */
package de.zalbenex.usw800.plugins.channelsetup;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import de.zalbenex.usw800.plugins.control.DataField;
import de.zalbenex.usw800.plugins.control.Module2;
import de.zalbenex.usw800.plugins.control.Parameter;
import de.zalbenex.usw800.plugins.control.ParameterGroup2;
import de.zalbenex.usw800.plugins.units.framework.channel.UnitPresenter;

import java.util.Arrays;
import java.util.Iterator;

import org.junit.Test;

public class NitUtility2Test {

	/** A TS ID/ON ID field whose reads succeed with the given raw values, one a read. */
	private static DataField field(final byte[]... reads) {
		// Each read takes the next array in order; a read after the last one makes next throw
		// NoSuchElementException.
		final Iterator<byte[]> answers = Arrays.asList(reads).iterator();
		return new Parameter("ReadTsIdOnIdB") {
			private byte[] raw;

			@Override
			public boolean read(UnitPresenter plugin) {
				raw = answers.next();
				return true;
			}

			@Override
			public byte[] getRawValue() {
				return raw;
			}
		};
	}

	@Test
	public void readsAgainUntilTheFieldHoldsFourBytes() {
		final DataField field = field(new byte[] {1, 2}, new byte[] {0x11, 0x22, 0x33, 0x44});
		final ParameterGroup2 unit = new Module2() {
			@Override
			public DataField getParameter(String key) {
				// Only the key ReadTsIdOnIdB gives a field; any other name gives null.
				return "ReadTsIdOnIdB".equals(key) ? field : null;
			}
		};
		final NitUtility2 utility = new NitUtility2(new de.zalbenex.usw800.plugins.units.compact.ufm330.Controller() {
			@Override
			public ParameterGroup2 getUnit() {
				return unit;
			}
		}, 0L, "ReadTsIdOnId");

		// The first read gives only two bytes, so a second read follows. Its bytes 11 22 33 44
		// come back as 22 11 44 33, with each pair swapped.
		assertArrayEquals(new byte[] {0x22, 0x11, 0x44, 0x33}, utility.readFourBytes(1));
	}

	@Test
	public void shortLcnReplyGivesNoEntries() {
		// Reuses the short-reply stub, and the call must return an empty list rather than throw.
		final NitUtility2 utility = new NitUtility2(NitUtilityTest.shortReplyController(), 0L, "ReadTsIdOnId");

		assertTrue(utility.getStoredLcnEntries(0).isEmpty());
	}
}
