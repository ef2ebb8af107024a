package de.zalbenex.usw800.config.enums;

import java.util.Locale;
import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.common.types.StringConvertible;

/**
 * Enumeration for enumeration DVBTGuardInterval
 */
public enum DvbTGuardInterval implements StringConvertible {

    /**
     * Enum Value "GUARD_1_16" (id=3)
     */
    GUARD_1_16(3, "DvbTGuardIntervalEnum.GUARD_1_16"),

    /**
     * Enum Value "GUARD_1_32" (id=4)
     */
    GUARD_1_32(4, "DvbTGuardIntervalEnum.GUARD_1_32"),

    /**
     * Enum Value "GUARD_1_4" (id=1)
     */
    GUARD_1_4(1, "DvbTGuardIntervalEnum.GUARD_1_4"),

    /**
     * Enum Value "GUARD_1_8" (id=2)
     */
    GUARD_1_8(2, "DvbTGuardIntervalEnum.GUARD_1_8"),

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
     * Constructor of DVBTGuardInterval.
     */
    private DvbTGuardInterval(final int id, final String guiKey) {
        this.id = id;
        this.key = guiKey;
    }

    /**
     * Returns the enumeration value for the given id.
     * On unknown id or null the method returns null.
     */
    public static DvbTGuardInterval fromId(Integer id) {
        // A null id returns null without scanning the values.
        if (id != null) {
            for (DvbTGuardInterval e : values()) {
                // getId() is boxed to Integer, so the comparison is by value. Declaration order
                // differs from id order: fromId(1) gives GUARD_1_4, and an unlisted id such as 5
                // gives null rather than UNKNOWN.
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
     * Returns the string representation of the value as "<DvbTGuardIntervalEnum name='GUARD_1_4' id='1'/>"
     */
    @Override
    public String toString() {
        return "<DvbTGuardIntervalEnum name='" + name() + "' id='" + getId() + "'/>";
    }

}
