/*
 * Immutable boolean setting wrapped as a value object with text conversion, ordering, cloning and
 * serialization; TRUE and FALSE are shared instances, and getValue exposes the primitive.
 */
package de.zalbenex.usw800.value;

import de.zalbenex.usw800.common.types.StringConvertible;

import java.io.Serializable;
import java.util.Locale;

public class EnableSapAnnouncement implements StringConvertible, Serializable, Cloneable, Comparable  {

	public static final EnableSapAnnouncement TRUE = new EnableSapAnnouncement(true);

	public static final EnableSapAnnouncement FALSE = new EnableSapAnnouncement(false);

	private final Boolean value;

	public EnableSapAnnouncement(boolean value) {
		this.value = Boolean.valueOf(value);		
	}

	/**
	 * A field-by-field clone suffices because the only state is a final, immutable Boolean;
	 * CloneNotSupportedException cannot occur for a Cloneable class.
	 */
	public EnableSapAnnouncement copy() {
		try {
			return (EnableSapAnnouncement) super.clone();
		} catch (CloneNotSupportedException e) {

			throw new RuntimeException(e);
		}
	}

	/**
	 * This returns 1 for a null argument, so null sorts first; otherwise false precedes true.
	 */
	public int compareValue(EnableSapAnnouncement o) {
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
		EnableSapAnnouncement value = (EnableSapAnnouncement) obj;
		return (0 == this.compareValue(value));
	}
	
	
	public String getGuiString(Locale locale) {
		return value.toString();
	}
	
	public boolean getValue() {
		return value;
	}

	/**
	 * Combines the class hash with the flag's hash, matching equals, which requires the same class
	 * and the same flag.
	 */
	@Override
	public int hashCode() {
		return getClass().hashCode() * 31 + value.hashCode();
	}

	public String toString() {
		return "<EnableSapAnnouncement value='" + this.getGuiString(null) + "'/>";
	}
	
	@Override
	public Object clone() throws CloneNotSupportedException {

	    return copy();
	}

	@Override
	public int compareTo(Object arg0) {
		// Because of the cast, a null argument yields 1 and any other type throws
		// ClassCastException.
		return compareValue((EnableSapAnnouncement) arg0);
	}
}
