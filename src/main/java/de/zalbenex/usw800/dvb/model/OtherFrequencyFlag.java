/*
 * Records whether other frequencies are flagged as in use, wrapping one immutable Boolean with
 * NO_OTHER_FREQUENCY and OTHER_FREQUENCY constants. Equality, hashing and ordering depend only on
 * the flag. convertToString returns "true" or "false", while getGuiString looks up one of two
 * texts in the i18n.domainmodel bundle.
 */
package de.zalbenex.usw800.dvb.model;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.common.types.StringConvertible;

import java.io.Serializable;
import java.util.Locale;

import javax.annotation.Nonnull;
import javax.annotation.concurrent.Immutable;

@Immutable
public class OtherFrequencyFlag
        implements StringConvertible, Serializable, Comparable
{
    public static final OtherFrequencyFlag NO_OTHER_FREQUENCY = new OtherFrequencyFlag(false);
    public static final OtherFrequencyFlag OTHER_FREQUENCY = new OtherFrequencyFlag(true);
    /**
     * Looked up once, using the locale that is the default when the class is initialized.
     */
    private static final LocalizedResources messages = LocalizedResources.getInstance("i18n.domainmodel", Locale.getDefault());

    private final Boolean present;

    public OtherFrequencyFlag(final boolean present) {
        this.present = present;
    }

    public int compareFlag(final OtherFrequencyFlag other) {
        if (other == null) {
            return 1;
        }

        // false orders before true, so NO_OTHER_FREQUENCY sorts first; a null other yields 1.
        return present.compareTo(other.present);
    }

    @Nonnull
    public String convertToString() {
        return present.toString();
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj)
            return true;

        if (obj == null)
            return false;

        if (getClass() != obj.getClass())
            return false;

        return compareFlag((OtherFrequencyFlag) obj) == 0;
    }

    @Nonnull
    public String getGuiString(final Locale locale) {
        // The locale argument is not consulted; the text comes from the bundle fetched at class
        // load.
        if (Boolean.TRUE.equals(present)) {
            return messages.getString("CofdmOtherFrequencyFlag.OTHERFREQUENCIESINUSE");
        } else {
            return messages.getString("CofdmOtherFrequencyFlag.NOOTHERFREQUENCYINUSE");
        }
    }

    @Override
    public int hashCode() {
        // Mixes the class hash with the flag hash, so equal flags of this class give equal hashes,
        // as equals requires.
        return (getClass().hashCode() * 31) + present.hashCode();
    }

    @Nonnull
    public String toString() {
        // getGuiString ignores its locale, so passing null here is fine.
        return "<CofdmOtherFrequencyFlag value='" + getGuiString(null) + "'/>";
    }

    //== interface Comparable =====================================================

    public int compareTo(final Object anotherObject) {
        // Null yields 1 through compareFlag; other types throw ClassCastException.
        return compareFlag((OtherFrequencyFlag) anotherObject);
    }
}
