/*
 * Records whether some data is present, as a wrapped Boolean with ABSENT and PRESENT constants.
 * Equality and ordering go through compareFlag, so absent sorts before present. copy and clone
 * both return a field-for-field copy made by Object.clone.
 */
package de.zalbenex.usw800.dvb.model;

import de.zalbenex.usw800.common.types.StringConvertible;

import java.io.Serializable;
import java.util.Locale;

public class DataPresent
    implements StringConvertible, Serializable, Cloneable, Comparable
{
	
	public static final DataPresent ABSENT = new DataPresent(false);
	public static final DataPresent PRESENT = new DataPresent(true);
	
	private final Boolean present;
	
    public DataPresent(final boolean present)
    {
        this.present = present;
    }
    
    public DataPresent copy()
    {
        try {
            // This succeeds because the class implements Cloneable; the copy shares the immutable
            // Boolean, so it stays independent of this instance.
            return (DataPresent)super.clone();
        }
        catch (CloneNotSupportedException exception) {
            // Wraps the checked exception, so copy needs no throws clause.
            throw new RuntimeException(exception);
        }
    }

    public int compareFlag(final DataPresent other) {
        if (other == null) {
            return 1;
        }

        // Boolean ordering puts false before true, so ABSENT.compareFlag(PRESENT) is negative; a
        // null other counts as smaller and yields 1.
        return present.compareTo(other.present);
    }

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
    	
    	if (getClass() != obj.getClass())
    		return false;

    	return compareFlag((DataPresent)obj) == 0;
    }

    public String getGuiString(final Locale locale)
    {
    	return present.toString();
    }

    public int hashCode()
    {
        return (getClass().hashCode() * 31) + present.hashCode();
    }

    public String toString()
    {
        return "<DataPresent value='" + getGuiString(null) + "'/>";
    }

    //== interface Cloneable =====================================================
    
    public Object clone()
        throws CloneNotSupportedException
    {
        // Delegates to copy, which wraps any clone failure in a RuntimeException instead of
        // throwing the declared checked exception.
        return copy();
    }
    
    //== interface Comparable =====================================================

    public int compareTo(final Object anotherObject)
    {
        return compareFlag((DataPresent)anotherObject);
    }
}
