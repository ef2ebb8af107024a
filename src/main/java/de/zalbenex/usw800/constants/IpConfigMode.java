/*
 * IP configuration modes, each holding a byte value counting up from zero in declaration order.
 */
package de.zalbenex.usw800.constants;

public enum IpConfigMode
{
	OFF				((byte)0x00),
	MANUAL			((byte)0x01),
	DHCP			((byte)0x02),
	ZEROCONF		((byte)0x03),
	IPV6LINKLOCAL	((byte)0x04),
	DHCPV6			((byte)0x05);
	
	private final byte value;
	
	private IpConfigMode (byte value)
	{
		this.value = value;
	}
}
