/*
 * Boolean marker for whether data is present, with shared PRESENT and ABSENT instances. Storage
 * and display text are both "true" or "false", and equality, hashing and ordering are all derived
 * from compareValue.
 */
package de.zalbenex.usw800.value;

import de.zalbenex.usw800.common.types.StringConvertible;

import java.io.Serializable;
import java.util.Locale;

/**
 * This class represents whether data is present.
 */
public class DataPresent implements StringConvertible, Serializable, Cloneable, Comparable {

    /**
     * Absent.
     */
    public static final DataPresent ABSENT = new DataPresent(false);

    /**
     * Present.
     */
    public static final DataPresent PRESENT = new DataPresent(true);

    private final Boolean value;

    /**
     * @param present
     *            the value to store in the property.
     */
    public DataPresent(boolean present) {
        // Autoboxed into an immutable Boolean, so the shallow clone from copy can share it.
        value = present;
    }

    /**
     * @return a copy of this property.
     */
    public DataPresent copy() {
        try {
            DataPresent clone = (DataPresent) super.clone();
            return clone;
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * ABSENT (false) sorts before PRESENT (true); a null argument is treated as smaller and yields
     * 1.
     */
    public int compareValue(final DataPresent anValue) {
        if (anValue == null) {
            return 1;
        }
        return value.compareTo(anValue.value);
    }

    @Override
    public String convertToString() {
        return value.toString();
    }

    @Override
    public boolean equals(Object anObject) {
        if (this == anObject) {
            return true;
        }
        if (anObject == null) {
            return false;
        }
        // Exact class match, so a subclass instance is never equal to a DataPresent even with the
        // same flag.
        if (getClass() != anObject.getClass()) {
            return false;
        }
        return compareValue((DataPresent) anObject) == 0;
    }

    @Override
    public String getGuiString(final Locale aLocale) {
        // The locale is ignored; the text matches convertToString.
        return value.toString();
    }

    @Override
    public int hashCode() {
        // Class hash times 31 plus Boolean.hashCode (1231 for true, 1237 for false), so equal
        // values hash alike.
        return getClass().hashCode() * 31 + value.hashCode();
    }

    @Override
    public String toString() {
        return "<DataPresent value=" + "'" + getGuiString(null) + "'" + "/>";
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    @Override
    public int compareTo(Object aArg0) {
        // An argument of any other type fails with ClassCastException.
        return compareValue((DataPresent) aArg0);
    }
}
