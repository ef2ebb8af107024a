package de.zalbenex.nordiglcn;

/**
 * Immutable entry of a NorDig logical channel descriptor (version 1): a 16-bit service id and a
 * 14-bit channel number, with the visible_service_flag. Entries made without the flag are visible.
 */
public final class NordigChannelItem {

	private final int serviceId;
	private final int channelNumber;
	private final boolean visible;

	public NordigChannelItem(int serviceId, int channelNumber) throws IllegalArgumentException {
		this(serviceId, channelNumber, true);
	}

	public NordigChannelItem(int serviceId, int channelNumber, boolean visible) throws IllegalArgumentException {
		if (serviceId < 0 || serviceId > 65535) {
			throw new IllegalArgumentException();
		}
		if (channelNumber < 0 || channelNumber > 0x3fff) {
			throw new IllegalArgumentException();
		}
		this.serviceId = serviceId;
		this.channelNumber = channelNumber;
		this.visible = visible;
	}

	public int getServiceId() {
		return serviceId;
	}

	public int getChannelNumber() {
		return channelNumber;
	}

	public boolean isVisible() {
		return visible;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		final NordigChannelItem other = (NordigChannelItem) obj;
		return serviceId == other.serviceId && channelNumber == other.channelNumber && visible == other.visible;
	}

	@Override
	public int hashCode() {
		return 31 * (31 + channelNumber) + serviceId;
	}
}
