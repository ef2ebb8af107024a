/*
 * Immutable boolean presence flag as a value object, with shared TRUE and FALSE instances, text
 * forms "true" and "false", Boolean ordering and a primitive getter.
 */
package de.zalbenex.usw800.value;

import de.zalbenex.usw800.common.types.StringConvertible;

import java.io.Serializable;
import java.util.Locale;

public class NetworkIdPresent implements StringConvertible, Serializable, Cloneable, Comparable  {

	public static final NetworkIdPresent FALSE = new NetworkIdPresent(false);

	public static final NetworkIdPresent TRUE = new NetworkIdPresent(true);

	private final Boolean value;

	public NetworkIdPresent(boolean value) {
		this.value = Boolean.valueOf(value);		
	}

	/**
	 * The shallow clone shares the immutable Boolean, which makes it a complete copy.
	 */
	public NetworkIdPresent copy() {
		try {
			return (NetworkIdPresent) super.clone();
		} catch (CloneNotSupportedException e) {

			throw new RuntimeException(e);
		}
	}

	/**
	 * A null argument returns 1; otherwise false precedes true.
	 */
	public int compareValue(NetworkIdPresent o) {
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
		if (getClass() != obj.getClass())
			return false;
		NetworkIdPresent value = (NetworkIdPresent) obj;
		return (0 == this.compareValue(value));
	}
	
	
	public String getGuiString(Locale locale) {
		return value.toString();
	}
	
	/**
	 * Unboxes the Boolean that the constructor always sets.
	 */
	public boolean getValue() {
		return value;
	}

	@Override
	public int hashCode() {
		// The same class and flag give the same hash, matching equals.
		return getClass().hashCode() * 31 + value.hashCode();
	}

	public String toString() {
		return "<NetworkIdPresent value='" + this.getGuiString(null) + "'/>";
	}
	
	@Override
	public Object clone() throws CloneNotSupportedException {

	    return copy();
	}

	@Override
	public int compareTo(Object arg0) {
		// Foreign types throw ClassCastException; null yields 1.
		return compareValue((NetworkIdPresent) arg0);
	}
}
