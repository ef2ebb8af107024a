/*
 * Wraps a boolean in an immutable value, with shared TRUE and FALSE instances. getValue unboxes
 * the flag for callers. Comparison delegates to Boolean, so false orders before true, and null
 * orders below any instance. equals requires exactly this class and an equal flag, matching
 * hashCode's use of the class and the Boolean hash. The GUI string ignores the locale.
 */
package de.zalbenex.usw800.value;

import de.zalbenex.usw800.common.types.StringConvertible;

import java.io.Serializable;
import java.util.Locale;

public class ChangePId implements StringConvertible, Serializable, Cloneable,
		Comparable {

	public static final ChangePId TRUE = new ChangePId(true);
	public static final ChangePId FALSE = new ChangePId(false);

	private final Boolean value;

	public ChangePId(boolean value) {
		this.value = value;
	}

	public ChangePId copy() {
		try {
			return (ChangePId) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new RuntimeException(e);
		}
	}

	public int compareWith(ChangePId o) {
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
		ChangePId that = (ChangePId) o;
		return compareWith(that) == 0;
	}

	public String getGuiString(Locale locale) {
		return value.toString();
	}

	public boolean getValue() {
		return value;
	}

	public int hashCode() {
		int result = getClass().hashCode();
		result = 31 * result + value.hashCode();
		return result;
	}

	/**
	 * Produces for example <ChangePId value='false'/>.
	 */
	public String toString() {
		return "<ChangePId value='" + getGuiString(null) + "'/>";
	}

	public Object clone() throws CloneNotSupportedException {
		return copy();
	}

	/**
	 * Casts, so an argument of any other type throws ClassCastException.
	 */
	public int compareTo(Object o) {
		return compareWith((ChangePId) o);
	}

}
