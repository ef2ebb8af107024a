/*
 * Wraps one boolean as an immutable value, with ABSENT and PRESENT as shared instances for false
 * and true. Both text forms are "true" or "false", and equality, ordering and hashing all come
 * from the flag.
 */
package de.zalbenex.usw800.value;

import de.zalbenex.usw800.common.types.StringConvertible;

import java.io.Serializable;
import java.util.Locale;

import javax.annotation.Nonnull;
import javax.annotation.concurrent.Immutable;

@Immutable
public class TransportStreamPresent implements StringConvertible, Serializable, Comparable {

    public static final TransportStreamPresent ABSENT = new TransportStreamPresent(false);
    public static final TransportStreamPresent PRESENT = new TransportStreamPresent(true);

    private final Boolean flag;

    public TransportStreamPresent(final boolean flag) {
        this.flag = flag;
    }

    /**
     * A null other yields 1. Otherwise ABSENT sorts before PRESENT, because Boolean orders false
     * first.
     */
    public int compareValue(final TransportStreamPresent other) {
        if (other == null) return 1;
        else return flag.compareTo(other.flag);
    }

    @Override
    @Nonnull
    public String convertToString() {
        return flag.toString();
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;
        return compareValue((TransportStreamPresent) obj) == 0;
    }

    @Override
    @Nonnull
    public String getGuiString(final Locale locale) {
        return flag.toString();
    }

    @Nonnull
    public boolean isPresent() {
        // Unboxes the flag, which the constructor always sets from a primitive boolean.
        return flag;
    }

    @Override
    public int hashCode() {
        // Computed as the class hash times 31 plus the flag hash, so ABSENT and PRESENT get
        // different hashes.
        return getClass().hashCode() * 31 + flag.hashCode();
    }

    @Override
    @Nonnull
    public String toString() {
        return "<TransportStreamPresent value='" + getGuiString(null) + "'/>";
    }

    @Override
    public int compareTo(final Object obj) {
        return compareValue((TransportStreamPresent) obj);

    }

}
