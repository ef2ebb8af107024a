/*
 * Pairs an original service id with a new one in a bean whose setters report each change through
 * firePropertyChange. Only the original id decides ordering, equality and the key part of the
 * hash, so two mappings of one original id to different new ids count as equal. merge copies
 * non-null values across, and the copy methods all return the result of copyServiceIdMappingBean.
 */
package de.zalbenex.usw800.status.beans;

import de.zalbenex.usw800.base.BaseBean;
import de.zalbenex.usw800.base.CopyableBean;
import de.zalbenex.usw800.value.ServiceId;

import java.io.Serializable;

public final class ServiceIdMappingBean extends CopyableBean implements Serializable, Cloneable, Comparable {
    private ServiceId newServiceId;
    private ServiceId originalServiceId;

    /**
     * Calls super.copy explicitly, so the copy override below does not loop back into itself; the
     * cast assumes that call returns this runtime class.
     */
    public ServiceIdMappingBean copyServiceIdMappingBean() {
        return (ServiceIdMappingBean) super.copy();
    }

    /**
     * Original ids are compared with compareServiceId. A bean lacking one sorts before a bean that
     * has one (-1 when this side is missing, 1 when the other is). Two beans lacking it give 0,
     * and a null argument gives 1.
     */
    public int compareWith(ServiceIdMappingBean other) {
        if (this == other) {
            return 0;
        }
        if (other == null) {
            return 1;
        }
        if ((this.getOriginalServiceId() == null) && (other.getOriginalServiceId() == null)) {
            return 0;
        }
        if (this.getOriginalServiceId() == null) {
            return -1;
        }
        if (other.getOriginalServiceId() == null) {
            return 1;
        }
        return this.getOriginalServiceId().compareServiceId(other.getOriginalServiceId());
    }

    @Override
    public boolean equals(Object other) {
        if (other instanceof ServiceIdMappingBean) {
            return compareWith((ServiceIdMappingBean) other) == 0;
        } else {
            return false;
        }
    }

    @Override
    public String describe() {
        return "ServiceIdMappingBean";
    }

    public ServiceId getNewServiceId() {
        return newServiceId;
    }

    public ServiceId getOriginalServiceId() {
        return originalServiceId;
    }

    @Override
    public int hashCode() {
        return super.hashCode() * 31 + ((getOriginalServiceId() == null) ? 0 : getOriginalServiceId().hashCode());
    }

    /**
     * Null source values are skipped. A merge can still replace the original id, and that changes
     * how this bean compares and hashes.
     */
    public void merge(ServiceIdMappingBean source) {
        if (source.getNewServiceId() != null) {
            this.setNewServiceId(source.getNewServiceId());
        }
        if (source.getOriginalServiceId() != null) {
            this.setOriginalServiceId(source.getOriginalServiceId());
        }
    }

    public void setNewServiceId(ServiceId value) {
        ServiceId oldValue = this.newServiceId;
        this.newServiceId = value;
        this.firePropertyChange("newServiceId", oldValue, value);
    }

    public void setOriginalServiceId(ServiceId value) {
        ServiceId oldValue = this.originalServiceId;
        this.originalServiceId = value;
        this.firePropertyChange("originalServiceId", oldValue, value);
    }

    @Override
    public CopyableBean copy() {
        return this.copyServiceIdMappingBean();
    }

    @Override
    public BaseBean copyBean() {
        return this.copyServiceIdMappingBean();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Never throws CloneNotSupportedException here; it returns the same copy as copy and
        // copyBean.
        return this.copyServiceIdMappingBean();
    }

    @Override
    public int compareTo(Object o) {
        return compareWith((ServiceIdMappingBean) o);
    }
}
