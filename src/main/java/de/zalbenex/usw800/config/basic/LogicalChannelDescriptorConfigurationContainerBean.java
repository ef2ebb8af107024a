/*
 * Holds a list of logical channel entries plus an optional ts-id/on-id snapshot and protocol
 * version bean. Entries stay unique by service id when added through addLogicalChannel, and
 * findLogicalChannel looks an entry up by id. copyFrom merges another container into this one:
 * matched entries are merged in place and copies of the rest are added. copy builds a clone with
 * its own list, entry copies, snapshot and version objects. List changes fire a property change
 * named logicalChannelDescriptorConfigurationBeans with a snapshot of the old list.
 */
package de.zalbenex.usw800.config.basic;

import de.zalbenex.usw800.base.CopyableBean;
import de.zalbenex.usw800.common.types.UnsignedInt;
import de.zalbenex.usw800.value.ServiceId;
import de.zalbenex.usw800.value.Version;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Bean enthält Konfigurationsdaten des usw8000 logical-channel-descriptor "basic".
 */
public final class LogicalChannelDescriptorConfigurationContainerBean extends
    CopyableBean implements Serializable, Cloneable
{

    /**
     * Public static constant shared by all instances, built once from UnsignedInt 1 when the class
     * loads.
     */
    public static final Version defaultHolder = new Version(new UnsignedInt(1));
    private List<LogicalChannelDescriptorConfigurationBean> logicalChannelDescriptors = new ArrayList<LogicalChannelDescriptorConfigurationBean>();
    private ProtocolVersionBean protocolVersionBean;

    private TsIdOnIdSnapshotBean tsOnIdGroupBean;

    /**
     * Fügt einen LogicalChannel hinzu, oder ersetzt diesen
     * 
     * @param logicalChannelDescriptor
     */
    public void addLogicalChannel(
        LogicalChannelDescriptorConfigurationBean logicalChannelDescriptor)
    {
        // The snapshot is taken before mutation so the event's old value is not the same live
        // list. remove() uses equals, so an entry with the same service id is dropped and the new
        // one is appended at the end. Example: [A(id 5), B(id 7)] plus C(id 5) gives [B, C].
        List<LogicalChannelDescriptorConfigurationBean> oldValue = new ArrayList<LogicalChannelDescriptorConfigurationBean>(
            logicalChannelDescriptors);
        logicalChannelDescriptors.remove(logicalChannelDescriptor);
        logicalChannelDescriptors.add(logicalChannelDescriptor);
        firePropertyChange("logicalChannelDescriptorConfigurationBeans", oldValue,
            logicalChannelDescriptors);
    }

    /**
     * Dupliziert gleichzeitig die konfigurierten Descriptoren
     * @return Ein unabhängiges Objekt, das die gleichen Zustände wie dieses Objekt hat
     */
    public LogicalChannelDescriptorConfigurationContainerBean copy() {
        LogicalChannelDescriptorConfigurationContainerBean clone = (LogicalChannelDescriptorConfigurationContainerBean) super
            .copy();
        // Gives the clone a list of its own before filling it, so adding entries to the clone
        // cannot alter this container's list. Each entry is copied and added through
        // addLogicalChannel, which also fires events on the clone.
        clone.logicalChannelDescriptors = new ArrayList<LogicalChannelDescriptorConfigurationBean>(
            logicalChannelDescriptors.size());
        for (LogicalChannelDescriptorConfigurationBean bean : getLogicalChannelDescriptors()) {
            clone.addLogicalChannel(bean.copy());
        }

        if (getTsOnIdGroupBean() != null) {
            clone.setTsOnIdGroupBean(getTsOnIdGroupBean().copyTsIdOnIdSnapshotBean());
        }
        if (getProtocolVersionBean() != null) {
            clone.setProtocolVersionBean(getProtocolVersionBean().duplicate());
        }

        return clone;
    }

    @Override
    public String describe() {
        return "LogicalChannelDescriptorConfigurationContainerBean";
    }

    /**
     * Liefert den gefundenen logical channel zurück
     * @param serviceId
     */
    public LogicalChannelDescriptorConfigurationBean findLogicalChannel(ServiceId serviceId) {
        // A linear scan that returns the first match, or null if there is none. A null serviceId
        // matches only an entry whose id is also null.
        List<LogicalChannelDescriptorConfigurationBean> channels = getLogicalChannelDescriptors();
        for (LogicalChannelDescriptorConfigurationBean channelConig : channels) {
            if (serviceId == null && channelConig.getServiceId() == null) {
                return channelConig;
            }
            if (serviceId != null && serviceId.equals(channelConig.getServiceId())) {
                return channelConig;
            }
        }
        return null;
    }

    public List<LogicalChannelDescriptorConfigurationBean> getLogicalChannelDescriptors() {
        // Returns the live list, so changes made through it fire no property change and bypass the
        // replace-by-id rule of addLogicalChannel.
        return logicalChannelDescriptors;
    }

    public ProtocolVersionBean getProtocolVersionBean() {
        return protocolVersionBean;
    }

    public TsIdOnIdSnapshotBean getTsOnIdGroupBean() {
        return tsOnIdGroupBean;
    }

    /**
     * Entries present only here are kept; none are removed. For each source entry, a match by
     * service id has its non-null fields merged in place; otherwise a copy is added rather than
     * the source's own entry. The snapshot and protocol version are merged into existing objects,
     * or copied when this side has none. A null on the source side leaves them unchanged.
     */
    public void copyFrom(LogicalChannelDescriptorConfigurationContainerBean copyFrom) {
        if (!copyFrom.getLogicalChannelDescriptors().isEmpty()) {
            for (LogicalChannelDescriptorConfigurationBean logicalChannelDescriptorConfigurationBean : copyFrom
                .getLogicalChannelDescriptors())
            {
                LogicalChannelDescriptorConfigurationBean mine = findLogicalChannel(logicalChannelDescriptorConfigurationBean
                    .getServiceId());
                if (mine != null) {
                    mine.copyFrom(logicalChannelDescriptorConfigurationBean);
                } else {
                    addLogicalChannel(logicalChannelDescriptorConfigurationBean.copy());
                }
            }
        }
        if (copyFrom.getTsOnIdGroupBean() != null) {
            if (getTsOnIdGroupBean() != null) {
                getTsOnIdGroupBean().mergeFrom(copyFrom.getTsOnIdGroupBean());
            } else {
                setTsOnIdGroupBean(copyFrom.getTsOnIdGroupBean().copyTsIdOnIdSnapshotBean());
            }
        }
        if (copyFrom.getProtocolVersionBean() != null) {
            if (getProtocolVersionBean() != null) {
                getProtocolVersionBean().copyFrom(copyFrom.getProtocolVersionBean());
            } else {
                setProtocolVersionBean(copyFrom.getProtocolVersionBean().duplicate());
            }
        }
    }

    public void setLogicalChannelDescriptors(
        List<LogicalChannelDescriptorConfigurationBean> logicalChannelDescriptors)
    {
        // Clears and refills the existing list object rather than storing the argument, so
        // references obtained earlier from getLogicalChannelDescriptors see the new content.
        // Unlike addLogicalChannel, this does not collapse entries with equal service ids.
        List<LogicalChannelDescriptorConfigurationBean> oldValue = new ArrayList<LogicalChannelDescriptorConfigurationBean>(
            this.logicalChannelDescriptors);
        this.logicalChannelDescriptors.clear();
        this.logicalChannelDescriptors.addAll(logicalChannelDescriptors);
        firePropertyChange("logicalChannelDescriptorConfigurationBeans", oldValue,
            this.logicalChannelDescriptors);
    }

    public void setProtocolVersionBean(ProtocolVersionBean protocolVersionBean) {
        Object oldValue = this.protocolVersionBean;
        this.protocolVersionBean = protocolVersionBean;
        firePropertyChange("protocolVersionBean", oldValue, this.protocolVersionBean);
    }

    public void setTsOnIdGroupBean(TsIdOnIdSnapshotBean tsOnIdGroupBean) {
        Object oldValue = this.tsOnIdGroupBean;
        this.tsOnIdGroupBean = tsOnIdGroupBean;
        firePropertyChange("tsOnIdGroupBean", oldValue, this.tsOnIdGroupBean);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

}
