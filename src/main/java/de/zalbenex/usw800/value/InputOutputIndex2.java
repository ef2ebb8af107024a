/*
 * Wraps one unsigned integer as an input/output index with value-style equality, ordering and
 * copying. Comparison, equality and hashing all derive from the wrapped UnsignedInt, while the GUI
 * string shows the index one-based. getNext builds the following index, or null when the wrapped
 * value has no next value.
 */
package de.zalbenex.usw800.value;

import de.zalbenex.usw800.common.types.StringConvertible;
import de.zalbenex.usw800.common.types.UnsignedInt;

import java.io.Serializable;
import java.util.Locale;

import javax.annotation.CheckForNull;

public class InputOutputIndex2 implements StringConvertible, Serializable, Cloneable, Comparable {

	private final UnsignedInt index;

	/**
	 * Parsing of the text, and any error it raises, is left to the UnsignedInt constructor.
	 */
	public InputOutputIndex2(final String address) {
		this.index = new UnsignedInt(address);
	}
	
	public InputOutputIndex2(UnsignedInt id) {
		// The assert only runs when assertions are enabled, so a null id is otherwise stored as
		// is.
		assert id != null: "id must not be null!!";
		this.index = id;
	}
	
	public InputOutputIndex2 copy() {
		try {
			// super.clone() copies the field reference, so the copy shares the same UnsignedInt
			// instance.
			return (InputOutputIndex2) super.clone();
		} catch (final CloneNotSupportedException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Compares the indices; any index is greater than <CODE>null</CODE>.
	 */
	public int compare(final InputOutputIndex2 other) {
		// A null argument sorts below every index.
		if (other == null) {
			return 1;
		}
		return this.index.compareUnsigned(other.index);
	}

	@Override
	public String convertToString() {
		return this.index.convertToString();
	}

	@Override
	public boolean equals(final Object o) {
		if (this == o) {
			return true;
		}
		if (o == null) {
			return false;
		}
		// Exact class match, so an instance of a subclass never equals an instance of this class.
		if (getClass() != o.getClass()) {
			return false;
		}

		return compare((InputOutputIndex2) o) == 0;
	}

	@Override
	public String getGuiString(final Locale locale) {
		// The GUI counts from one: an index of 0 is shown as "1", an index of 4 as "5".
		return String.valueOf(this.index.intValue() + 1);
	}

	public @CheckForNull
	InputOutputIndex2 getNext() {
		final UnsignedInt next = getIndex().nextValue();
		// A null from nextValue is passed on as a null result rather than wrapped.
		if (next != null) {
			return new InputOutputIndex2(next);
		}
		return null;
	}

	public UnsignedInt getIndex() {
		return index;
	}

	@Override
	public int hashCode() {
		// The class hash is mixed in alongside the index, matching the exact-class test in equals.
		return getClass().hashCode() * 31 + this.index.hashCode();
	}

	@Override
	public String toString() {
		return "<InputOutputIndex" + " value='" + this.index.toString() + '\'' + "/>";
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return copy();
	}

	@SuppressWarnings("unchecked")
	@Override
	public int compareTo(final Object object) {
		// The cast throws ClassCastException for other types; a null argument passes the cast and
		// compare returns 1.
		return this.compare((InputOutputIndex2) object);
	}
}
