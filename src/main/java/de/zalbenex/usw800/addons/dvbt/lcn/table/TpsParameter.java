package de.zalbenex.usw800.addons.dvbt.lcn.table;

import de.zalbenex.usw800.addons.wizard.WizardController2;

import javax.annotation.Nonnull;

/**
 * Enum for TPS (Transmission Parameter Signalling) parameters, each shown as a
 * column in the Liste der Dienste.
 */
public enum TpsParameter {
	/**
	 * Declaration order differs from id order. Columns follow the id, which is the model index, so
	 * ids 0 to 13 must stay unique and gap-free.
	 */
	BANDWIDTH(3, "BANDWIDTH"),
	CODERATEHP(6, "CODERATEHP"),
	CODERATELP(10, "CODERATELP"),
	CONSTELLATION(4, "CONSTELLATION"),
	FREQUENCY(2, "FREQUENCY"),
	GUARDINTERVAL(5, "GUARDINTERVAL"),
	HIERARCHYINFO(8, "HIERARCHYINFO"),
	MPEFECINDICATOR(13, "MPEFECINDICATOR"),
	ONID(1, "ONID"),
	OTHERFREQUENCYFLAG(11, "OTHERFREQUENCYFLAG"),
	PRIORITY(9, "PRIORITY"),
	TIMESLICINGINDICATOR(12, "TIMESLICINGINDICATOR"),
	TRANSMISSIONMODE(7, "TRANSMISSIONMODE"),
	TSID(0, "TSID"),

	STATE(14, "STATE"),
	
	
	UNKNOWN(-1, "UNKNOWN");

	/*
	 * Each TPS parameter's ID (the column's model index) and its String label.
	 */
	private int id;
	private String label;

	/**
	 * Returns the count of columns to show for the variant given.
	 *
	 * @param variant
	 *            An arbitrary {@link WizardController2.Variant}
	 * @return the count of columns to show for the
	 *         {@link WizardController2.Variant} passed in.
	 */
	public static int columnCount(WizardController2.Variant variant) {
		switch (variant) {
                // Every variant gets the same count. With 16 constants this is 16 - 2 = 14,
                // covering model indices 0 to 13. Adding a constant changes the result.
                default:  return values().length - 2;
		}
	}

	/**
	 * Returns the TPS parameter for an ID, or {@link #UNKNOWN} if none matches.
	 *
	 * @param id
	 *            ID for a TPS parameter
	 */
	public static @Nonnull
	TpsParameter fromId(int id) {
		// Ids are unique, so at most one constant matches.
		for (TpsParameter parameter : values()) {
			if (parameter.getId() == id) {
				return parameter;
			}
		}

		// Never returns null; any index without a constant, including -1, maps here.
		return UNKNOWN;
	}

	private TpsParameter(int id, String label) {
		this.id = id;
		this.label = label;
	}

	public int getId() {
		return id;
	}

	public String getLabel() {
		return label;
	}
}
