/*
 * Immutable boolean flag for whether a service is visible, with shared TRUE and FALSE instances,
 * an isVisible accessor and true or false text for storage and display. equals is compareWith
 * returning 0 after an exact class check, and hashCode combines the class hash with the Boolean's
 * hash.
 */
package de.zalbenex.usw800.value;

import de.zalbenex.usw800.common.types.StringConvertible;

import java.io.Serializable;
import java.util.Locale;

public class LcdVisibleServiceFlag implements StringConvertible, Serializable, Cloneable, Comparable {

	private final Boolean value;

	public static final LcdVisibleServiceFlag TRUE = new LcdVisibleServiceFlag(true);
	public static final LcdVisibleServiceFlag FALSE = new LcdVisibleServiceFlag(false);
	
	public LcdVisibleServiceFlag(boolean value) {
		this.value = value;
	}
	
	public LcdVisibleServiceFlag copy() {
		try {
			return (LcdVisibleServiceFlag)super.clone();
		} catch (CloneNotSupportedException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * false orders before true; a null other gives 1.
	 */
	public int compareWith(LcdVisibleServiceFlag other) {
		if (other == null) {
			return 1;
		} else {
			return this.value.compareTo(other.value);
		}
	}

	
	public String convertToString() {
		return this.value.toString();
	}

	@Override
	public boolean equals(final Object obj) {
	    if (this == obj) return true;
	    if (obj == null) return false;
	    if (getClass() != obj.getClass()) return false;
	    final LcdVisibleServiceFlag other = (LcdVisibleServiceFlag)obj;
	    return compareWith(other) == 0;
	}

	/**
	 * Unboxes the stored Boolean; the constructor takes a primitive, so the value is never null.
	 */
	public boolean isVisible() {
		return this.value;
	}

	public String getGuiString(Locale locale) {
	   return value.toString();
	}
	
	@Override
	public int hashCode() {
		return getClass().hashCode()*31 + this.value.hashCode();
	}

	@Override
	public String toString() {
		return "<LcdVisibleServiceFlag value='" + this.getGuiString(null) + "'/>";
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return copy();
	}


	/**
	 * Casts, so a foreign type throws ClassCastException.
	 */
	public int compareTo(Object o) {
		return compareWith((LcdVisibleServiceFlag) o);
	}

}
