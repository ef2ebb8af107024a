/*
 * Component configuration beans identified by a ComponentIndex. Ordering, equality and hashing go
 * only by the runtime class and that index, so a bean's other settings never decide whether two
 * beans match. Merging copies the index and bean registry from another bean when they are
 * non-null. The generic mergeFrom and compareTo entry points forward to the typed methods.
 */
package de.zalbenex.usw800.config.model;

import de.zalbenex.usw800.value.ComponentIndex;

import java.io.Serializable;

/**
 * Abstract ComponentConfigurationBean
 */
public abstract class ComponentConfigurationBean<T extends ComponentConfigurationBean> extends ConfigurationBean implements Serializable,
        Cloneable, Comparable {

    private ComponentIndex componentIndex;

    /**
     * A bean without an index sorts before any bean with one, and two beans without an index
     * compare as equal; otherwise ComponentIndex.compareIndex decides.
     */
    public int compareByIndex(T other) {
        if (getComponentIndex() == null && other.getComponentIndex() == null) {
            return 0;
        } else if (getComponentIndex() == null) {
            return -1;
        } else if (other.getComponentIndex() == null) {
            return 1;
        } else {
            return componentIndex.compareIndex(other.getComponentIndex());
        }
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (other == null) {
            return false;
        } else if (other.getClass().equals(getClass())) {
            return compareByIndex((T) other) == 0;
        } else {
            return false;
        }
    }

    /**
     * Get componentIndex, the index identifying this configuration bean.
     *
     * @return ComponentIndex
     */
    public ComponentIndex getComponentIndex() {
        return componentIndex;
    }

    /**
     * Compute hashCode
     *
     * @return int hashCode
     */
    @Override
    public int hashCode() {
        int result = getClass().hashCode();
        result = 31 * result + (getComponentIndex() == null ? 0 : getComponentIndex().hashCode());
        return result;
    }

    /**
     * Only non-null values are taken over, so a merge cannot clear the index or the registry.
     */
    public void mergeFromBean(T other) {
        if (other.getComponentIndex() != null)
            setComponentIndex(other.getComponentIndex());
        if (other.getBeanRegistry() != null)
            setBeanRegistry(other.getBeanRegistry());
    }

    /**
     * Set componentIndex
     *
     * @param componentIndex as ComponentIndex
     */
    public void setComponentIndex(ComponentIndex componentIndex) {
        ComponentIndex oldComponentIndex = this.componentIndex;
        this.componentIndex = componentIndex;
        firePropertyChange("componentIndex", oldComponentIndex, componentIndex);
    }

    @Override
    public void mergeFrom(ConfigurationBean other) {
        mergeFromBean((T) other);
    }

    @Override
    public int compareTo(Object o) {
        return compareByIndex((T) o);
    }
}
