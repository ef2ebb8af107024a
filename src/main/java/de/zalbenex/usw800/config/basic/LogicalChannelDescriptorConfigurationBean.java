/*
 * Describes one logical channel entry keyed by its service id, along with a channel number, a
 * visibility flag and a sticky name, type and note. Ordering, equality and hashing all go through
 * the service id. compareChannel orders by it, equals treats two beans with the same id (or both
 * without one) as equal, and hashCode mixes in the id's hash. copyFrom overlays the non-null
 * fields of another entry; the container uses it to merge entries it matched by service id.
 */
package de.zalbenex.usw800.config.basic;

import de.zalbenex.usw800.base.CopyableBean;
import de.zalbenex.usw800.value.LcdLogicalChannelNumber;
import de.zalbenex.usw800.value.LcdVisibleServiceFlag;
import de.zalbenex.usw800.value.ServiceId;
import de.zalbenex.usw800.value.ServiceName;
import de.zalbenex.usw800.value.ServiceType;
import de.zalbenex.usw800.value.UserNote;

import java.io.Serializable;

/**
 * Bean für die Konfigurationsdaten des usw8000 "basic" logical channel descriptor (LCD).
 */
public final class LogicalChannelDescriptorConfigurationBean extends CopyableBean implements
    Serializable, Cloneable, Comparable
{

    private LcdVisibleServiceFlag visibleService;
    private LcdLogicalChannelNumber logicalChannelNumber;
    private ServiceId serviceId;
    private ServiceName stickyServiceName;
    private ServiceType stickyServiceType;
    private UserNote stickyUserNote;

    /**
     * @return Kopie der Instanz
     */
    @Override
    public LogicalChannelDescriptorConfigurationBean copy() {
        // The cast succeeds only if the superclass copy yields an instance of this class.
        return (LogicalChannelDescriptorConfigurationBean) super.copy();
    }

    /**
     * Vergleicht die Service-IDs beider Objekte.
     * @param other
     * @return negative Int, wenn this < other, positiver Int wenn this > other, 0 wenn beide
     *         gleich sind
     */
    public int compareChannel(LogicalChannelDescriptorConfigurationBean other) {
        // Ordering is null-safe. A null other sorts below this one (returns 1), a missing id sorts
        // lowest, and two missing ids tie. Example: this without an id against other with an id
        // gives -1. When both ids are present, the result comes from compareServiceId.
        if (other == null) { // keine weiteren Nachforschungen nötig.
            return 1;
        }
        if (this.getServiceId() == null && other.getServiceId() == null) {
            return 0;
        }
        if (this.getServiceId() == null) {
            return -1;
        }
        if (other.getServiceId() == null) {
            return 1;
        }
        return this.getServiceId().compareServiceId(other.getServiceId());
    }

    @Override
    public boolean equals(Object obj) {
        // Equality ignores every field but the service id, so two entries with different channel
        // numbers but the same id are equal. This is what lets the container's list remove() find
        // and replace an entry by id.
        if (obj instanceof LogicalChannelDescriptorConfigurationBean) {
            LogicalChannelDescriptorConfigurationBean bean = (LogicalChannelDescriptorConfigurationBean) obj;
            return compareChannel(bean) == 0;
        }
        return false;
    }

    @Override
    public String describe() {
        return "LogicalChannelDescriptorConfigurationBean";
    }

    public LcdLogicalChannelNumber getLogicalChannelNumber() {
        return logicalChannelNumber;
    }

    public ServiceId getServiceId() {
        return serviceId;
    }

    public ServiceName getStickyServiceName() {
        return stickyServiceName;
    }

    public ServiceType getStickyServiceType() {
        return stickyServiceType;
    }

    public UserNote getStickyUserNote() {
        return stickyUserNote;
    }

    public LcdVisibleServiceFlag getVisibleService() {
        return visibleService;
    }

    @Override
    public int hashCode() {
        // Combines the superclass hash with the service id's hash. For a superclass hash h and an
        // id hash of 7 the result is h * 31 + 7; with no id it is h * 31.
        int hash = super.hashCode();
        hash = hash * 31 + (this.getServiceId() != null ? this.getServiceId().hashCode() : 0);
        return hash;
    }

    /**
     * Only non-null source values are taken, each through its setter, so one event fires per
     * value. The service id is taken too, which can change this entry's equality and hash.
     */
    public void copyFrom(LogicalChannelDescriptorConfigurationBean copyFrom) {
        if (copyFrom.getServiceId() != null) {
            setServiceId(copyFrom.getServiceId());
        }
        if (copyFrom.getLogicalChannelNumber() != null) {
            setLogicalChannelNumber(copyFrom.getLogicalChannelNumber());
        }
        if (copyFrom.getVisibleService() != null) {
            setVisibleService(copyFrom.getVisibleService());
        }
        if (copyFrom.getStickyUserNote() != null) {
            setStickyUserNote(copyFrom.getStickyUserNote());
        }
        if (copyFrom.getStickyServiceType() != null) {
            setStickyServiceType(copyFrom.getStickyServiceType());
        }
        if (copyFrom.getStickyServiceName() != null) {
            setStickyServiceName(copyFrom.getStickyServiceName());
        }
    }

    public void setLogicalChannelNumber(LcdLogicalChannelNumber logicalChannelNumber) {
        Object oldValue = this.logicalChannelNumber;
        this.logicalChannelNumber = logicalChannelNumber;
        firePropertyChange("logicalChannelNumber", oldValue, this.logicalChannelNumber);
    }

    public void setServiceId(ServiceId serviceId) {
        Object oldValue = this.serviceId;
        this.serviceId = serviceId;
        firePropertyChange("serviceId", oldValue, this.serviceId);
    }

    public void setStickyServiceName(ServiceName stickyServiceName) {
        Object oldValue = this.stickyServiceName;
        this.stickyServiceName = stickyServiceName;
        firePropertyChange("stickyServiceName", oldValue, stickyServiceName);
    }

    public void setStickyServiceType(ServiceType stickyServiceType) {
        Object oldValue = this.stickyServiceType;
        this.stickyServiceType = stickyServiceType;
        firePropertyChange("stickyServiceType", oldValue, stickyServiceType);
    }

    public void setStickyUserNote(UserNote stickyUserNote) {
        Object oldValue = this.stickyUserNote;
        this.stickyUserNote = stickyUserNote;
        firePropertyChange("stickyUserNote", oldValue, this.stickyUserNote);
    }

    public void setVisibleService(LcdVisibleServiceFlag visibleService) {
        Object oldValue = this.visibleService;
        this.visibleService = visibleService;
        firePropertyChange("visibleService", oldValue, this.visibleService);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    /**
     * Casts to this class, so comparing with another type throws ClassCastException. A null
     * argument reaches compareChannel and yields 1.
     */
    @Override
    public int compareTo(Object o) {
        return this.compareChannel((LogicalChannelDescriptorConfigurationBean) o);
    }
}
