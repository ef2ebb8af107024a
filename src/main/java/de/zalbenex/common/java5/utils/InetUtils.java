package de.zalbenex.common.java5.utils;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Collections;

import com.google.common.net.HostAndPort;
import com.google.common.net.HostSpecifier;
import com.google.common.net.InetAddresses;

/**
 * IP address helpers. Addresses are read from their literal text only, so no name lookup is done;
 * anything that is no IPv4 or IPv6 literal is refused.
 */
public final class InetUtils {

	private InetUtils() {
	}

	/**
	 * The address of an IPv4 or IPv6 literal (an IPv6 one may carry a "%scope").
	 *
	 * @throws UnknownHostException if the text is no address literal
	 */
	public static InetAddress parseAddress(final String text) throws UnknownHostException {
		if (!AddressStrings.isIpv4Address(text) && !AddressStrings.isIpv6Address(text)) {
			throw new UnknownHostException("Not an IP address: " + text);
		}
		return InetAddress.getByName(text);
	}

	/**
	 * The IPv6 link-local address of the literal.
	 *
	 * @throws UnknownHostException if the text is no IPv6 link-local address
	 */
	public static InetAddress parseLinkLocalAddress(final String text) throws UnknownHostException {
		final InetAddress address = parseAddress(text);
		if (!(address instanceof Inet6Address) || !address.isLinkLocalAddress()) {
			throw new UnknownHostException("Not an IPv6 link-local address: " + text);
		}
		return address;
	}

	/** True if the host part of the address under the prefix length is all zeros. */
	public static boolean isNetworkAddress(final Inet4Address address, final short prefixLength) {
		final int host = ~prefixMask(prefixLength);
		return (toInt(address) & host) == 0;
	}

	/** True if the host part of the address under the prefix length is all ones. */
	public static boolean isBroadcastAddress(final Inet4Address address, final short prefixLength) {
		final int host = ~prefixMask(prefixLength);
		return (toInt(address) & host) == host;
	}

	private static int prefixMask(final int prefixLength) {
		if (prefixLength < 0 || prefixLength > 32) {
			throw new IllegalArgumentException("Invalid IPv4 prefix length: " + prefixLength);
		}
		return prefixLength == 0 ? 0 : -1 << (32 - prefixLength);
	}

	private static int toInt(final Inet4Address address) {
		final byte[] b = address.getAddress();
		return ((b[0] & 0xff) << 24) | ((b[1] & 0xff) << 16) | ((b[2] & 0xff) << 8) | (b[3] & 0xff);
	}

	/** True if both addresses agree in their first prefixLength bits. */
	public static boolean samePrefix(final byte[] a, final byte[] b, final int prefixLength) {
		if (a.length != b.length || prefixLength < 0 || prefixLength > a.length * 8) {
			throw new IllegalArgumentException("Invalid prefix length: " + prefixLength);
		}
		for (int bit = 0; bit < prefixLength; bit++) {
			final int mask = 0x80 >>> (bit % 8);
			if ((a[bit / 8] & mask) != (b[bit / 8] & mask)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Checks of address texts.
	 */
	public static final class AddressStrings {

		private AddressStrings() {
		}

		private static InetAddress literal(final String text) {
			if (text == null || text.isEmpty()) {
				return null;
			}
			final int scope = text.indexOf('%');
			final String base = scope < 0 ? text : text.substring(0, scope);
			return InetAddresses.isInetAddress(base) ? InetAddresses.forString(base) : null;
		}

		public static boolean isIpv4Address(final String text) {
			return text != null && text.indexOf('%') < 0 && literal(text) instanceof Inet4Address;
		}

		public static boolean isIpv6Address(final String text) {
			return literal(text) instanceof Inet6Address;
		}

		/**
		 * True for an address as the address fields take it: "host", "host:port", "[host]" or
		 * "[host]:port", the host an IPv4 or IPv6 address or a host name.
		 */
		public static boolean isValidAddress(final String text) {
			if (isIpv4Address(text) || isIpv6Address(text)) {
				return true;
			}
			try {
				final String host = HostAndPort.fromString(text).getHost();
				return isIpv6Address(host) || HostSpecifier.isValid(host);
			} catch (final IllegalArgumentException | NullPointerException e) {
				return false;
			}
		}

	}

	/**
	 * Subnet checks against the addresses of this machine's network interfaces.
	 */
	public static final class Subnet {

		private Subnet() {
		}

		/**
		 * True if the address lies in the same subnet as an address of a local interface, the
		 * subnet given by a prefix in slash notation such as "/24".
		 *
		 * @throws IllegalArgumentException if the address or the prefix cannot be read
		 */
		public static boolean matches(final String address, final String slashPrefix) {
			final InetAddress target;
			final int prefixLength;
			try {
				target = parseAddress(address);
				prefixLength = Integer.parseInt(slashPrefix.trim().substring(1));
			} catch (final UnknownHostException | RuntimeException e) {
				throw new IllegalArgumentException("Cannot read " + address + slashPrefix, e);
			}
			try {
				for (final NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
					for (final InterfaceAddress ia : nif.getInterfaceAddresses()) {
						final byte[] local = ia.getAddress().getAddress();
						if (local.length == target.getAddress().length
								&& samePrefix(local, target.getAddress(), prefixLength)) {
							return true;
						}
					}
				}
			} catch (final SocketException e) {
				return false;
			}
			return false;
		}
	}
}
