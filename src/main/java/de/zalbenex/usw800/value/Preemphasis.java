/*
 * Wraps an UnsignedInt as an immutable value, built from text or from a ready UnsignedInt.
 * Ordering, equality and hashing use the wrapped number; getGuiString forwards its locale to
 * UnsignedInt, while convertToString uses its plain conversion.
 */
package de.zalbenex.usw800.value;

import de.zalbenex.usw800.common.types.StringConvertible;
import de.zalbenex.usw800.common.types.UnsignedInt;

import java.io.Serializable;
import java.util.Locale;

/**
 * Vorsteuerung (Preemphasis) des Eingangssignals.
 */
public class Preemphasis implements StringConvertible, Serializable, Cloneable, Comparable {

	private static final long serialVersionUID = 1L;
	
	private final UnsignedInt value;

	public Preemphasis(String pValue) throws IllegalArgumentException {
		value = new UnsignedInt(pValue);
		if (pValue == null) {
			throw new IllegalArgumentException("value must not be null");
		}	
	}

	/**
	 * Throws IllegalArgumentException for null, so an instance built this way always holds a
	 * value.
	 */
	public Preemphasis(UnsignedInt pId) throws IllegalArgumentException {
		value = pId;
		if (pId == null) {
			throw new IllegalArgumentException("value must not be null");
		}
	}

    public Preemphasis copy() {
        try {
			return (Preemphasis) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new UnsupportedOperationException("Object.clone() has thrown the exception although this class implements Cloneable", e);
		}
    }
	
	/**
	 * other must not be null: its value is read directly and a null argument throws
	 * NullPointerException.
	 */
	public int compare(Preemphasis other) {
		return value.compareUnsigned(other.value);
	}
	
    public String convertToString() {
		return getValue().convertToString();
	}
    
    @Override
    public boolean equals(Object pValue) {
		if (pValue instanceof Preemphasis) {
			return value.equals(((Preemphasis) pValue).value);
		}
		return false;
	}
    
    /**
     * Unlike PortNumber, the caller's locale is passed on instead of null.
     */
    public String getGuiString(Locale pLocale) {
		return getValue().getGuiString(pLocale);
    }
    
    public UnsignedInt getValue() {
		return value;
	}

	@Override
	public int hashCode() {
		return value.hashCode();
	}
	
    /**
     * Concatenation uses UnsignedInt.toString, not the GUI string.
     */
    @Override
    public String toString() {
		if (value != null) {
			return "<"+ Preemphasis.class.getSimpleName() +" value='"+ value +"' />";
		} 
		
		return "<"+ Preemphasis.class.getSimpleName() +" value='null' />";
    }

    @Override
    public Object clone() throws CloneNotSupportedException { 
        return copy();
    }

    /**
     * A non-Preemphasis argument throws ClassCastException.
     */
    @Override
    public int compareTo(Object pO_p) {
        return compare((Preemphasis) pO_p);
    }

}
