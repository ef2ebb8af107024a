/*
 * Holds a packet identifier as an UnsignedShort. Only the String constructor, and the radix one
 * that delegates to it, enforce the upper bound of 8191; the UnsignedShort constructor stores its
 * argument as given. Ordering uses unsigned comparison, equality the wrapped value, and the GUI
 * form comes from HexUtils.formatHex with the argument 4.
 */
package de.zalbenex.usw800.value;

import de.zalbenex.common.java5.utils.HexUtils;
import de.zalbenex.usw800.common.types.StringConvertible;
import de.zalbenex.usw800.common.types.UnsignedShort;

import java.io.Serializable;
import java.util.Locale;

public class PacketId implements StringConvertible, Serializable, Cloneable, Comparable {

	private static final long serialVersionUID = 1L;

	/**
	 * Final; copy shares this instance with the original.
	 */
	private final UnsignedShort value;

	/**
	 * @param pValue Number 0 .. 8191
	 * @throws NumberFormatException
	 */
	public PacketId(String pValue) throws NumberFormatException, IllegalArgumentException {
		if (pValue == null) {
			throw new IllegalArgumentException("PacketId must not be null");
		}
		value = new UnsignedShort(pValue);
		// The bound check runs after parsing, so text the UnsignedShort rejects fails there first;
		// "8191" passes and "8192" throws NumberFormatException.
		if (value.intValue() > 8191) {
			throw new NumberFormatException("Bad PacketId ["+ value.getGuiString(null) + "]");
		}
	}

	/**
	 * Goes through decimal text so the 8191 limit also applies: ("1FFF", 16) gives 8191 and
	 * passes, ("2000", 16) gives 8192 and throws.
	 */
	public PacketId(String pValue, int pRadix) throws NumberFormatException, IllegalArgumentException {
		this(Integer.toString(Integer.valueOf(pValue, pRadix).intValue()));
	}

	public PacketId(UnsignedShort pId) {
		value = pId;
	}

    public PacketId copy() {
        try {
            return (PacketId) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new UnsupportedOperationException("Object.clone() has thrown the exception although this class implements Cloneable", e);
        }
    }
	
	/**
	 * Null counts as smaller and yields 1.
	 */
	public int compare(PacketId other) {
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
		if (pValue instanceof PacketId) {
		    return  value.equals(((PacketId) pValue).value);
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
    	return getClass().hashCode() * 31 + value.hashCode();
    }

    @Override
    public String toString() {
        return "<"+ PacketId.class.getSimpleName() +" value='"+ getGuiString(null) +"'/>";
    }

    @Override
    public Object clone() throws CloneNotSupportedException { 
        return copy();
    }

    @Override
    public int compareTo(Object pO_p) {
        return compare((PacketId) pO_p);
    }

}
