package de.zalbenex.usw800.addons.dvbt.tuning;

/**
 * The DVB standards a NIT is built for, as a bit mask: bit 1 (0x01) stands for DVB-C, bit 2 (0x02)
 * for DVB-T/H, so 3 selects both.
 */
public final class DvbStandards {

	private final int flags;

	public DvbStandards(final int flags) {
		this.flags = flags;
	}

	public int getFlags() {
		return flags;
	}
}
