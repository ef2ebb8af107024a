/*
 * Wraps a boolean transport stream flag, with shared ON and OFF instances. Both storage and
 * display text are the plain "true" or "false", with no resource lookup. Equality, hashing and
 * ordering all go through compareValue.
 */
package de.zalbenex.usw800.value;

import de.zalbenex.usw800.common.types.StringConvertible;

import java.io.Serializable;
import java.util.Locale;

/**
 * Transport stream flag.
 */
public class CamTransportStreamFlag implements StringConvertible, Serializable,
		Cloneable, Comparable {

	/**
	 * OFF.
	 */
	public static final CamTransportStreamFlag OFF = new CamTransportStreamFlag(false);

	/**
	 * ON.
	 */
	public static final CamTransportStreamFlag ON = new CamTransportStreamFlag(true);

	private final Boolean value;

	/**
	 * @param aFlag
	 *            the value to store in the property.
	 */
	public CamTransportStreamFlag(boolean aFlag) {
		// Autoboxed into an immutable Boolean, which the shallow clone from copy shares.
		value = aFlag;
	}

	/**
	 * @return a copy of this property.
	 */
	public CamTransportStreamFlag copy() {
		try {
			CamTransportStreamFlag clone = (CamTransportStreamFlag) super.clone();
			return clone;
		} catch (CloneNotSupportedException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * OFF (false) sorts before ON (true); a null argument counts as smaller and yields 1.
	 */
	public int compareValue(final CamTransportStreamFlag anValue) {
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
		// Exact class match, so subclass instances are never equal to this type.
		if (getClass() != anObject.getClass()) {
			return false;
		}
		return compareValue((CamTransportStreamFlag) anObject) == 0;
	}

	@Override
	public String getGuiString(final Locale aLocale) {
		// The locale is ignored; display text is the same as convertToString.
		return value.toString();
	}

	@Override
	public int hashCode() {
		// Class hash times 31 plus Boolean.hashCode (1231 for true, 1237 for false), consistent
		// with equals.
		return getClass().hashCode() * 31 + value.hashCode();
	}

	@Override
	public String toString() {
		return "<CamForceTransportStream value=" + "'" + getGuiString(null) + "'" + "/>";
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return copy();
	}

	@Override
	public int compareTo(Object aArg0) {
		// An argument of any other type fails with ClassCastException.
		return compareValue((CamTransportStreamFlag) aArg0);
	}
}
