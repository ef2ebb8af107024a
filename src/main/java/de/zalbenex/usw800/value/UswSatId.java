/*
 * Holds a satellite id as an UnsignedShort, built from decimal text, from an existing
 * UnsignedShort, or from nothing. The no-argument constructor gives the UNDEFINED value. In the
 * GUI and toString forms that value is shown as the word UNDEFINED, and every other id is shown as
 * the UnsignedShort's own string. Ordering is unsigned, and equality and hashing defer to the
 * wrapped UnsignedShort.
 */
package de.zalbenex.usw800.value;

import de.zalbenex.usw800.common.types.StringConvertible;
import de.zalbenex.usw800.common.types.UnsignedShort;

import java.io.Serializable;
import java.util.Locale;

public class UswSatId
        implements StringConvertible, Serializable, Cloneable, Comparable {

    private static final long serialVersionUID = 1L;

    /**
     * The marker is the short -1, which has all 16 bits set. It is built with the UnsignedShort
     * constructor, so creating it does not depend on UNDEFINED already existing.
     */
    public static final UswSatId UNDEFINED = new UswSatId(new UnsignedShort((short) -1));

    private final UnsignedShort satId;

    public UswSatId() {
        // Reads UNDEFINED's field, so it relies on the static constant having been initialized
        // first.
        satId = UNDEFINED.satId;
    }

    public UswSatId(String s)
            throws NumberFormatException, IllegalArgumentException {
        // Null is rejected before parsing so the caller sees an IllegalArgumentException with a
        // clear message.
        if (s == null) {
            throw new IllegalArgumentException("satId must not be null");
        }

        this.satId = new UnsignedShort(s);
    }

    public UswSatId(UnsignedShort satId) {
        this.satId = satId;
    }

    public UswSatId copy() {
        try {
            return (UswSatId) super.clone();
        } catch (CloneNotSupportedException ex) {
            throw new UnsupportedOperationException(
                    "Object.clone() has thrown the exception although this class implements Cloneable",
                    ex);
        }
    }

    /**
     * A null other gives 1. Otherwise ids compare as unsigned, so UNDEFINED, with all bits set,
     * sorts after every other id.
     */
    public int compareSatId(UswSatId other) {
        if (other == null) {
            return 1;
        }
        return satId.compareUnsigned(other.satId);
    }

    @Override
    public String convertToString() {
        return satId.convertToString();
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof UswSatId) {
            return satId.equals(((UswSatId) o).satId);
        }
        return false;
    }

    @Override
    public String getGuiString(Locale locale) {
        // Any id equal to UNDEFINED, including one parsed from text to the same UnsignedShort,
        // displays as "UNDEFINED" rather than its number.
        if (isUndefined()) {
            return "UNDEFINED";
        }
        return satId.toString();
    }

    public UnsignedShort getSatId() {
        return satId;
    }

    @Override
    public int hashCode() {
        return satId.hashCode();
    }

    /**
     * Package-private test that uses equals, so it matches by value, not by identity with the
     * constant.
     */
    boolean isUndefined() {
        return equals(UNDEFINED);
    }

    @Override
    public String toString() {
        return "<UswSatId value='" + getGuiString(null) + "'/>";
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    @Override
    public int compareTo(Object o) {
        return compareSatId((UswSatId) o);
    }
}
