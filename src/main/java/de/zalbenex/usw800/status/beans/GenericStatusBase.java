package de.zalbenex.usw800.status.beans;

import de.zalbenex.usw800.a.a.bean.ComponentBean;
import de.zalbenex.usw800.core.model.status.MergeableBean;

import java.io.Serializable;

/**
 * Common base for generic status beans; T is the concrete subclass, and beans compare with their
 * own kind.
 */
public abstract class GenericStatusBase<T extends GenericStatusBase> extends ComponentBean<T> implements Serializable, Cloneable, Comparable<T>, MergeableBean {

    /**
     * Takes over the fields of other that are set (see {@link ComponentBean#self}).
     */
    @Override
    public void merge(final MergeableBean other) {
        self((T) other);
    }

    @Override
    public MergeableBean copyStatus() {
        return copyComponent();
    }
}
