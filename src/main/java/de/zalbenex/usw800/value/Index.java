/*
 * Wraps a non-null UnsignedInt as an orderable, cloneable value; comparison delegates to
 * compareUnsigned, and equality means a comparison result of 0.
 */
package de.zalbenex.usw800.value;

import de.zalbenex.usw800.common.types.StringConvertible;
import de.zalbenex.usw800.common.types.UnsignedInt;

import java.io.Serializable;
import java.util.Locale;

public class Index implements StringConvertible, Serializable, Cloneable, Comparable  {

	private final UnsignedInt index;
	
	public UnsignedInt getIndex() {
		return index;
	}
	
	public Index(UnsignedInt index) {
		// The null check runs only when assertions are enabled; otherwise a null index is stored,
		// and methods that dereference it throw NullPointerException.
		assert index != null : "id must not be null!!";
		this.index = index;
	}
	
	/**
	 * The shallow copy shares the same UnsignedInt instance.
	 */
	public Index copy() {
		try {
			return (Index) super.clone();
		} catch (CloneNotSupportedException e) {

			throw new RuntimeException(e);
		}
	}

	/**
	 * A null argument sorts below any instance.
	 */
	public int compareValue(Index o) {
		if (o == null)
			return 1;
		return this.index.compareUnsigned(o.index);
	}

	public String convertToString() {
		return index.convertToString();
	}
	
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Index value = (Index) obj;
		return (0 == this.compareValue(value));
	}

	/**
	 * Uses UnsignedInt.toString rather than convertToString, which convertToString above uses.
	 */
	public String getGuiString(Locale locale) {
		return  index.toString();
	}
	
	@Override
	public int hashCode() {
		return getClass().hashCode() * 31 + index.hashCode();
	}

	public String toString() {
		return "<Index value='" + this.getGuiString(null) + "'/>";
	}
	
	@Override
	public Object clone() throws CloneNotSupportedException {

	    return copy();
	}

	@Override
	public int compareTo(Object arg0) {
		return compareValue((Index) arg0);
	}
}
