/*
 * Wraps an UnsignedShort transport stream id, built from a decimal string, from a string in any
 * radix, or from an UnsignedShort directly. Comparison, equality and hashing all delegate to the
 * wrapped UnsignedShort. The display form is hexadecimal text from HexUtils with width argument 4,
 * and toString reuses it.
 */
package de.zalbenex.usw800.value;

import de.zalbenex.common.java5.utils.HexUtils;

import de.zalbenex.usw800.common.types.StringConvertible;
import de.zalbenex.usw800.common.types.UnsignedShort;

import java.io.Serializable;
import java.util.Locale;

import javax.annotation.Nonnull;
import javax.annotation.concurrent.Immutable;

/**
 * Transport Stream ID
 */
@Immutable
public class TransportStreamId implements StringConvertible, Serializable, Comparable {

    private static final long serialVersionUID = 1l;

    /**
     * Reihe: TsId<br>
     * Bereich: -<br>
     * Bedeutung: TsId des DVB-Streams. TS Id im PAT
     */
    @Nonnull
    private final UnsignedShort value;

    /**
     * @param tsId
     *            decimal transport stream id
     * @throws IllegalArgumentException
     *             if tsId is null
     */
    public TransportStreamId(@Nonnull final String tsId) throws NumberFormatException, IllegalArgumentException {
        // Null is rejected explicitly before parsing. The decimal text is then parsed by the
        // UnsignedShort string constructor, and any exception it throws reaches the caller.
        if (tsId == null) throw new IllegalArgumentException("TsId must not be null");
        value = new UnsignedShort(tsId);
    }

    public TransportStreamId(final String tsId, final int radix) throws NumberFormatException, IllegalArgumentException {
        // Parses the text in the given radix and re-renders the result as decimal for the main
        // constructor: ("1F", 16) becomes 31 and then "31". A null tsId already fails inside
        // Integer.valueOf with NumberFormatException.
        this(Integer.toString(Integer.valueOf(tsId, radix)));
    }

    public TransportStreamId(@Nonnull final UnsignedShort value) {
        this.value = value;
    }

    /**
     * A null other ranks this instance higher; otherwise UnsignedShort's unsigned comparison
     * decides.
     */
    public int compareValue(final TransportStreamId other) {
        if (other == null) return 1;
        else return value.compareUnsigned(other.value);
    }

    @Override
    @Nonnull
    public String convertToString() {
        return value.convertToString();
    }

    @Override
    public boolean equals(final Object o) {
        if (o instanceof TransportStreamId)
            return value.equals(((TransportStreamId) o).value);
        return false;
    }

    /**
     * @param locale
     *            ignored
     */
    @Override
    @Nonnull
    public String getGuiString(final Locale locale) {
        // The locale plays no part, so every caller gets the same hex text.
        return HexUtils.formatHex(value.intValue(), 4, false);
    }

    @Nonnull
    public UnsignedShort getValue() {
        return value;
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    @Nonnull
    public String toString() {
        return "<TransportStreamId value='" + getGuiString(null) + "'/>";
    }

    @Override
    public int compareTo(Object o) {
        return compareValue((TransportStreamId) o);
    }

}
