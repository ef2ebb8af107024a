/*
 * Wraps a non-null UnsignedInt as an immutable version number. It implements GuiDisplayable rather
 * than StringConvertible, so it offers only a GUI string, built from UnsignedInt.toString. compare
 * supplies ordering, equals and hashCode use the wrapped value, and copy backs clone.
 */
package de.zalbenex.usw800.value;

import de.zalbenex.usw800.common.types.GuiDisplayable;
import de.zalbenex.usw800.common.types.UnsignedInt;

import java.io.Serializable;
import java.util.Locale;

public class Version implements GuiDisplayable, Serializable, Cloneable, Comparable {
	
	private static final long serialVersionUID = 1L;
	
	private final UnsignedInt value;

	/**
	 * Null is rejected with IllegalArgumentException, which keeps value non-null for every later
	 * call.
	 */
	public Version(UnsignedInt pVersion)throws IllegalArgumentException {
		value = pVersion;
		if (pVersion == null) {
			throw new IllegalArgumentException("version must not be null");
		}	
	}
	
	public Version copy() {
    	 Version result;
		try {
			result = (Version) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new UnsupportedOperationException("Object.clone() has thrown the exception although this class implements Cloneable", e);
		}
		
		return result;
	}
	
	/**
	 * A null other throws NullPointerException when its value is read.
	 */
	public int compare(Version other) {
		return value.compareUnsigned(other.value);
	}
	
    @Override
    public boolean equals(Object pValue) {
		if (pValue instanceof Version) {
			return value.equals(((Version) pValue).value);
		}
		
		return false;
	}
    
    public String getGuiString(Locale pLocale) {
		return getValue().toString();
    }

    public UnsignedInt getValue() {
		return value;
	}

	/**
	 * Goes through getValue but hashes the same value that equals compares.
	 */
	@Override
	public int hashCode() {
		return getValue().hashCode();
	}
	
    /**
     * The XML-like text uses the attribute name version, not value as in the other classes.
     */
    @Override
    public String toString() {
		if (value != null) {
			return "<"+ Version.class.getSimpleName() +" version='"+ value +"' />";
		} 
		
		return "<"+ Version.class.getSimpleName() +" version='null' />";
    }

    @Override
    public Object clone() throws CloneNotSupportedException { 
        return copy();
    }

    @Override
    public int compareTo(Object pO) {
        return compare((Version) pO);
    }

}
