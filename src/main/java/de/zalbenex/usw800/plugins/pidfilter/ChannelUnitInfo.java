/*
 * Holds one service entry with the same fields as the channel-unit descriptor, but it identifies
 * the channel unit by a raw byte number instead of a level object. The class is marked deprecated.
 * Number, service ID and name are fixed at construction, the other four fields have setters, and
 * equality spans all seven fields.
 */
package de.zalbenex.usw800.plugins.pidfilter;

import de.zalbenex.usw800.common.ModuleType;

@Deprecated
public class ChannelUnitInfo {
	private final int number;
	private final int sID;
	private byte channelUnitNumber;
	private ModuleType serviceType;
	private byte descramblingStatus;
	private boolean filter;
	private final String name;

	public ChannelUnitInfo(final int number, final int sID, final byte channelUnitNumber, final ModuleType serviceType, final byte descramblingStatus, final boolean filter, final String name) {
		this.number = number;
		this.sID = sID;
		this.channelUnitNumber = channelUnitNumber;
		this.serviceType = serviceType;
		this.descramblingStatus = descramblingStatus;
		this.filter = filter;
		// A null name becomes the empty string, which keeps equals, hashCode and toString free of
		// null checks on it.
		this.name = (name == null) ? "" : name;
	}

	public int getNumber() {
		return number;
	}

	public int getSID() {
		return sID;
	}

	public void setChannelUnitNumber(final byte channelUnitNumber) {
		this.channelUnitNumber = channelUnitNumber;
	}

	public byte getChannelUnitNumber() {
		return channelUnitNumber;
	}

	public void setServiceType(final ModuleType serviceType) {
		this.serviceType = serviceType;
	}

	public ModuleType getServiceType() {
		return serviceType;
	}

	public void setDescramblingStatus(final byte descramblingStatus) {
		this.descramblingStatus = descramblingStatus;
	}

	public byte getDescramblingStatus() {
		return descramblingStatus;
	}

	public void setFilter(final boolean filter) {
		this.filter = filter;
	}

	public boolean isFilter() {
		return filter;
	}

	public String getName() {
		return name;
	}

	@Override
	public boolean equals(final Object another) {
		if (this == another) {
			return true;
		}
		if (another == null) {
			return false;
		}
		if (getClass() != another.getClass()) {
			return false;
		}
		final ChannelUnitInfo other = (ChannelUnitInfo) another;

		// The service type counts as equal when getModuleType() returns the same value by ==. The
		// channel unit number is compared as a plain byte.
		return (number == other.number) && (sID == other.sID) && (channelUnitNumber == other.channelUnitNumber) && (serviceType.getModuleType() == other.serviceType.getModuleType())
				&& (descramblingStatus == other.descramblingStatus) && (filter == other.filter) && name.equals(other.name);
	}

	@Override
	public int hashCode() {
		// Both bytes are sign-extended before the sum, so a channel unit number of (byte) 0xF0
		// contributes -16.
		return number + sID + channelUnitNumber + serviceType.hashCode() + descramblingStatus + (filter ? 1 : 0) + name.hashCode();
	}

	@Override
	public String toString() {
		final StringBuilder buf = new StringBuilder(109);
		buf.append('<');

		buf.append(getClass().getName());
		buf.append(": number='");
		buf.append(getNumber());
		buf.append("', name='");
		buf.append(getName());
		buf.append("', sID='0x");
		buf.append(Integer.toHexString(getSID()));
		buf.append("', serviceType='");
		buf.append(getServiceType().toString());
		buf.append("', descramblingStatus='0x");
		buf.append(Integer.toHexString(getDescramblingStatus()));
		buf.append("', channelUnitNumber='0x");
		// The byte is widened to int first, so (byte) 0xF0 prints as fffffff0 and 0x0A prints as
		// a.
		buf.append(Integer.toHexString(getChannelUnitNumber()));
		buf.append("', filter='");
		buf.append(isFilter());

		buf.append("' >");
		return buf.toString();
	}
}
