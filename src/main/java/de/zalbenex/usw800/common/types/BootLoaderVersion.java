/*
 * Wraps a boot loader version string as an immutable value with several text forms and an
 * ordering. The constructor rejects null, so every other method can use the field directly.
 * convertToString and getGuiString return the string unchanged, and toString wraps it in an XML
 * element. Ordering ignores case, but equals and hashCode are case-sensitive, so "V1" and "v1"
 * compare as 0 yet are not equal.
 */
package de.zalbenex.usw800.common.types;

import java.io.Serializable;
import java.util.Locale;

import javax.annotation.CheckForNull;
import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.concurrent.Immutable;

@Immutable
public class BootLoaderVersion implements StringConvertible, Serializable, Comparable {

    private static final long serialVersionUID = 1L;

    @Nonnull
    private final String version;

    public BootLoaderVersion(@Nonnull final String bootLoaderVersion) throws IllegalArgumentException {

	this.version = bootLoaderVersion;

	// The check runs after the assignment, but throwing here still leaves no object behind, so no
	// instance ever holds null.
	if (this.version == null) {
	    throw new IllegalArgumentException("bootLoaderVersion must not be null");
	}
    }

    /**
     * Compares this boot loader-version with another boot loader-version.
     */
    public int compareVersion(@Nonnull final BootLoaderVersion bootLoaderVersion) {
	return this.version.compareToIgnoreCase(bootLoaderVersion.version);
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
	if (obj instanceof BootLoaderVersion) {
	    return this.version.equals(((BootLoaderVersion) obj).version);
	}

	return false;
    }

    /**
     * Returns the GUI representation.
     */
    @Override
    @Nonnull
    public String getGuiString(@Nullable Locale locale) {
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
	return "<UswBootLoaderVersion value='" + this.version + "' />"; //$NON-NLS-1$ //$NON-NLS-2$
    }

    @Override
    public int compareTo(@Nonnull Object obj) {
	// Any argument that is not a BootLoaderVersion makes the cast throw ClassCastException.
	return compareVersion((BootLoaderVersion) obj);
    }
}
