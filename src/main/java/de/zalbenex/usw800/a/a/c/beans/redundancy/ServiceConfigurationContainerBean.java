package de.zalbenex.usw800.a.a.c.beans.redundancy;

import de.zalbenex.usw800.base.BaseBean;
import de.zalbenex.usw800.base.CopyableBean;
import de.zalbenex.usw800.value.ServiceId;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The container-bean for a set of {@link ServiceConfigurationBean} instances.
 */
public final class ServiceConfigurationContainerBean extends CopyableBean implements Serializable, Cloneable {

	/**
	 * The contained {@link ServiceConfigurationBean} instances.
	 */
	private List<ServiceConfigurationBean> serviceConfigurationBeans = new ArrayList<ServiceConfigurationBean>();

	/**
	 * Adds the given service-configuration to this container. If there is already a service-configuration of the same
	 * service the former one is replaced.
	 * 
	 * @param serviceConfiguration
	 *            the service-configuration to add
	 */
	public void addServiceConfiguration(final ServiceConfigurationBean serviceConfiguration) {
		// The snapshot taken before the change gives listeners a separate old list. The new value
		// is the live list.
		final List<ServiceConfigurationBean> oldBeans = new ArrayList<ServiceConfigurationBean>(serviceConfigurationBeans);

		// remove former configuration for the same service
		this.serviceConfigurationBeans.remove(serviceConfiguration);

		// add new
		this.serviceConfigurationBeans.add(serviceConfiguration);

		// Replacement matches by service id and the add appends, so a replaced entry moves to the
		// end. Adding A' for A's service to [A, B] gives [B, A'].
		firePropertyChange("serviceConfigurationBeans", oldBeans, serviceConfigurationBeans);
	}

	/**
	 * Creates a deep copy of this container.
	 */
	public ServiceConfigurationContainerBean createCopy() {
		final ServiceConfigurationContainerBean copy = (ServiceConfigurationContainerBean) super.copy();
		// A fresh list means the copy and the original never share one, and every element is
		// copied. Going through addServiceConfiguration keeps only the last of any beans that
		// share a service id.
		copy.serviceConfigurationBeans = new ArrayList<ServiceConfigurationBean>(this.serviceConfigurationBeans.size());
		for (final ServiceConfigurationBean serviceConfiguration : this.getServiceConfigurationBeans()) {
			copy.addServiceConfiguration(serviceConfiguration.createCopy());
		}
		return copy;
	}

	@Override
	public String describe() {
		return "ServiceConfigurationContainerBean";
	}

	/**
	 * Searches for the configuration for the given service.
	 * 
	 * @param serviceId
	 *            the id of the service
	 * @return the suitable service-configuration, or null if not found
	 */
	public ServiceConfigurationBean findServiceConfiguration(final ServiceId serviceId) {
		for (final ServiceConfigurationBean serviceConfiguration : this.getServiceConfigurationBeans()) {
			// A null serviceId matches the first entry that has no service id.
			if (serviceId == null && serviceConfiguration.getServiceId() == null) {
				return serviceConfiguration;
			}
			if (serviceId != null && serviceId.equals(serviceConfiguration.getServiceId())) {
				return serviceConfiguration;
			}
		}

		return null;
	}

	/**
	 * Returns the internal beans holding the processing configuration settings for a service.
	 * 
	 * @return the contained service-configurations
	 */
	public List<ServiceConfigurationBean> getServiceConfigurationBeans() {
		// Changes made through this list fire no property change.
		return serviceConfigurationBeans;
	}

	/**
	 * Merges the given ServiceConfigurationContainerBean instance into this one.
	 * 
	 * @param other
	 *            the other instance
	 */
	public void mergeFrom(final ServiceConfigurationContainerBean other) {
		if (!other.getServiceConfigurationBeans().isEmpty()) {
			for (final ServiceConfigurationBean serviceConfiguration : other.getServiceConfigurationBeans()) {
				// An existing entry is merged in place. A new one is added as a copy, so the two
				// containers share no beans.
				final ServiceConfigurationBean existingServiceConfiguration = this.findServiceConfiguration(serviceConfiguration.getServiceId());
				if (existingServiceConfiguration != null) {
					existingServiceConfiguration.mergeFrom(serviceConfiguration);
				} else {
					this.addServiceConfiguration(serviceConfiguration.createCopy());
				}
			}
		}
	}

	public void removeServiceConfiguration(final ServiceConfigurationBean serviceConfiguration) {
		final List<ServiceConfigurationBean> oldBeans = new ArrayList<ServiceConfigurationBean>(serviceConfigurationBeans);
		// An event fires only when an equal entry, matched by service id, was actually removed.
		if (this.serviceConfigurationBeans.remove(serviceConfiguration)) {
			firePropertyChange("serviceConfigurationBeans", oldBeans, serviceConfigurationBeans);
		}
	}

	/**
	 * Only the elements of the caller's list are kept, not the list itself, and no duplicate check
	 * is made.
	 */
	public void setServiceConfigurationBeans(final List<ServiceConfigurationBean> beans) {
		final List<ServiceConfigurationBean> oldBeans = new ArrayList<ServiceConfigurationBean>(serviceConfigurationBeans);

		this.serviceConfigurationBeans.clear();
		this.serviceConfigurationBeans.addAll((beans == serviceConfigurationBeans) ? oldBeans : beans);

		firePropertyChange("serviceConfigurationBeans", oldBeans, serviceConfigurationBeans);
	}

	@Override
	public CopyableBean copy() {
		return createCopy();
	}

	@Override
	public BaseBean duplicate() {
		return createCopy();
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return createCopy();
	}
}
