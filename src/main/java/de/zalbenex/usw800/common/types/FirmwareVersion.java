/*
 * Wraps a firmware version string reported by a device as an immutable value that is never null.
 * Besides the text forms it shares with the other value types, it offers isValid to separate real
 * versions from blank ones. Ordering compares case-insensitively, while equals and hashCode are
 * case-sensitive.
 */
package de.zalbenex.usw800.common.types;

import java.io.Serializable;
import java.util.Locale;

import javax.annotation.CheckForNull;
import javax.annotation.Nonnull;
import javax.annotation.concurrent.Immutable;

@Immutable
public class FirmwareVersion implements StringConvertible, Serializable, Comparable {

    private static final long serialVersionUID = 1L;

    @Nonnull
    private final String version;

    public FirmwareVersion(@Nonnull final String firmwareVersion) throws IllegalArgumentException {

	if (firmwareVersion == null) {
	    throw new IllegalArgumentException("firmwareVersion must not be null");
	}
	this.version = firmwareVersion;
    }

    /**
     * A device that reports no firmware version sends an empty text, which is not valid.
     */
    public boolean isValid() {
	// Whitespace is trimmed first, so "   " is invalid just like "", while " 1.2 " is valid.
	return !this.version.trim().isEmpty();
    }

    /**
     * Compares this firmware-version with another firmware-version.
     */
    public int compareVersion(@Nonnull final FirmwareVersion firmwareVersion) {
	// This is a lexicographic comparison, not a numeric one: "10.0" sorts before "9.0" because '1'
	// precedes '9'.
	return this.version.compareToIgnoreCase(firmwareVersion.version);
    }

    /**
     * Returns the string value.
     */
    @Override
    @Nonnull
    public String convertToString() {
	return this.version;
    }

    @Override
    public boolean equals(@CheckForNull final Object obj) {
	if (obj instanceof FirmwareVersion) {
	    return this.version.equals(((FirmwareVersion) obj).version);
	}

	return false;
    }

    /**
     * Returns the GUI representation.
     */
    @Override
    @Nonnull
    public String getGuiString(Locale locale) {
	return this.version;
    }

    @Override
    public int hashCode() {
	return this.version.hashCode();
    }

    /**
     * Returns the XML representation.
     */
    @Override
    @Nonnull
    public String toString() {
	return "<UswFirmwareVersion value='" + this.version + "' />"; //$NON-NLS-1$ //$NON-NLS-2$
    }

    @Override
    public int compareTo(@Nonnull Object obj) {
	// Any argument that is not a FirmwareVersion makes the cast throw ClassCastException.
	return compareVersion((FirmwareVersion) obj);
    }
}
