/*
 * Wraps one IP stream configuration bean as a table row. Most getters and setters pass straight to
 * the bean, and the row adds status data pushed in from outside: service information keyed by
 * service id, plus the transport stream information and status beans. Property changes on the bean
 * and on its TS/ON id snapshot are forwarded through one inner listener to the registered
 * RowListeners. detach must be called before a row is dropped, so that forwarder is removed again.
 * Service name, type, presence and mismatch are worked out on each call from the bean and the last
 * pushed status. Equality, hashing and ordering all delegate to the bean.
 */
package de.zalbenex.usw800.gui.compactplus.guicontrol.ip.backend.table;

import de.zalbenex.usw800.config.basic.TsIdOnIdSnapshotBean;
import de.zalbenex.usw800.config.enums.StreamProtocolType;
import de.zalbenex.usw800.config.model.backend.ip.IpStreamConfigurationBean;
import de.zalbenex.usw800.status.beans.ServiceInformationBean;
import de.zalbenex.usw800.status.beans.TransportStreamBasicInformationBean;
import de.zalbenex.usw800.status.beans.TransportStreamBasicStatusBean;
import de.zalbenex.usw800.value.BackendActive;
import de.zalbenex.usw800.value.ChangeSIdFlag;
import de.zalbenex.usw800.value.DataPresentFlag;
import de.zalbenex.usw800.value.DvbStringBytes;
import de.zalbenex.usw800.value.EnableSapAnnouncement;
import de.zalbenex.usw800.value.InputOutputIndex2;
import de.zalbenex.usw800.value.IpAddress;
import de.zalbenex.usw800.value.NetworkId;
import de.zalbenex.usw800.value.PortNumber;
import de.zalbenex.usw800.value.ServiceId;
import de.zalbenex.usw800.value.ServiceName;
import de.zalbenex.usw800.value.ServiceType;
import de.zalbenex.usw800.value.TransportStreamId;
import de.zalbenex.usw800.value.TransportStreamPresent;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.EventListener;
import java.util.Map;

import javax.annotation.CheckForNull;
import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.swing.event.EventListenerList;

@SuppressFBWarnings("CD_CIRCULAR_DEPENDENCY")
public class IpRow implements Comparable
{
    /**
     * onChanged is called with this row whenever the bean or its snapshot reports any property
     * change.
     */
    public interface RowListener extends EventListener
    {
        void onChanged(@Nonnull IpRow row);
    }

    /**
     * EventListenerList keeps duplicates, so a listener added twice is notified twice.
     */
    private final EventListenerList listeners = new EventListenerList();
    private final IpStreamConfigurationBean source;
    /**
     * One forwarder per row, so detach removes exactly the listener the constructor added.
     */
    private final PropertyForwarder forwarder = new PropertyForwarder();
    /**
     * Null until setStatuses is first called. Until then, service information, name and type all
     * return null.
     */
    private Map<ServiceId, ServiceInformationBean> statusesByKey;
    private TransportStreamBasicInformationBean configuration;
    private TransportStreamBasicStatusBean resourceStatus;

    public IpRow(@Nonnull final IpStreamConfigurationBean bean)
    {
        this.source = bean;
        final TsIdOnIdSnapshotBean sourceSnapshotBean = bean.getTsIdOnIdSnapshotBean();
        // The snapshot may be missing at construction. In that case only the bean itself is
        // listened to.
        if(sourceSnapshotBean != null)
        {
            sourceSnapshotBean.addPropertyChangeListener(forwarder);
        }
        bean.addPropertyChangeListener(this.forwarder);
    }

    public void addListener(final RowListener listener)
    {
        this.listeners.add(RowListener.class, listener);
    }

    /**
     * A null other sorts first: this row compares as greater and 1 is returned. Otherwise the
     * beans decide the order.
     */
    public int compareWith(final IpRow other)
    {
        if (other != null)
            return this.source.compareBeans(other.source);
        else
            return 1;
    }

    /**
     * After this, changes to the bean no longer reach this row's listeners. The snapshot is
     * fetched again from the bean, not from a stored reference.
     */
    public void detach()
    {
        final IpStreamConfigurationBean thisBean = this.source;
        if(thisBean != null)
        {
            final TsIdOnIdSnapshotBean sourceSnapshotBean = thisBean.getTsIdOnIdSnapshotBean();
            if(sourceSnapshotBean != null)
            {
                sourceSnapshotBean.removePropertyChangeListener(this.forwarder);
            }
            thisBean.removePropertyChangeListener(this.forwarder);
        }
    }

    @Override
    public boolean equals(final Object other) {
        // Two rows are equal when their beans are equal, which matches hashCode.
        if (other instanceof IpRow)
            return this.source.equals(((IpRow)other).source);
        return false;
    }

    private void fireChanged()
    {
        // The array holds class and listener in pairs, and it is walked from the end. With two
        // listeners the length is 4, so indices 2 and 0 are checked, and the listener at 3 is
        // called before the one at 1.
        final Object[] listeners = this.listeners.getListenerList();
        for(int i = listeners.length - 2; i >= 0; i -= 2) if(listeners[i] == RowListener.class) ((RowListener) listeners[i + 1]).onChanged(this);
    }

    public BackendActive getBackendActive()
    {
        return this.source.getBackendActive();
    }

    public EnableSapAnnouncement getSapKind()
    {
        return this.source.getEnableSapAnnouncement();
    }

    @Nullable
    public IpAddress getDestIpAddress()
    {
        return this.source.getDestIpAddress();
    }

    @Nullable
    public PortNumber getDestPortNumber()
    {
        return this.source.getDestPortNumber();
    }

    public IpStreamConfigurationBean getSource()
    {
        return this.source;
    }

    @CheckForNull
    public ServiceId getServiceId()
    {
        // An id counts only when the configured flag is TRUE. Otherwise null is returned, even if
        // the bean still holds an id.
        if(ChangeSIdFlag.TRUE.equals(this.source.getServiceIdConfigured()))
        {
            return this.source.getServiceId();
        }
        else
        {
            return null;
        }
    }

    @CheckForNull
    public ServiceInformationBean getServiceInformation()
    {
        final ServiceId activeKey = this.getServiceId();
        // A lookup happens only when both the map and a configured id exist. getServiceId is
        // called a second time for the key.
        return (this.statusesByKey != null) && (activeKey != null) ? this.statusesByKey.get(this.getServiceId()) : null;
    }

    @Nullable
    public ServiceName getServiceName() {
        final ServiceId activeKey = getServiceId();
        final ServiceInformationBean bean = (statusesByKey != null) && (activeKey != null) ? statusesByKey.get(getServiceId()) : null;
        // The found entry must carry the same id as the configured one. Only then is its DVB name
        // converted to display text.
        if (bean != null && activeKey != null && bean.getServiceId() != null && activeKey.equals(bean.getServiceId())) {
            final DvbStringBytes stringBytes = bean.getName();
            if (stringBytes != null) {
                return new ServiceName(stringBytes.getGuiString(null));
            }
        }
        return null;
    }

    @Nullable
    public ServiceType getServiceType()
    {
        final ServiceId activeKey = this.getServiceId();
        final ServiceInformationBean bean = (this.statusesByKey != null) && (activeKey != null) ? this.statusesByKey.get(this.getServiceId()) : null;
        // Same lookup and id check as getServiceName. The inner branches come down to returning
        // the entry's service type, which may be null.
        if(bean != null && activeKey != null && bean.getServiceId() != null && activeKey.equals(bean.getServiceId()))
        {
            final ServiceType serviceType = bean.getServiceType();
            if(serviceType != null)
            {
                return serviceType;
            }
            else
            {
                return null;
            }
        }
        else
        {
            return null;
        }
    }

    @Nullable
    public InputOutputIndex2 getStreamIndex()
    {
        return this.source.getStreamIndex();
    }

    @Nullable
    public StreamProtocolType getStreamProtocolType() {
        return this.source.getStreamProtocolType();
    }

    public TransportStreamBasicInformationBean getConfiguration() {
        return this.configuration;
    }

    @CheckForNull
    public TransportStreamBasicStatusBean getResourceStatus() {
        return this.resourceStatus;
    }

    /**
     * Only an explicit PRESENT gives PRESENT. A missing status or any other value gives ABSENT.
     */
    @Nonnull
    public TransportStreamPresent getTransportStreamPresent() {
        final TransportStreamBasicStatusBean resourceStatus = this.getResourceStatus();
        if (resourceStatus != null) {
            return TransportStreamPresent.PRESENT.equals(resourceStatus.getTransportStreamPresent()) ? TransportStreamPresent.PRESENT : TransportStreamPresent.ABSENT;
        }
        return TransportStreamPresent.ABSENT;
    }

    @Override
    public int hashCode() {
        return this.source.hashCode();
    }

    public boolean hasMismatch() {
        final TransportStreamBasicInformationBean configuration = this.getConfiguration();
        final TsIdOnIdSnapshotBean sourceSnapshotBean = this.source.getTsIdOnIdSnapshotBean();
        final TransportStreamPresent state = this.getTransportStreamPresent();
        final DataPresentFlag tsIdPresent = configuration != null ? configuration.getTransportStreamIdPresent() : DataPresentFlag.FALSE;
        final DataPresentFlag onIdPresent = configuration != null ? configuration.getOriginalNetworkIdPresent() : DataPresentFlag.FALSE;
        final DataPresentFlag snapshotConfigured = sourceSnapshotBean != null ? sourceSnapshotBean.getConfigured() : DataPresentFlag.FALSE;

        // All four conditions must hold. If any of them fails, there is no mismatch.
        if(DataPresentFlag.TRUE.equals(snapshotConfigured) &&
           TransportStreamPresent.PRESENT.equals(state) &&
           DataPresentFlag.TRUE.equals(tsIdPresent) &&
           DataPresentFlag.TRUE.equals(onIdPresent))
        {
            // Reaching here means both present flags were TRUE, so configuration is non-null, and
            // snapshotConfigured was TRUE, so the snapshot is non-null. Example: snapshot TS 5 /
            // ON 1 against configuration TS 6 / ON 1 gives true.
            return !configuration.getTransportStreamId().equals(sourceSnapshotBean.getTransportStreamId()) ||
                    !configuration.getOriginalNetworkId().equals(sourceSnapshotBean.getOriginalNetworkId());
        }
        else
        {
            return false;
        }
    }

    public void removeListener(final RowListener listener)
    {
        this.listeners.remove(RowListener.class, listener);
    }

    public void setBackendActive(@Nonnull final BackendActive type)
    {
        this.source.setBackendActive(type);
    }

    public void setSapKind(@Nonnull final EnableSapAnnouncement sapKind)
    {
        this.source.setEnableSapAnnouncement(sapKind);
    }

    public void setDestIpAddress(@Nonnull final IpAddress destIpAddress)
    {
        this.source.setDestIpAddress(destIpAddress);
    }

    public void setDestPortNumber(@Nonnull final PortNumber destPortNumber)
    {
        this.source.setDestPortNumber(destPortNumber);
    }

    public void setServiceId(@Nullable final ServiceId serviceId)
    {
        // Clearing the flag together with the id keeps getServiceId returning null afterwards. A
        // non-null id sets the flag to TRUE so that it is reported.
        if(serviceId == null)
        {
            this.source.setServiceIdConfigured(ChangeSIdFlag.FALSE);
            this.source.setServiceId((ServiceId)null);
        }
        else
        {
            this.source.setServiceIdConfigured(ChangeSIdFlag.TRUE);
            this.source.setServiceId(serviceId);
        }
    }

    public void setStatuses(@Nonnull final Map<ServiceId, ServiceInformationBean> statusesByKey)
    {
        // The map is kept as given and not copied, so later changes to it are seen by this row.
        this.statusesByKey = statusesByKey;
    }

    public void setStreamProtocolType(@Nonnull final StreamProtocolType networkInfo) {
        this.source.setStreamProtocolType(networkInfo);
    }

    public void setConfiguration(final TransportStreamBasicInformationBean configuration) {
        this.configuration = configuration;
    }

    public void setResourceStatus(@Nullable final TransportStreamBasicStatusBean resourceStatus) {
        this.resourceStatus = resourceStatus;
    }

    /**
     * Builds a new snapshot that starts as not configured. The ids are copied in only when the
     * configuration marks both of them present, so missing data clears the stored snapshot.
     */
    public void copyIdsToSnapshot() {
        final TsIdOnIdSnapshotBean resultSnapshotBean = new TsIdOnIdSnapshotBean();

        resultSnapshotBean.setConfigured(DataPresentFlag.FALSE);

        final TransportStreamBasicInformationBean configuration = this.getConfiguration();
        if(configuration != null)
        {
            final TransportStreamId tsId = configuration.getTransportStreamId();
            final DataPresentFlag tsPresent = configuration.getTransportStreamIdPresent();
            final NetworkId onId = configuration.getOriginalNetworkId();
            final DataPresentFlag onPresent = configuration.getOriginalNetworkIdPresent();
            if(DataPresentFlag.TRUE.equals(tsPresent) && DataPresentFlag.TRUE.equals(onPresent))
            {
                resultSnapshotBean.setConfigured(DataPresentFlag.TRUE);
                resultSnapshotBean.setTransportStreamId(tsId);
                resultSnapshotBean.setOriginalNetworkId(onId);
            }
        }
        // Unlike the constructor, this line expects the bean's snapshot to be non-null.
        this.source.getTsIdOnIdSnapshotBean().mergeFrom(resultSnapshotBean);
    }

    @Override
    public int compareTo(final Object other)
    {
        // Comparable is raw here, so an argument that is not an IpRow throws ClassCastException.
        return this.compareWith((IpRow) other);
    }

    /**
     * Reacts to every property change, whatever the property name, by notifying the row's
     * listeners.
     */
    private class PropertyForwarder implements PropertyChangeListener
    {
        @Override
        public void propertyChange(final PropertyChangeEvent evt)
        {
            IpRow.this.fireChanged();
        }
    }
}
