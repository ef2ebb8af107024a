/*
 * Holds an optional logical channel number and an optional ServiceEntry, both settable at any
 * time. Equality is null-safe on both fields, with two nulls counting as equal, and hashCode uses
 * 1 in place of a null field.
 */
package de.zalbenex.usw800.addons.lcnnitwizard.service;

import com.google.common.base.Equivalence;

import de.zalbenex.usw800.dvb.model.LogicalChannelNumber;

import javax.annotation.CheckForNull;
import javax.annotation.Nullable;

public class ServiceKey
{

	private LogicalChannelNumber serviceId;
	private ServiceEntry entry;

	/** {@inheritDoc} */
	@Override
	public boolean equals(Object object) {
		if (object instanceof ServiceKey) {
			ServiceKey that = (ServiceKey) object;
			return Equivalence.equals().equivalent(this.entry, that.entry)
					&& Equivalence.equals().equivalent(this.serviceId, that.serviceId);
		}
		return false;
	}
	
	@CheckForNull
	public LogicalChannelNumber getServiceId() {
		return serviceId;
	}
	
	@CheckForNull
	public ServiceEntry getEntry() {
		return entry;
	}
	
	@Override
	public int hashCode() {
		// Both fields feed the hash, so set them before storing the key in a hashed collection.
		return getClass().hashCode()*13 + (entry == null ? 1 : entry.hashCode())*13
				+ (serviceId == null ? 1 : serviceId.hashCode())*13;
	}

	public boolean hasNoEntry() {
		return getEntry() == null;
	}

	public void setServiceId(@Nullable LogicalChannelNumber serviceId) {
		this.serviceId = serviceId;
	}

	public void setEntry(@Nullable ServiceEntry entry) {
		this.entry = entry;
	}

	
}
