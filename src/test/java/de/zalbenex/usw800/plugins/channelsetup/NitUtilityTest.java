package de.zalbenex.usw800.plugins.channelsetup;

import static org.junit.Assert.assertTrue;

import de.zalbenex.usw800.plugins.units.compact.ufm330.Controller;
import de.zalbenex.usw800.plugins.units.framework.compact.PayloadCodec;

import org.junit.Test;

public class NitUtilityTest {

	/** A unit that answers every frame with a reply too short for its status byte. */
	static Controller shortReplyController() {
		return new Controller() {
			@Override
			public byte[] transformRange(PayloadCodec.Direction direction, byte[] data, int delay, int count, boolean show) {
				return new byte[] {0x01, 0x00, 0x0C, 0x02};
			}
		};
	}

	@Test
	public void shortLcnReplyGivesNoEntries() {
		final NitUtility utility = new NitUtility(shortReplyController(), 0L);

		assertTrue(utility.getStoredLcnEntries(0).isEmpty());
	}
}
