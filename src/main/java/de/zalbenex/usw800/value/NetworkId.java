/*
 * Holds a network identifier as an UnsignedShort, built from a decimal string, a string in any
 * radix, a raw UnsignedShort or the common network type's id. Equality and hashing go straight to
 * the wrapped value, ordering goes through compare, and the GUI string comes from
 * HexUtils.formatHex with the argument 4, while convertToString keeps the value's own form.
 */
package de.zalbenex.usw800.value;

import de.zalbenex.common.java5.utils.HexUtils;
import de.zalbenex.usw800.common.types.StringConvertible;
import de.zalbenex.usw800.common.types.UnsignedShort;

import java.io.Serializable;
import java.util.Locale;

public class NetworkId implements StringConvertible, Serializable, Cloneable, Comparable {
	
	private static final long serialVersionUID = 1L;
	
	private final UnsignedShort value;
	
	public NetworkId(de.zalbenex.usw800.common.types.network.NetworkId pId) {
		value = pId.getId();
	}

	public NetworkId(String pValue) throws NumberFormatException, IllegalArgumentException {
		if (pValue == null) {
			throw new IllegalArgumentException("id must not be null");
		}
		value = new UnsignedShort(pValue);
	}

	/**
	 * Parses in the given radix, then re-renders the number as decimal text for the String
	 * constructor; for example ("1F", 16) becomes 31 and then "31". Malformed input throws
	 * NumberFormatException from Integer.valueOf.
	 */
	public NetworkId(String pValue, int pRadix) throws NumberFormatException, IllegalArgumentException {
		this(Integer.toString(Integer.valueOf(pValue, pRadix).intValue()));
	}

	public NetworkId(UnsignedShort pId) {
		value = pId;
	}

    public NetworkId copy() {
        try {
            return (NetworkId) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new UnsupportedOperationException("Object.clone() has thrown the exception although this class implements Cloneable", e);
        }
    }
	
	/**
	 * Null counts as smaller, so a non-null id compares as 1 against it.
	 */
	public int compare(NetworkId other) {
        if (other == null) {
            return 1;
        }
        return value.compareUnsigned(other.value);
	}
	
    @Override
    public String convertToString() {
    	return (value.convertToString());
	}
    
    @Override
    public boolean equals(Object pValue) {
        // instanceof also accepts subclasses; a null argument fails the test and yields false.
        if (pValue instanceof NetworkId) {
            return  value.equals(((NetworkId) pValue).value);
        }
        return false;
    }
    
    @Override
    public String getGuiString(Locale pLocale) {
    	return HexUtils.formatHex(value.intValue(), 4, false);
    }

    public UnsignedShort getValue() {
        return value;
    }

    @Override
    public int hashCode() {
    	return value.hashCode();
    }

    @Override
    public String toString() {
        return "<NetworkID value='"+ getGuiString(null) +"'/>";
    }

    @Override
    public Object clone() throws CloneNotSupportedException { 
        return copy();
    }

    @Override
    public int compareTo(Object pO_p) {
        return compare((NetworkId) pO_p);
    }

}
