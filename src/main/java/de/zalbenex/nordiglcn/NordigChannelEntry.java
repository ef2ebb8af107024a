/*
 * Immutable service id, channel number and visibility flag for Nordig channel lists, validated on
 * construction and packed by ChannelListDescriptor into a 16-bit service id and a bitfield.
 */
package de.zalbenex.nordiglcn;

public final class NordigChannelEntry  {

	private final int channelNumber;
	private final int serviceId;
	private final boolean visible;

	public NordigChannelEntry(int serviceId, int channelNumber, boolean visible) throws IllegalArgumentException {

		// The 0..65535 range is what fits the 16-bit writeShort used for the service id.
		if (serviceId < 0 || serviceId > 65535) {
			throw new IllegalArgumentException();
		}

		// Only the low 10 bits sit below the 0x7c00 mask in the bitfield, hence the 1023 ceiling;
		// anything outside raises IllegalArgumentException.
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
		NordigChannelEntry other = (NordigChannelEntry) obj;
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
		// The boolean hashes to 1231 or 1237, as Boolean.hashCode does, so entries equal under the
		// three-field equals share a hash.
		result = prime * result + (visible ? 1231 : 1237);
		return result;
	}

	public boolean isVisible() {
		return visible;
	}
}
