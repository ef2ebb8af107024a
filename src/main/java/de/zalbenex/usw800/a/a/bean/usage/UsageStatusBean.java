/*
 * Adds a maximum usage and a current usage value to ComponentBean, and each setter fires a
 * property change event. self extends the base merge: after the component index and registry,
 * non-null usage values from data overwrite this bean's values, and null ones leave them
 * unchanged.
 */
package de.zalbenex.usw800.a.a.bean.usage;

import de.zalbenex.usw800.a.a.bean.ComponentBean;
import de.zalbenex.usw800.value.CurrentUsage;
import de.zalbenex.usw800.value.MaxUsage;

import java.io.Serializable;

public abstract class UsageStatusBean<T extends UsageStatusBean> extends ComponentBean<T> implements
		Serializable, Cloneable, Comparable<T> {

	private MaxUsage maxUsage;
	private CurrentUsage currentUsage;

	public CurrentUsage getCurrentUsage() {
		return currentUsage;
	}

	public MaxUsage getMaxUsage() {
		return maxUsage;
	}

	public void self(T data) {
		super.self(data);
		if (data.getMaxUsage() != null) {
			setMaxUsage(data.getMaxUsage());
		}
		if (data.getCurrentUsage() != null) {
			setCurrentUsage(data.getCurrentUsage());
		}
	}

	public void setCurrentUsage(CurrentUsage currentUsage) {
		CurrentUsage oldVal = this.currentUsage;
		this.currentUsage = currentUsage;
		firePropertyChange("currentUsage", oldVal, currentUsage);
	}

	public void setMaxUsage(MaxUsage maxUsage) {
		MaxUsage oldVal = this.maxUsage;
		this.maxUsage = maxUsage;
		firePropertyChange("maxUsage", oldVal, maxUsage);
	}
}
