/*
 * Records whether time slicing is used, as an immutable Boolean with OFF and ON constants. The
 * flag drives equality, hashing and ordering. convertToString returns "true" or "false", while
 * getGuiString returns a text from the i18n.domainmodel bundle.
 */
package de.zalbenex.usw800.dvb.model;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.common.types.StringConvertible;

import java.io.Serializable;
import java.util.Locale;

import javax.annotation.Nonnull;
import javax.annotation.concurrent.Immutable;

@Immutable
public class TimeSlicing
        implements StringConvertible, Serializable, Comparable
{
    public static final TimeSlicing OFF = new TimeSlicing(false);

    /**
     * Bound once to the default locale at class initialization; only getGuiString reads it.
     */
    private static final LocalizedResources messages = LocalizedResources.getInstance("i18n.domainmodel", Locale.getDefault());
    public static final TimeSlicing ON = new TimeSlicing(true);

    private final Boolean used;

    public TimeSlicing(final boolean used) {
        this.used = used;
    }

    public int compareFlag(final TimeSlicing other) {
        if (other == null) {
            return 1;
        }

        // OFF sorts before ON because false precedes true; a null other yields 1.
        return used.compareTo(other.used);
    }

    @Nonnull
    public String convertToString() {
        return used.toString();
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj)
            return true;

        if (obj == null)
            return false;

        // Requiring the exact class keeps equals symmetric and consistent with hashCode, which
        // also mixes in getClass.
        if (getClass() != obj.getClass())
            return false;

        return compareFlag((TimeSlicing) obj) == 0;
    }

    @Nonnull
    public String getGuiString(final Locale locale) {
        // The key is CofdmTimeSlicing.USED for true and CofdmTimeSlicing.NOTUSED for false; the
        // locale argument is ignored.
        if (Boolean.TRUE.equals(used)) {
            return messages.getString("CofdmTimeSlicing.USED");
        } else {
            return messages.getString("CofdmTimeSlicing.NOTUSED");
        }
    }

    public int hashCode() {
        return (getClass().hashCode() * 31) + used.hashCode();
    }

    @Nonnull
    public String toString() {
        return "<TimeSlicing value='" + getGuiString(null) + "'/>";
    }

    //== interface Comparable =====================================================

    public int compareTo(final Object anotherObject) {
        // Null reaches compareFlag and yields 1; any argument that is not a TimeSlicing throws
        // ClassCastException.
        return compareFlag((TimeSlicing) anotherObject);
    }
}
