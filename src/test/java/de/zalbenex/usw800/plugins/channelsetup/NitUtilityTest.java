package de.zalbenex.usw800.plugins.channelsetup;

import static org.junit.Assert.assertTrue;

import de.zalbenex.usw800.plugins.units.framework.compact.PayloadCodec;

import org.junit.Test;

public class NitUtilityTest {

	@Test
	public void shortLcnReplyGivesNoEntries() {
		final NitUtility utility = new NitUtility(new de.zalbenex.usw800.plugins.units.compact.ufm330.Controller() {
			@Override
			public byte[] transformRange(PayloadCodec.Direction direction, byte[] data, int delay, int count, boolean show) {
				return new byte[] {0x01, 0x00, 0x0C, 0x02};
			}
		}, 0L);

		assertTrue(utility.getStoredLcnEntries(0).isEmpty());
	}
}
