/*
 * Holds a single immutable boolean with shared TRUE and FALSE constants. The text form and the GUI
 * form are both the flag's toString, "true" or "false". getValue unboxes the flag for plain
 * boolean checks. Ordering and equality compare the wrapped Boolean, and copy returns a shallow
 * Object.clone of it.
 */
package de.zalbenex.usw800.value;

import de.zalbenex.usw800.common.types.StringConvertible;

import java.io.Serializable;
import java.util.Locale;

public class ReactivateConfiguration
        implements StringConvertible, Serializable, Cloneable, Comparable {

    public static final ReactivateConfiguration FALSE = new ReactivateConfiguration(false);
    public static final ReactivateConfiguration TRUE = new ReactivateConfiguration(true);
    private final Boolean value;

    public ReactivateConfiguration(boolean value) {
        this.value = value;
    }

    public ReactivateConfiguration copy() {
        try {
            return (ReactivateConfiguration) super.clone();
        } catch (CloneNotSupportedException ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * A null other ranks below every instance and gives 1. Otherwise false sorts before true.
     */
    public int compareValue(ReactivateConfiguration other) {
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
        // getClass comparison rather than instanceof keeps equals symmetric between this class and
        // any subclass.
        if (getClass() != o.getClass()) {
            return false;
        }
        return compareValue((ReactivateConfiguration) o) == 0 ? true : false;
    }

    @Override
    public String getGuiString(Locale locale) {
        return value.toString();
    }

    public boolean getValue() {
        return value;
    }

    @Override
    public int hashCode() {
        // Mixes the class hash with Boolean.hashCode (1231 for true, 1237 for false), which keeps
        // hashCode consistent with the exact-class equals.
        return getClass().hashCode() * 31 + value.hashCode();
    }

    @Override
    public String toString() {
        return "<ReactivateConfiguration value='" + getGuiString(null) + "'/>";
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    @Override
    public int compareTo(Object o) {
        return compareValue((ReactivateConfiguration) o);
    }
}
