/*
 * One service within a table, identified by a service id fixed at construction. Equality, hashing
 * and ordering use only that id, which is how a table's addService replaces an older service with
 * the same id. merge overwrites the other fields wherever the other service has a value, and
 * setters fire property changes.
 */
package de.zalbenex.usw800.model.nit;

import de.zalbenex.usw800.base.CopyableBean;
import de.zalbenex.usw800.value.ServiceId;
import de.zalbenex.usw800.value.ServiceName;
import de.zalbenex.usw800.value.ServiceType;
import de.zalbenex.usw800.value.UserNote;
import de.zalbenex.usw800.dvb.model.ManualEntry;

import java.io.Serializable;

import javax.annotation.Nonnull;

public class ServiceBean extends CopyableBean<ServiceBean> implements Serializable, Cloneable, Comparable {
    private static final long serialVersionUID = 1L;
    private UserNote description;
    private ManualEntry manualEntry;
    /**
     * Final and without a setter, so merge cannot change it; merging a service with another id
     * changes only the remaining fields.
     */
    private final ServiceId serviceId;
    private ServiceName serviceName;
    private ServiceType serviceType;

    public ServiceBean(@Nonnull final ServiceId serviceId, @Nonnull final ServiceType serviceType) {
        assert serviceId != null : "ServiserviceIdceId is null!"; //$NON-NLS-1$
        assert serviceType != null : "ServiceType is null!"; //$NON-NLS-1$
        this.serviceId = serviceId;
        this.serviceType = serviceType;
        // New services start with manual entry disabled, while description and name stay null
        // until set.
        manualEntry = ManualEntry.DISABLED;
    }

    public int compareServiceIds(final ServiceBean condition) {
        // Ordering comes from the id's compareServiceId, and equals treats a result of 0 as equal.
        return getServiceId().compareServiceId(condition.getServiceId());
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj instanceof ServiceBean) {
            return compareServiceIds((ServiceBean) obj) == 0;
        }
        return false;
    }

    @Override
    public String describe() {
        return "ServiceBean";
    }

    public UserNote getDescription() {
        return description;
    }

    public ManualEntry getManualEntry() {
        return manualEntry;
    }

    @Nonnull
    public ServiceId getServiceId() {
        return serviceId;
    }

    public ServiceName getServiceName() {
        return serviceName;
    }

    public ServiceType getServiceType() {
        return serviceType;
    }

    @Override
    public int hashCode() {
        // Hashes only the id, in line with equals; e.g. two services with the same id but
        // different names hash alike.
        return getClass().hashCode() * 13 + getServiceId().hashCode() * 13;
    }

    public void merge(final ServiceBean condition) {

        // A null field in the other service leaves this one's value. Since the constructor sets
        // manual entry to DISABLED and type to non-null, those two are normally taken over on
        // every merge.
        if (condition.getManualEntry() != null) {
            setManualEntry(condition.getManualEntry());
        }
        if (condition.getServiceName() != null) {
            setServiceName(condition.getServiceName());
        }
        if (condition.getServiceType() != null) {
            setServiceType(condition.getServiceType());
        }
        if (condition.getDescription() != null) {
            setDescription(condition.getDescription());
        }
    }

    public void setDescription(final UserNote description) {
        final UserNote old = this.description;
        this.description = description;
        firePropertyChange("description", old, description);
    }

    public void setManualEntry(final ManualEntry manualEntry) {
        final ManualEntry old = this.manualEntry;
        this.manualEntry = manualEntry;
        firePropertyChange("manualEntry", old, manualEntry);
    }

    public void setServiceName(final ServiceName serviceName) {
        final ServiceName old = this.serviceName;
        this.serviceName = serviceName;
        firePropertyChange("serviceName", old, serviceName);

    }

    public void setServiceType(@Nonnull final ServiceType serviceType) {
        final ServiceType old = this.serviceType;
        this.serviceType = serviceType;
        firePropertyChange("serviceType", old, serviceType);

    }

    @Override
    public int compareTo(final Object arg0) {
        // Throws ClassCastException for anything that is not a ServiceBean.
        return compareServiceIds((ServiceBean) arg0);
    }

}
