/*
 * Holds one pair of service id and service type, stored as given with no range checks. Two entries
 * are equal when both numbers match, and hashCode mixes the same two fields.
 */
package de.zalbenex.dvb.descriptor.servicelist;

/**
 * Immutable entry of a service list descriptor: 16-bit service id and 8-bit service type.
 */
public final class ServiceListEntry {

	private final int serviceId;
	private final int serviceType;

	public ServiceListEntry(final int serviceId, final int serviceType) {
		this.serviceId = serviceId;
		this.serviceType = serviceType;
	}

	public int getServiceId() {
		return serviceId;
	}

	public int getServiceType() {
		return serviceType;
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof ServiceListEntry)) {
			return false;
		}
		final ServiceListEntry other = (ServiceListEntry) obj;
		return serviceId == other.serviceId && serviceType == other.serviceType;
	}

	@Override
	public int hashCode() {
		// For example, id 1 and type 2 give 1 * 31 + 2 = 33.
		return serviceId * 31 + serviceType;
	}
}
