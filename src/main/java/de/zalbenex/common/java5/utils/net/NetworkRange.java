package de.zalbenex.common.java5.utils.net;

import de.zalbenex.common.java5.utils.InetUtils;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * The addresses that share the first prefixLength bits with a given address.
 */
public final class NetworkRange {

	private final byte[] network;
	private final int prefixLength;

	/**
	 * @throws IllegalArgumentException if the address is no IP literal or the prefix does not fit it
	 */
	public NetworkRange(final String address, final Short prefixLength) {
		this.network = bytesOf(address);
		if (prefixLength == null || prefixLength < 0 || prefixLength > network.length * 8) {
			throw new IllegalArgumentException("Invalid prefix length: " + prefixLength);
		}
		this.prefixLength = prefixLength;
	}

	private static byte[] bytesOf(final String address) {
		try {
			final InetAddress a = InetUtils.parseAddress(address);
			return a.getAddress();
		} catch (final UnknownHostException e) {
			throw new IllegalArgumentException(e.getMessage(), e);
		}
	}

	/**
	 * @throws IllegalArgumentException if the address is no IP literal
	 */
	public boolean contains(final String address) {
		final byte[] other = bytesOf(address);
		return other.length == network.length && InetUtils.samePrefix(network, other, prefixLength);
	}
}
