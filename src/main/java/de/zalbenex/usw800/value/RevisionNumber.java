/*
 * Holds a revision number as plain text and rejects null. The text and GUI forms return the string
 * unchanged. Ordering, equality and hashing all use String semantics: ordering is lexicographic
 * and case-sensitive. copy is a shallow Object.clone that shares the same immutable String.
 */
package de.zalbenex.usw800.value;

import de.zalbenex.usw800.common.types.StringConvertible;

import java.io.Serializable;
import java.util.Locale;

public class RevisionNumber
        implements StringConvertible, Serializable, Cloneable, Comparable {

    private static final long serialVersionUID = 1L;

    private final String number;

    /**
     * The field is set before the null check, but the throw prevents the object from being
     * returned.
     */
    public RevisionNumber(String number)
            throws IllegalArgumentException {
        this.number = number;
        if (number == null) {
            throw new IllegalArgumentException("number must not be null");
        }
    }

    public RevisionNumber copy() {
        try {
            return (RevisionNumber) super.clone();
        } catch (CloneNotSupportedException ex) {
            throw new UnsupportedOperationException(
                    "Object.clone() has thrown the exception although this class implements Cloneable",
                    ex);
        }
    }

    /**
     * Compares the strings character by character, not numerically, so "10" sorts before "9"
     * because '1' is less than '9'. A null other throws NullPointerException.
     */
    public int compareNumber(RevisionNumber other) {
        return number.compareTo(other.number);
    }

    @Override
    public String convertToString() {
        return getNumber();
    }

    @Override
    public boolean equals(Object o) {
        // instanceof allows subclasses to be equal. The comparison is exact and case-sensitive,
        // matching compareNumber returning 0.
        if (o instanceof RevisionNumber) {
            return number.equals(((RevisionNumber) o).number);
        }
        return false;
    }

    @Override
    public String getGuiString(Locale locale) {
        return getNumber().toString();
    }

    public String getNumber() {
        return number;
    }

    @Override
    public int hashCode() {
        return getNumber().hashCode();
    }

    @Override
    public String toString() {
        if (number != null) {
            return "<RevisionNumber number='" + number + "' />";
        }
        return "<RevisionNumber number='null' />";
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    @Override
    public int compareTo(Object o) {
        return compareNumber((RevisionNumber) o);
    }
}
