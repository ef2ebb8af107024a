/*
 * Holds a transport stream id, an original network id and a network id. It also keeps
 * DataInconsistentFlag values for the first two, and DataPresentFlag values for all three plus
 * other PID, service and service PID information. It defines no ordering and no equals or hashCode
 * of its own, so it does not implement Comparable and equality comes from the superclass. Each
 * setter reports its change through firePropertyChange, merge overlays non-null fields from
 * another bean, and copy, copyBean and clone all return the result of
 * copyTransportStreamBasicInformationBean.
 */
package de.zalbenex.usw800.status.beans;

import de.zalbenex.usw800.base.BaseBean;
import de.zalbenex.usw800.base.CopyableBean;
import de.zalbenex.usw800.value.DataInconsistentFlag;
import de.zalbenex.usw800.value.DataPresentFlag;
import de.zalbenex.usw800.value.NetworkId;
import de.zalbenex.usw800.value.TransportStreamId;

import java.io.Serializable;

public final class TransportStreamBasicInformationBean extends CopyableBean implements Serializable, Cloneable {
    /**
     * Identifier values are stored as given. Setters accept null, which merge then treats as
     * nothing to copy.
     */
    private TransportStreamId transportStreamId;
    private NetworkId originalNetworkId;
    private NetworkId networkId;
    /**
     * Inconsistency flags exist only for the transport stream id and the original network id, not
     * for the network id.
     */
    private DataInconsistentFlag transportStreamIdInconsistent;
    private DataInconsistentFlag originalNetworkIdInconsistent;
    /**
     * Each present flag is a separate field that nothing ties to its value: a bean can hold a
     * networkId while networkIdPresent is null or set either way.
     */
    private DataPresentFlag originalNetworkIdPresent;
    private DataPresentFlag networkIdPresent;
    /**
     * These three flags have no matching value field in this bean.
     */
    private DataPresentFlag otherPidInformationPresent;
    private DataPresentFlag serviceInformationPresent;
    private DataPresentFlag servicePidInformationPresent;
    private DataPresentFlag transportStreamIdPresent;

    /**
     * Calls super.copy explicitly, so the copy override below does not recurse into itself. The
     * cast assumes that call returns an instance of this class.
     */
    public TransportStreamBasicInformationBean copyTransportStreamBasicInformationBean() {
        return (TransportStreamBasicInformationBean) super.copy();
    }

    @Override
    public String describe() {
        return "TransportStreamBasicInformationBean";
    }

    public NetworkId getNetworkId() {
        return networkId;
    }

    public DataPresentFlag getNetworkIdPresent() {
        return networkIdPresent;
    }

    public NetworkId getOriginalNetworkId() {
        return originalNetworkId;
    }

    public DataInconsistentFlag getOriginalNetworkIdInconsistent() {
        return originalNetworkIdInconsistent;
    }

    public DataPresentFlag getOriginalNetworkIdPresent() {
        return originalNetworkIdPresent;
    }

    public DataPresentFlag getOtherPidInformationPresent() {
        return otherPidInformationPresent;
    }

    public DataPresentFlag getServiceInformationPresent() {
        return serviceInformationPresent;
    }

    public DataPresentFlag getServicePidInformationPresent() {
        return servicePidInformationPresent;
    }

    public TransportStreamId getTransportStreamId() {
        return transportStreamId;
    }

    public DataInconsistentFlag getTransportStreamIdInconsistent() {
        return transportStreamIdInconsistent;
    }

    public DataPresentFlag getTransportStreamIdPresent() {
        return transportStreamIdPresent;
    }

    /**
     * Each of the eleven fields is copied only when it is non-null in source, so merge never
     * clears a value, and a null source throws NullPointerException. Fields are set one at a time
     * in the order below, each firing its own change. Listeners can therefore see networkId
     * updated while networkIdPresent still holds the old flag.
     */
    public void merge(TransportStreamBasicInformationBean source) {
        if (source.getNetworkId() != null) {
            this.setNetworkId(source.getNetworkId());
        }
        if (source.getNetworkIdPresent() != null) {
            this.setNetworkIdPresent(source.getNetworkIdPresent());
        }
        if (source.getOriginalNetworkId() != null) {
            this.setOriginalNetworkId(source.getOriginalNetworkId());
        }
        if (source.getOriginalNetworkIdInconsistent() != null) {
            this.setOriginalNetworkIdInconsistent(source.getOriginalNetworkIdInconsistent());
        }
        if (source.getOriginalNetworkIdPresent() != null) {
            this.setOriginalNetworkIdPresent(source.getOriginalNetworkIdPresent());
        }
        if (source.getOtherPidInformationPresent() != null) {
            this.setOtherPidInformationPresent(source.getOtherPidInformationPresent());
        }
        if (source.getServiceInformationPresent() != null) {
            this.setServiceInformationPresent(source.getServiceInformationPresent());
        }
        if (source.getServicePidInformationPresent() != null) {
            this.setServicePidInformationPresent(source.getServicePidInformationPresent());
        }
        // transportStreamId is set after all network fields, so a listener reacting to it sees
        // those fields already updated, but not yet its own two flags.
        if (source.getTransportStreamId() != null) {
            this.setTransportStreamId(source.getTransportStreamId());
        }
        if (source.getTransportStreamIdInconsistent() != null) {
            this.setTransportStreamIdInconsistent(source.getTransportStreamIdInconsistent());
        }
        if (source.getTransportStreamIdPresent() != null) {
            this.setTransportStreamIdPresent(source.getTransportStreamIdPresent());
        }
    }

    /**
     * The property names passed to firePropertyChange match the field names in this class for
     * every setter below.
     */
    public void setNetworkId(NetworkId value) {
        NetworkId oldValue = this.networkId;
        this.networkId = value;
        this.firePropertyChange("networkId", oldValue, value);
    }

    public void setNetworkIdPresent(DataPresentFlag value) {
        DataPresentFlag oldValue = this.networkIdPresent;
        this.networkIdPresent = value;
        this.firePropertyChange("networkIdPresent", oldValue, value);
    }

    public void setOriginalNetworkId(NetworkId value) {
        NetworkId oldValue = this.originalNetworkId;
        this.originalNetworkId = value;
        this.firePropertyChange("originalNetworkId", oldValue, value);
    }

    public void setOriginalNetworkIdInconsistent(DataInconsistentFlag value) {
        DataInconsistentFlag oldValue = this.originalNetworkIdInconsistent;
        this.originalNetworkIdInconsistent = value;
        this.firePropertyChange("originalNetworkIdInconsistent", oldValue, value);
    }

    public void setOriginalNetworkIdPresent(DataPresentFlag value) {
        DataPresentFlag oldValue = this.originalNetworkIdPresent;
        this.originalNetworkIdPresent = value;
        this.firePropertyChange("originalNetworkIdPresent", oldValue, value);
    }

    public void setOtherPidInformationPresent(DataPresentFlag value) {
        DataPresentFlag oldValue = this.otherPidInformationPresent;
        this.otherPidInformationPresent = value;
        this.firePropertyChange("otherPidInformationPresent", oldValue, value);
    }

    public void setServiceInformationPresent(DataPresentFlag value) {
        DataPresentFlag oldValue = this.serviceInformationPresent;
        this.serviceInformationPresent = value;
        this.firePropertyChange("serviceInformationPresent", oldValue, value);
    }

    public void setServicePidInformationPresent(DataPresentFlag value) {
        DataPresentFlag oldValue = this.servicePidInformationPresent;
        this.servicePidInformationPresent = value;
        this.firePropertyChange("servicePidInformationPresent", oldValue, value);
    }

    public void setTransportStreamId(TransportStreamId value) {
        TransportStreamId oldValue = this.transportStreamId;
        this.transportStreamId = value;
        this.firePropertyChange("transportStreamId", oldValue, value);
    }

    public void setTransportStreamIdInconsistent(DataInconsistentFlag value) {
        DataInconsistentFlag oldValue = this.transportStreamIdInconsistent;
        this.transportStreamIdInconsistent = value;
        this.firePropertyChange("transportStreamIdInconsistent", oldValue, value);
    }

    public void setTransportStreamIdPresent(DataPresentFlag value) {
        DataPresentFlag oldValue = this.transportStreamIdPresent;
        this.transportStreamIdPresent = value;
        this.firePropertyChange("transportStreamIdPresent", oldValue, value);
    }

    @Override
    public CopyableBean copy() {
        return this.copyTransportStreamBasicInformationBean();
    }

    @Override
    public BaseBean copyBean() {
        return this.copyTransportStreamBasicInformationBean();
    }

    /**
     * Returns the typed copy and never throws CloneNotSupportedException.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return this.copyTransportStreamBasicInformationBean();
    }
}
