/*
 * Holds one logical-channel entry: a service id, a logical channel number, a visibility flag and
 * an optional HD simulcast replacement service. Each setter stores the new value and then reports
 * the old and new value through firePropertyChange. The constructor sets only the first three
 * fields. merge overlays another entry's non-null values onto this one; ChannelBean and
 * LogicalChannelDescriptorNorDigVersion1Bean call it after findEntry has paired two entries by
 * service id. copy, copyBean and clone all route to copyEntryBean.
 */
package de.zalbenex.usw800.channel.bean;

import de.zalbenex.usw800.dvb.model.LogicalChannelNumber;
import de.zalbenex.usw800.dvb.model.TransportStreamPresent;
import de.zalbenex.usw800.base.BaseBean;
import de.zalbenex.usw800.base.CopyableBean;
import de.zalbenex.usw800.value.ServiceId;

import java.io.Serializable;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class LogicalChannelDescriptorEntryBean  extends CopyableBean implements Serializable, Cloneable {

	/**
	 * Not set by the constructor, so it is null until setHdSimulcastReplacementService or merge
	 * gives it a value.
	 */
	private ServiceIdentifier	hdSimulcastReplacementService;
	private LogicalChannelNumber	logicalChannelNumber;
	private ServiceId	serviceId;
	private TransportStreamPresent		visibleServiceFlag;

	/**
	 * Typed copy of this bean.
	 */
	public LogicalChannelDescriptorEntryBean copyEntryBean() {
		// Returns the object from super.copy() cast to this type; the other three copy methods
		// depend on this cast.
		return (LogicalChannelDescriptorEntryBean) super.copy();
	}

	/**
	 * @see de.zalbenex.usw800.base.BaseBean#describe()
	 */
	@Override
	public String describe() {
		return "LogicalChannelDescriptorEntryBean";
	}

	public ServiceIdentifier getHdSimulcastReplacementService() {
		return hdSimulcastReplacementService;
	}

	public LogicalChannelNumber getLogicalChannelNumber() {
		return logicalChannelNumber;
	}

	public ServiceId getServiceId() {
		return serviceId;
	}

	public TransportStreamPresent getVisibleServiceFlag() {
		return visibleServiceFlag;
	}

	/**
	 * merge an existing LogicalChannelEntry into this
	 *
	 * @param other
	 *            entry that gets merged into this
	 */
	public void merge(LogicalChannelDescriptorEntryBean other) {

		// Only non-null values from other are copied, so merge can add or replace values but never
		// clear them. The service id is never taken from other, because callers have already
		// matched the two entries by service id.
		if (other.getLogicalChannelNumber() != null) {
			this.setLogicalChannelNumber(other.getLogicalChannelNumber());
		}
		if (other.getHdSimulcastReplacementService() != null) {
			this.setHdSimulcastReplacementService(other.getHdSimulcastReplacementService());
		}
		if (other.getVisibleServiceFlag() != null) {
			this.setVisibleServiceFlag(other.getVisibleServiceFlag());
		}
	}
	
	/**
	 * Accepts null, which clears the replacement service and fires a change from the old value to
	 * null.
	 */
	public void setHdSimulcastReplacementService(@Nullable ServiceIdentifier hdSimulcastReplacementService) {
		ServiceIdentifier old = this.hdSimulcastReplacementService;
		this.hdSimulcastReplacementService = hdSimulcastReplacementService;
		firePropertyChange("hdSimulcastReplacementService", old, hdSimulcastReplacementService);
	}

	public void setLogicalChannelNumber(LogicalChannelNumber logicalChannelNumber) {
		LogicalChannelNumber old = this.logicalChannelNumber;
		this.logicalChannelNumber = logicalChannelNumber;
		firePropertyChange("logicalChannelNumber", old, logicalChannelNumber);
	}
	
	/**
	 * Assigns the fields directly, so creating an entry fires no property change events.
	 */
	public LogicalChannelDescriptorEntryBean(@Nonnull ServiceId serviceId, @Nonnull LogicalChannelNumber logicalChannelNumber, @Nonnull TransportStreamPresent visibleServiceFlag)
	{
		this.serviceId = serviceId; 
		this.logicalChannelNumber = logicalChannelNumber;
		this.visibleServiceFlag = visibleServiceFlag;
	}
	
	/**
	 * Changing the id of an entry already held in a list changes which lookups by service id in
	 * findEntry will match it.
	 */
	public void setServiceId(ServiceId serviceId) {
		ServiceId old = this.serviceId;
		this.serviceId = serviceId;
		firePropertyChange("serviceId", old, serviceId);
	}

	public void setVisibleServiceFlag(TransportStreamPresent visibleServiceFlag) {
		TransportStreamPresent old = this.visibleServiceFlag;
		this.visibleServiceFlag = visibleServiceFlag;
		firePropertyChange("visibleServiceFlag", old, visibleServiceFlag);
	}

	/**
	 * @see de.zalbenex.usw800.base.CopyableBean#copy()
	 */
	@Override
	public CopyableBean copy() {
		// Delegates to the typed copy, so copy, copyBean and clone all return the same kind of
		// object.
		return copyEntryBean();
	}

	/**
	 * @see de.zalbenex.usw800.base.BaseBean#copyBean()
	 */
	@Override
	public BaseBean copyBean() {
		return copyEntryBean();
	}

	/**
	 * @see java.lang.Object#clone()
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return copyEntryBean();
	}

}
