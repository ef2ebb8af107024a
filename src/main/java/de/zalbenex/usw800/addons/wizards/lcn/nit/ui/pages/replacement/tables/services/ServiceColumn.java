/*
 * Maps the service table's columns to model indices 0 to 6, with UNKNOWN standing for any other
 * index.
 */
package de.zalbenex.usw800.addons.wizards.lcn.nit.ui.pages.replacement.tables.services;

import javax.annotation.Nonnull;

public enum ServiceColumn {
    LCN(0),
    NAME(2),
    ONID(4),
    SERVICETYPE(6),
    SID(5),
    TSID(3),
    UNKNOWN(-1),
    VISIBLE(1);
    /**
     * Counts every constant except UNKNOWN, so 8 constants give 7 columns; this holds only while
     * UNKNOWN is the single non-column constant.
     */
    public static int getCount() {
        ServiceColumn[] items = values();
        return items.length - 1;
    }

    @Nonnull
    public static ServiceColumn fromIndex(final int modelIndex) {
        // Declaration order is not index order, so a linear search is needed instead of indexing
        // values().
        for (ServiceColumn item : values()) {
            if (item.getValue() == modelIndex) {
                return item;
            }
        }
        return UNKNOWN;
    }
    private int value;
    ServiceColumn(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
