/*
 * Carries per-service fields keyed by a service id: name and provider as DvbStringBytes, the free
 * CA mode, running state, service type and two DataPresentFlag values. Ordering, equality and the
 * key part of the hash use the service id alone, so two beans with the same id but different names
 * are equal. merge overlays every non-null field from another bean. Every setter except
 * setServiceTypePresent reports the old and new value through firePropertyChange, and copy,
 * copyBean and clone all go through copyServiceInformationBean.
 */
package de.zalbenex.usw800.status.beans;

import de.zalbenex.usw800.base.BaseBean;
import de.zalbenex.usw800.base.CopyableBean;
import de.zalbenex.usw800.value.DataPresentFlag;
import de.zalbenex.usw800.value.DvbStringBytes;
import de.zalbenex.usw800.value.FreeCAMode;
import de.zalbenex.usw800.value.ServiceId;
import de.zalbenex.usw800.value.ServiceRunningState;
import de.zalbenex.usw800.value.ServiceType;

import java.io.Serializable;

public final class ServiceInformationBean extends CopyableBean implements Serializable, Cloneable, Comparable {
    private ServiceId serviceId;
    private DvbStringBytes name;
    private DvbStringBytes provider;
    private FreeCAMode freeCaMode;
    /**
     * Neither present flag is checked against the fields beside it: a bean can hold a name while
     * this flag is null or set either way.
     */
    private DataPresentFlag nameProviderAndServiceTypePresent;
    private ServiceRunningState runningState;
    private DataPresentFlag serviceTypePresent;
    private ServiceType serviceType;

    /**
     * Every copy path ends in this cast, which assumes the superclass copy returns an instance of
     * this class.
     */
    public ServiceInformationBean copyServiceInformationBean() {
        return (ServiceInformationBean) super.copy();
    }

    /**
     * A bean without a service id sorts before one with an id, and two without ids compare as 0. A
     * null argument gives 1; otherwise compareServiceId decides.
     */
    public int compareWith(ServiceInformationBean other) {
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
        // Because only the service id is compared, a bean whose id is null equals every other bean
        // whose id is null.
        if (other instanceof ServiceInformationBean) {
            return compareWith((ServiceInformationBean) other) == 0;
        } else {
            return false;
        }
    }

    @Override
    public String describe() {
        return "ServiceInformationBean";
    }

    public FreeCAMode getFreeCaMode() {
        return freeCaMode;
    }

    public DvbStringBytes getName() {
        return name;
    }

    public DataPresentFlag getNameProviderAndServiceTypePresent() {
        return nameProviderAndServiceTypePresent;
    }

    public DvbStringBytes getProvider() {
        return provider;
    }

    public ServiceRunningState getRunningState() {
        return runningState;
    }

    public DataPresentFlag getServiceTypePresent() {
        return serviceTypePresent;
    }

    public ServiceId getServiceId() {
        return serviceId;
    }

    public ServiceType getServiceType() {
        return serviceType;
    }

    @Override
    public int hashCode() {
        // The superclass hash is multiplied by 31 and the service id hash is added, with 0 for a
        // missing id.
        return super.hashCode() * 31 + ((getServiceId() == null) ? 0 : getServiceId().hashCode());
    }

    /**
     * Fields are copied in the order below, one setter call at a time. A listener can therefore
     * see the new name while serviceId still holds the old id. Null fields in source never clear a
     * value here, and a null source throws NullPointerException.
     */
    public void merge(ServiceInformationBean source) {
        if (source.getFreeCaMode() != null) {
            this.setFreeCaMode(source.getFreeCaMode());
        }
        if (source.getName() != null) {
            this.setName(source.getName());
        }
        if (source.getNameProviderAndServiceTypePresent() != null) {
            this.setNameProviderAndServiceTypePresent(source.getNameProviderAndServiceTypePresent());
        }
        if (source.getProvider() != null) {
            this.setProvider(source.getProvider());
        }
        if (source.getRunningState() != null) {
            this.setRunningState(source.getRunningState());
        }
        if (source.getServiceTypePresent() != null) {
            this.setServiceTypePresent(source.getServiceTypePresent());
        }
        if (source.getServiceId() != null) {
            this.setServiceId(source.getServiceId());
        }
        if (source.getServiceType() != null) {
            this.setServiceType(source.getServiceType());
        }
    }

    public void setFreeCaMode(FreeCAMode value) {
        FreeCAMode oldValue = this.freeCaMode;
        this.freeCaMode = value;
        // Listeners receive this change under the name freeCAMode, with a capital CA, unlike the
        // field and its accessors.
        this.firePropertyChange("freeCAMode", oldValue, value);
    }

    public void setName(DvbStringBytes value) {
        DvbStringBytes oldValue = this.name;
        this.name = value;
        this.firePropertyChange("name", oldValue, value);
    }

    public void setNameProviderAndServiceTypePresent(DataPresentFlag value) {
        DataPresentFlag oldValue = this.nameProviderAndServiceTypePresent;
        this.nameProviderAndServiceTypePresent = value;
        this.firePropertyChange("nameProviderAndServiceTypePresent", oldValue, value);
    }

    public void setProvider(DvbStringBytes value) {
        DvbStringBytes oldValue = this.provider;
        this.provider = value;
        this.firePropertyChange("provider", oldValue, value);
    }

    public void setRunningState(ServiceRunningState value) {
        ServiceRunningState oldValue = this.runningState;
        this.runningState = value;
        this.firePropertyChange("runningState", oldValue, value);
    }

    // Unlike the other setters, this one fires no property change.
    public void setServiceTypePresent(DataPresentFlag value) {
        // As a result, a merge that sets this flag sends listeners nothing for it.
        this.serviceTypePresent = value;
    }

    public void setServiceId(ServiceId value) {
        ServiceId oldValue = this.serviceId;
        this.serviceId = value;
        this.firePropertyChange("serviceId", oldValue, value);
    }

    public void setServiceType(ServiceType value) {
        ServiceType oldValue = this.serviceType;
        this.serviceType = value;
        this.firePropertyChange("serviceType", oldValue, value);
    }

    @Override
    public CopyableBean copy() {
        return this.copyServiceInformationBean();
    }

    @Override
    public BaseBean copyBean() {
        return this.copyServiceInformationBean();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return this.copyServiceInformationBean();
    }

    @Override
    public int compareTo(Object o) {
        // A null argument yields 1 through compareWith; anything that is not a
        // ServiceInformationBean throws ClassCastException.
        return compareWith((ServiceInformationBean) o);
    }
}
