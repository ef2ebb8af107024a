/*
 * Holds a non-null number string that is used unchanged for both storage and display text.
 * Equality and hashing are case-sensitive on that string, while ordering through compareNumber
 * ignores case, so ordering and equality can disagree on letter case.
 */
package de.zalbenex.usw800.value;

import de.zalbenex.usw800.common.types.StringConvertible;

import java.io.Serializable;
import java.util.Locale;

/**
 * BnNumber.
 */
public class BnNumber implements StringConvertible, Serializable, Cloneable,
		Comparable {

	private static final long serialVersionUID = 1L;

	private final String number;

	/**
	 * @param bnNumber
	 *            the value to store in the property.
	 * @exception IllegalArgumentException
	 *                thrown if the parameter is illegal, e.g. the number is
	 *                null.
	 */
	public BnNumber(final String bnNumber) throws IllegalArgumentException {
		// The field is written before the null check, but a null argument throws, so no instance
		// with a null number is ever returned.
		this.number = bnNumber;
		if (bnNumber == null) {
			throw new IllegalArgumentException("bn must not be null");
		}
	}

	/**
	 * @return a copy of this property.
	 */
	public BnNumber copy() {
		try {
			// Shallow clone; the copy shares the same immutable String as the original.
			BnNumber clone = (BnNumber) super.clone();
			return clone;
		} catch (CloneNotSupportedException e) {
			throw new UnsupportedOperationException(
					"Object.clone() has thrown the exception "
							+ "although this class implements Cloneable", e);
		}
	}

	/**
	 * Case-insensitive: "bn1" and "BN1" compare as 0 although equals tells them apart; a null
	 * argument throws NullPointerException when its field is read.
	 */
	public int compareNumber(BnNumber value) {
		return this.number.compareToIgnoreCase(value.number);
	}

	@Override
	public String convertToString() {
		return getNumber();
	}

	@Override
	public boolean equals(final Object objValue) {
		// instanceof also lets subclass instances compare equal when their strings match.
		if (objValue instanceof BnNumber) {
			return this.number.equals(((BnNumber) objValue).number);
		}
		return false;
	}

	@Override
	public String getGuiString(final Locale locale) {
		return getNumber();
	}

	/**
	 * @return the number.
	 */
	public String getNumber() {
		return this.number;
	}

	@Override
	public int hashCode() {
		return this.number.hashCode();
	}

	@Override
	public String toString() {
		if (this.number != null) {
			return "<BN number=" + "'" + this.number + "' />";
		} else {
			return "<BN number=" + "'null' />";
		}
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return copy();
	}

	@Override
	public int compareTo(Object arg0) {
		// An argument of any other type fails with ClassCastException.
		return compareNumber((BnNumber) arg0);
	}
}
