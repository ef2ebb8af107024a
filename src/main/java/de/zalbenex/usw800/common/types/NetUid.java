/*
 * Converts between a link-local IPv6 address and a text id in both directions. The id is the
 * URL-safe Base64 of the 16 address bytes, with '=', '-' and '_' replaced by '#', '*' and '%',
 * wrapped in curly braces. Both constructors reject non-link-local addresses. Equality, hashing
 * and ordering use only the uid string, so two objects are equal exactly when their id texts
 * match.
 */
package de.zalbenex.usw800.common.types;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Base64;
import java.util.Locale;

import javax.annotation.concurrent.Immutable;

/**
 * Unique id of a link local IPv6 address, encoded as a modified URL safe
 * Base64 string in curly braces.
 */
@Immutable
public class NetUid implements StringConvertible, Comparable
{
    private final Inet6Address address;
    private final String uid;

    /**
     * Creates an object from a link local address.
     *
     * @param p_address
     *                  link local address.
     * @throws IllegalArgumentException
     *                                  if the argument is not a link local
     *                                  address.
     * @throws NullPointerException
     *                                  if the parameter is null.
     */
    public NetUid(Inet6Address p_address)
            throws IllegalArgumentException
    {
        if (p_address.isLinkLocalAddress())
        {
            address = p_address;
            // The 16 bytes encode to 24 Base64 characters ending in "==" padding. The uid is
            // therefore 26 characters long and ends with "##}".
            String temp = Base64.getUrlEncoder()
                    .encodeToString(
                                    p_address.getAddress())
                    .replace('=', '#')
                    .replace('-', '*')
                    .replace('_', '%');
            StringBuilder builder = new StringBuilder();
            builder.append('{');
            builder.append(temp);
            builder.append('}');
            uid = builder.toString();
        }
        else
        {
            throw new IllegalArgumentException("Not a link local "
                    + "address!");
        }
    }

    /**
     * Creates an object from a UID string.
     *
     * @param p_uid
     *              UID string.
     * @throws IllegalArgumentException
     *                                  if the string is not a correct
     *                                  UswNetUid.
     * @throws NullPointerException
     *                                  if the parameter is null.
     */
    public NetUid(String p_uid) throws IllegalArgumentException
    {
        // The first and last characters are dropped without checking that they are braces. The
        // remaining text is mapped back to the standard URL-safe alphabet before decoding. A
        // malformed Base64 body makes the decoder throw IllegalArgumentException.
        if (p_uid.length() >= 3)
        {
            String temp = p_uid.substring(1, p_uid.length() - 1)
                    .replace('#', '=').replace('*', '-')
                    .replace('%', '_');
            try
            {
                // Four decoded bytes give an Inet4Address, which the next check rejects. Lengths
                // other than 4 or 16 raise UnknownHostException, which the catch below rewraps.
                InetAddress address2 = InetAddress
                        .getByAddress(Base64.getUrlDecoder().decode(
                                                                    temp));
                if (address2 instanceof Inet6Address)
                {
                    address = (Inet6Address) address2;
                }
                else
                {
                    throw new IllegalArgumentException(
                            "Not a valid UswNetUID");
                }
                if (address.isLinkLocalAddress())
                {
                    // Keeps the caller's text as the id rather than re-encoding it, so comparisons
                    // use the string exactly as given.
                    uid = p_uid;
                }
                else
                {
                    throw new IllegalArgumentException("Not a link "
                            + "local address!");
                }
            }
            catch (UnknownHostException e)
            {
                throw new IllegalArgumentException("Not a valid "
                        + "UswNetUID", e);
            }
        }
        else
        {
            throw new IllegalArgumentException("Not a valid UswNetUID");
        }
    }

    public int compareUid(NetUid other)
    {
        return uid.compareTo(other.uid);
    }

    @Override
    public String convertToString()
    {
        return uid;
    }

    @Override
    public boolean equals(Object other)
    {
        boolean equals = false;
        if (other instanceof NetUid)
        {
            int result = compareUid((NetUid) other);
            equals = result == 0;
        }
        return equals;
    }

    @Override
    public String getGuiString(Locale locale)
    {
        return uid;
    }

    public Inet6Address getAddress()
    {
        return address;

    }

    @Override
    public int hashCode()
    {
        return uid.hashCode();
    }

    @Override
    public String toString()
    {
        return "<UswNetUID uid = '" + convertToString() + "', ip = '"
               + address.getHostAddress() + "'/>";
    }

    @Override
    public int compareTo(Object p_that)
    {
        // Throws ClassCastException if the argument is not a NetUid.
        return compareUid((NetUid) p_that);
    }
}
