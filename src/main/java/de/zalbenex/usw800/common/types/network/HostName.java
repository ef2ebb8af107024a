/*
 * Wraps a non-null host name string. Ordering and equality ignore case through
 * compareToIgnoreCase. hashCode folds case in the same way, so names that differ only in case are
 * equal and hash alike. EMPTY holds the empty name.
 */
package de.zalbenex.usw800.common.types.network;

import javax.annotation.CheckForNull;
import javax.annotation.Nonnull;
import javax.annotation.concurrent.Immutable;

/**
 * {@link HostName} represents the definition of a host name.
 */
@Immutable
public class HostName implements Comparable
{
    @Nonnull
    private final String hostName;

    public HostName(@Nonnull String hostName) throws IllegalArgumentException
    {
        if (hostName == null)
        {
            throw new IllegalArgumentException(
                    "hostName must not be null");
        }

        this.hostName = hostName;
    }

    public int compareHostName(@Nonnull HostName other)
    {
        return hostName.compareToIgnoreCase(other.hostName);
    }

    @Override
    public boolean equals(@CheckForNull Object other)
    {
        if (other instanceof HostName)
        {
            return compareHostName((HostName) other) == 0;
        }
        return false;
    }

    @Nonnull
    public String getHostName()
    {
        return hostName;
    }

    @Override
    public int hashCode()
    {
        int hash = 0;
        for (int i = 0; i < hostName.length(); )
        {
            int cp = hostName.codePointAt(i);
            // Mapping each code point to upper case and then to lower case makes case variants
            // produce the same hash. For example, "Host" and "HOST" hash alike, which keeps
            // hashCode consistent with the case-insensitive equals.
            hash = 31 * hash + Character.toLowerCase(Character.toUpperCase(cp));
            i += Character.charCount(cp);
        }
        return hash;
    }

    @Override
    @Nonnull
    public String toString()
    {
        return hostName;
    }

    @Override
    public int compareTo(@Nonnull Object o)
    {
        // Throws ClassCastException if the argument is not a HostName.
        return compareHostName((HostName) o);
    }

    public static final HostName EMPTY = new HostName("");
}
