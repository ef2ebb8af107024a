/*
 * Keeps a service id and a list of PidInformationBean entries that is created on the first add or
 * set, and looks entries up by packet id. merge combines two beans entry by entry, matching on
 * packet id. Matched entries are merged in place through mergeFrom, and unmatched ones are
 * appended as duplicates. Ordering, equality and the key part of the hash depend on the service id
 * only, and the typed copy gets its own list filled with duplicated entries.
 */
package de.zalbenex.usw800.status.beans;

import de.zalbenex.usw800.base.BaseBean;
import de.zalbenex.usw800.base.CopyableBean;
import de.zalbenex.usw800.value.PacketId;
import de.zalbenex.usw800.value.ServiceId;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class ServicePidInformationBean extends CopyableBean implements Serializable, Cloneable, Comparable {
    private ServiceId serviceId;
    /**
     * Stays null until addPidInformationBean or setPidInformationBeans first stores a list. The
     * getter hands out this live list, so callers must handle null.
     */
    private List<PidInformationBean> pidInformationBeans=null;

    /**
     * Null values are ignored. The first element equal to value is removed before value is
     * appended, so re-adding an entry replaces it and moves it to the end. On the very first add
     * the change is reported with a null old value.
     */
    public void addPidInformationBean(PidInformationBean value) {
        if (value == null) {
            return;
        }
        List oldValue=null;
        if (this.pidInformationBeans == null) {
            this.pidInformationBeans=new ArrayList();
        } else {
            // The snapshot is taken before the remove so listeners get the list as it was. The new
            // value passed to them is the live list itself.
            oldValue = new ArrayList(this.pidInformationBeans);
            this.pidInformationBeans.remove(value);
        }
        this.pidInformationBeans.add(value);
        this.firePropertyChange("pidInformationBeans", oldValue, this.pidInformationBeans);
    }

    public ServicePidInformationBean copyServicePidInformationBean() {
        ServicePidInformationBean result = (ServicePidInformationBean) super.copy();
        if (this.pidInformationBeans != null) {
            // The result gets a fresh list, so it never shares one with this bean. Filling that
            // list through addPidInformationBean fires a change on the copy for each entry.
            result.pidInformationBeans = new ArrayList(this.pidInformationBeans.size());
            for (PidInformationBean bean : this.getPidInformationBeans()) {
                result.addPidInformationBean(bean.duplicate());
            }
        }
        return result;
    }

    public int compareWith(ServicePidInformationBean other) {
        if (this == other) {
            return 0;
        }
        if (other == null) {
            return 1;
        }
        if ((this.getServiceId() == null) && (other.getServiceId() == null)) {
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
    public boolean equals(Object other) {
        if (other instanceof ServicePidInformationBean) {
            return compareWith((ServicePidInformationBean) other) == 0;
        } else {
            return false;
        }
    }

    @Override
    public String describe() {
        return "ServicePidInformationBean";
    }

    /**
     * Scans in list order and returns the first entry whose packet id equals the argument,
     * counting two null ids as a match. Returns null when nothing matches or no list exists.
     */
    public PidInformationBean findPidInformationBean(PacketId packetId) {
        if (this.getPidInformationBeans() != null) {
            for (PidInformationBean bean : this.getPidInformationBeans()) {
                if ((packetId == null) && (bean.getPacketId() == null)) {
                    return bean;
                } else if ((packetId != null) && packetId.equals(bean.getPacketId())) {
                    return bean;
                }
            }
        }
        return null;
    }

    public List<PidInformationBean> getPidInformationBeans() {
        return pidInformationBeans;
    }

    public ServiceId getServiceId() {
        return serviceId;
    }

    @Override
    public int hashCode() {
        return super.hashCode() * 31 + ((getServiceId() == null) ? 0 : getServiceId().hashCode());
    }

    public void merge(ServicePidInformationBean source) {
        if (source.getServiceId() != null) {
            this.setServiceId(source.getServiceId());
        }
        if (source.getPidInformationBeans() != null) {
            if (this.getPidInformationBeans() == null) {
                this.setPidInformationBeans(new ArrayList());
            }
            for (PidInformationBean sourcePidInformation : source.getPidInformationBeans()) {
                // When several source entries share one packet id, the first is appended as a
                // duplicate and the later ones are merged into that same target entry.
                PidInformationBean target = this.findPidInformationBean(sourcePidInformation.getPacketId());
                if (target != null) {
                    target.mergeFrom(sourcePidInformation);
                } else {
                    this.addPidInformationBean(sourcePidInformation.duplicate());
                }
            }
        }
    }

    public void setPidInformationBeans(List<PidInformationBean> value) {
        List oldValue = null;
        if (this.pidInformationBeans == null) {
            if (value != null) {
                this.pidInformationBeans=new ArrayList(value);
            }
        } else {
            oldValue=new ArrayList(this.pidInformationBeans);
            // value is copied before the clear, so passing this bean's own list back in keeps its
            // contents. Once a list exists, a null value empties it instead of setting it back to
            // null.
            List newValue = (value != null) ? new ArrayList(value) : new ArrayList();
            this.pidInformationBeans.clear();
            this.pidInformationBeans.addAll(newValue);
        }
        this.firePropertyChange("pidInformationBeans", oldValue, this.pidInformationBeans);
    }

    public void setServiceId(ServiceId value) {
        ServiceId oldValue = this.serviceId;
        this.serviceId = value;
        this.firePropertyChange("serviceId", oldValue, value);
    }

    @Override
    public CopyableBean copy() {
        return this.copyServicePidInformationBean();
    }

    @Override
    public BaseBean copyBean() {
        return this.copyServicePidInformationBean();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return this.copyServicePidInformationBean();
    }

    @Override
    public int compareTo(Object o) {
        return compareWith((ServicePidInformationBean) o);
    }
}
