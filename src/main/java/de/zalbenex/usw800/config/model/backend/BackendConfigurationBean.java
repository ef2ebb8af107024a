/*
 * Base for backend configurations, adding an activity flag and a reference, by component index, to
 * an output configuration. Merging applies these two values on top of the component merge. Both
 * generic merge entry points lead to mergeFromBackend, which subclasses override in turn to run
 * their own fuller merge.
 */
package de.zalbenex.usw800.config.model.backend;

import de.zalbenex.usw800.config.model.ComponentConfigurationBean;
import de.zalbenex.usw800.config.model.ConfigurationBean;
import de.zalbenex.usw800.value.BackendActive;
import de.zalbenex.usw800.value.ComponentIndex;

import java.io.Serializable;

/**
 * Abstract BackendConfigurationBean
 */
public abstract class BackendConfigurationBean<T extends BackendConfigurationBean> extends ComponentConfigurationBean implements
        Serializable, Cloneable {

    private BackendActive backendActive;
    private ComponentIndex refOutputComponentIndex;

    /**
     * Get backendActive
     *
     * @return BackendActive
     */
    public BackendActive getBackendActive() {
        return backendActive;
    }

    /**
     * Get refOutputComponentIndex
     *
     * @return ComponentIndex
     */
    public ComponentIndex getRefOutputComponentIndex() {
        return refOutputComponentIndex;
    }

    public void mergeFromBackend(T other) {
        // Goes straight to the component implementation; this.mergeFromBean is overridden below to
        // call mergeFromBackend, so using it here would loop.
        super.mergeFromBean(other);
        // As in the component merge, a null value in the other bean leaves the current value
        // unchanged.
        if (other.getBackendActive() != null) {
            setBackendActive(other.getBackendActive());
        }
        // The reference is stored only as an index; IpBackendConfigurationBean.resolveAddress
        // turns it into the output bean through the bean registry.
        if (other.getRefOutputComponentIndex() != null) {
            setRefOutputComponentIndex(other.getRefOutputComponentIndex());
        }
    }

    /**
     * Set backendActive
     *
     * @param backendActive
     */
    public void setBackendActive(BackendActive backendActive) {
        BackendActive oldBackendActive = this.backendActive;
        this.backendActive = backendActive;
        firePropertyChange("backendActive", oldBackendActive, backendActive);

    }

    /**
     * Set reference to outputConfig
     *
     * @param refOutputComponentIndex
     */
    public void setRefOutputComponentIndex(ComponentIndex refOutputComponentIndex) {
        ComponentIndex oldRefOutputComponentIndex = this.refOutputComponentIndex;
        this.refOutputComponentIndex = refOutputComponentIndex;
        firePropertyChange("refOutputComponentIndex", oldRefOutputComponentIndex, refOutputComponentIndex);
    }

    @Override
    public void mergeFromBean(ComponentConfigurationBean other) {
        this.mergeFromBackend((T) other);
    }

    @Override
    public void mergeFrom(ConfigurationBean other) {
        mergeFromBackend((T) other);
    }
}
