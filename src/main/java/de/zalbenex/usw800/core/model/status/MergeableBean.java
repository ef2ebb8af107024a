package de.zalbenex.usw800.core.model.status;

/**
 * A status bean that takes over the values of another bean of its kind and hands out copies.
 */
public interface MergeableBean {

    /**
     * Takes over the values that are set in other.
     */
    void merge(MergeableBean other);

    MergeableBean copyStatus();
}
