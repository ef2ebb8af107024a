/*
 * Wraps a boolean in an immutable value, with shared TRUE and FALSE instances. Ordering, equality
 * and hashing all use the wrapped Boolean: false is below true, null is below any instance, and
 * only objects of exactly this class can be equal. copy returns an Object.clone copy and wraps the
 * checked exception, which cannot occur because the class is Cloneable. Both text forms are the
 * Boolean text and ignore any locale.
 */
package de.zalbenex.usw800.value;

import de.zalbenex.usw800.common.types.StringConvertible;

import java.io.Serializable;
import java.util.Locale;

public class ChangeOperatorId implements StringConvertible, Serializable,
		Cloneable, Comparable {

	public static final ChangeOperatorId TRUE = new ChangeOperatorId(true);
	public static final ChangeOperatorId FALSE = new ChangeOperatorId(false);

	private final Boolean value;

	public ChangeOperatorId(boolean value) {
		this.value = value;
	}

	public ChangeOperatorId copy() {
		try {
			return (ChangeOperatorId) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new RuntimeException(e);
		}
	}

	public int compareWith(ChangeOperatorId o) {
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
		ChangeOperatorId that = (ChangeOperatorId) o;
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
	 * Produces for example <ChangeOperatorId value='true'/>.
	 */
	public String toString() {
		return "<ChangeOperatorId value='" + getGuiString(null) + "'/>";
	}

	public Object clone() throws CloneNotSupportedException {
		return copy();
	}

	/**
	 * Casts, so an argument of any other type throws ClassCastException.
	 */
	public int compareTo(Object o) {
		return compareWith((ChangeOperatorId) o);
	}

}
