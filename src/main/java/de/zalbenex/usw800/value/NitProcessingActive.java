/*
 * Immutable true/false value with shared TRUE and FALSE instances, extended by BooleanFlag.
 * compare orders by Boolean.compareTo, where false sorts before true, and equals, compareTo and
 * clone route through compare and copy.
 */
package de.zalbenex.usw800.value;

import de.zalbenex.usw800.common.types.StringConvertible;

import java.io.Serializable;
import java.util.Locale;

public class NitProcessingActive implements StringConvertible, Serializable, Cloneable, Comparable {
    public static final NitProcessingActive TRUE = new NitProcessingActive(true);
    public static final NitProcessingActive FALSE = new NitProcessingActive(false);
    
    /**
     * Boxed but never null, since the only constructor fills it from a primitive boolean.
     */
    private final Boolean value;
	
	public NitProcessingActive(boolean pI) {
		value = pI;
	}
	
    public NitProcessingActive copy() {
        try {
            return (NitProcessingActive) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }
	
	/**
	 * Null sorts first; otherwise, for example, FALSE.compare(TRUE) is negative and
	 * TRUE.compare(FALSE) positive.
	 */
	public int compare(NitProcessingActive other) {
    	if (other == null) {
            return 1;
    	}
    	return value.compareTo(other.value);
    }
	
    public String convertToString() {
    	return value.toString();
    }
    
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null)
            return false;
        // instanceof rather than a class check, so a BooleanFlag holding the same value counts as
        // equal.
        if (! (o instanceof NitProcessingActive))
            return false;
        return compare((NitProcessingActive) o) == 0;
    }
    
    public String getGuiString(Locale l) {
    	return value.toString();
    }
    
    /**
     * Unboxes the stored Boolean, which cannot throw because the field is never null.
     */
    public boolean getValue() {
        return value;
    }

    @Override
    public int hashCode() {
    	return getClass().hashCode() * 31 + value.hashCode();
    }

    @Override
    public String toString() {
        return "<"+ NitProcessingActive.class.getSimpleName() +" value='"+ getGuiString(null) +"'/>";
    }

    @Override
    public Object clone() throws CloneNotSupportedException { 
        return copy();
    }

    @Override
    public int compareTo(Object pO) {
        return compare((NitProcessingActive) pO);
    }

}
