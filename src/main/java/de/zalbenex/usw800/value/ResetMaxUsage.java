/*
 * Wraps one immutable boolean with no shared constants, so every instance comes from the
 * constructor. The text and GUI forms are "true" or "false". getValue gives the plain flag.
 * Ordering puts false first, and equality and hashing need the exact same class.
 */
package de.zalbenex.usw800.value;

import de.zalbenex.usw800.common.types.StringConvertible;

import java.io.Serializable;
import java.util.Locale;

public class ResetMaxUsage
        implements StringConvertible, Serializable, Cloneable, Comparable {

    private final Boolean value;

    public ResetMaxUsage(boolean value) {
        this.value = value;
    }

    public ResetMaxUsage copy() {
        try {
            return (ResetMaxUsage) super.clone();
        } catch (CloneNotSupportedException ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * A null other gives 1. Otherwise the result follows Boolean.compareTo.
     */
    public int compareValue(ResetMaxUsage other) {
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
        // Instances of different classes are never equal, even when both hold the same flag.
        if (getClass() != o.getClass()) {
            return false;
        }
        return compareValue((ResetMaxUsage) o) == 0 ? true : false;
    }

    @Override
    public String getGuiString(Locale locale) {
        return value.toString();
    }

    /**
     * Auto-unboxes the final Boolean. The constructor always stores a value, so this never sees
     * null.
     */
    public boolean getValue() {
        return value;
    }

    @Override
    public int hashCode() {
        return getClass().hashCode() * 31 + value.hashCode();
    }

    @Override
    public String toString() {
        return "<ResetMaxUsage value='" + getGuiString(null) + "'/>";
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    @Override
    public int compareTo(Object o) {
        return compareValue((ResetMaxUsage) o);
    }
}
