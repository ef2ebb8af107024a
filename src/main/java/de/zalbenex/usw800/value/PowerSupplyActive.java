/*
 * Immutable true/false value with shared TRUE and FALSE instances, ordered by Boolean.compareTo so
 * false precedes true. compare backs equals and compareTo, copy backs clone, and both string forms
 * print the Boolean as text.
 */
package de.zalbenex.usw800.value;

import de.zalbenex.usw800.common.types.StringConvertible;

import java.io.Serializable;
import java.util.Locale;

public class PowerSupplyActive implements StringConvertible, Serializable, Cloneable, Comparable {
    public static final PowerSupplyActive TRUE = new PowerSupplyActive(true);
    public static final PowerSupplyActive FALSE = new PowerSupplyActive(false);
    
    /**
     * Set from a primitive boolean, so never null.
     */
    private final Boolean value;
	
	public PowerSupplyActive(boolean pI) {
		value = pI;
	}
	
    public PowerSupplyActive copy() {
        try {
            return (PowerSupplyActive) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }
	
	/**
	 * Null yields 1; otherwise TRUE.compare(FALSE) is positive and equal values give 0.
	 */
	public int compare(PowerSupplyActive other) {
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
        // Exact class check, so subclass instances never compare equal to this class.
        if (getClass() != o.getClass())
            return false;
        return compare((PowerSupplyActive) o) == 0;
    }
    
    public String getGuiString(Locale l) {
    	return value.toString();
    }
    
    @Override
    public int hashCode() {
    	return getClass().hashCode() * 31 + value.hashCode();
    }

    /**
     * getGuiString ignores its locale, so passing null is fine here.
     */
    @Override
    public String toString() {
        return "<"+ PowerSupplyActive.class.getSimpleName() +" value='"+ getGuiString(null) +"'/>";
    }

    @Override
    public Object clone() throws CloneNotSupportedException { 
        return copy();
    }

    @Override
    public int compareTo(Object pO) {
        return compare((PowerSupplyActive) pO);
    }

}
