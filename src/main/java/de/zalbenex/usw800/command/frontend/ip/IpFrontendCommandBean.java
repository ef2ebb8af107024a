/*
 * Concrete frontend command bean carrying a nullable reset-max-usage value besides the base index
 * and registry.
 */
package de.zalbenex.usw800.command.frontend.ip;

import de.zalbenex.usw800.command.CommandBean;
import de.zalbenex.usw800.command.frontend.FrontendCommandBean;
import de.zalbenex.usw800.value.ResetMaxUsage;

import java.io.Serializable;

public final class IpFrontendCommandBean extends FrontendCommandBean implements Serializable, Cloneable {
	private ResetMaxUsage resetMaxUsage;

	@Override
	public String describe() {
		return "IpFrontendCommandBean";
	}

	public ResetMaxUsage getResetMaxUsage() {
		return resetMaxUsage;
	}

	public void mergeValues(final IpFrontendCommandBean source) {
		// This calls the base merge directly, since this class's mergeFrom would route back here;
		// base fields come first, then resetMaxUsage only when the source's is non-null.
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
		// A source of any other class fails this cast with ClassCastException.
		mergeValues((IpFrontendCommandBean) source);
	}
}
