/*
 * Lists the network table's columns with two index layouts, one for the compact plus device and
 * one for every other device, chosen per call by the environment info. Column count, index lookup
 * and reverse lookup share that check, so they agree for a given device.
 */
package de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.networking.model.table;

import de.zalbenex.usw800.services.info.EnvironmentInfo;

import javax.annotation.Nonnull;

/**
 * Mögliche Spalten der Netz-Konfigurations-Tabelle
 */
public enum NetworkColumn {
    COMMENT(2, 1, "COMMENT"),
    GATEWAY(6, 5, "GATEWAY"),
    LINKLOCAL(7, 6, "LINKLOCAL"),
    MODE(3, 2, "MODE"),
    NAMEIP(4, 3, "NAMEIP"),
    NETMASK(5, 4, "NETMASK"),
    SERIALNUMBER(1, 0, "SERIALNUMBER"),
    TYPE(0, 7, "TYPE"),
    UNKNOWN(-1, -1, "UNKNOWN");

    /**
     * Leaves out UNKNOWN, and on the compact plus one more: 9 constants give 7 columns there, so
     * TYPE at alternate index 7 lies outside, and 8 elsewhere.
     */
    public static int columnCount(@Nonnull EnvironmentInfo info) {
        if (info.isUfoCompactPlus()) {
            return values().length - 2;
        }
        return values().length - 1;
    }

    /**
     * Returns the first constant whose index for this device equals column, else UNKNOWN, so the
     * result is never null.
     */
    @Nonnull
    public static NetworkColumn forIndex(int column, EnvironmentInfo info) {
        for (NetworkColumn networkTableColumn : values()) {
            if (networkTableColumn.indexFor(info) == column) {
                return networkTableColumn;
            }
        }
        return UNKNOWN;
    }

    private int index;

    private int altIndex;

    private String label;

    NetworkColumn(int index, int altIndex, String label) {
        this.index = index;
        this.altIndex = altIndex;
        this.label = label;

    }

    /**
     * Spaltenindex für Gerät.
     * 
     * @return der Spaltenindex
     */
    public int indexFor(@Nonnull EnvironmentInfo info) {
        if (info.isUfoCompactPlus()) {
            return altIndex;
        }
        return index;
    }

    public String getLabel() {
        return label;
    }
}
