/*
 * Holds a non-null bundle version string used unchanged as storage and display text. Equality and
 * hashing compare the string case-sensitively, while compareVersion orders it textually and
 * ignoring case, so versions are not compared numerically. copy and clone return a shallow clone
 * sharing the immutable String.
 */
package de.zalbenex.usw800.value;

import de.zalbenex.usw800.common.types.StringConvertible;

import java.io.Serializable;
import java.util.Locale;

/**
 * BundleVersion.
 */
public class BundleVersion implements StringConvertible, Serializable, Cloneable, Comparable {

    private static final long serialVersionUID = 1L;
    private final String version;

    /**
     * @param bundleVersion
     *            the value to store in the property.
     * @exception IllegalArgumentException
     *                thrown if the parameter is illegal, e.g. the version is
     *                null.
     */
    public BundleVersion(final String bundleVersion) throws IllegalArgumentException {
        // Assigned before the check; a null argument throws IllegalArgumentException, so no
        // instance holds a null version.
        this.version = bundleVersion;
        if (bundleVersion == null) {
            throw new IllegalArgumentException("version must not be null");
        }
    }

    /**
     * @return a copy of this property.
     */
    public BundleVersion copy() {
        try {
            BundleVersion clone = (BundleVersion) super.clone();
            return clone;
        } catch (CloneNotSupportedException e) {
            throw new UnsupportedOperationException(
                    "Object.clone() has thrown the exception "
                            + "although this class implements Cloneable", e);
        }
    }

    public int compareVersion(BundleVersion value) {
        // Textual, case-insensitive order: "1.10" sorts before "1.9" because at the third
        // character '1' is less than '9', and "V1" and "v1" compare as 0 even though equals treats
        // them as different.
        return this.version.compareToIgnoreCase(value.version);
    }

    @Override
    public String convertToString() {
        return getVersion();
    }

    @Override
    public boolean equals(final Object objValue) {
        if (objValue instanceof BundleVersion) {
            // Case-sensitive, and instanceof also admits subclass instances.
            return this.version.equals(((BundleVersion) objValue).version);
        }
        return false;
    }

    @Override
    public String getGuiString(final Locale locale) {
        return getVersion();
    }

    /**
     * @return the version.
     */
    public String getVersion() {
        return this.version;
    }

    @Override
    public int hashCode() {
        // Hashes the plain string, matching the case-sensitive equals.
        return this.version.hashCode();
    }

    @Override
    public String toString() {
        if (this.version != null) {
            return "<BundleVersion version=" + "'" + this.version + "' />";
        } else {
            return "<BundleVersion version=" + "'null' />";
        }
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    @Override
    public int compareTo(Object arg0) {
        // An argument of any other type fails with ClassCastException.
        return compareVersion((BundleVersion) arg0);
    }
}
