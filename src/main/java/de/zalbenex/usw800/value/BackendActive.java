/*
 * Wraps one boolean that marks a backend as active or inactive, with ACTIVE and INACTIVE as shared
 * instances. Equality, hashing and ordering all go through compareValue, and both text forms are
 * just the Boolean's "true" or "false".
 */
package de.zalbenex.usw800.value;

import de.zalbenex.usw800.common.types.StringConvertible;

import java.io.Serializable;
import java.util.Locale;

/**
 * This class defines values for backend active.
 *
 */
public class BackendActive implements StringConvertible, Serializable,
		Cloneable, Comparable {

	/**
	 * Active.
	 */
	public static final BackendActive ACTIVE = new BackendActive(true);

	/**
	 * Inactive.
	 */
	public static final BackendActive INACTIVE = new BackendActive(false);

	/**
	 * Set once in the constructor and never changed, so the shallow clone made by copy can share
	 * this immutable Boolean.
	 */
	private final Boolean value;

	/**
	 * @param aActive
	 *            the value to store in the property.
	 */
	public BackendActive(boolean aActive) {
		value = aActive;
	}

	/**
	 * @return a copy of this property.
	 */
	public BackendActive copy() {
		try {
			BackendActive clone = (BackendActive) super.clone();
			return clone;
		} catch (CloneNotSupportedException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Orders by Boolean.compareTo, so false (INACTIVE) sorts before true (ACTIVE); a null argument
	 * counts as smaller and yields 1.
	 */
	public int compareValue(final BackendActive anValue) {
		if (anValue == null) {
			return 1;
		}
		return value.compareTo(anValue.value);
	}

	@Override
	public String convertToString() {
		return value.toString();
	}

	@Override
	public boolean equals(Object anObject) {
		if (this == anObject) {
			return true;
		}
		if (anObject == null) {
			return false;
		}
		// Requires the exact same class, so a subclass instance never equals a BackendActive even
		// when both hold the same boolean.
		if (getClass() != anObject.getClass()) {
			return false;
		}
		return compareValue((BackendActive) anObject) == 0;
	}

	/**
	 * @return whether the property is active.
	 */
	public boolean getValue() {
		return value;
	}

	@Override
	public String getGuiString(final Locale aLocale) {
		return value.toString();
	}

	@Override
	public int hashCode() {
		// Mixes the class hash with Boolean.hashCode (1231 for true, 1237 for false), so equal
		// values of this class always hash alike.
		return getClass().hashCode() * 31 + value.hashCode();
	}

	@Override
	public String toString() {
		return "<BackendActive value=" + "'" + getGuiString(null) + "'" + "/>";
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return copy();
	}

	@Override
	public int compareTo(Object aArg0) {
		// An argument of any other type fails with ClassCastException.
		return compareValue((BackendActive) aArg0);
	}
}
