/*
 * Records whether a transport stream is present, as an immutable Boolean with ABSENT and PRESENT
 * constants. Equality, hashing and ordering follow the flag, both text forms give "true" or
 * "false", and isPresent returns it as a primitive.
 */
package de.zalbenex.usw800.dvb.model;

import de.zalbenex.usw800.common.types.StringConvertible;

import java.io.Serializable;
import java.util.Locale;

import javax.annotation.Nonnull;
import javax.annotation.concurrent.Immutable;

@Immutable
public class TransportStreamPresent
	implements StringConvertible, Serializable, Comparable
{
	public static final TransportStreamPresent ABSENT = new TransportStreamPresent(false);
	public static final TransportStreamPresent PRESENT = new TransportStreamPresent(true);
	
	private final Boolean present;
	
    public TransportStreamPresent(final boolean present)
    {
        this.present = present;
    }
    
    public int compareFlag(final TransportStreamPresent other) {
        if (other == null) {
            return 1;
        }

        // false orders before true, so ABSENT precedes PRESENT; a null other yields 1.
        return present.compareTo(other.present);
    }
    
    @Nonnull
    public String convertToString() 
    {
    	return present.toString();
    }
    
    public boolean equals(final Object obj)
    {
    	if (this == obj)
    		return true;

    	if (obj == null)
    		return false;
    	
    	// Requiring the exact class means a subclass instance never compares equal.
    	if (getClass() != obj.getClass())
    		return false;
    	
    	return compareFlag((TransportStreamPresent)obj) == 0;
    }
    
    @Nonnull
    public String getGuiString(final Locale locale)
    {
    	return present.toString();
    }
    
    @Nonnull
    public boolean isPresent()
    {
    	// Unboxes the stored Boolean, which the constructor always boxes from a primitive, so it
    	// is never null.
    	return present;
    }

    public int hashCode()
    {
        return (getClass().hashCode() * 31) + present.hashCode();
    }
    
    @Nonnull
    public String toString()
    {
        // getGuiString ignores its locale, so null is passed.
        return "<TransportStreamPresent value='" + getGuiString(null) + "'/>";
    }

    //== interface Comparable =====================================================

    public int compareTo(final Object anotherObject)
    {
    	// Null yields 1 through compareFlag; other types throw ClassCastException.
    	return compareFlag((TransportStreamPresent)anotherObject);
    }
}
