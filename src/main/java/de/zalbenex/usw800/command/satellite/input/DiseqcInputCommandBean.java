/*
 * Concrete input command bean carrying a nullable reactivate-configuration value besides the base
 * index and registry, using the same setter and merge pattern as the other value-carrying beans.
 */
package de.zalbenex.usw800.command.satellite.input;

import de.zalbenex.usw800.command.CommandBean;
import de.zalbenex.usw800.value.ReactivateConfiguration;

import java.io.Serializable;

public final class DiseqcInputCommandBean extends InputCommandBean implements Serializable, Cloneable {
	private ReactivateConfiguration reactivateConfiguration;

	@Override
	public String describe() {
		return "DiseqcInputCommandBean";
	}

	public ReactivateConfiguration getReactivateConfiguration() {
		return reactivateConfiguration;
	}

	public void mergeValues(final DiseqcInputCommandBean source) {
		// Super is needed because this class's mergeFrom calls back into mergeValues; a null
		// reactivateConfiguration in the source keeps the current one.
		super.mergeFrom(source);
		if (source.getReactivateConfiguration() != null) {
			setReactivateConfiguration(source.getReactivateConfiguration());
		}
	}

	public void setReactivateConfiguration(final ReactivateConfiguration reactivateConfiguration) {
		final ReactivateConfiguration old = this.reactivateConfiguration;
		this.reactivateConfiguration = reactivateConfiguration;
		firePropertyChange("reactivateConfiguration", old, reactivateConfiguration);
	}

	@Override
	public void mergeFrom(final CommandBean source) {
		// Sources of any other class fail the cast with ClassCastException.
		mergeValues((DiseqcInputCommandBean) source);
	}
}
