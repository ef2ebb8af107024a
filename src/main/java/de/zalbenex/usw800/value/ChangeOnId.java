/*
 * Wraps a boolean in an immutable value, with shared TRUE and FALSE instances. Comparison
 * delegates to Boolean, so false sorts before true, and comparing with null returns 1. equals
 * accepts only the exact same class and holds when the wrapped values match, and hashCode combines
 * the class hash with the Boolean hash. The locale given to getGuiString is ignored.
 */
package de.zalbenex.usw800.value;

import de.zalbenex.usw800.common.types.StringConvertible;

import java.io.Serializable;
import java.util.Locale;

public class ChangeOnId implements StringConvertible, Serializable, Cloneable,
		Comparable {

	public static final ChangeOnId TRUE = new ChangeOnId(true);
	public static final ChangeOnId FALSE = new ChangeOnId(false);

	private final Boolean value;

	public ChangeOnId(boolean value) {
		this.value = value;
	}

	public ChangeOnId copy() {
		try {
			return (ChangeOnId) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new RuntimeException(e);
		}
	}

	public int compareWith(ChangeOnId o) {
		if (o == null) {
			return 1;
		}
		return value.compareTo(o.value);
	}

	public String convertToString() {
		return value.toString();
	}

	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null) {
			return false;
		}
		if (getClass() != o.getClass()) {
			return false;
		}
		ChangeOnId that = (ChangeOnId) o;
		return compareWith(that) == 0;
	}

	public String getGuiString(Locale locale) {
		return value.toString();
	}

	public int hashCode() {
		int result = getClass().hashCode();
		result = 31 * result + value.hashCode();
		return result;
	}

	/**
	 * Produces for example <ChangeOnId value='false'/>.
	 */
	public String toString() {
		return "<ChangeOnId value='" + getGuiString(null) + "'/>";
	}

	public Object clone() throws CloneNotSupportedException {
		return copy();
	}

	/**
	 * Casts, so an argument of any other type throws ClassCastException.
	 */
	public int compareTo(Object o) {
		return compareWith((ChangeOnId) o);
	}

}
