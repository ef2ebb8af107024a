/*
 * Holds the state of one service on a channel unit. The number, service ID and name are fixed at
 * construction, while the channel-unit level, service type, descrambling status and filter flag
 * can be changed through setters. Equality covers all seven fields, and toString prints the
 * numeric ones in hex for logging.
 */
package de.zalbenex.usw800.plugins.pidfilter;

import de.zalbenex.usw800.common.ModuleType;
import de.zalbenex.usw800.plugins.control.GuiElement.RomanLevel;

public class ChannelUnitDescriptor {
	private final int number;
	private final int sID;
	private RomanLevel channelUnit;
	private ModuleType serviceType;
	private byte descramblingStatus;
	private boolean filter;
	private final String name;

	public ChannelUnitDescriptor(final int number, final int sID, final RomanLevel channelUnit, final ModuleType serviceType, final byte descramblingStatus, final boolean filter, final String name) {
		this.number = number;
		this.sID = sID;
		this.channelUnit = channelUnit;
		this.serviceType = serviceType;
		this.descramblingStatus = descramblingStatus;
		this.filter = filter;
		// A null name is stored as the empty string, so equals, hashCode and toString can call
		// methods on name without a null check.
		this.name = (name == null) ? "" : name;
	}

	public int getNumber() {
		return number;
	}

	public int getSID() {
		return sID;
	}

	public void setChannelUnit(final RomanLevel channelUnit) {
		this.channelUnit = channelUnit;
	}

	public RomanLevel getChannelUnit() {
		return channelUnit;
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
		final ChannelUnitDescriptor other = (ChannelUnitDescriptor) another;

		// The channel unit is compared by reference. The service type is compared by checking the
		// results of getModuleType() with ==, not by calling equals on the ModuleType objects.
		return (number == other.number) && (sID == other.sID) && (channelUnit == other.channelUnit) && (serviceType.getModuleType() == other.serviceType.getModuleType())
				&& (descramblingStatus == other.descramblingStatus) && (filter == other.filter) && name.equals(other.name);
	}

	@Override
	public int hashCode() {
		// Adds the field values, and int addition wraps silently on overflow. The byte status is
		// sign-extended, so a status of (byte) 0x80 adds -128, and filter adds 1 when set.
		return number + sID + channelUnit.getCode() + serviceType.hashCode() + descramblingStatus + (filter ? 1 : 0) + name.hashCode();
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
		// toHexString sign-extends the byte first, so a status of (byte) 0x80 prints as ffffff80
		// while 0x7f prints as 7f.
		buf.append(Integer.toHexString(getDescramblingStatus()));
		buf.append("', channelUnitNumber='0x");
		buf.append(Integer.toHexString(getChannelUnit().getCode()));
		buf.append("', filter='");
		buf.append(isFilter());

		buf.append("' >");
		return buf.toString();
	}
}
