/*
 * Configuration of one IP stream, identified by a stream index: destination address and port,
 * protocol, service id and its flag, SAP announcement, activity flag and a transport stream id
 * snapshot. Ordering, equality and the index part of the hash go by the stream index alone. This
 * is what lets IpBackendConfigurationBean sort its streams, replace one with the same index and
 * find one by index. Merging overwrites only with non-null values and merges or copies the
 * snapshot. Every copy entry point returns copyStream, which gives the copy its own snapshot.
 */
package de.zalbenex.usw800.config.model.backend.ip;

import de.zalbenex.usw800.base.BaseBean;
import de.zalbenex.usw800.base.CopyableBean;
import de.zalbenex.usw800.config.basic.TsIdOnIdSnapshotBean;
import de.zalbenex.usw800.config.enums.StreamProtocolType;
import de.zalbenex.usw800.value.BackendActive;
import de.zalbenex.usw800.value.ChangeSIdFlag;
import de.zalbenex.usw800.value.EnableSapAnnouncement;
import de.zalbenex.usw800.value.InputOutputIndex2;
import de.zalbenex.usw800.value.IpAddress;
import de.zalbenex.usw800.value.PortNumber;
import de.zalbenex.usw800.value.ServiceId;

import java.io.Serializable;

import javax.annotation.Nullable;

/**
 * Ip stream configuration bean
 */
public final class IpStreamConfigurationBean extends CopyableBean implements Serializable, Cloneable, Comparable {

    private EnableSapAnnouncement enableSapAnnouncement;

    private ServiceId serviceId;
    private ChangeSIdFlag serviceIdConfigured;
    /**
     * The stream's identity: the only field used by compareBeans and equals, and, together with
     * the base hash, by hashCode. It may be null, and a null index sorts first.
     */
    private InputOutputIndex2 streamIndex;
    private StreamProtocolType streamProtocolType;
    private IpAddress destIpAddress;
    private PortNumber destPortNumber;
    private BackendActive backendActive;

    /**
     * A nested bean; copyStream and mergeFromStream never store the source bean's instance, they
     * take a copy or merge into the existing one.
     */
    private TsIdOnIdSnapshotBean tsIdOnIdSnapshotBean;

    /**
     * Copies this bean together with a copy of its tsIdOnIdSnapshotBean, so
     * that the copy does not share the snapshot bean with the original.
     *
     * @return IpStreamConfigurationBean
     */
    public IpStreamConfigurationBean copyStream() {
        // super.copy reaches the base copy directly; this.copy is overridden to call copyStream
        // and would recurse.
        IpStreamConfigurationBean newBean = (IpStreamConfigurationBean) super.copy();
        if (getTsIdOnIdSnapshotBean() != null) {
            // The copy gets its own snapshot, so later changes to one bean's snapshot, for example
            // through a merge, do not show in the other.
            newBean.setTsIdOnIdSnapshotBean(getTsIdOnIdSnapshotBean().copyTsIdOnIdSnapshotBean());
        }
        return newBean;
    }

    public int compareBeans(IpStreamConfigurationBean other) {
        // A null bean sorts before any bean, so compareTo(null) returns 1 instead of throwing.
        if (other == null) {
            return 1;
        }
        // Null sorts before non-null, two nulls are equal, and otherwise InputOutputIndex2.compare
        // decides. For example, comparing a null index with index 2 gives -1 from the null side.
        if (getStreamIndex() == null && other.getStreamIndex() == null) {
            return 0;
        } else if (getStreamIndex() == null) {
            return -1;
        } else if (other.getStreamIndex() == null) {
            return 1;
        } else {
            return getStreamIndex().compare(other.getStreamIndex());
        }
    }

    @Override
    public boolean equals(Object other) {
        // No other field is compared, so two streams with the same index but different
        // destinations are equal; instanceof is false for null, so null gives false.
        if (other instanceof IpStreamConfigurationBean) {
            return compareBeans((IpStreamConfigurationBean) other) == 0;
        } else {
            return false;
        }

    }

    /**
     * Get backendActive
     *
     * @return BackendActive
     */
    public BackendActive getBackendActive() {
        return backendActive;
    }

    @Override
    public String describe() {
        return "IpStreamConfigurationBean";
    }

    /**
     * Get destIpAddress
     *
     * @return IpAddress
     */
    public IpAddress getDestIpAddress() {
        return destIpAddress;
    }

    /**
     * Get destPortNumber
     *
     * @return PortNumber
     */
    @Nullable
    public PortNumber getDestPortNumber() {
        return destPortNumber;
    }

    /**
     * Get serviceId
     *
     * @return ServiceId
     */
    public ServiceId getServiceId() {
        return serviceId;
    }

    /**
     * Get serviceIdConfigured
     *
     * @return ChangeSIdFlag
     */
    public ChangeSIdFlag getServiceIdConfigured() {
        return serviceIdConfigured;
    }

    /**
     * Get streamIndex
     *
     * @return InputOutputIndex2
     */
    @Nullable
    public InputOutputIndex2 getStreamIndex() {
        return streamIndex;
    }

    /**
     * Get streamProtocolType
     *
     * @return StreamProtocolType
     */
    @Nullable
    public StreamProtocolType getStreamProtocolType() {
        return streamProtocolType;
    }

    /**
     * Get tsIdOnIdSnapshotBean
     *
     * @return TsIdOnIdSnapshotBean
     */
    public TsIdOnIdSnapshotBean getTsIdOnIdSnapshotBean() {
        return tsIdOnIdSnapshotBean;
    }

    public EnableSapAnnouncement getEnableSapAnnouncement() {
        return enableSapAnnouncement;
    }

    @Override
    public int hashCode() {
        // Starts from the base class hash and adds the stream index in the 31 * result + h
        // pattern; a null index contributes 0.
        int result = super.hashCode();
        result = 31 * result + (getStreamIndex() != null ? getStreamIndex().hashCode() : 0);
        return result;
    }

    /**
     * Each non-null value of the other bean overwrites the current one, and null values leave
     * fields unchanged, so a merge cannot clear a setting. The stream index is taken over too; in
     * IpBackendConfigurationBean's merge, that is the index the two beans were matched by.
     */
    public void mergeFromStream(IpStreamConfigurationBean other) {
        if (other.getServiceId() != null) {
            setServiceId(other.getServiceId());
        }
        if (other.getServiceIdConfigured() != null) {
            setServiceIdConfigured(other.getServiceIdConfigured());
        }
        if (other.getStreamIndex() != null) {
            setStreamIndex(other.getStreamIndex());
        }
        if (other.getStreamProtocolType() != null) {
            setStreamProtocolType(other.getStreamProtocolType());
        }
        if (other.getDestIpAddress() != null) {
            setDestIpAddress(other.getDestIpAddress());
        }
        if (other.getDestPortNumber() != null) {
            setDestPortNumber(other.getDestPortNumber());
        }
        if (other.getBackendActive() != null) {
            setBackendActive(other.getBackendActive());
        }
        if (other.getTsIdOnIdSnapshotBean() != null) {
            // An existing snapshot is merged in place; otherwise a copy is stored so the two
            // streams do not share it.
            if (getTsIdOnIdSnapshotBean() != null) {
                getTsIdOnIdSnapshotBean().mergeFrom(other.getTsIdOnIdSnapshotBean());
            } else {
                setTsIdOnIdSnapshotBean(other.getTsIdOnIdSnapshotBean().copyTsIdOnIdSnapshotBean());
            }
        }
        if (other.getEnableSapAnnouncement() != null) {
            setEnableSapAnnouncement(other.getEnableSapAnnouncement());
        }
    }

    /**
     * Set backendActive
     *
     * @param backendActive as BackendActive
     */
    public void setBackendActive(BackendActive backendActive) {
        // The old value is captured first so the change event carries both values; every setter
        // here follows this pattern.
        BackendActive oldBackendActive = this.backendActive;
        this.backendActive = backendActive;
        firePropertyChange("backendActive", oldBackendActive, backendActive);
    }

    /**
     * Set destIpAddress
     *
     * @param destIpAddress as IpAddress
     */
    public void setDestIpAddress(IpAddress destIpAddress) {
        IpAddress oldDestIpAddress = this.destIpAddress;
        this.destIpAddress = destIpAddress;
        firePropertyChange("destIpAddress", oldDestIpAddress, destIpAddress);

    }

    /**
     * Set destPortNumber
     *
     * @param destPortNumber as PortNumber
     */
    public void setDestPortNumber(@Nullable PortNumber destPortNumber) {
        PortNumber oldDestPortNumber = this.destPortNumber;
        this.destPortNumber = destPortNumber;
        firePropertyChange("destPortNumber", oldDestPortNumber, destPortNumber);
    }

    /**
     * Set serviceId
     *
     * @param serviceId as ServiceId
     */
    public void setServiceId(ServiceId serviceId) {
        ServiceId oldServiceId = this.serviceId;
        this.serviceId = serviceId;
        firePropertyChange("serviceId", oldServiceId, serviceId);
    }

    /**
     * Set serviceIdConfigured
     *
     * @param serviceIdConfigured as ChangeSIdFlag
     */
    public void setServiceIdConfigured(ChangeSIdFlag serviceIdConfigured) {
        ChangeSIdFlag oldServiceIdConfigured = this.serviceIdConfigured;
        this.serviceIdConfigured = serviceIdConfigured;
        firePropertyChange("serviceIdConfigured", oldServiceIdConfigured, serviceIdConfigured);
    }

    /**
     * Set streamIndex
     *
     * @param streamIndex as InputOutputIndex2
     */
    public void setStreamIndex(@Nullable InputOutputIndex2 streamIndex) {
        InputOutputIndex2 oldStreamIndex = this.streamIndex;
        this.streamIndex = streamIndex;
        firePropertyChange("streamIndex", oldStreamIndex, streamIndex);
    }

    /**
     * Set streamProtocolType
     *
     * @param streamProtocolType as StreamProtocolType
     */
    public void setStreamProtocolType(@Nullable StreamProtocolType streamProtocolType) {
        StreamProtocolType oldStreamProtocolType = this.streamProtocolType;
        this.streamProtocolType = streamProtocolType;
        firePropertyChange("streamProtocolType", oldStreamProtocolType, streamProtocolType);
    }

    /**
     * Set tsIdOnIdSnapshotBean
     *
     * @param tsIdOnIdSnapshotBean as TsIdOnIdSnapshotBean
     */
    public void setTsIdOnIdSnapshotBean(TsIdOnIdSnapshotBean tsIdOnIdSnapshotBean) {
        TsIdOnIdSnapshotBean oldTsIdOnIdSnapshotBean = this.tsIdOnIdSnapshotBean;
        this.tsIdOnIdSnapshotBean = tsIdOnIdSnapshotBean;
        firePropertyChange("tsIdOnIdSnapshotBean", oldTsIdOnIdSnapshotBean, tsIdOnIdSnapshotBean);
    }

    /**
     * Stores the SAP announcement setting passed as assign and reports the old and new value.
     */
    public void setEnableSapAnnouncement(EnableSapAnnouncement assign) {
        EnableSapAnnouncement oldAssign = this.enableSapAnnouncement;
        this.enableSapAnnouncement = assign;
        firePropertyChange("enableSapAnnouncement", oldAssign, assign);
    }

    @Override
    public CopyableBean copy() {
        return copyStream();
    }

    @Override
    public BaseBean copyBean() {
        return copyStream();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Declared to throw CloneNotSupportedException, but it only returns copyStream.
        return copyStream();
    }

    @Override
    public int compareTo(Object o) {
        // A non-stream argument fails the cast with ClassCastException; null passes through the
        // cast and gives 1.
        return this.compareBeans((IpStreamConfigurationBean) o);
    }
}
