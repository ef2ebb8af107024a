/*
 * Defines the columns of the IP backend table. Each constant carries a model index code, a fixed
 * label used as the column identifier, and two resource keys for the header text. fromCode turns a
 * model index back into a constant, and columnCount leaves out the UNKNOWN constant. Header text
 * comes from a resource bundle that is chosen once, from the language setting, when the enum is
 * first loaded.
 */
package de.zalbenex.usw800.gui.compactplus.guicontrol.ip.backend.table;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.services.preferences.GeneralPreferences;

import javax.annotation.Nonnull;

public enum IpColumn {
    /**
     * Declaration order does not match column order. The code is the model index: SAP is declared
     * sixth but is column 1. SID is the only constant whose second key differs from its first.
     */
    ACTIVE          (0, "Aktiv", "table.column.active", "table.column.active"), //$NON-NLS-1$ //$NON-NLS-2$
    IPADDRESS       (2, "IPAdresse", "table.column.ipaddress", "table.column.ipaddress"), //$NON-NLS-1$ //$NON-NLS-2$
    PORT            (3, "Port", "table.column.port", "table.column.port"), //$NON-NLS-1$ //$NON-NLS-2$
    PROGRAM         (5, "Programm", "table.column.program", "table.column.program"), //$NON-NLS-1$ //$NON-NLS-2$
    PROTOCOL        (4, "Protokoll", "table.column.protocol", "table.column.protocol"), //$NON-NLS-1$ //$NON-NLS-2$
    SAP             (1, "SAP", "table.column.sap", "table.column.sap"), //$NON-NLS-1$ //$NON-NLS-2$
    SID             (6, "SID", "table.column.sid", "table.column.sid.dec"), //$NON-NLS-1$ //$NON-NLS-2$
    STATUS          (8, "Status", "table.column.status", "table.column.status"), //$NON-NLS-1$ //$NON-NLS-2$
    TYP             (7, "Typ", "table.column.type", "table.column.type"), //$NON-NLS-1$ //$NON-NLS-2$
    UNKNOWN         (-1, "UNKNOWN", null, null); //$NON-NLS-1$

    /**
     * The bundle name is built once, during static initialization, so a language change made later
     * is not seen by this enum.
     */
    private static final LocalizedResources messages = LocalizedResources.getInstance("resource.i18n.ipbackend" + //$NON-NLS-1$
                                                                                      LanguagePrefs.getInstance().getLanguage());

    public static int columnCount() {
        // Subtracts one for UNKNOWN: ten constants give nine columns, with codes 0 to 8.
        return values().length - 1;
    }

    @Nonnull
    public static IpColumn fromCode(final int code) {
        // Codes are unique, so the first match is the only match. Any other code, for example 9,
        // returns UNKNOWN. So does -1, because that is UNKNOWN's own code.
        for (final IpColumn bColumn : values()) {
            if (bColumn.getCode() == code) {
                return bColumn;
            }
        }
        return UNKNOWN;
    }

    private int code;
    private String label;
    private String key;
    private String alternateKey;

    private IpColumn(final int code,
                     final String label,
                     final String key,
                     final String altKey)
    {
        this.code = code;
        this.label = label;
        this.key = key;
        this.alternateKey = altKey;
    }

    /**
     * Hex edit mode reads key and decimal mode reads alternateKey, so only the SID header changes
     * with the mode. UNKNOWN has neither key and gets an empty string.
     */
    public String localizedName(@Nonnull final GeneralPreferences preferences) {
        if (preferences.isHexEditMode()) {
            if (this.key != null) return messages.getString(this.key);
            return ""; //$NON-NLS-1$
        } else {
            if (this.alternateKey != null) return messages.getString(this.alternateKey);
            return ""; //$NON-NLS-1$
        }
    }

    public int getCode() {
        return this.code;
    }

    /**
     * The label is untranslated and stays fixed. IpColumnModel and IpTableModel both use it as the
     * column identifier.
     */
    public String getLabel() {
        return this.label;
    }
}
