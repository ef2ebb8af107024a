/*
 * Maps table model column indices to the five DVB-C columns and returns UNKNOWN for any other
 * index, never null.
 */
package de.zalbenex.usw800.addons.dvbc.table.model;

import javax.annotation.Nonnull;

public enum DvbcColumn {

	CONSTELLATION(2, "CONSTELLATION"), FECINNER(3, "FECINNER"), FECOUTER(4, "FECOUTER"), FREQUENCY(0, "FREQUENCY"), SYMBOLRATE(
			1,
			"SYMBOLRATE"), UNKNOWN(-1, "UNKNOWN");

	public static int columnCount() {
		// UNKNOWN, with code -1, is left out of the count, which gives 5 columns with codes 0 to
		// 4.
		return values().length - 1;
	}

	@Nonnull
	public static DvbcColumn fromModelIndex(final int modelIndex) {
		// Linear search by code. For example, index 2 gives CONSTELLATION and index 7 gives
		// UNKNOWN.
		for (final DvbcColumn column : values()) {
			if (column.getCode() == modelIndex) {
				return column;
			}
		}
		return UNKNOWN;
	}

	private int code;

	private String label;

	private DvbcColumn(final int code, final String label) {
		this.code = code;
		this.label = label;
	}

	public int getCode() {
		return code;
	}

	public String getLabel() {
		return label;
	}

}
