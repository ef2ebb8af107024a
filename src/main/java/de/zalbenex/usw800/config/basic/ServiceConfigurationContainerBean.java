package de.zalbenex.usw800.config.basic;

import de.zalbenex.usw800.base.BaseBean;
import de.zalbenex.usw800.base.CopyableBean;
import de.zalbenex.usw800.value.ServiceId;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Container for all service configuration entries.
 */
public final class ServiceConfigurationContainerBean extends CopyableBean implements Serializable, Cloneable {
    /**
     * The list object is only swapped in duplicate. setServiceConfigurationBeans refills it, so a
     * list from getServiceConfigurationBeans stays live.
     */
    private List<ServiceConfigurationBean> serviceConfigurationBeans = new ArrayList<ServiceConfigurationBean>();

    /**
     * Remove the old ServiceConfigurationBean, add the new ServiceConfigurationBean with the same service id
     * @param serviceConfigurationBean new ServiceConfigurationBean
     */
    public void replaceServiceConfiguration(ServiceConfigurationBean serviceConfigurationBean) {
        // A snapshot of the old contents is taken for the event. The new value passed is the live
        // list.
        List<ServiceConfigurationBean> oldValue = new ArrayList<ServiceConfigurationBean>(serviceConfigurationBeans);
        // remove matches by equals, that is by service id, and drops only the first match. The new
        // bean is appended at the end, so the list keeps insertion order.
        serviceConfigurationBeans.remove(serviceConfigurationBean);
        serviceConfigurationBeans.add(serviceConfigurationBean);
        firePropertyChange("serviceConfigurationBeans", oldValue, serviceConfigurationBeans);
    }

    /**
     * Copies this bean.
     */
    public ServiceConfigurationContainerBean duplicate() {
        ServiceConfigurationContainerBean copy = (ServiceConfigurationContainerBean) super.copy();
        // The copy gets its own list before entries are added, so filling it cannot change this
        // container's list.
        copy.serviceConfigurationBeans = new ArrayList<ServiceConfigurationBean>(serviceConfigurationBeans.size());
        for (ServiceConfigurationBean bean : getServiceConfigurationBeans()) {
            // Adding through replaceServiceConfiguration fires one event per entry on the copy and
            // collapses entries with equal service ids.
            copy.replaceServiceConfiguration(bean.duplicate());
        }
        return copy;
    }

    @Override
    public String describe() {
        return "ServiceConfigurationContainerBean";
    }

    /**
     * Search for the ServiceConfigurationBean with the Service Id
     * @param serviceId the serviceId
     * @return the ServiceConfigurationBean found or null if not found
     */
    public ServiceConfigurationBean findServiceConfiguration(final ServiceId serviceId) {
        for (ServiceConfigurationBean serviceConfigurationBean : getServiceConfigurationBeans()) {
            // A null service id matches only an entry without a service id. The first match in
            // list order wins.
            if ((serviceId == null) && (serviceConfigurationBean.getServiceId() == null)) {
                return serviceConfigurationBean;
            }
            if ((serviceId != null) && serviceId.equals(serviceConfigurationBean.getServiceId())) {
                return serviceConfigurationBean;
            }
        }
        return null;
    }

    /** 
     * The service configuration.
     */
    public List<ServiceConfigurationBean> getServiceConfigurationBeans() {
        return serviceConfigurationBeans;
    }

    /**
     * Merges the entries of bean into this bean: entries with the same service id are updated,
     * all others are added as copies.
     * @param bean the bean to merge
     */
    public void mergeFrom(ServiceConfigurationContainerBean bean) {
        // A merge never removes entries; those present only in this container stay.
        if (!bean.getServiceConfigurationBeans().isEmpty()) {
            for (ServiceConfigurationBean item : bean.getServiceConfigurationBeans()) {
                // On a hit, the entry is updated in place through copyFrom, so every non-null
                // field of item overwrites it. On a miss, a duplicate is added so no source entry
                // is shared.
                ServiceConfigurationBean aktion = findServiceConfiguration(item.getServiceId());

                if (aktion != null) {
                    aktion.copyFrom(item);
                } else {
                    replaceServiceConfiguration(item.duplicate());
                }
            }
        }
    }

    /**
     * Remove the ServiceConfigurationBean if it exists
     * @param serviceConfigurationBean the element to remove
     */
    public void removeServiceConfiguration(ServiceConfigurationBean serviceConfigurationBean) {
        List<ServiceConfigurationBean> oldValue = new ArrayList<ServiceConfigurationBean>(serviceConfigurationBeans);

        // The event fires only when an entry equal by service id was actually removed.
        if (serviceConfigurationBeans.remove(serviceConfigurationBean)) {
            firePropertyChange("serviceConfigurationBeans", oldValue, serviceConfigurationBeans);
        }
    }

    /** 
     * The service configuration.
     */
    public void setServiceConfigurationBeans(List<ServiceConfigurationBean> serviceConfigurationBeans) {
        List<ServiceConfigurationBean> oldValue = new ArrayList<ServiceConfigurationBean>(this.serviceConfigurationBeans);
        // Entries are taken by reference.
        this.serviceConfigurationBeans.clear();
        this.serviceConfigurationBeans.addAll((serviceConfigurationBeans == this.serviceConfigurationBeans) ? oldValue : serviceConfigurationBeans);
        firePropertyChange("serviceConfigurationBeans", oldValue, this.serviceConfigurationBeans);
    }
    /**
     * Copies this bean.
     */
    @Override
    public CopyableBean copy() {
        return duplicate();
    }
    /**
     * Copies this bean.
     */
    @Override
    public BaseBean copyBean() {
        return duplicate();
    }
    /**
     * Copies this bean.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return duplicate();
    }

}
