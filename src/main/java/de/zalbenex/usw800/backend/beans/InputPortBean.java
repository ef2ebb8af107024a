/*
 * Describes one routing input port as an index plus an optional source reference held in a
 * PortRefIdBean. Ordering, equality and hashing all go by the index, which lets RoutingConfigBean
 * keep its ports in a sorted set keyed on it. Every copy path ends in copyInputPort, and the
 * setters report each change as a bean property.
 */
package de.zalbenex.usw800.backend.beans;

import de.zalbenex.usw800.base.BaseBean;
import de.zalbenex.usw800.base.CopyableBean;
import de.zalbenex.usw800.value.InputOutputIndex;

import java.io.Serializable;

public final class InputPortBean extends CopyableBean implements Serializable, Cloneable,
		Comparable {
	/**
	 * Sort and equality key; a null index sorts before any set index.
	 */
	private InputOutputIndex index;
	private PortRefIdBean inputRef;

	@Override
	public Object clone() throws CloneNotSupportedException {
		return copyInputPort();
	}

	@Override
	public boolean equals(final Object object) {
		if (object instanceof InputPortBean) {
			return compareByIndex((InputPortBean) object) == 0;
		}
		return false;
	}

	public InputPortBean copyInputPort() {
		final InputPortBean bean;

		// This must be super.copy(): this class's copy() calls copyInputPort, so calling it here
		// would recurse without end.
		bean = (InputPortBean) super.copy();
		if (getInputRef() != null) {
			// The copy gets copyPortRef's result rather than sharing this bean's reference
			// instance.
			bean.setInputRef(getInputRef().copyPortRef());
		}

		return bean;
	}

	@Override
	public String describe() {
		return "InputPortBean";
	}

	public InputOutputIndex getIndex() {
		return this.index;
	}

	public PortRefIdBean getInputRef() {
		return this.inputRef;
	}

	/**
	 * Only the non-null fields of other overwrite this bean; a null index or reference leaves the
	 * current value in place.
	 */
	public void mergeFrom(final InputPortBean other) {
		if (other.getIndex() != null) {
			setIndex(other.getIndex());
		}

		if (other.getInputRef() != null) {
			if (getInputRef() != null) {
				// An existing reference is updated field by field instead of being replaced.
				getInputRef().mergeFrom(other.getInputRef());
			} else {
				setInputRef(other.getInputRef().copyPortRef());
			}
		}
	}

	public void setIndex(final InputOutputIndex value) {
		final InputOutputIndex oldIndex;

		oldIndex = this.index;
		this.index = value;
		// The property name differs from the field name, so listeners must watch inputIndex.
		firePropertyChange("inputIndex", oldIndex, value);
	}

	public void setInputRef(final PortRefIdBean value) {
		final PortRefIdBean oldInputRef;

		oldInputRef = this.inputRef;
		this.inputRef = value;
		firePropertyChange("inputRefBean", oldInputRef, value);
	}

	public int compareByIndex(final InputPortBean other) {
		int result;

		// A null other sorts below this bean.
		if (other == null) {
			return 1;
		}

		result = 0;
		// Null indices sort first: a null index against a set one gives -1, and two null indices
		// give 0.
		if (getIndex() == null && other.getIndex() == null) {
			result = 0;
		} else if (getIndex() == null) {
			result = -1;
		} else if (other.getIndex() == null) {
			result = 1;
		} else {
			result = getIndex().compareWith(other.getIndex());
		}

		return result;
	}

	@Override
	public int hashCode() {
		// A null index contributes 1 in place of an index hash.
		return getClass().hashCode() * 31 + (getIndex() != null ? getIndex().hashCode() : 1);
	}

	@Override
	public CopyableBean copy() {
		return copyInputPort();
	}

	@Override
	public BaseBean duplicate() {
		return copyInputPort();
	}

	@Override
	public int compareTo(final Object target) {
		// An argument that is not an InputPortBean throws ClassCastException.
		return compareByIndex((InputPortBean) target);
	}
}
