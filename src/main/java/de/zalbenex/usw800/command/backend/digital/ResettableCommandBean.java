/*
 * Adds a nullable reset-max-usage value to command beans, announced through firePropertyChange and
 * merged alongside the base fields.
 */
package de.zalbenex.usw800.command.backend.digital;

import de.zalbenex.usw800.command.CommandBean;
import de.zalbenex.usw800.command.backend.ExtendedCommandBean;
import de.zalbenex.usw800.value.ResetMaxUsage;

import java.io.Serializable;

public abstract class ResettableCommandBean<T extends ResettableCommandBean> extends ExtendedCommandBean implements Serializable, Cloneable {
	private ResetMaxUsage resetMaxUsage;

	public ResetMaxUsage getResetMaxUsage() {
		return resetMaxUsage;
	}

	public void mergeValues(final T source) {
		// This must use super, because a plain mergeFrom call dispatches back to mergeValues and
		// would recurse; base index and registry merge first, then resetMaxUsage if the source's
		// is non-null.
		super.mergeFrom(source);
		if (source.getResetMaxUsage() != null) {
			setResetMaxUsage(source.getResetMaxUsage());
		}
	}

	public void setResetMaxUsage(final ResetMaxUsage resetMaxUsage) {
		final ResetMaxUsage old = this.resetMaxUsage;
		this.resetMaxUsage = resetMaxUsage;
		firePropertyChange("resetMaxUsage", old, resetMaxUsage);
	}

	@Override
	public void mergeFrom(final CommandBean source) {
		mergeValues((T) source);
	}
}
