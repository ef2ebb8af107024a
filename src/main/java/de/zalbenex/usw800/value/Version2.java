/*
 * Wraps a non-null version string as an immutable value, with the string itself as conversion and
 * display text. Ordering is plain case-sensitive lexicographic String comparison, not numeric
 * comparison. Equality and hashing use the same string, so ordering and equals agree.
 */
package de.zalbenex.usw800.value;

import de.zalbenex.usw800.common.types.StringConvertible;

import java.io.Serializable;
import java.util.Locale;

import javax.annotation.Nonnull;
import javax.annotation.concurrent.Immutable;

@Immutable
public class Version2 implements StringConvertible, Serializable, Comparable {

    private static final long serialVersionUID = 1l;

    /**
     * Reihe: Version
     */
    @Nonnull
    private final String version;
   

    /**
     * @param version
     *            the version string
     * @throws IllegalArgumentException
     *             if version is null
     */
    public Version2(@Nonnull final String version) throws IllegalArgumentException {
        
        // Null is rejected before assignment, so every instance holds a version string.
        if (version == null) throw new IllegalArgumentException("version must not be null");
        this.version = version;

    }

    

    @Nonnull
    public int compareVersion(final Version2 other) {
        // Compares lexicographically: "1.10" sorts before "1.9" because at the third character '1'
        // comes before '9'. A null other throws NullPointerException.
        return version.compareTo(other.version);
    }


    @Override
    public String convertToString() {
        return getVersion();
    }

    @Override
    public boolean equals(final Object o) {
        if (o instanceof Version2)
            return version.equals(((Version2) o).version);
        return false;
    }

    @Override
    @Nonnull
    public String getGuiString(final Locale locale) {
        return getVersion().toString();
    }
 
    @Nonnull
    public String getVersion() {
        return version;
    }

    @Override
    public int hashCode() {
        return getVersion().hashCode();
    }

    @Override
    @Nonnull
    public String toString() {
        return "<Version version='" + version + "' />";
    }



    @Override
    @Nonnull
    public int compareTo(Object o) {
        return compareVersion((Version2) o);
    }

}
