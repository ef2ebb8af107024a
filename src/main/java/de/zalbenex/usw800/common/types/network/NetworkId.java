/*
 * Wraps a network id held as an UnsignedShort. It can be built from a string in any radix or from
 * an existing value. Ordering uses the unsigned comparison of UnsignedShort, while equality and
 * hashing delegate to its equals and hashCode. toFormattedString renders the value through
 * HexUtils. ZERO is the id parsed from "0".
 */
package de.zalbenex.usw800.common.types.network;

import de.zalbenex.common.java5.utils.HexUtils;
import de.zalbenex.usw800.common.types.UnsignedShort;

import javax.annotation.CheckForNull;
import javax.annotation.Nonnull;

public class NetworkId implements Comparable
{

    public static final NetworkId ZERO = new NetworkId("0", 10);
    @Nonnull
    private final UnsignedShort id;

   
    public NetworkId(@Nonnull
            String p_id, int p_radix) throws NumberFormatException
    {
        // Parses in the given radix before wrapping. For example, ("1A2B", 16) gives 6699. Text
        // that cannot be parsed throws NumberFormatException.
        Integer i = Integer.parseInt(p_id, p_radix);
        this.id = new UnsignedShort(i.intValue());
    }

    public NetworkId(@Nonnull UnsignedShort p_id)
            throws IllegalArgumentException
    {
        if (p_id == null)
        {
            throw new IllegalArgumentException(
                    "id must not be null");
        }

        this.id = p_id;
    }

   

    public int compareId(@Nonnull NetworkId other)
    {
        return id.compareUnsigned(other.id);
    }

    @Override
    public boolean equals(@CheckForNull Object other)
    {
        if (other instanceof NetworkId)
        {
            return id.equals(((NetworkId) other).id);
        }
        return false;
    }

    @Nonnull
    public UnsignedShort getId()
    {
        return id;
    }

    @Override
    public int hashCode()
    {
        return id.hashCode();
    }

    @Nonnull
    public String toFormattedString()
    {
        return HexUtils.formatHex(getId().intValue(), 4, false);
    }

    @Override
    @Nonnull
    public String toString()
    {
        return getId().toString();
    }
    
    @Override
    public int compareTo(@Nonnull Object o)
    {
        // Throws ClassCastException if the argument is not a NetworkId.
        return compareId((NetworkId) o);
    }
}
