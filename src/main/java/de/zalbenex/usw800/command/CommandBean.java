/*
 * Base for command beans: a component index drives ordering, equality and hashing, and a bean
 * registry is dropped by every copy path (copy, copyBean and clone all go through detachedCopy).
 * Setters report the old and new values through firePropertyChange.
 */
package de.zalbenex.usw800.command;

import de.zalbenex.usw800.base.BaseBean;
import de.zalbenex.usw800.base.CopyableBean;
import de.zalbenex.usw800.cache.Cache;
import de.zalbenex.usw800.value.ComponentIndex;

import java.io.Serializable;

public abstract class CommandBean<T extends CommandBean> extends CopyableBean implements Serializable, Cloneable, Comparable<T> {
	private Cache beanRegistry;
	private ComponentIndex componentIndex;

	// Copy that does not keep the bean registry of the original.
	public T detachedCopy() {
		// The copy comes from super.copy(); clearing its registry afterwards also fires a property
		// change on the copy.
		T copy = (T) super.copy();
		copy.setBeanRegistry(null);
		return copy;
	}

	public int compareWith(final T o) {
		// Null indexes sort first: both null gives 0, only this null gives -1, only the other null
		// gives 1; otherwise compareIndex decides.
		if (getComponentIndex() == null && o.getComponentIndex() == null) {
			return 0;
		} else if (getComponentIndex() == null) {
			return -1;
		} else if (o.getComponentIndex() == null) {
			return 1;
		}
		return componentIndex.compareIndex(o.getComponentIndex());
	}

	@Override
	public boolean equals(final Object object) {
		if (this == object) {
			return true;
		}
		if (object == null) {
			return false;
		}
		// Beans of different runtime classes are never equal; two beans of the same class that
		// both lack an index are equal.
		if (object.getClass().equals(this.getClass())) {
			return compareWith((T) object) == 0;
		}
		return false;
	}

	public Cache getBeanRegistry() {
		return beanRegistry;
	}

	public ComponentIndex getComponentIndex() {
		return componentIndex;
	}

	@Override
	public int hashCode() {
		return this.getClass().hashCode() * 31 + (getComponentIndex() == null ? 0 : getComponentIndex().hashCode());
	}

	public void mergeFrom(final T source) {
		// A null in the source never clears anything here: target index A with source index null
		// keeps A.
		if (source.getComponentIndex() != null) {
			setComponentIndex(source.getComponentIndex());
		}
		if (source.getBeanRegistry() != null) {
			setBeanRegistry(source.getBeanRegistry());
		}
	}

	public void setBeanRegistry(final Cache beanRegistry) {
		final Cache old = this.beanRegistry;
		this.beanRegistry = beanRegistry;
		firePropertyChange("beanRegistry", old, beanRegistry);
	}

	public void setComponentIndex(final ComponentIndex componentIndex) {
		final ComponentIndex old = this.componentIndex;
		this.componentIndex = componentIndex;
		firePropertyChange("componentIndex", old, componentIndex);
	}

	@Override
	public CopyableBean copy() {
		return detachedCopy();
	}

	@Override
	public BaseBean copyBean() {
		return detachedCopy();
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return detachedCopy();
	}

	@Override
	public int compareTo(final T o) {
		return compareWith(o);
	}
}
