/*
 * Holds the fullyLocked state shared by the frontend status beans below; each of them overrides
 * self, calls this one first and then merges its own fields the same way.
 */
package de.zalbenex.usw800.frontend.status;

import de.zalbenex.usw800.a.a.bean.ComponentBean;
import de.zalbenex.usw800.value.FullyLockedState;

import java.io.Serializable;

public abstract class FrontendStatusBase<T extends FrontendStatusBase> extends ComponentBean<T> implements Serializable, Cloneable, Comparable<T> {

	private FullyLockedState fullyLocked;

	public FullyLockedState getFullyLocked() {
		return fullyLocked;
	}

	// Copies each non-null property of the given element into this one.
	@Override
	public void self(T element) {
		super.self(element);
		// A null fullyLocked in the source leaves the current value in place.
		if (element.getFullyLocked() != null) {
			setFullyLocked(element.getFullyLocked());
		}
	}

	public void setFullyLocked(FullyLockedState fullyLocked) {
		// The old value is kept before assignment so firePropertyChange receives both old and new.
		final FullyLockedState oldFullyLocked = this.fullyLocked;
		this.fullyLocked = fullyLocked;
		firePropertyChange("fullyLocked", oldFullyLocked, fullyLocked);
	}

}
