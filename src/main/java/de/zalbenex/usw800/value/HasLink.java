/*
 * Immutable boolean flag as a value object, comparable, cloneable and convertible to its "true" or
 * "false" text.
 */
package de.zalbenex.usw800.value;

import de.zalbenex.usw800.common.types.StringConvertible;

import java.io.Serializable;
import java.util.Locale;

public class HasLink implements StringConvertible, Serializable, Cloneable, Comparable  {

	public static final HasLink TRUE = new HasLink(true);

	public static final HasLink FALSE = new HasLink(false);

	private final Boolean value;

	public HasLink(boolean value) {
		this.value = Boolean.valueOf(value);		
	}

	/**
	 * The shallow clone shares the immutable Boolean, which is all the state there is.
	 */
	public HasLink copy() {
		try {
			return (HasLink) super.clone();
		} catch (CloneNotSupportedException e) {

			throw new RuntimeException(e);
		}
	}

	/**
	 * Null gives 1; otherwise Boolean ordering applies, false before true.
	 */
	public int compareValue(HasLink o) {
		if (o == null)
			return 1;
		return this.value.compareTo(o.value);
	}

	public String convertToString() {
		return value.toString();
	}

	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// An exact class match is required for equality.
		if (getClass() != obj.getClass())
			return false;
		HasLink value = (HasLink) obj;
		return (0 == this.compareValue(value));
	}
	

	public String getGuiString(Locale locale) {
		return value.toString();
	}


	@Override
	public int hashCode() {
		// Matches equals by mixing the class hash with the flag's hash.
		return getClass().hashCode() * 31 + value.hashCode();
	}

	public String toString() {
		return "<HasLink value='" + this.getGuiString(null) + "'/>";
	}
	
	@Override
	public Object clone() throws CloneNotSupportedException {

	    return copy();
	}

	@Override
	public int compareTo(Object arg0) {
		// Arguments of other types throw ClassCastException.
		return compareValue((HasLink) arg0);
	}
}
