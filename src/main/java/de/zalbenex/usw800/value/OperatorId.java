/*
 * Holds an operator identifier as an UnsignedByte, built from a decimal string, a string in a
 * chosen radix or a ready UnsignedByte. Equality and hashing use the wrapped value directly,
 * ordering uses its unsigned comparison, and getGuiString hands the int value to
 * HexUtils.formatHex with the argument 2, whereas NetworkId and PacketId pass 4.
 */
package de.zalbenex.usw800.value;

import de.zalbenex.common.java5.utils.HexUtils;
import de.zalbenex.usw800.common.types.StringConvertible;
import de.zalbenex.usw800.common.types.UnsignedByte;

import java.io.Serializable;
import java.util.Locale;

public class OperatorId implements StringConvertible, Serializable, Cloneable, Comparable {

	private static final long serialVersionUID = 1L;

	private final UnsignedByte value;

	/**
	 * Rejects null explicitly with IllegalArgumentException; the range of accepted text is
	 * whatever the UnsignedByte constructor allows.
	 */
	public OperatorId(String pValue) throws NumberFormatException, IllegalArgumentException {
		if (pValue == null) {
			throw new IllegalArgumentException("OperatorId must not be null");
		}
		value = new UnsignedByte(pValue);
	}

	public OperatorId(UnsignedByte pId) {
		value = pId;
	}

	/**
	 * Converts from the radix to a decimal string before delegating, e.g. ("ff", 16) becomes
	 * "255"; bad digits throw NumberFormatException.
	 */
	public OperatorId(String pValue, int pRadix) throws NumberFormatException, IllegalArgumentException {
		this(Integer.toString(Integer.valueOf(pValue, pRadix).intValue()));
	}

    public OperatorId copy() {
        try {
            return (OperatorId) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new UnsupportedOperationException("Object.clone() has thrown the exception although this class implements Cloneable", e);
        }
    }
	
	/**
	 * A null argument yields 1, placing null before every id.
	 */
	public int compare(OperatorId other) {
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
		if (pValue instanceof OperatorId) {
		    return  value.equals(((OperatorId) pValue).value);
		}
		return false;
	}
    
    @Override
    public String getGuiString(Locale pLocale) {
    	return HexUtils.formatHex(value.intValue(), 2, false);
    }

    public UnsignedByte getValue() {
        return value;
    }

    /**
     * Matches equals: both depend only on the wrapped value.
     */
    @Override
    public int hashCode() {
    	return value.hashCode();
    }

    @Override
    public String toString() {
        return "<"+ OperatorId.class.getSimpleName() +" value='"+ getGuiString(null) +"'/>";
    }

    @Override
    public Object clone() throws CloneNotSupportedException { 
        return copy();
    }

    @Override
    public int compareTo(Object pO_p) {
        return compare((OperatorId) pO_p);
    }

}
