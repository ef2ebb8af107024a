/*
 * Holds a network name as an immutable string and can measure its size when encoded as a DVB
 * string. getEncodedLength builds a DvbString, picks the first encoding candidate it offers and
 * counts the bytes. isWithinLimit turns that count into a pass or fail check against 255 bytes.
 * Equality, ordering and hashing use the plain name.
 */
package de.zalbenex.usw800.dvb.model;

import de.zalbenex.dvb.EncodingException;
import de.zalbenex.dvb.text.DvbString;
import de.zalbenex.usw800.common.types.StringConvertible;

import java.io.Serializable;
import java.util.Locale;

import javax.annotation.Nonnull;
import javax.annotation.concurrent.Immutable;

@Immutable
public class NetworkName
	implements StringConvertible, Serializable, Comparable
{
	private final String name;

    public NetworkName(@Nonnull final String name)
    {
        this.name = name;
    }    

    public int compareName(final NetworkName other)
    {
        // Null sorts below every name; otherwise case-sensitive String ordering applies.
        if (other == null)
        	return 1;
        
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
    	
    	if (getClass() != obj.getClass())
    		return false;
    	
    	return compareName((NetworkName)obj) == 0;
    }
    
    public int getEncodedLength()
    	throws EncodingException, IllegalArgumentException
    {
    	final DvbString encoder = new DvbString();
    	
    	encoder.setText(getName());
    	
    	// use the first available encoding
    	encoder.setEncoding(
    		encoder.getEncodingCandidates().iterator().next().encoding
    	);
    	
    	// Returns the byte count under the chosen encoding; encoder failures propagate as the
    	// declared exceptions.
    	return encoder.toBytes().length;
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

    public boolean isWithinLimit()
    {
    	// Any exception from encoding makes the result false, including the NoSuchElementException
    	// from next() when there are no candidates.
    	try {
	    	// Exactly 255 bytes passes; 256 fails.
	    	if (getEncodedLength() <= 255)
	    		return true;
    	}
    	catch (Exception exception) { }
    	
    	return false;
    }
    
    @Nonnull
    public String toString()
    {
    	// getGuiString ignores its locale, so null is passed.
    	return "<NetworkName value='" + getGuiString(null) + "'/>";
    }

    //== interface Comparable =====================================================

    public int compareTo(final Object anotherObject)
    {
        return compareName((NetworkName)anotherObject);
    }
}
