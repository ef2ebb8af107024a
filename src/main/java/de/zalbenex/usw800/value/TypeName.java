/*
 * Wraps a non-null name string as an immutable value whose conversion and display text is the name
 * itself. Equality and hashing are case-sensitive, but ordering through compareName ignores case.
 * As a result, "TV" and "tv" are unequal yet compare as 0.
 */
package de.zalbenex.usw800.value;

import de.zalbenex.usw800.common.types.StringConvertible;

import java.io.Serializable;
import java.util.Locale;

import javax.annotation.Nonnull;
import javax.annotation.concurrent.Immutable;

/**
 * General Service Type
 */
@Immutable
public class TypeName implements StringConvertible, Serializable, Comparable {

    private static final long serialVersionUID = 1l;

    /**
     * Reihe: GeneralServiceType<br>
     * Bereich:<br>
     * Bedeutung: General Service Type (erklaeren hier Service Name)
     */
    @Nonnull
    private final String name; 


    /**
     * @param str
     *            type name
     * @throws IllegalArgumentException
     *             if str is null
     */
    public TypeName(@Nonnull final String str) throws IllegalArgumentException {
        // The field is assigned before the null check, but a null argument still makes the
        // constructor throw, so no instance with a null name is returned.
        name = str;
        if (name == null) throw new IllegalArgumentException("gst must not be null");
    }


    public int compareName(final TypeName other) {
        // Uses case-insensitive lexicographic order. A null other throws NullPointerException
        // instead of ranking lower.
        return name.compareToIgnoreCase(other.name);
    }

    @Override
    @Nonnull
    public String convertToString() {
        return getName();
    }

    @Override
    public boolean equals(final Object o) {
        if (o instanceof TypeName)
            return name.equals(((TypeName) o).name);
        return false;
    }

    @Override
    @Nonnull
    public String getGuiString(final Locale locale) {
        // The locale is not used, so display and conversion return the same text.
        return getName();
    }

    @Nonnull
    public String getName() {
        return name;
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    @Nonnull
    public String toString() {
        if (name != null) return "<TypeName value='" + name + "' />";
        else return "<TypeName value='null' />";
    }

    @Override
    public int compareTo(Object  obj) {
        return compareName((TypeName)obj);
    }



}
