/*
 * Wraps a non-null operating system version string. Every string form returns that text unchanged.
 * Equality and hashing are case-sensitive, while compareOsVersion and compareTo ignore case, so
 * "Linux" and "linux" compare as 0 but are not equal.
 */
package de.zalbenex.usw800.common.types;

import java.io.Serializable;
import java.util.Locale;

import javax.annotation.CheckForNull;
import javax.annotation.Nonnull;

/**
 * {@link OsVersion} represents the version of an underlying operating system.
 */
public class OsVersion implements StringConvertible, Serializable, Comparable
{

    private static final long serialVersionUID = 1L;

    @Nonnull
    private final String osVersion;

    public OsVersion(@Nonnull String p_osVersion)
            throws IllegalArgumentException
    {
        // Without this check a null would be stored, and equals, hashCode and the string methods
        // would later fail on it.
        if (p_osVersion == null)
        {
            throw new IllegalArgumentException(
                    "osVersion must not be null");
        }

        this.osVersion = p_osVersion;
    }

    public int compareOsVersion(@Nonnull OsVersion other)
    {
        return osVersion.compareToIgnoreCase(other.osVersion);
    }

    @Override
    public boolean equals(@CheckForNull Object other)
    {
        return (other instanceof OsVersion)
                ? osVersion.equals(((OsVersion) other).osVersion) : false;
    }

    @Override
    public int hashCode()
    {
        return osVersion.hashCode();
    }

    @Override
    public String toString()
    {
        return osVersion;
    }

    @Override
    @Nonnull
    public String convertToString()
    {
        return osVersion;
    }

    @Override
    @Nonnull
    public String getGuiString(Locale locale)
    {
        return osVersion;
    }

    @Override
    public int compareTo(@Nonnull Object o)
    {
        // Throws ClassCastException if the argument is not an OsVersion.
        return compareOsVersion((OsVersion) o);
    }
}
