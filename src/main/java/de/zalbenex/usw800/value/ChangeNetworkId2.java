/*
 * Wraps a boolean in an immutable value, with shared TRUE and FALSE instances. Equality, hashing
 * and ordering follow the wrapped Boolean, so false orders before true and any instance orders
 * above null. copy uses Object.clone, which the Cloneable declaration lets succeed. The string and
 * GUI forms are both the Boolean text, so the locale argument has no effect.
 */
package de.zalbenex.usw800.value;

import de.zalbenex.usw800.common.types.StringConvertible;

import java.io.Serializable;
import java.util.Locale;

public class ChangeNetworkId2 implements StringConvertible, Serializable, Cloneable,
		Comparable {

	public static final ChangeNetworkId2 TRUE = new ChangeNetworkId2(true);
	public static final ChangeNetworkId2 FALSE = new ChangeNetworkId2(false);

	private final Boolean value;

	public ChangeNetworkId2(boolean value) {
		this.value = value;
	}

	public ChangeNetworkId2 copy() {
		try {
			return (ChangeNetworkId2) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new RuntimeException(e);
		}
	}

	public int compareWith(ChangeNetworkId2 o) {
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
		ChangeNetworkId2 that = (ChangeNetworkId2) o;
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
	 * Produces for example <ChangeNetworkId value='true'/>, with no 2 in the tag name.
	 */
	public String toString() {
		return "<ChangeNetworkId value='" + getGuiString(null) + "'/>";
	}

	public Object clone() throws CloneNotSupportedException {
		return copy();
	}

	/**
	 * Casts, so an argument of any other type throws ClassCastException.
	 */
	public int compareTo(Object o) {
		return compareWith((ChangeNetworkId2) o);
	}

}
