/*
 * Wraps one immutable Boolean, with DISABLED and ENABLED constants. Equality, hashing and ordering
 * all come from the flag, and both text forms return "true" or "false".
 */
package de.zalbenex.usw800.dvb.model;

import de.zalbenex.usw800.common.types.StringConvertible;

import java.io.Serializable;
import java.util.Locale;

import javax.annotation.Nonnull;
import javax.annotation.concurrent.Immutable;

/**
 * Indicates if a value is a manual entry.
 * 
 */
@Immutable
public class ManualEntry
	implements StringConvertible, Serializable, Comparable
{
    public static final ManualEntry DISABLED = new ManualEntry(false);
    public static final ManualEntry ENABLED = new ManualEntry(true);

    private final Boolean enabled;  
    
    public ManualEntry(final boolean value)
    {
        this.enabled = value;
    }
    
    /**
     * Null counts as smaller and yields 1; otherwise false sorts before true, so
     * DISABLED.compareFlag(ENABLED) is negative.
     */
    public int compareFlag(final ManualEntry other)
    {
        if (other == null) return 1;
        
		return enabled.compareTo(other.enabled);
	}
    
    @Nonnull
    public String convertToString()
    {
    	return enabled.toString();
    }
    
    public boolean equals(final Object obj)
    {
    	// Null is handled before the identity check, so equals(null) returns false.
    	if (obj == null)
    		return false;
    	
    	if (this == obj)
    		return true;
    	
    	if (getClass() != obj.getClass())
    		return false;
    	
    	// This line is reached only for another ManualEntry, so the cast cannot fail.
    	return compareFlag((ManualEntry)obj) == 0;
    }
 
    @Nonnull
    public String getGuiString(final Locale locale)
    {
    	return enabled.toString();
    }
    
    public int hashCode()
    {
    	return (getClass().hashCode() * 31) + enabled.hashCode();
    }
    
    @Nonnull
    public String toString()
    {
    	return "<ManualEntry value='" + getGuiString(null) + "'/>";
    }

    //== interface Comparable =====================================================

    public int compareTo(final Object anotherObject)
    {
    	// Null reaches compareFlag and yields 1; other types throw ClassCastException.
    	return compareFlag((ManualEntry)anotherObject);
    }
}
