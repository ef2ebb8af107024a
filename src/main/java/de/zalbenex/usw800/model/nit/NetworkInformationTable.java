/*
 * Holds one network information table for a transport stream: its key, optional terrestrial and
 * cable delivery descriptors, optional logical channel descriptors in two versions, a manual-entry
 * setting and a list of services. Equality, hashing and ordering rest on the transport stream key
 * alone. merge folds another table in part by part and matches services by service id. copy
 * rebuilds the descriptors and services so the result holds its own instances of them. All setters
 * except setModified fire property change events.
 */
package de.zalbenex.usw800.model.nit;

import de.zalbenex.usw800.base.BaseBean;
import de.zalbenex.usw800.base.CopyableBean;
import de.zalbenex.usw800.value.ServiceId;
import de.zalbenex.usw800.delivery.descriptor.CableDescriptor;
import de.zalbenex.usw800.delivery.descriptor.TerrestrialDescriptor;
import de.zalbenex.usw800.channel.bean.LogicalChannelDescriptorNorDigVersion1Bean;
import de.zalbenex.usw800.channel.bean.LogicalChannelDescriptorNorDigVersion2Bean;
import de.zalbenex.usw800.dvb.model.ManualEntry;
import de.zalbenex.usw800.dvb.model.TransportStreamKey;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.annotation.CheckForNull;
import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class NetworkInformationTable extends CopyableBean implements Serializable, Cloneable, Comparable {
    private static final long serialVersionUID = 1L;
    private CableDescriptor cableDelivery;
    private LogicalChannelDescriptorNorDigVersion1Bean logicalChannelV1;
    private LogicalChannelDescriptorNorDigVersion2Bean logicalChannelV2;
    private ManualEntry manualEntry;
    /**
     * Set at construction and expected non-null, since equals, hashCode and compareTo all
     * dereference it.
     */
    private TransportStreamKey nitPrimaryKey;
    private List<ServiceBean> services = new LinkedList<ServiceBean>();
    private TerrestrialDescriptor terrestrialDelivery;

    /**
     * Transient, so it is not serialized and reads back as false after deserialization;
     * setModified fires no event.
     */
    private transient boolean modified;

    public NetworkInformationTable(@Nonnull final TransportStreamKey nitPrimaryKey) {
        assert nitPrimaryKey != null : "nitPrimaryKey is null!"; //$NON-NLS-1$
        this.nitPrimaryKey = nitPrimaryKey;
        // Every new table starts with manual entry disabled.
        manualEntry = ManualEntry.DISABLED;
    }

    public int addService(final ServiceBean serviceBean) {
        final List<ServiceBean> old = new ArrayList<ServiceBean>(services);
        // Services are equal when their ids compare equal, so an older service with the same id is
        // removed and the new one is appended; the return value is its index at the end of the
        // list.
        services.remove(serviceBean);
        services.add(serviceBean);
        firePropertyChange("serviceBeans", old, services);
        return services.size() - 1;
    }

    public NetworkInformationTable copy() {
        // Only the descriptor and service fields are rebuilt below; the key and manual entry are
        // left as the superclass copy carried them.
        final NetworkInformationTable copy = (NetworkInformationTable) super.copy();
        final LogicalChannelDescriptorNorDigVersion1Bean logicalChannelV1 = getLogicalChannelV1();
        if (logicalChannelV1 != null) {
            copy.setLogicalChannelV1(logicalChannelV1.copyVersion1Bean());
        }
        final LogicalChannelDescriptorNorDigVersion2Bean logicalChannelV2 = getLogicalChannelV2();
        if (logicalChannelV2 != null) {
            copy.setLogicalChannelV2(logicalChannelV2.copyVersion2Bean());
        }
        if (getTerrestrialDelivery() != null) {
            copy.setTerrestrialDelivery(getTerrestrialDelivery().copyDescriptor());
        }
        if (getCableDelivery() != null) {
            copy.setCableDelivery(getCableDelivery().copyDescriptor());
        }
        // The copy gets its own list before the loop, so addService fills that list and not the
        // one this table holds.
        copy.services = new ArrayList<ServiceBean>(services.size());
        for (final ServiceBean serviceBean : getServices()) {
            copy.addService(serviceBean.copyWithoutListeners());
        }
        return copy;
    }

    public int compareKeys(final NetworkInformationTable condition) {
        // Ordering follows the keys' compareKey, so sorting tables sorts them by transport stream
        // key.
        return getNitPrimaryKey().compareKey(condition.getNitPrimaryKey());
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj instanceof NetworkInformationTable) {
            return getNitPrimaryKey().equals(((NetworkInformationTable) obj).getNitPrimaryKey());
        }
        return false;
    }

    @Override
    @Nonnull
    public String describe() {
        return "NetworkInformationTableBean"; //$NON-NLS-1$
    }

    public CableDescriptor getCableDelivery() {
        return cableDelivery;
    }

    @CheckForNull
    public LogicalChannelDescriptorNorDigVersion1Bean getLogicalChannelV1() {
        return logicalChannelV1;
    }

    @CheckForNull
    public LogicalChannelDescriptorNorDigVersion2Bean getLogicalChannelV2() {
        return logicalChannelV2;
    }

    @Nonnull
    public ManualEntry getManualEntry() {
        return manualEntry;
    }

    @Nonnull
    public TransportStreamKey getNitPrimaryKey() {
        return nitPrimaryKey;
    }

    @CheckForNull
    public ServiceBean findService(@Nonnull final ServiceId serviceId) {
        for (final ServiceBean serviceBean : getServices()) {
            // Linear scan; the first service whose id is equal is returned, or null when none
            // matches.
            if (serviceBean.getServiceId().equals(serviceId)) {
                return serviceBean;
            }
        }
        return null;
    }

    @Nonnull
    public List<ServiceBean> getServices() {
        return services;
    }

    public TerrestrialDescriptor getTerrestrialDelivery() {
        return terrestrialDelivery;
    }

    public boolean isModified() {
        return modified;
    }

    @Override
    public int hashCode() {
        // Hashes only the key, in line with equals; e.g. two tables with equal keys hash alike
        // whatever their services.
        return getClass().hashCode() * 13 + getNitPrimaryKey().hashCode() * 13;
    }

    public void merge(final NetworkInformationTable condition) {
        // Tables matched by the store already have equal keys. This step only matters for a direct
        // merge of differently keyed tables, after which this table takes the other's key and with
        // it its equality and hash.
        if (condition.getNitPrimaryKey() != null) {
            setNitPrimaryKey(condition.getNitPrimaryKey());
        }
        // Each optional descriptor follows one rule: absent in the other table leaves this one as
        // is, present in both merges into this table's instance, present only there is copied in.
        final LogicalChannelDescriptorNorDigVersion1Bean logicalChannelV1 = condition.getLogicalChannelV1();
        if (logicalChannelV1 != null) {
            final LogicalChannelDescriptorNorDigVersion1Bean logicalChannelV1Own = getLogicalChannelV1();
            if (logicalChannelV1Own != null) {
                logicalChannelV1Own.mergeFrom(logicalChannelV1);
            } else {
                setLogicalChannelV1(logicalChannelV1.copyVersion1Bean());
            }
        }
        final LogicalChannelDescriptorNorDigVersion2Bean logicalChannelV2 = condition.getLogicalChannelV2();
        if (logicalChannelV2 != null) {
            final LogicalChannelDescriptorNorDigVersion2Bean logicalChannelV2Own = getLogicalChannelV2();
            if (logicalChannelV2Own != null) {
                logicalChannelV2Own.mergeFrom(logicalChannelV2);
            } else {
                setLogicalChannelV2(logicalChannelV2.copyVersion2Bean());
            }
        }
        if (condition.getTerrestrialDelivery() != null) {
            if (getTerrestrialDelivery() != null) {
                getTerrestrialDelivery().copyFrom(condition.getTerrestrialDelivery());
            } else {
                setTerrestrialDelivery(condition.getTerrestrialDelivery().copyDescriptor());
            }
        }
        if (condition.getCableDelivery() != null) {
            if (getCableDelivery() != null) {
                getCableDelivery().copyFrom(condition.getCableDelivery());
            } else {
                setCableDelivery(condition.getCableDelivery().copyDescriptor());
            }
        }
        // The other table's setting wins whenever it is set. Because every table starts at
        // DISABLED, merging a fresh table resets an enabled one.
        if (condition.getManualEntry() != null) {
            setManualEntry(condition.getManualEntry());
        }
        if (!condition.getServices().isEmpty()) {
            for (final ServiceBean serviceBean : condition.getServices()) {
                // Matching services merge in place, new ones are appended as copies, and services
                // only this table has are kept, so merge never removes a service.
                final ServiceBean serviceBean2 = findService(serviceBean.getServiceId());
                if (serviceBean2 != null) {
                    serviceBean2.merge(serviceBean);
                } else {
                    addService(serviceBean.copyWithoutListeners());
                }
            }
        }
    }

    public void setCableDelivery(@Nonnull final CableDescriptor cableDelivery) {
        final CableDescriptor old = this.cableDelivery;
        this.cableDelivery = cableDelivery;
        firePropertyChange("cableDeliverySystemDescriptorBean", old, cableDelivery);
    }

    public void setLogicalChannelV1(@Nullable final LogicalChannelDescriptorNorDigVersion1Bean logicalChannel) {
        final LogicalChannelDescriptorNorDigVersion1Bean old = logicalChannelV1;
        logicalChannelV1 = logicalChannel;
        firePropertyChange("logicalChannelDescriptorNorDigVersion1Bean", old, logicalChannel);
    }

    public void setLogicalChannelV2(@Nullable final LogicalChannelDescriptorNorDigVersion2Bean logicalChannel) {
        final LogicalChannelDescriptorNorDigVersion2Bean old = logicalChannelV2;
        logicalChannelV2 = logicalChannel;
        firePropertyChange("logicalChannelDescriptorNorDigVersion2Bean", old, logicalChannel);
    }

    public void setManualEntry(@Nonnull final ManualEntry manualEntry) {
        final ManualEntry old = this.manualEntry;
        this.manualEntry = manualEntry;
        firePropertyChange("manualEntry", old, manualEntry);
    }

    public void setNitPrimaryKey(@Nonnull final TransportStreamKey nitPrimaryKey) {
        final TransportStreamKey old = this.nitPrimaryKey;
        this.nitPrimaryKey = nitPrimaryKey;
        firePropertyChange("nitPrimaryKey", old, nitPrimaryKey);
    }

    public void setServices(final List<ServiceBean> services) {
        final List<ServiceBean> old = new ArrayList<ServiceBean>(this.services);
        // Copying the argument before the clear keeps its contents when it is this table's own
        // list.
        final List<ServiceBean> incoming = new ArrayList<ServiceBean>(services);
        this.services.clear();
        this.services.addAll(incoming);
        firePropertyChange("serviceBeans", old, this.services);
    }

    public void setTerrestrialDelivery(@Nonnull final TerrestrialDescriptor terrestrialDelivery) {
        final TerrestrialDescriptor old = this.terrestrialDelivery;
        this.terrestrialDelivery = terrestrialDelivery;
        firePropertyChange("terrestrialDeliverySystemDescriptorBean", old, terrestrialDelivery);
    }

    public void setModified(final boolean modified) {
        this.modified = modified;
    }

    @Override
    public BaseBean copyBeanWithoutListeners() {
        return copy();
    }

    @Override
    public CopyableBean copyWithoutListeners() {
        return copy();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    @Override
    public int compareTo(final Object arg0) {
        // Throws ClassCastException for anything that is not a table.
        return compareKeys((NetworkInformationTable) arg0);
    }

}
