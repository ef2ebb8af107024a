/*
 * Wraps a non-null build name string that serves directly as storage text, display text and hash
 * source. Unlike some sibling values, every comparison here is case-sensitive: equals, hashCode
 * and compareTo all use the plain string, so ordering agrees with equality. copy and clone return
 * a shallow clone sharing the same immutable String.
 */
package de.zalbenex.usw800.value;

import de.zalbenex.usw800.common.types.StringConvertible;

import java.io.Serializable;
import java.util.Locale;

/**
 * BuildName.
 */
public class BuildName implements StringConvertible, Serializable, Cloneable, Comparable {

    private static final long serialVersionUID = 1L;
    private final String name;

    /**
     * @param buildName
     *            the value to store in the property.
     * @exception IllegalArgumentException
     *                thrown if the parameter is illegal, e.g. the name is null.
     */
    public BuildName(final String buildName) throws IllegalArgumentException {
        // Assigned first, then checked; a null argument throws IllegalArgumentException, so every
        // built instance has a non-null name.
        this.name = buildName;
        if (buildName == null) {
            throw new IllegalArgumentException("name must not be null");
        }
    }

    /**
     * @return a copy of this property.
     */
    public BuildName copy() {
        try {
            BuildName clone = (BuildName) super.clone();
            return clone;
        } catch (CloneNotSupportedException e) {
            throw new UnsupportedOperationException(
                    "Object.clone() has thrown the exception "
                            + "although this class implements Cloneable", e);
        }
    }

    /**
     * Plain String.compareTo works on UTF-16 code units, so "B" (66) sorts before "a" (97) and
     * "10" sorts before "9" because '1' is less than '9'.
     */
    public int compareName(BuildName value) {
        return this.name.compareTo(value.name);
    }

    @Override
    public String convertToString() {
        return getName();
    }

    @Override
    public boolean equals(final Object objValue) {
        if (objValue instanceof BuildName) {
            return this.name.equals(((BuildName) objValue).name);
        }
        return false;
    }

    @Override
    public String getGuiString(final Locale locale) {
        // Calling toString on a String returns that same string, so this yields exactly getName().
        return getName().toString();
    }

    /**
     * @return the name.
     */
    public String getName() {
        return this.name;
    }

    @Override
    public int hashCode() {
        // Uses the bare name's hash, which is consistent with equals comparing the same strings.
        return getName().hashCode();
    }

    @Override
    public String toString() {
        if (this.name != null) {
            return "<BuildName name=" + "'" + this.name + "' />";
        } else {
            return "<BuildName name=" + "'null' />";
        }
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    @Override
    public int compareTo(Object arg0) {
        // An argument of any other type fails with ClassCastException.
        return compareName((BuildName) arg0);
    }
}
