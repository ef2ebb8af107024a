/*
 * Wraps one boolean as an immutable value whose conversion and display text is "true" or "false".
 * ACTIVE and INACTIVE are shared instances for true and false. compareValue decides both ordering
 * and equality, and the hash combines the class hash with the flag's hash.
 */
package de.zalbenex.usw800.value;

import de.zalbenex.usw800.common.types.StringConvertible;

import java.io.Serializable;
import java.util.Locale;

import javax.annotation.Nonnull;
import javax.annotation.concurrent.Immutable;

@Immutable
public class TransportStreamProcessingActive implements StringConvertible, Serializable, Comparable {

    public static final TransportStreamProcessingActive ACTIVE = new TransportStreamProcessingActive(true);
    public static final TransportStreamProcessingActive INACTIVE = new TransportStreamProcessingActive(false);

    private final Boolean flag;

    public TransportStreamProcessingActive(final boolean flag) {
        this.flag = flag; 
    }

    /**
     * Returns 1 when other is null. Otherwise false comes before true, so
     * INACTIVE.compareValue(ACTIVE) is negative.
     */
    public int compareValue(final TransportStreamProcessingActive other) {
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
        // Requiring the exact same class keeps subclasses and other boolean wrappers unequal even
        // when their flags match.
        if (getClass() != obj.getClass()) return false;
        return compareValue((TransportStreamProcessingActive) obj) == 0;
    }

    @Override
    @Nonnull
    public String getGuiString(final Locale locale) {
        return flag.toString();
    }

    @Override
    public int hashCode() {
        return getClass().hashCode() * 31 + flag.hashCode();
    }

    @Override
    @Nonnull
    public String toString() {
        return "<TransportStreamProcessingActive value='" + getGuiString(null) + "'/>";
    }

    @Override
    public int compareTo(final Object obj) {
        return compareValue((TransportStreamProcessingActive) obj);

    }

}
