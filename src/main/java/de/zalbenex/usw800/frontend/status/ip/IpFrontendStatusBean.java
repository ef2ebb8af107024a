/*
 * Status values for the IP frontend: current and maximum bit rate next to the inherited
 * fullyLocked state, with self merging only non-null values and each setter passing old and new
 * value to firePropertyChange.
 */
package de.zalbenex.usw800.frontend.status.ip;

import de.zalbenex.usw800.frontend.status.FrontendStatusBase;
import de.zalbenex.usw800.value.CurrentBitRate;
import de.zalbenex.usw800.value.MaxBitRate;

import java.io.Serializable;

public final class IpFrontendStatusBean extends
		FrontendStatusBase<IpFrontendStatusBean> implements Serializable,
		Cloneable {

	private CurrentBitRate currentUsage;
	private MaxBitRate maxUsage;
	
	@Override
	public String describe() {
		return "IpFrontendStatusBean";
	}

	public CurrentBitRate getCurrentUsage() {
		return currentUsage;
	}

	public MaxBitRate getMaxUsage() {
		return maxUsage;
	}

	@Override
	public void self(IpFrontendStatusBean element) {
		super.self(element);
		// currentUsage is copied before maxUsage; a source with only currentUsage set leaves
		// maxUsage unchanged.
		if (element.getCurrentUsage() != null) {
			setCurrentUsage(element.getCurrentUsage());
		}
		if (element.getMaxUsage() != null) {
			setMaxUsage(element.getMaxUsage());
		}
	}

	public void setCurrentUsage(CurrentBitRate currentUsage) {
		final CurrentBitRate oldCurrentUsage = this.currentUsage;
		this.currentUsage = currentUsage;
		firePropertyChange("currentUsage", oldCurrentUsage, currentUsage);
	}

	public void setMaxUsage(MaxBitRate maxUsage) {
		final MaxBitRate oldMaxUsage = this.maxUsage;
		this.maxUsage = maxUsage;
		firePropertyChange("maxUsage", oldMaxUsage, maxUsage);
	}

}
