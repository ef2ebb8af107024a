/*
 * Holds the per-service settings of a redundancy group: a service id, a processing action, a
 * sticky name, type and note, and an ensurance flag, each set through a setter that fires a change
 * event. The service id alone is the identity. compareBeans orders by it, and equals and compareTo
 * defer to compareBeans, so two beans with the same id are equal whatever their other fields hold.
 * ServiceConfigurationContainerBean relies on that equality when it removes an earlier entry for a
 * service before adding its replacement.
 */
package de.zalbenex.usw800.a.a.c.beans.redundancy;

import de.zalbenex.usw800.base.BaseBean;
import de.zalbenex.usw800.base.CopyableBean;
import de.zalbenex.usw800.config.enums.RedundancyGroupProcessingConfigActionEnum;
import de.zalbenex.usw800.value.EnsuranceEnabled;
import de.zalbenex.usw800.value.ServiceId;
import de.zalbenex.usw800.value.ServiceName;
import de.zalbenex.usw800.value.ServiceType;
import de.zalbenex.usw800.value.UserNote;

import java.io.Serializable;

public final class ServiceConfigurationBean extends CopyableBean implements Serializable, Cloneable, Comparable {
	private RedundancyGroupProcessingConfigActionEnum processingConfig;
	private ServiceId serviceId;
	private ServiceName stickyServiceName;
	private ServiceType stickyServiceType;
	private UserNote stickyUserNote;
	private EnsuranceEnabled ensuranceEnabled;

	/**
	 * super.copy is needed because copy below returns createCopy; no field is copied separately
	 * here.
	 */
	public ServiceConfigurationBean createCopy() {
		return (ServiceConfigurationBean) super.copy();
	}

	/**
	 * Null ids rank lowest. It returns 1 against a null other, 0 if both ids are null, -1 if only
	 * this id is null and 1 if only the other's is; otherwise ServiceId.compareServiceId decides.
	 * Example: sorting beans with ids null and A puts the null one first, since comparing null to
	 * A yields -1.
	 */
	public int compareBeans(final ServiceConfigurationBean other) {
		// Shortcut
		if (other == null) {
			return 1;
		}

		if ((this.getServiceId() == null) && (other.getServiceId() == null)) {
			return 0;
		} else if (this.getServiceId() == null) {
			return -1;
		} else if (other.getServiceId() == null) {
			return 1;
		} else {
			// NOTE: Comparison only based on the service-id
			return this.getServiceId().compareServiceId(other.getServiceId());
		}
	}

	/**
	 * Checks equality of two instances of this type based on the service-id.
	 */
	@Override
	public boolean equals(final Object o) {
		if (o instanceof ServiceConfigurationBean) {
			final ServiceConfigurationBean bean = (ServiceConfigurationBean) o;
			// Two beans that both lack a service id are equal, since compareBeans returns 0 for
			// them.
			return this.compareBeans(bean) == 0;
		}
		return false;
	}

	@Override
	public String describe() {
		return "ServiceConfigurationBean";
	}

	public RedundancyGroupProcessingConfigActionEnum getProcessingConfig() {
		return processingConfig;
	}

	public ServiceId getServiceId() {
		return serviceId;
	}

	public ServiceName getStickyServiceName() {
		return stickyServiceName;
	}

	public ServiceType getStickyServiceType() {
		return stickyServiceType;
	}

	public UserNote getStickyUserNote() {
		return stickyUserNote;
	}

	public EnsuranceEnabled getEnsuranceEnabled() {
		return ensuranceEnabled;
	}

	/**
	 * The hash-code is based upon the hash-code of the contained service-id.
	 */
	@Override
	public int hashCode() {
		// Mixes the base class hash with the service id hash, 0 for a null id, using the
		// multiplier 31.
		final int res = super.hashCode();
		return 31 * res + (getServiceId() != null ? getServiceId().hashCode() : 0);
	}

	/**
	 * Takes each non-null field of other, including the service id, which is the key that equals,
	 * compareBeans and the container lookups use; null fields leave this bean's values unchanged.
	 * The six fields are checked independently, so their order only sets the order of change
	 * events. Other must not be null.
	 */
	public void mergeFrom(final ServiceConfigurationBean other) {
		if (other.getServiceId() != null) {
			this.setServiceId(other.getServiceId());
		}
		if (other.getProcessingConfig() != null) {
			setProcessingConfig(other.getProcessingConfig());
		}
		if (other.getStickyServiceType() != null) {
			setStickyServiceType(other.getStickyServiceType());
		}
		if (other.getStickyServiceName() != null) {
			setStickyServiceName(other.getStickyServiceName());
		}
		if (other.getStickyUserNote() != null) {
			setStickyUserNote(other.getStickyUserNote());
		}
		if (other.getEnsuranceEnabled() != null) {
			setEnsuranceEnabled(other.getEnsuranceEnabled());
		}
	}

	public void setProcessingConfig(final RedundancyGroupProcessingConfigActionEnum processingConfig) {
		final RedundancyGroupProcessingConfigActionEnum oldProcessingConfig = this.processingConfig;
		this.processingConfig = processingConfig;
		firePropertyChange("processingConfig", oldProcessingConfig, processingConfig);
	}

	/**
	 * The old value is read first so the change event carries both old and new values; every
	 * setter here follows this pattern.
	 */
	public void setServiceId(final ServiceId serviceId) {
		final ServiceId oldServiceId = this.serviceId;
		this.serviceId = serviceId;
		firePropertyChange("serviceId", oldServiceId, serviceId);
	}

	public void setStickyServiceName(final ServiceName stickyServiceName) {
		final ServiceName oldStickyServiceName = this.stickyServiceName;
		this.stickyServiceName = stickyServiceName;
		firePropertyChange("stickyServiceName", oldStickyServiceName, stickyServiceName);
	}

	public void setStickyServiceType(final ServiceType stickyServiceType) {
		final ServiceType oldStickyServiceType = this.stickyServiceType;
		this.stickyServiceType = stickyServiceType;
		firePropertyChange("stickyServiceType", oldStickyServiceType, stickyServiceType);
	}

	public void setStickyUserNote(final UserNote stickyUserNote) {
		final UserNote oldStickyUserNote = this.stickyUserNote;
		this.stickyUserNote = stickyUserNote;
		firePropertyChange("stickyUserNote", oldStickyUserNote, stickyUserNote);
	}

	public void setEnsuranceEnabled(final EnsuranceEnabled ensuranceEnabled) {
		final EnsuranceEnabled oldEnsuranceEnabled = this.ensuranceEnabled;
		this.ensuranceEnabled = ensuranceEnabled;
		firePropertyChange("ensuranceEnabled", oldEnsuranceEnabled, ensuranceEnabled);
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

	@Override
	public int compareTo(final Object o) {
		// Casts to this class, so another type throws ClassCastException, while null passes the
		// cast and yields 1 from compareBeans.
		return this.compareBeans((ServiceConfigurationBean) o);
	}
}
