/*
 * Defines the five columns of the single-row transport stream status table plus an UNKNOWN
 * placeholder, and maps each model column index to an identifier name and to localized header
 * keys. Both the table model and the column model go through fromIndex, so the numeric code
 * decides a column's position, not the declaration order.
 */
package de.zalbenex.usw800.gui.compactplus.guicontrol.tsprocessingextras.tsstatus;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.services.preferences.GeneralPreferences;

import javax.annotation.Nonnull;

public enum TsColumn {
    /**
     * Codes are model column indices: STATE 0, SIDATA 1, NIT 2, TSID 3, ONID 4. UNKNOWN uses -1
     * and has null keys.
     */
    ONID(4, "ONID", "table.column.onid", "table.column.onid.dec"),
    SIDATA(1, "SIDaten", "table.column.online", "table.column.online"),
    STATE(0, "Status", "table.column.state", "table.column.state"),
    NIT(2, "NIT", "table.column.nit", "table.column.nit"),
    TSID(3, "TSID", "table.column.tsid", "table.column.tsid.dec"),
    UNKNOWN(-1, "UNKNOWN", null, null);

    private static final LocalizedResources BUNDLE;

    static {
        // The bundle name is built by appending the current language, which is read once when the
        // class initializes.
        BUNDLE = LocalizedResources.getInstance("resource.i18n.tsprocessing" + LanguagePrefs.getInstance().getLanguage());
    }

    // UNKNOWN is not a real column
    public static int columnCount() {
        // Leaves out UNKNOWN, giving 5 from the 6 constants.
        return values().length - 1;
    }

    @Nonnull
    public static TsColumn fromIndex(int columnIndex) {
        for (TsColumn column : TsColumn.values()) {
            if (column.getCode() == columnIndex) {
                return column;
            }
        }
        return UNKNOWN;
    }

    private int _code;
    private String _name;
    private String _labelKey;
    private String _decimalLabelKey;

    TsColumn(int code, String name, String labelKey, String decimalLabelKey) {
        this._code = code;
        this._name = name;
        this._labelKey = labelKey;
        this._decimalLabelKey = decimalLabelKey;
    }

    /**
     * Hex edit mode selects the plain label key and decimal mode selects the decimal key. STATE
     * and SIDATA use the same key for both, and UNKNOWN yields an empty string.
     */
    public String getLocalizedName(GeneralPreferences prefs) {
        String label;
        if (prefs.isHexEditMode()) {
            label = (_labelKey != null) ? BUNDLE.getString(_labelKey) : "";
        } else {
            label = (_decimalLabelKey != null) ? BUNDLE.getString(_decimalLabelKey) : "";
        }
        return label;
    }

    public int getCode() {
        return _code;
    }

    public String getName() {
        return _name;
    }
}
