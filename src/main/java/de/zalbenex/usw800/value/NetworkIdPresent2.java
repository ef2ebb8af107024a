/*
 * Immutable boolean flag for whether a network id is present, with shared FALSE and TRUE constants
 * and an isPresent accessor. Ordering, equality and hashing follow the wrapped Boolean, and equals
 * is compareWith returning 0 behind an exact class check.
 */
package de.zalbenex.usw800.value;

import de.zalbenex.usw800.common.types.StringConvertible;

import java.io.Serializable;
import java.util.Locale;

/**
  <b>NetworkId present.</b>
*/
public class NetworkIdPresent2 implements StringConvertible, Serializable, Cloneable, Comparable {

	public static final NetworkIdPresent2 FALSE = new NetworkIdPresent2(false);
	public static final NetworkIdPresent2 TRUE = new NetworkIdPresent2(true);

	private final Boolean value;

	public NetworkIdPresent2(boolean present) {
		this.value = present;
	}

	public NetworkIdPresent2 copy() {
		try {
			return (NetworkIdPresent2)super.clone();
		} catch (CloneNotSupportedException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * false comes before true; a null other yields 1.
	 */
	public int compareWith(NetworkIdPresent2 other) {
		if (other == null) {
			return 1;
		}
		return this.value.compareTo(other.value);
	}

	
	public String convertToString() {
		return this.value.toString();
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj) return true;
		if (obj == null) return false;
		if (getClass() != obj.getClass()) return false;
		final NetworkIdPresent2 other = (NetworkIdPresent2)obj;
		return compareWith(other) == 0;
	}

	/**
	 * Unboxing cannot fail, since the constructor takes a primitive.
	 */
	public boolean isPresent() {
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
		// The tag reads NetworkIdPresent, without the trailing 2 of the class name.
		return "<NetworkIdPresent value='" + this.getGuiString(null) + "'/>";
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return copy();
	}


	/**
	 * Non-matching types throw ClassCastException; null compares as 1.
	 */
	public int compareTo(Object o) {
		return compareWith((NetworkIdPresent2) o);
	}

}
