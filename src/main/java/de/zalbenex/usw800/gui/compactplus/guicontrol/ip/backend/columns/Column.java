/*
 * Defines the five visible columns of the service table plus an UNKNOWN fallback. Each column is
 * tied to an integer model index, a fixed German title used as the column identifier, and two
 * resource keys for the header text. The table and column models look columns up by index through
 * fromCode. getLabel picks one of the two keys according to the hex edit preference at the moment
 * it is called.
 */
package de.zalbenex.usw800.gui.compactplus.guicontrol.ip.backend.columns;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.services.preferences.GeneralPreferences;

import javax.annotation.Nonnull;

public enum Column {

    NUMBER(0, "Nummer", "table.column.number", "table.column.number"),
    PROGRAM(1, "Programm", "table.column.program", "table.column.program"),
    SID(2, "SID", "table.column.sid", "table.column.sid.dec"),
    STATUS(4, "Status", "table.column.status", "table.column.status"),
    TYP(3, "Typ", "table.column.type", "table.column.type"),
    UNKNOWN(-1, "UNKNOWN", null, null);

    /**
     * Loaded once, when the enum class initialises, using the language preference at that moment,
     * so a later language change does not reach these labels.
     */
    private static final LocalizedResources bundle = LocalizedResources.getInstance("resource.i18n.ipbackend" + LanguagePrefs.getInstance().getLanguage());

    // UNKNOWN is not a visible column
    public static int columnCount() {
        // With five visible entries plus UNKNOWN this yields 5, matching the codes 0 to 4.
        return values().length - 1;
    }

    @Nonnull
    public static Column fromCode(int code) {
        // Matches by code, not by declaration order: code 3 gives TYP even though STATUS is
        // declared first, and 5 or any other unmatched code gives UNKNOWN.
        for (Column column : Column.values()) {
            if (column.getCode() == code) {
                return column;
            }
        }
        return UNKNOWN;
    }

    private int code;
    private String title;
    private String hexLabelKey, decimalLabelKey;

    Column(int code, String title, String hexLabelKey, String decimalLabelKey) {
        this.code = code;
        this.title = title;
        this.hexLabelKey = hexLabelKey;
        this.decimalLabelKey = decimalLabelKey;
    }

    public String getLabel(@Nonnull GeneralPreferences preferences) {
        // Only SID has different hex and decimal keys, so it is the only header whose text changes
        // with the mode; UNKNOWN has no keys and yields an empty string.
        if (preferences.isHexEditMode()) {
            if (hexLabelKey != null) {
                return bundle.getString(hexLabelKey);
            } else {
                return "";
            }
        }
        if (decimalLabelKey != null) {
            return bundle.getString(decimalLabelKey);
        } else {
            return "";
        }
    }

    public int getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }
}
