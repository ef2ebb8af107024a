/*
 * Maps each column of the network table to its model index, which depends on the device. valueFor
 * returns the second constructor value when isUfoCompactPlus is true, and the first otherwise.
 * UNKNOWN has -1 for both and is returned by fromIndex for any index that matches no column.
 */
package de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.networking.table2;

import de.zalbenex.usw800.services.info.EnvironmentInfo;

import javax.annotation.Nonnull;

/**
 * Die Spalten der Netzwerk-Tabelle; der Spaltenindex hängt vom Gerätetyp ab.
 */
public enum SysNetworkColumn {
    COMMENT(4, 3, "COMMENT"), LINKLOCAL(5, 4, "IPV6LINKLOCAL"), SECURE(1, 1, "SECURE"), SELECTED(0, 0, "SELECTED"), SERIALNUMBER(
            3, 2, "SERIALNUMBER"), TYPE(2, 5, "TYPE"), UNKNOWN(-1, -1, "UNKNOWN");

    /**
     * Seven constants exist. Compact plus gives 5 columns, indices 0 to 4 (SELECTED, SECURE,
     * SERIALNUMBER, COMMENT, LINKLOCAL), so TYPE at 5 is never shown. Otherwise the count is 6,
     * indices 0 to 5, which covers all six real columns.
     */
    public static int columnCount(@Nonnull final EnvironmentInfo deviceInfo) {
        if (deviceInfo.isUfoCompactPlus()) {
            return values().length - 2;
        }
        return values().length - 1;
    }

    @Nonnull
    public static SysNetworkColumn fromIndex(final int index, final EnvironmentInfo deviceInfo) {
        for (final SysNetworkColumn column : values()) {
            if (column.valueFor(deviceInfo) == index) {
                return column;
            }
        }
        return UNKNOWN;
    }

    private int localValue;
    private int remoteValue;

    private String label;

    private SysNetworkColumn(final int localValue, final int remoteValue, final String label) {
        this.localValue = localValue;
        this.remoteValue = remoteValue;
        this.label = label;
    }

    public int valueFor(@Nonnull final EnvironmentInfo deviceInfo) {
        if (deviceInfo.isUfoCompactPlus()) {
            return remoteValue;
        }
        return localValue;
    }

    public String getLabel() {
        return label;
    }

}
