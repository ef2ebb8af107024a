/*
 * Lists the ways an IP setup is obtained, and both text forms return the constant's name
 * unchanged, such as "DHCP".
 */
package de.zalbenex.usw800.common.types;

import java.util.Locale;

import javax.annotation.Nonnull;
import javax.annotation.concurrent.Immutable;

@Immutable
public enum IpSetupMode implements StringConvertible {

	DHCP,
	DHCPV6,
	IPV6LINKLOCAL,
	MANUAL,
	ZEROCONF;

	@Override
	@Nonnull
	public String convertToString() {
		return name();
	}

	@Override
	@Nonnull
    public String getGuiString (final Locale l) {
        return name();
    }

	@Override
	@Nonnull
	public String toString() {
		// Wraps the name in the same tag style as the other types.
		return "<UswIpSetupModeEnum value='" + name() + "' />"; //$NON-NLS-1$ //$NON-NLS-2$
	}

}
