/*
 * Wraps one boolean as an immutable value object that can be stored as text, shown in a GUI,
 * compared and copied. TRUE and FALSE are ready-made shared instances, and the constructor can
 * make more with the same meaning. Equality, hashing and ordering all work through the wrapped
 * Boolean.
 */
package de.zalbenex.usw800.value;

import de.zalbenex.usw800.common.types.StringConvertible;

import java.io.Serializable;
import java.util.Locale;

public class PidProcessingActive2 implements StringConvertible, Serializable, Cloneable, Comparable {

    public static final PidProcessingActive2 TRUE = new PidProcessingActive2(true);
    public static final PidProcessingActive2 FALSE = new PidProcessingActive2(false);
    private final Boolean value;

    public PidProcessingActive2(boolean value) {
        this.value = value;
    }

    public PidProcessingActive2 copy() {
        try {
            return (PidProcessingActive2) super.clone();
        } catch (CloneNotSupportedException ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Uses Boolean.compareTo, so false sorts before true. A null other counts as smaller and gives
     * 1.
     */
    public int compareValue(PidProcessingActive2 other) {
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
        // Requires an exact class match, so a subclass instance never equals this one even when it
        // holds the same flag.
        if (getClass() != o.getClass()) {
            return false;
        }
        return compareValue((PidProcessingActive2) o) == 0 ? true : false;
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
        return "<PidProcessingActive value='" + getGuiString(null) + "'/>";
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    /**
     * Any argument that is not a PidProcessingActive2 fails the cast with ClassCastException.
     */
    @Override
    public int compareTo(Object o) {
        return compareValue((PidProcessingActive2) o);
    }
}
