/*
 * Wraps a MAC address string that must not be null. Every text form returns it unchanged, and it
 * is sorted without regard to case.
 */
package de.zalbenex.usw800.common.types;

import java.io.Serializable;
import java.util.Locale;

import javax.annotation.CheckForNull;
import javax.annotation.Nonnull;
import javax.annotation.concurrent.Immutable;

@Immutable
public class MacAddress implements StringConvertible, Serializable, Comparable {

	private static final long serialVersionUID = 1L;

	@Nonnull
	private final String macAddress;

	public MacAddress(@Nonnull final String macAddress) throws IllegalArgumentException {
		this.macAddress = macAddress;

		if (macAddress == null) {
			throw new IllegalArgumentException("macAddress must not be null"); //$NON-NLS-1$
		}
	}

	public int compareMacAddress(@Nonnull final MacAddress o) {
		// Ignores case here, while equals and hashCode are case-sensitive. So "AA:BB" and "aa:bb"
		// compare as 0 but are not equal.
		return macAddress.compareToIgnoreCase(o.macAddress);
	}

	@Override
	public boolean equals(@CheckForNull final Object obj) {
		if (obj instanceof MacAddress) {
			return macAddress.equals(((MacAddress) obj).macAddress);
		}
		return false;
	}

	@Nonnull
	public String getMacAddress() {
		return macAddress;
	}

	@Override
	public int hashCode() {
		return macAddress.hashCode();
	}

	@Override
	@Nonnull
	public String toString() {
		return "<UswMacAddress value='" + macAddress + "' />"; //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Override
	@Nonnull
	public String convertToString() {
		return getMacAddress();
	}

	@Override
	@Nonnull
	public String getGuiString(final Locale locale) {
		return macAddress;
	}

	@Override
	public int compareTo(@Nonnull final Object o) {
		return compareMacAddress((MacAddress) o);
	}

}
