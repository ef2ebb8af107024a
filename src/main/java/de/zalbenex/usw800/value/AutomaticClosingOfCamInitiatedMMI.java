/*
 * Holds a single boolean flag as an immutable value type that converts and displays as "true" or
 * "false". compareFlag is the one place that compares flags, and equals and compareTo both go
 * through it. FALSE and TRUE are shared instances for the two values, and hashCode mixes the class
 * hash with the flag hash.
 */
package de.zalbenex.usw800.value;

import de.zalbenex.usw800.common.types.StringConvertible;

import java.io.Serializable;
import java.util.Locale;

public class AutomaticClosingOfCamInitiatedMMI implements StringConvertible, Serializable, Cloneable, Comparable {

    public static final AutomaticClosingOfCamInitiatedMMI FALSE = new AutomaticClosingOfCamInitiatedMMI(false);
    public static final AutomaticClosingOfCamInitiatedMMI TRUE = new AutomaticClosingOfCamInitiatedMMI(true);

    private final Boolean flag;

    public AutomaticClosingOfCamInitiatedMMI(final boolean flag) {
        this.flag = flag;
    }

    public AutomaticClosingOfCamInitiatedMMI copy() {
        try {
            return (AutomaticClosingOfCamInitiatedMMI)super.clone();
        } catch (final CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns 1 for a null other; otherwise Boolean ordering applies, so TRUE compared against
     * FALSE gives a positive result.
     */
    public int compareFlag(final AutomaticClosingOfCamInitiatedMMI other) {
        if (other == null) return 1;
        else return flag.compareTo(other.flag);
    }

    @Override
    public String convertToString() {
        return flag.toString();
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        // The exact class must match, so a subclass instance never equals this one even with the
        // same flag. This keeps equals consistent with the class-based hash.
        if (getClass() != obj.getClass()) return false;
        return compareFlag((AutomaticClosingOfCamInitiatedMMI)obj) == 0;
    }

    @Override
    public String getGuiString(final Locale locale) {
        return flag.toString();
    }

    @Override
    public int hashCode() {
        return getClass().hashCode() * 31 + flag.hashCode();
    }

    @Override
    public String toString() {
        return "<AutomaticClosingOfCamInitiatedMMI value='" + getGuiString(null) + "'/>";
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    @Override
    public int compareTo(Object o) {
        return compareFlag((AutomaticClosingOfCamInitiatedMMI)o);
    }
}
