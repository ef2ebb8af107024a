/*
 * Maps table model column indices to column kinds. One index set applies when isUfoCompactPlus()
 * is true, and legacyIndex applies otherwise.
 */
package de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.cleanup.wizard.overview.table.model;

import de.zalbenex.usw800.services.info.EnvironmentInfo;

import javax.annotation.Nonnull;

public enum ColumnType {

    POS(0, 0, "POSITION"),
    SERIALNUMBER(2, 1, "SERIALNUMBER"),
    TYPE(1, 2, "TYPE"),
    UNKNOWN(-1, -1, "UNKNOWN");

    private int legacyIndex;
    private int index;
    private String label;

    public static int countColumns(@Nonnull EnvironmentInfo environmentInfo) {
        if (environmentInfo.isUfoCompactPlus()) {
            // UNKNOWN is never counted. When isUfoCompactPlus() is true there are two columns, POS
            // (0) and SERIALNUMBER (1), and TYPE's index 2 falls outside them. Otherwise there are
            // three: POS 0, TYPE 1, SERIALNUMBER 2.
            return values().length - 2;
        }
        return values().length - 1;
    }

    @Nonnull
    public static ColumnType fromIndex(int index, EnvironmentInfo environmentInfo) {
        // Any index without a match, including -1, returns UNKNOWN.
        for (ColumnType value : values()) {
            if (value.indexFor(environmentInfo) == index) {
                return value;
            }
        }
        return UNKNOWN;
    }

    ColumnType(int legacyIndex, int index, String label) {
        this.legacyIndex = legacyIndex;
        this.index = index;
        this.label = label;
    }

    public int indexFor(@Nonnull EnvironmentInfo environmentInfo) {
        return environmentInfo.isUfoCompactPlus() ? index : legacyIndex;
    }

    public String getLabel() {
        return label;
    }
}
