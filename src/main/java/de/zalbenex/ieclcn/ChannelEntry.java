/*
 * Immutable pairing of a service id, a logical channel number and a visibility flag, validated on
 * construction and read by the IEC logical channel descriptors when they pack their 4-byte
 * entries.
 */
package de.zalbenex.ieclcn;

public final class ChannelEntry {

	private final int channelNumber;
	private final int serviceId;
	private final boolean visible;

	/**
	 * The service id must fit the 16 bits written by writeShort, and the channel number must fit
	 * the 10 low bits left free by the 0x7c00 mask; a channel number of 1024 or -1 raises
	 * IllegalArgumentException.
	 */
	public ChannelEntry(int serviceId, int channelNumber, boolean visible) throws IllegalArgumentException {

		if (serviceId < 0 || serviceId > 65535) {
			throw new IllegalArgumentException();
		}

		if (channelNumber < 0 || channelNumber > 1023) {
			throw new IllegalArgumentException();
		}

		this.serviceId = serviceId;
		this.channelNumber = channelNumber;
		this.visible = visible;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		ChannelEntry other = (ChannelEntry) obj;
		if (channelNumber != other.channelNumber) {
			return false;
		}
		if (serviceId != other.serviceId) {
			return false;
		}
		if (visible != other.visible) {
			return false;
		}
		return true;
	}

	public int getChannelNumber() {
		return channelNumber;
	}

	public int getServiceId() {
		return serviceId;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + channelNumber;
		result = prime * result + serviceId;
		// The boolean hashes to 1231 or 1237, as Boolean.hashCode does, keeping hashCode
		// consistent with the three-field equals.
		result = prime * result + (visible ? 1231 : 1237);
		return result;
	}

	public boolean isVisible() {
		return visible;
	}
}
