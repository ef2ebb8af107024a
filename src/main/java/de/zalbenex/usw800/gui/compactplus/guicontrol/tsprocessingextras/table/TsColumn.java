package de.zalbenex.usw800.gui.compactplus.guicontrol.tsprocessingextras.table;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.services.preferences.GeneralPreferences;

import javax.annotation.Nonnull;

/**
 * Enumeration for the columns of the TSPID table.
 */
public enum TsColumn {
	/**
	 * The code, not the declaration order, is the model column index. Codes 0 to 4 each appear
	 * once, and fromCode looks them up by value.
	 */
	INPUT(0, "Eingang", "table.column.input", "table.column.input"),
	ONID(4, "ONID", "table.column.onid", "table.column.onid.dec"),
	SIDATA(2, "SIDaten", "table.column.online", "table.column.online"),
	STATE(1, "Status", "table.column.state", "table.column.state"),
	TSID(3, "TSID", "table.column.tsid", "table.column.tsid.dec"),
	/**
	 * UNKNOWN, with code -1 and no keys, is what fromCode returns for any unmatched code; localize
	 * gives an empty string for it.
	 */
	UNKNOWN(-1, "UNKNOWN", null, null);

	@Nonnull
	public static TsColumn fromCode(final int code) {
		for (final TsColumn c : TsColumn.values()) {
			if (c.getCode() == code) {
				return c;
			}
		}

		return UNKNOWN;
	}

	public static int visibleCount() {
		// This assumes UNKNOWN is the only constant without a visible column. Six constants give
		// five model columns, indices 0 to 4.
		return values().length - 1; // - UNKNOWN
	}

	/**
	 * The localized resources.
	 */
	private static final LocalizedResources bundle = LocalizedResources.getInstance("resource.i18n.tsprocessing"
			+ LanguagePrefs.getInstance().getLanguage());
	/** the column code. */
	private final int code;
	/** the column label. */
	private String label;
	/** the key for the hexadecimal table header. */
	private final String titleKey;
	/** the key for the decimal table header. */
	private final String tooltipKey;

	/**
	 * Constructor.
	 *
	 * @param aCode
	 *        the code
	 * @param aLabel
	 *        the label
	 * @param aTitleKey
	 *        the key for the hexadecimal table header.
	 * @param aTooltipKey
	 *        the key for the decimal table header.
	 */
	private TsColumn(final int aCode, final String aLabel, final String aTitleKey, final String aTooltipKey) {
		code = aCode;
		label = aLabel;
		titleKey = aTitleKey;
		tooltipKey = aTooltipKey;
	}

	/**
	 * Localizes the column label.
	 *
	 * @param aDisplayMode
	 *        used to determine the "decimal" or
	 *        "hexadecimal" key.
	 * @return the localized column name.
	 */
	public String localize(final GeneralPreferences aDisplayMode) {
		// Hex mode reads titleKey and decimal mode reads tooltipKey. Only TSID and ONID have a
		// different key per mode.
		if (aDisplayMode.isHexEditMode()) {
			if (titleKey != null) {
				return bundle.getString(titleKey);
			}
		} else {
			if (tooltipKey != null) {
				return bundle.getString(tooltipKey);
			}
		}

		return ""; //$NON-NLS-1$
	}

	/**
	 * @return the column code.
	 */
	public int getCode() {
		return code;
	}

	/**
	 * @return the column label.
	 */
	public String getLabel() {
		return label;
	}
}
