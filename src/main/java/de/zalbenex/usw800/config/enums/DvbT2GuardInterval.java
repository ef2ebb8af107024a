package de.zalbenex.usw800.config.enums;

import java.util.Locale;
import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.common.types.StringConvertible;

/**
 * Enumeration for enumeration DVBT2GuardInterval
 */
public enum DvbT2GuardInterval implements StringConvertible {

    /**
     * Enum Value "GUARD_1_128" (id=7)
     */
    GUARD_1_128(7, "DvbT2GuardIntervalEnum.GUARD_1_128"),

    /**
     * Enum Value "GUARD_1_16" (id=5)
     */
    GUARD_1_16(5, "DvbT2GuardIntervalEnum.GUARD_1_16"),

    /**
     * Enum Value "GUARD_1_32" (id=6)
     */
    GUARD_1_32(6, "DvbT2GuardIntervalEnum.GUARD_1_32"),

    /**
     * Enum Value "GUARD_1_4" (id=1)
     */
    GUARD_1_4(1, "DvbT2GuardIntervalEnum.GUARD_1_4"),

    /**
     * Enum Value "GUARD_1_8" (id=3)
     */
    GUARD_1_8(3, "DvbT2GuardIntervalEnum.GUARD_1_8"),

    /**
     * Enum Value "GUARD_19_128" (id=4)
     */
    GUARD_19_128(4, "DvbT2GuardIntervalEnum.GUARD_19_128"),

    /**
     * Enum Value "GUARD_19_256" (id=2)
     */
    GUARD_19_256(2, "DvbT2GuardIntervalEnum.GUARD_19_256"),

    /**
     * Enum Value "UNKNOWN" (id=0)
     */
    UNKNOWN(0, "DvbT2GuardIntervalEnum.UNKNOWN");

    /**
     * Resource bundle containing localized strings
     */
    private static final LocalizedResources bundle = LocalizedResources.getInstance("i18n.domainmodel", Locale.getDefault());

    /**
     * internal enum id
     */
    private final int id;

    /**
     * localization key
     */
    private final String key;

    /**
     * Constructor of DVBT2GuardInterval.
     */
    private DvbT2GuardInterval(final int id, final String guiKey) {
        this.id = id;
        this.key = guiKey;
    }

    /**
     * Returns the enumeration value for the given id.
     * On unknown id or null the method returns null.
     */
    public static DvbT2GuardInterval fromId(Integer id) {
        // A null id returns null without scanning the values.
        if (id != null) {
            for (DvbT2GuardInterval e : values()) {
                // getId() is boxed to Integer, so the comparison is by value. fromId(2) gives
                // GUARD_19_256 and fromId(4) gives GUARD_19_128; an id outside 0 to 7 gives null
                // rather than UNKNOWN.
                if (id.equals(e.getId())) {
                    return e;
                }
            }
        }
        return null;
    }

    /**
     * Returns the string representation of the value.
     */
    @Override
    public String convertToString() {
        // The string form is the constant name, so renaming a constant changes the value produced
        // here.
        return name();
    }

    /**
     * Returns the GUI string of the value
     */
    @Override
    public String getGuiString(Locale locale) {
        // The text comes from the bundle loaded with the default locale at class initialisation;
        // the locale argument is not consulted.
        return bundle.getString(key);
    }

    /**
     * Returns internal id
     */
    public int getId() {
        return id;
    }

    /**
     * Returns the string representation of the value as "<DvbT2GuardIntervalEnum name='UNKNOWN' id='0'/>"
     */
    @Override
    public String toString() {
        return "<DvbT2GuardIntervalEnum name='" + name() + "' id='" + getId() + "'/>";
    }

}
