/*
 * Describes how one service is handled: the service id, a filter action, a replacement service id
 * with its change flag, and sticky name, type and user note values. Identity rests on the service
 * id alone: compareKey orders by it, equals and compareTo build on it and hashCode mixes it into
 * the base hash, which lets the service container find, replace and remove entries by id. copyFrom
 * overlays every non-null field of another bean by reference, the change settings included.
 */
package de.zalbenex.usw800.config.basic;

import de.zalbenex.usw800.base.BaseBean;
import de.zalbenex.usw800.base.CopyableBean;
import de.zalbenex.usw800.config.enums.TsProcessingFilterAction;
import de.zalbenex.usw800.value.ChangeSIdFlag;
import de.zalbenex.usw800.value.ServiceId;
import de.zalbenex.usw800.value.ServiceName;
import de.zalbenex.usw800.value.ServiceType;
import de.zalbenex.usw800.value.UserNote;

import java.io.Serializable;

/**
 * The configuration of a single service, keyed by its service id.
 */
public final class ServiceConfigurationBean extends CopyableBean implements Serializable, Cloneable, Comparable {
    private ServiceId changedServiceId;
    private ChangeSIdFlag changeServiceId;
    private TsProcessingFilterAction filterAction;
    private ServiceId serviceId;
    private ServiceName stickyServiceName;
    private ServiceType stickyServiceType;
    private UserNote stickyUserNote;
    /**
     * Copies this bean.
     */
    public ServiceConfigurationBean duplicate() {
        return (ServiceConfigurationBean) super.copy();
    }

    /**
     * Compares the service ids; a missing service id sorts first.
     */
    public int compareKey(ServiceConfigurationBean other) {
        // A null other counts as smaller, so compareKey(null) and compareTo(null) return 1.
        if (other == null) {
            return 1;
        }
        {
            // Example: this service id null and the other set gives -1, only the other null gives
            // 1, and both null gives 0, so entries without an id sort first; with both set,
            // compareServiceId decides and its result is returned unchanged.
            if ((getServiceId() == null) && (other.getServiceId() == null)) {
                return 0;
            }
            if (getServiceId() == null) {
                return -1;
            }
            if (other.getServiceId() == null) {
                return 1;
            }
            int keyResult = getServiceId().compareServiceId(other.getServiceId());
            if (keyResult != 0) {
                return keyResult;
            }
        }
        // Reached only when compareServiceId found the two ids equal.
        return 0;
    }

    @Override
    public boolean equals(Object other) {
        // instanceof is false for null, so equals(null) returns false.
        if (other instanceof ServiceConfigurationBean) {
            return this.compareKey((ServiceConfigurationBean) other) == 0;
        }
        return false;
    }

    @Override
    public String describe() {
        return "ServiceConfigurationBean";
    }

    public ServiceId getChangedServiceId() {
        return changedServiceId;
    }

    public ChangeSIdFlag getChangeServiceId() {
        return changeServiceId;
    }
    /** 
     * The filter action type.
     */
    public TsProcessingFilterAction getFilterAction() {
        return filterAction;
    }
    /** 
     * The service id of the service configuration.
     */
    public ServiceId getServiceId() {
        return serviceId;
    }
    /** 
     * The sticky service name setting.
     */
    public ServiceName getStickyServiceName() {
        return stickyServiceName;
    }
    /** 
     * The sticky service type setting.
     */
    public ServiceType getStickyServiceType() {
        return stickyServiceType;
    }
    /** 
     * A user note assigned to this service entry.
     */
    public UserNote getStickyUserNote() {
        return stickyUserNote;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Only the service id is mixed into the base hash, and a null id adds 0.
        result = (result * 31) + ((getServiceId() != null) ? getServiceId().hashCode() : 0);
        return result;
    }

    /**
     * Copies all non-null values from bean to this bean, leaves all other values unchanged.<br/>
     * All objects will be copied by reference.
     */
    public void copyFrom(ServiceConfigurationBean bean) {
        // Unlike the PID bean's copyFrom, this one also copies the replacement id and its flag
        // onto an existing entry. In container merges the service id written here already equals
        // this bean's own, because findServiceConfiguration picked this entry by that id.
        if (bean.getServiceId() != null) {
            setServiceId(bean.getServiceId());
        }
        if (bean.getChangedServiceId() != null) {
            setChangedServiceId(bean.getChangedServiceId());
        }
        if (bean.getChangeServiceId() != null) {
            setChangeServiceId(bean.getChangeServiceId());
        }
        if (bean.getFilterAction() != null) {
            setFilterAction(bean.getFilterAction());
        }
        if (bean.getStickyServiceType() != null) {
            setStickyServiceType(bean.getStickyServiceType());
        }
        if (bean.getStickyServiceName() != null) {
            setStickyServiceName(bean.getStickyServiceName());
        }
        if (bean.getStickyUserNote() != null) {
            setStickyUserNote(bean.getStickyUserNote());
        }
    }

    public void setChangedServiceId(ServiceId changedServiceId) {
        ServiceId oldValue = this.changedServiceId;
        this.changedServiceId = changedServiceId;
        firePropertyChange("changedServiceId", oldValue, changedServiceId);
    }

    public void setChangeServiceId(ChangeSIdFlag changeServiceId) {
        ChangeSIdFlag oldValue = this.changeServiceId;
        this.changeServiceId = changeServiceId;
        firePropertyChange("changeServiceId", oldValue, changeServiceId);
    }
    /** 
     * The filter action type.
     */
    public void setFilterAction(TsProcessingFilterAction filterAction) {
        TsProcessingFilterAction oldValue = this.filterAction;
        this.filterAction = filterAction;
        firePropertyChange("filterAction", oldValue, filterAction);
    }
    /** 
     * The service id of the service configuration.
     */
    public void setServiceId(ServiceId serviceId) {
        ServiceId oldValue = this.serviceId;
        this.serviceId = serviceId;
        // Changing the id of an entry already in a container changes how equals, hashCode and the
        // container lookups see that entry.
        firePropertyChange("serviceId", oldValue, serviceId);
    }
    /** 
     * The sticky service name setting.
     */
    public void setStickyServiceName(ServiceName stickyServiceName) {
        ServiceName oldValue = this.stickyServiceName;
        this.stickyServiceName = stickyServiceName;
        firePropertyChange("stickyServiceName", oldValue, stickyServiceName);
    }
    /** 
     * The sticky service type setting.
     */
    public void setStickyServiceType(ServiceType stickyServiceType) {
        ServiceType oldValue = this.stickyServiceType;
        this.stickyServiceType = stickyServiceType;
        firePropertyChange("stickyServiceType", oldValue, stickyServiceType);
    }
    /** 
     * A user note assigned to this service entry.
     */
    public void setStickyUserNote(UserNote stickyUserNote) {
        UserNote oldValue = this.stickyUserNote;
        this.stickyUserNote = stickyUserNote;
        firePropertyChange("stickyUserNote", oldValue, stickyUserNote);
    }
    /**
     * Copies this bean.
     */
    @Override
    public CopyableBean copy() {
        return duplicate();
    }
    /**
     * Copies this bean.
     */
    @Override
    public BaseBean copyBean() {
        return duplicate();
    }
    /**
     * Copies this bean.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return duplicate();
    }

    @Override
    public int compareTo(Object o) {
        // An argument that is not a ServiceConfigurationBean throws ClassCastException; null
        // yields 1.
        return compareKey((ServiceConfigurationBean) o);
    }
}
