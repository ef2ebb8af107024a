/*
 * Wraps an UnsignedShort as an immutable message identifier that is ordered, compared and printed
 * by that number. compare is the single source of ordering and equality: equals and compareTo both
 * funnel into it, and copy backs clone.
 */
package de.zalbenex.usw800.value;

import de.zalbenex.usw800.common.types.StringConvertible;
import de.zalbenex.usw800.common.types.UnsignedShort;

import java.io.Serializable;
import java.util.Locale;

public class MessageId implements StringConvertible, Serializable, Cloneable, Comparable {
	
	/**
	 * Final and set once in a constructor; copies made by copy share this same instance.
	 */
	private final UnsignedShort value;

	public UnsignedShort getValue() {
		return value;
	}

	public MessageId(String s) {
		value = new UnsignedShort(s);
	}
	public MessageId(UnsignedShort id) {
		assert(id != null) : "id must not be null!!";
		
		value = id;
	}
	
	public MessageId copy() {
		try {
			return (MessageId) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new RuntimeException(e);
 		}
	}

	/**
	 * A null argument counts as smaller, so any id sorts after null; otherwise the unsigned
	 * comparison of the two values decides.
	 */
	public int compare(MessageId other) {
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
		// Exact class match, so instances of a subclass never equal a MessageId.
		if (getClass() != o.getClass())
			return false;
		return compare((MessageId) o) == 0;
	}

	public String getGuiString(Locale l) {
		return value.toString();
	}

    @Override
    public int hashCode() {
    	return getClass().hashCode() * 31 + value.hashCode();
    }

    @Override
    public String toString() {
        return "<"+ MessageId.class.getSimpleName() +" value='"+ getGuiString(null) +"'/>";
    }

    public Object clone() throws CloneNotSupportedException { 
        return copy();
    }

    @Override
    public int compareTo(Object pO) {
        return compare((MessageId) pO);
    }
}
