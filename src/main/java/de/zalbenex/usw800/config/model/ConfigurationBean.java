package de.zalbenex.usw800.config.model;

import de.zalbenex.usw800.base.BaseBean;
import de.zalbenex.usw800.base.CopyableBean;
import de.zalbenex.usw800.cache.Cache;

import java.io.Serializable;

/**
 * Abstract ConfigurationBean
 */
public abstract class ConfigurationBean<T extends ConfigurationBean> extends CopyableBean implements Serializable, Cloneable,
        Comparable<T> {

    private Cache beanRegistry;

    /**
     * Copies this bean. The copy is detached from the bean registry.
     *
     * @return the copy
     */
    public T copyConfiguration() {
        // The copy comes from CopyableBean.copy(); its registry is then cleared, so the copy is
        // not linked to the registry of the original.
        ConfigurationBean ret = (ConfigurationBean) super.copy();
        ret.setBeanRegistry(null);
        return (T) ret;
    }

    /**
     * Get beanRegistry, the registry in which further configuration beans
     * referenced by this bean are looked up.
     *
     * @return Cache
     */
    public Cache getBeanRegistry() {
        return beanRegistry;
    }

    /**
     * Only a non-null registry from other replaces this one; a null one leaves the current
     * registry in place. other must not be null.
     */
    public void mergeFrom(T other) {
        if (other.getBeanRegistry() != null) {
            setBeanRegistry(other.getBeanRegistry());
        }
    }

    /**
     * Set beanRegistry
     *
     * @param beanRegistry as Cache
     */
    public void setBeanRegistry(Cache beanRegistry) {
        Cache oldBeanRegistry = this.beanRegistry;
        this.beanRegistry = beanRegistry;
        firePropertyChange("beanRegistry", oldBeanRegistry, beanRegistry);
    }

    @Override
    public CopyableBean copy() {
        return copyConfiguration();
    }

    @Override
    public BaseBean copyBean() {
        return copyConfiguration();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copyConfiguration();
    }
}
