/*
 * Wraps a non-null UnsignedInt build number and delegates the real work to it: ordering goes
 * through compareUnsigned, equality and hashing through its equals and hashCode, and both text
 * forms through its own string methods. The wrapper itself adds the null check, the typed
 * accessors and the tag-style toString.
 */
package de.zalbenex.usw800.value;

import de.zalbenex.usw800.common.types.StringConvertible;
import de.zalbenex.usw800.common.types.UnsignedInt;

import java.io.Serializable;
import java.util.Locale;

/**
 * BuildNumber.
 */
public class BuildNumber implements StringConvertible, Serializable, Cloneable, Comparable {

    private static final long serialVersionUID = 1L;
    private final UnsignedInt value;

    /**
     * @param aValue
     *            the value to store in the property.
     * @exception IllegalArgumentException
     *                thrown if the parameter is illegal, e.g. the value is
     *                null.
     */
    public BuildNumber(final UnsignedInt aValue)
            throws IllegalArgumentException {
        // Assigned before the check; a null value throws IllegalArgumentException, so later
        // methods can dereference value without testing it.
        this.value = aValue;
        if (this.value == null) {
            throw new IllegalArgumentException("value must not be null");
        }
    }

    /**
     * @return a copy of this property.
     */
    public BuildNumber copy() {
        try {
            // Shallow clone: the copy refers to the very same UnsignedInt object as the original.
            BuildNumber clone = (BuildNumber) super.clone();
            return clone;
        } catch (CloneNotSupportedException e) {
            // cannot occur, this class implements Cloneable:
            throw new UnsupportedOperationException(
                    "Object.clone() has thrown the exception "
                            + "although this class implements Cloneable", e);
        }
    }

    public int compareValue(BuildNumber value) {
        // The result is whatever UnsignedInt.compareUnsigned returns; a null argument throws
        // NullPointerException when its field is read.
        return this.value.compareUnsigned(value.value);
    }

    @Override
    public String convertToString() {
        return getValue().convertToString();
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj instanceof BuildNumber) {
            return this.value.equals(((BuildNumber) obj).value);
        } else {
            return false;
        }
    }

    @Override
    public String getGuiString(final Locale aLocale) {
        // The locale argument is not passed on; UnsignedInt.getGuiString is always called with
        // null.
        return getValue().getGuiString(null);
    }

    public UnsignedInt getValue() {
        return value;
    }

    @Override
    public int hashCode() {
        return this.value.hashCode();
    }

    @Override
    public String toString() {
        if (this.value != null) {
            // Concatenating the object uses UnsignedInt.toString for the inner text, not
            // convertToString or getGuiString.
            return "<BuildNumber value=" + "'" + this.value + "' />";
        } else {
            return "<BuildNumber value=" + "'null' />";
        }
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    @Override
    public int compareTo(Object arg0) {
        // An argument of any other type fails with ClassCastException.
        return compareValue((BuildNumber) arg0);
    }
}
