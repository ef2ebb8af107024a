/*
 * Immutable true/false value with shared TRUE and FALSE instances. Ordering follows
 * Boolean.compareTo, so false comes before true; equals and compareTo both reduce to compare,
 * while clone goes through copy.
 */
package de.zalbenex.usw800.value;

import de.zalbenex.usw800.common.types.StringConvertible;

import java.io.Serializable;
import java.util.Locale;

public class PidProcessingActive implements StringConvertible, Serializable, Cloneable, Comparable {
    public static final PidProcessingActive TRUE = new PidProcessingActive(true);
    public static final PidProcessingActive FALSE = new PidProcessingActive(false);
    
    /**
     * Filled from a primitive, so it is never null and the unboxing comparisons below cannot
     * throw.
     */
    private final Boolean value;
	
	public PidProcessingActive(boolean pI) {
		value = pI;
	}
	
    public PidProcessingActive copy() {
        try {
            return (PidProcessingActive) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }
	
	/**
	 * Null yields 1; for two instances, FALSE.compare(TRUE) is negative.
	 */
	public int compare(PidProcessingActive other) {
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
        // Exact class match: unlike NitProcessingActive, subclass instances are never equal here.
        if (getClass() != o.getClass())
            return false;
        return compare((PidProcessingActive) o) == 0;
    }
    
    public String getGuiString(Locale l) {
    	return value.toString();
    }
    
    /**
     * Class hash times 31 plus the Boolean hash, consistent with the class check in equals.
     */
    @Override
    public int hashCode() {
    	return getClass().hashCode() * 31 + value.hashCode();
    }

    @Override
    public String toString() {
        return "<"+ PidProcessingActive.class.getSimpleName() +" value='"+ getGuiString(null) +"'/>";
    }

    @Override
    public Object clone() throws CloneNotSupportedException { 
        return copy();
    }

    @Override
    public int compareTo(Object pO) {
        return compare((PidProcessingActive) pO);
    }

}
