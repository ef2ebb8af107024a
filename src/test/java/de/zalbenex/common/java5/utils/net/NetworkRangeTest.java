/*
 * Checks prefix matching of a network range built from an address and a prefix length, and that
 * host names are refused.
 */
package de.zalbenex.common.java5.utils.net;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class NetworkRangeTest {

	@Test
	public void containsOnlyAddressesWithTheSamePrefix() {
		final NetworkRange range = new NetworkRange("192.168.1.20", Short.valueOf((short) 24));

		// With /24 only the first three octets count, so .1.200 matches while .2.1 does not.
		assertTrue(range.contains("192.168.1.200"));
		assertFalse(range.contains("192.168.2.1"));
		assertFalse(range.contains("fe80::1"));
	}

	@Test(expected = IllegalArgumentException.class)
	public void refusesHostNames() {
		new NetworkRange("device.local", Short.valueOf((short) 24));
	}
}
