package de.zalbenex.usw800.common;

import de.zalbenex.usw800.common.types.network.DeliveryType;

/**
 * The band a channel occupies around its centre frequency, in MHz. For DVB-C the width is given as
 * symbol rate in MSymbol/s and the occupied band is the symbol rate times (1 + roll-off 0.15); for the
 * other delivery types the width is the channel bandwidth in MHz.
 */
public final class FrequencyRanges {

	private static final float DVBC_ROLL_OFF = 0.15f;

	private FrequencyRanges() {
	}

	public static Float lowerFrequency(final DeliveryType type, final float centreMhz, final float width) {
		return centreMhz - bandwidth(type, width) / 2;
	}

	public static Float upperFrequency(final DeliveryType type, final float centreMhz, final float width) {
		return centreMhz + bandwidth(type, width) / 2;
	}

	private static float bandwidth(final DeliveryType type, final float width) {
		return type == DeliveryType.DVBC ? width * (1 + DVBC_ROLL_OFF) : width;
	}
}
