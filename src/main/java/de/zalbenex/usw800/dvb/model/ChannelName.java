/*
 * Holds a channel name as an immutable string value. Equality, ordering and hashing all use the
 * plain name, and both text forms return it unchanged.
 */
package de.zalbenex.usw800.dvb.model;

import de.zalbenex.usw800.common.types.StringConvertible;

import java.io.Serializable;
import java.util.Locale;

import javax.annotation.Nonnull;
import javax.annotation.concurrent.Immutable;

@Immutable
public class ChannelName
    implements StringConvertible, Serializable, Comparable
{
	private final String name;

    /**
     * The name must not be null, because compareName, hashCode and the text methods use it
     * directly.
     */
    public ChannelName(@Nonnull final String name)
    {
        this.name = name;        
    }    

    /**
     * Null sorts below every name; otherwise this is case-sensitive String.compareTo, so "ZDF"
     * sorts before "arte" because 'Z' is 90 and 'a' is 97.
     */
    public int compareName(final ChannelName other)
    {
        if (other == null) {
            return 1;
        }

        return name.compareTo(other.name);
    }

    @Nonnull
    public String convertToString() 
    {
    	return name;
    }

    @Override
	public boolean equals(final Object obj)
    {
    	if (this == obj)
    		return true;

    	if (obj == null)
    		return false;
    	
    	// Requiring the exact class means a subclass instance never equals a ChannelName.
    	if (getClass() != obj.getClass())
    		return false;

    	return compareName((ChannelName)obj) == 0;
    }

    @Nonnull
    public String getGuiString(final Locale locale)
    {
    	return name;
    }

    @Nonnull
    public String getName()
    {
        return name;
    }

    public int hashCode()
    {
        return (getClass().hashCode() * 31) + name.hashCode();
    }

    @Nonnull
    public String toString()
    {
        // getGuiString ignores its locale, so null is passed.
        return "<ChannelName value='" + getGuiString(null) + "'/>";
    }

    //== interface Comparable =====================================================

    public int compareTo(final Object anotherObject)
    {
        return compareName((ChannelName)anotherObject);
    }
}
