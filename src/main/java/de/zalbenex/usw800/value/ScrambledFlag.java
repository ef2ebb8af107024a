/*
 * Wraps an immutable boolean with shared FALSE and TRUE constants and exposes it as text "true" or
 * "false" for storage and display. Ordering follows Boolean, with false before true. Equality and
 * hashing need the exact same class. clone and copy both return a shallow Object.clone.
 */
package de.zalbenex.usw800.value;

import de.zalbenex.usw800.common.types.StringConvertible;

import java.io.Serializable;
import java.util.Locale;

public class ScrambledFlag
        implements StringConvertible, Serializable, Cloneable, Comparable {

    public static final ScrambledFlag FALSE = new ScrambledFlag(false);
    public static final ScrambledFlag TRUE = new ScrambledFlag(true);
    private final Boolean value;

    public ScrambledFlag(boolean value) {
        this.value = value;
    }

    public ScrambledFlag copy() {
        try {
            return (ScrambledFlag) super.clone();
        } catch (CloneNotSupportedException ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * A null other is treated as smaller and gives 1, so non-null flags sort after null in this
     * comparison.
     */
    public int compareValue(ScrambledFlag other) {
        if (other == null) {
            return 1;
        }
        return value.compareTo(other.value);
    }

    @Override
    public String convertToString() {
        return value.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        // Exact class comparison keeps equals and the class-mixed hashCode consistent with each
        // other.
        if (getClass() != o.getClass()) {
            return false;
        }
        return compareValue((ScrambledFlag) o) == 0 ? true : false;
    }

    @Override
    public String getGuiString(Locale locale) {
        return value.toString();
    }

    @Override
    public int hashCode() {
        return getClass().hashCode() * 31 + value.hashCode();
    }

    @Override
    public String toString() {
        return "<Scambled value='" + getGuiString(null) + "'/>";
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    /**
     * Casting a foreign object throws ClassCastException. A null o reaches compareValue and gives
     * 1.
     */
    @Override
    public int compareTo(Object o) {
        return compareValue((ScrambledFlag) o);
    }
}
