/*
 * Wraps a non-null UnsignedInt port number. Ordering, equality and hashing all use the wrapped
 * value, and the string forms delegate to UnsignedInt.
 */
package de.zalbenex.usw800.value;

import de.zalbenex.usw800.common.types.StringConvertible;
import de.zalbenex.usw800.common.types.UnsignedInt;

import java.io.Serializable;
import java.util.Locale;

public class PortNumber implements StringConvertible, Serializable, Cloneable, Comparable {

	private static final long serialVersionUID = 1L;
	
	private UnsignedInt value;
	
	/**
	 * A null argument throws IllegalArgumentException, so a constructed instance always holds a
	 * value.
	 */
	public PortNumber(UnsignedInt portNr) throws IllegalArgumentException {
		value = portNr;
		
		if (portNr == null) {
			throw new IllegalArgumentException("PortNumber must not be null");
		}
	}


	/**
	 * Shallow copy via Object.clone; the copy shares the UnsignedInt.
	 */
	public PortNumber copy() {
		try {
			return (PortNumber) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new UnsupportedOperationException("Object.clone() has thrown the exception although this class implements Cloneable", e);
		}
	}
	
	/**
	 * other must be non-null: reading other.value throws NullPointerException for null, unlike the
	 * id classes that return 1.
	 */
	public int compare(PortNumber other) {
		return value.compareUnsigned(other.value);
	}
	
    public String convertToString() {
		return getValue().convertToString();
	}
    
    @Override
    public boolean equals(Object pValue) {
		if (pValue instanceof PortNumber) {
			return value.equals(((PortNumber) pValue).value);
		}
		
		return false;
	}
    
    public String getGuiString(Locale pLocale) {
		return getValue().getGuiString(null);
    }
    
    public UnsignedInt getValue() {
		return value;
	}

	@Override
	public int hashCode() {
		return value.hashCode();
	}
	
    /**
     * Prints value.intValue() rather than the GUI string.
     */
    @Override
    public String toString() {
		if (value != null) {
			return "<"+ PortNumber.class.getSimpleName() +" value='"+ value.intValue() +"' />";
		} 
		
		return "<"+ PortNumber.class.getSimpleName() +" value='null' />";
    }

    @Override
    public Object clone() throws CloneNotSupportedException { 
        return copy();
    }

    /**
     * Casting means a non-PortNumber argument throws ClassCastException, and null ends in a
     * NullPointerException from compare.
     */
    @Override
    public int compareTo(Object pO) {
        return compare((PortNumber) pO);
    }

}
