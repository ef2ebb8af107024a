/*
 * Wraps a hardware version string that must not be null. Every text form returns it unchanged, and
 * it is sorted without regard to case.
 */
package de.zalbenex.usw800.common.types;

import java.io.Serializable;
import java.util.Locale;

import javax.annotation.CheckForNull;
import javax.annotation.Nonnull;
import javax.annotation.concurrent.Immutable;

@Immutable
public class HardwareVersion implements StringConvertible, Serializable, Comparable {

	private static final long serialVersionUID = 1L;

	@Nonnull
	private final String hardwareVersion;

	public HardwareVersion(@Nonnull final String hardwareVersion) throws IllegalArgumentException {
		if (hardwareVersion == null) {
			throw new IllegalArgumentException("hardwareVersion must not be null"); //$NON-NLS-1$
		}

		this.hardwareVersion = hardwareVersion;
	}

	public int compareHardwareVersion(@Nonnull final HardwareVersion o) {
		// Ignores case here, while equals and hashCode are case-sensitive. So "A1" and "a1"
		// compare as 0 but are not equal.
		return hardwareVersion.compareToIgnoreCase(o.hardwareVersion);
	}

	@Override
	@Nonnull
	public String convertToString() {
		return hardwareVersion;
	}

	@Override
	public boolean equals(@CheckForNull final Object obj) {
		if (obj instanceof HardwareVersion) {
			return hardwareVersion.equals(
					((HardwareVersion) obj).hardwareVersion);
		}
		return false;
	}

	@Override
	@Nonnull
	public String getGuiString(final Locale locale) {
		return hardwareVersion;
	}

	@Override
	public int hashCode() {
		return hardwareVersion.hashCode();
	}

	@Override
	@Nonnull
	public String toString() {
		return "<UswHardwareVersion value='" + hardwareVersion + "' />"; //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Override
	public int compareTo(@Nonnull final Object o) {
		return compareHardwareVersion((HardwareVersion) o);
	}

}
