package de.zalbenex.usw800.value;

import de.zalbenex.usw800.common.types.StringConvertible;
import de.zalbenex.usw800.common.types.UnsignedInt;

import java.io.Serializable;
import java.util.Locale;

/**
 * Same shape as MessageId but holding an UnsignedInt: an immutable identifier whose compare method
 * drives equals and compareTo, with copy backing clone.
 */
public class MessageIdAlt implements StringConvertible, Serializable, Cloneable, Comparable {
	
	private final UnsignedInt value;

	public MessageIdAlt(UnsignedInt id) {
		assert(id != null) : "id must not be null!!";
		
		value = id;
	}
	
	/**
	 * Object.clone gives a shallow copy, so the copy shares the final value; the catch cannot fire
	 * because the class implements Cloneable.
	 */
	public MessageIdAlt copy() {
		try {
			return (MessageIdAlt) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new RuntimeException(e);
 		}
	}

	/**
	 * Null sorts first: any id compared with null yields 1.
	 */
	public int compare(MessageIdAlt other) {
		if (other == null) {
			return 1;
		}
    	return value.compareUnsigned(other.value);
	}

	public String convertToString() {
		return value.convertToString();
	}
	
	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null)
			return false;
		if (getClass() != o.getClass())
			return false;
		return compare((MessageIdAlt) o) == 0;
	}

	public String getGuiString(Locale l) {
		return value.toString();
	}

	public UnsignedInt getValue() {
		return value;
	}

    @Override
    public int hashCode() {
    	return getClass().hashCode() * 31 + value.hashCode();
    }

    @Override
    public String toString() {
        return "<"+ MessageIdAlt.class.getSimpleName() +" value='"+ getGuiString(null) +"'/>";
    }

    public Object clone() throws CloneNotSupportedException { 
        return copy();
    }

    /**
     * Casts the argument, so any non-MessageIdAlt argument throws ClassCastException instead of
     * being ordered.
     */
    @Override
    public int compareTo(Object pO) {
        return compare((MessageIdAlt) pO);
    }
}
