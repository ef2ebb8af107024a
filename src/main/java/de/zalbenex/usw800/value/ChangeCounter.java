/*
 * Immutable Integer counter that can be built from an Integer or from decimal text. Storage and
 * display text are both the plain decimal form, so a value parsed from "42" converts back to "42".
 * Equality, hashing and numeric ordering all go through compareValue.
 */
package de.zalbenex.usw800.value;

import de.zalbenex.usw800.common.types.StringConvertible;

import java.io.Serializable;
import java.util.Locale;

/**
 * Change counter value. Class immutable.
 */
public class ChangeCounter implements StringConvertible, Serializable, Cloneable, Comparable {

    private final Integer value;

    /**
     * @param anValue
     *            the value to store in the property.
     */
    public ChangeCounter(final Integer anValue) {
        // Only checked when assertions are enabled with -ea, and then a null argument throws
        // AssertionError.
        assert anValue != null : "id must not be null!!";
        this.value = anValue;
    }

    /**
     * @param anValue
     *            the value to store in the property.
     */
    public ChangeCounter(final String anValue) {
        // Integer.valueOf parses signed decimal text: "42" gives 42 and "-3" gives -3, while
        // non-numeric, out-of-range or null input throws NumberFormatException.
        this.value = Integer.valueOf(anValue);
    }

    /**
     * @return a copy of this property.
     */
    public ChangeCounter copy() {
        try {
            // Shallow clone; the copy shares the same immutable Integer.
            ChangeCounter clone = (ChangeCounter) super.clone();
            return clone;
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }

    public int compareValue(final ChangeCounter anValue) {
        if (anValue == null) {
            return 1;
        }
        // Numeric order, so 9 sorts before 10; a null argument counts as smaller and yields 1.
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
        // Exact class match, so a subclass instance never equals a ChangeCounter.
        if (getClass() != anObject.getClass()) {
            return false;
        }
        return compareValue((ChangeCounter) anObject) == 0;
    }

    @Override
    public String getGuiString(final Locale aLocale) {
        return value.toString();
    }

    public Integer getValue() {
        return value;
    }

    @Override
    public int hashCode() {
        // Integer.hashCode is the value itself, so a counter of 5 hashes to the class hash times
        // 31 plus 5.
        return getClass().hashCode() * 31 + value.hashCode();
    }

    @Override
    public String toString() {
        return "<ChangeCounter value=" + "'" + getGuiString(null) + "'" + "/>";
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    @Override
    public int compareTo(Object aArg0) {
        // An argument of any other type fails with ClassCastException.
        return compareValue((ChangeCounter) aArg0);
    }
}
