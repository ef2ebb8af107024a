/*
 * Wraps a channel list identifier as an immutable unsigned byte value and offers a shared DEFAULT
 * of 0. Ordering, equality and hashing all go through the wrapped UnsignedByte, so two instances
 * built from the same int act as one key in sorted or hashed collections. Both text forms come
 * from the wrapped value.
 */
package de.zalbenex.usw800.dvb.model;

import de.zalbenex.usw800.common.types.StringConvertible;
import de.zalbenex.usw800.common.types.UnsignedByte;

import java.io.Serializable;
import java.util.Locale;

import javax.annotation.CheckForNull;
import javax.annotation.Nonnull;
import javax.annotation.concurrent.Immutable;

@Immutable
public class ChannelListId
    implements StringConvertible, Serializable, Comparable
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Instances are immutable, so this one instance can be shared wherever identifier 0 is needed.
	 */
	public static final ChannelListId DEFAULT = new ChannelListId(0);

    private final UnsignedByte value;

    public ChannelListId(final int valueInt)
    {
        // Any range handling for the int argument is left to UnsignedByte.
        this.value = new UnsignedByte(valueInt);
    }

    /**
     * Orders by unsigned byte value; a null other throws NullPointerException when its value is
     * read.
     */
    public int compareValue(@Nonnull final ChannelListId other)
    {
        return getValue().compareUnsigned(other.getValue());
    }

    public String convertToString() {
    	return getValueText();
    }
    
    public boolean equals(@CheckForNull final Object anObject)
    {
    	if (anObject instanceof ChannelListId)
    		return (getValue().equals(((ChannelListId)anObject).getValue()));
    	else
    		return false;
    }

    public String getGuiString(final Locale locale)
    {
        return getValue().getGuiString(locale);
    }

    public UnsignedByte getValue()
    {
        return value;
    }

    public String getValueText()
    {
        return getValue().toString();
    }

    /**
     * Mixes the fixed class hash with the value hash, so ids of equal value share a hash, as
     * equals requires.
     */
    public int hashCode()
    {
        return (ChannelListId.class.hashCode() * 13) + getValue().hashCode();
    }

    public String toString()
    {
        StringBuffer stringBuffer = new StringBuffer();

        stringBuffer.append("<ChannelListId ");
        stringBuffer.append("value='");
        stringBuffer.append(getValueText());
        stringBuffer.append("' ");
        stringBuffer.append("/>");

        return stringBuffer.toString();
    }

    //== interface Comparable =====================================================

    public int compareTo(@Nonnull final Object anotherObject)
    {
        // An argument that is not a ChannelListId fails the cast with ClassCastException.
        return compareValue((ChannelListId)anotherObject);
    }
}
