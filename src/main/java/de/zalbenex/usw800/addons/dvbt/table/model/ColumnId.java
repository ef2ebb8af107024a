package de.zalbenex.usw800.addons.dvbt.table.model;

import javax.annotation.Nonnull;

/**
 * Column ids.
 *
 *
 */
public enum ColumnId
{
    /**
     * Codes are the model column indices 0 to 11. Declaration order differs from code order, and
     * lookups go by code, so each code must be unique.
     */
    BANDWIDTH(1, "BANDWIDTH"),
    CODERATEHP(4, "CODERATEHP"),
    CODERATELP(8, "CODERATELP"),
    CONSTELLATION(2, "CONSTELLATION"),
    FREQUENCY(0, "FREQUENCY"),
    GUARDINTERVAL(3, "GUARDINTERVAL"),
    HIERARCHYINFO(6, "HIERARCHYINFO"),
    MPEFECINDICATOR(11, "MPEFECINDICATOR"),
    OTHERFREQUENCYFLAG(9, "OTHERFREQUENCYFLAG"),
    PRIORITY(7, "PRIORITY"),
    TIMESLICINGINDICATOR(10, "TIMESLICINGINDICATOR"),
    TRANSMISSIONMODE(5, "TRANSMISSIONMODE"),
    /**
     * Fallback for any unmatched code; it is not counted as a column.
     */
    UNKNOWN(-1, "UNKNOWN");

    /**
     * Computes the number of columns respectively of this enum.
     *
     * @return the number of columns handled by this enum.
     */
    public static int count()
    {
        // Excludes UNKNOWN: 13 constants give 12 columns. A new column needs the next free code so
        // that codes keep covering 0 to count()-1.
        return values().length - 1;
    }

    /**
     * Converts a unique integer value to the corresponding enum.
     *
     * @param iCode the integer to convert.
     * @return the enum.
     */
    @Nonnull
    public static ColumnId fromCode(final int iCode)
    {
        // Linear search by code. If two constants shared a code, the one declared first would win.
        for (ColumnId eColId : values())
        {
            if (eColId.getCode() == iCode)
                return eColId;
        }
        // Never returns null. Codes such as -1 or 12 map to UNKNOWN.
        return ColumnId.UNKNOWN;
    }

    /** The unique integer value identifying this column. */
    private int code;

    /** The identifier of the header caption. */
    private String label;

    /**
     * Creates a header for a table column.
     *
     * @param code the unique integer value identifying this column.
     * @param label the name of this column
     */
    ColumnId(int code, final String label)
    {
        this.code = code;
        this.label  = label;
    }

    /**
     * Returns the unique integer value identifying this column.
     *
     * @return the code associated with this column.
     */
    public int getCode()
    {
        return code;
    }

    /**
     * Returns the label identifying this column.
     *
     * @return the label of this column
     */
    public String getLabel()
    {
        return label;
    }

}
