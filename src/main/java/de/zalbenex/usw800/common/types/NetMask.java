/*
 * Represents a network mask as a prefix length (bits), or as an empty mask with no bits. The
 * string constructor accepts three forms, checked in this order: dotted IPv4 notation, which is
 * reduced to a count of leading one bits; "/n" slash notation; and bare digits. Any other
 * non-empty text gives an empty mask. Equality, hashing and ordering all depend only on the empty
 * flag and bits. Every constructor that sets empty also leaves bits null, so an empty mask never
 * carries a length.
 */
package de.zalbenex.usw800.common.types;

import java.io.Serializable;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.CheckForNull;
import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.concurrent.Immutable;

/**
 * Class for IPV4 and IPV6 net masks.
 */
@Immutable
public class NetMask implements StringConvertible, Serializable, Comparable
{
    /**
     * Matches exactly four dot-separated decimal octets in the range 0–255, anchored at both ends.
     */
    private static final Pattern ipv4Pattern = Pattern
            .compile("^(?:(?:25[0-5]|2[0-4][0-9]|[01]?"
                    + "[0-9][0-9]?)\\.){3}(?:25[0-5]|2[0-4]"
                    + "[0-9]|[01]?[0-9][0-9]?)$");
    /**
     * Used with matches(), so the whole input must be a slash followed by one to three digits,
     * such as "/24".
     */
    private static final Pattern slashPattern = Pattern
            .compile("/(\\d{1,3})");
    private static final Pattern digitsPattern = Pattern
            .compile("(\\d{1,3})");

    private static final long serialVersionUID = 1L;

    public static final NetMask EMPTY = new NetMask();

    /**
     * When true, bits is null. Every constructor path that sets empty to true also assigns bits
     * null.
     */
    private final boolean empty;
    @Nullable
    private final Short bits;

    private NetMask()
    {
        bits = null;
        empty = true;
    }

    /**
     * Accepts any value from 0 to 128, including 0 and 33–48, which fit neither isIpv4Mask nor
     * isIpv6Mask.
     */
    public NetMask(short p_bits)
    {
        empty = false;
        if (p_bits < 0 || p_bits > 128)
        {
            throw new IllegalArgumentException(
                    "Not a valid CIDR format bit mask!");
        }
        else
        {
            bits = p_bits;
        }
    }

    public NetMask(@Nullable String mask) throws IllegalArgumentException
    {
        if (mask == null || mask.isEmpty())
        {
            bits = null;
            empty = true;
        }
        else
        {
            Matcher ipv4 = ipv4Pattern.matcher(mask);
            Matcher slash = slashPattern.matcher(mask);
            Matcher digits = digitsPattern.matcher(mask);
            if (ipv4.matches())
            {
                empty = false;
                bits = parseBitMask(mask.split("\\."));
            }
            else if (slash.matches())
            {
                empty = false;
                // Drops the leading slash, so "/24" becomes 24. Values above 128 fit neither
                // range, so "/129" throws below, as does "/40".
                bits = Short.valueOf(mask.substring(1));
                if (!isIpv4Mask() && !isIpv6Mask())
                {
                    throw new IllegalArgumentException(
                            "Neither a valid IPV4 "
                            + "nor a valid IPV6 slash format bit "
                            + "mask!");
                }
            }
            else if (digits.matches())
            {
                // isIpv4Mask and isIpv6Mask are called before empty is assigned. A final field
                // read this way holds its default false, so the range test runs on bits. For
                // example, "64" is accepted as an IPv6 length, while "40" throws.
                bits = Short.valueOf(mask);
                if (!isIpv4Mask() && !isIpv6Mask())
                {
                    throw new IllegalArgumentException(
                            "Neither a valid IPV4 "
                            + "nor a valid IPV6 bit mask!");
                }
                empty = false;
            }
            else
            {
                bits = null;
                empty = true;
            }
        }
    }

    /**
     * Two empty masks compare as equal. Otherwise Boolean ordering puts false before true, so
     * every non-empty mask sorts before an empty one.
     */
    public int compareMask(@Nonnull NetMask other)
    {
        int result;
        if (empty == other.empty)
        {
            if (!empty)
            {
                result = (bits).compareTo(other.bits);
            }
            else
            {
                result = 0;
            }
        }
        else
        {
            result = Boolean.valueOf(empty).compareTo(other.empty);
        }
        return result;
    }

    @Override
    public String convertToString()
    {
        return toSlashString();
    }

    private short parseBitMask(String... mask)
            throws IllegalArgumentException
    {
        int result = 0;
        boolean seen0 = false;
        for (String digit : mask)
        {
            int value = Integer.parseInt(digit);
            for (int bit = 7; bit >= 0; bit--)
            {
                int msb = (value >> bit) & 0x01;
                if (msb == 0)
                {
                    seen0 = true;
                }
                if (seen0 && (msb > 0))
                {
                    throw new IllegalArgumentException("Not a "
                            + "valid bit mask!");
                }
                result += msb;
            }
        }
        if (result > 128)
        {
            throw new IllegalArgumentException("Not a valid bit mask!");
        }
        return (short) result;
    }

    @Override
    public boolean equals(@CheckForNull Object other)
    {
        boolean result;
        if (other instanceof NetMask)
        {
            NetMask that = (NetMask) other;
            if (empty == that.empty)
            {
                if (!empty)
                {
                    result = (bits).equals(that.bits);
                }
                else
                {
                    result = true;
                }
            }
            else
            {
                result = false;
            }
        }
        else
        {
            result = false;
        }
        return result;
    }

    @Override
    @Nonnull
    public String getGuiString(Locale locale)
    {
        return convertToString();
    }

    @CheckForNull
    public Short getBits()
    {
        return bits;
    }

    @Nonnull
    public String getBitsText()
    {
        return bits == null ? "" : Short.toString(bits);
    }

    @Override
    public int hashCode()
    {
        // Empty masks always have null bits, so they all hash alike, which matches equals.
        return Boolean.valueOf(empty).hashCode() * 31
                + (bits != null ? bits.hashCode() : 0);
    }

    public boolean isIpv4()
    {
        return isIpv4Mask();
    }

    public boolean isIpv6()
    {
        return isIpv6Mask();
    }

    @Nonnull
    public String toSlashString()
    {
        // Yields "" for an empty mask, so convertToString and getGuiString give "" as well.
        return bits == null ? "" : "/" + Short.toString(bits);
    }

    @Override
    @Nonnull
    public String toString()
    {
        return "<UswNetMask value='" + getBitsText() + "' />";
    }

    public final boolean isIpv4Mask()
    {
        // Non-empty masks only: IPv4 is 1–32 and IPv6 is 49–128, so 0, 33–48 and values above 128
        // fit neither.
        return empty ? false : (bits > 0) && (bits <= 32);
    }

    public final boolean isIpv6Mask()
    {
        return empty ? false : (bits >= 49) && (bits <= 128);
    }

    @Override
    public int compareTo(@Nonnull Object o)
    {
        return compareMask((NetMask) o);
    }
}
