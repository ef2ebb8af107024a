package de.zalbenex.usw800.config.enums;

import java.util.Locale;
import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.common.types.StringConvertible;

/**
 * Enumeration for enumeration DVBTCodeRate
 */
public enum DvbTCodeRate implements StringConvertible {

    /**
     * Enum Value "CR_1_2" (id=1)
     */
    CR_1_2(1, "DvbTCodeRateEnum.CR_1_2"),

    /**
     * Enum Value "CR_2_3" (id=2)
     */
    CR_2_3(2, "DvbTCodeRateEnum.CR_2_3"),

    /**
     * Enum Value "CR_3_4" (id=3)
     */
    CR_3_4(3, "DvbTCodeRateEnum.CR_3_4"),

    /**
     * Enum Value "CR_5_6" (id=4)
     */
    CR_5_6(4, "DvbTCodeRateEnum.CR_5_6"),

    /**
     * Enum Value "CR_7_8" (id=5)
     */
    CR_7_8(5, "DvbTCodeRateEnum.CR_7_8"),

    /**
     * Enum Value "UNKNOWN" (id=0)
     */
    UNKNOWN(0, "DvbT2CodeRateEnum.UNKNOWN");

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
     * Constructor of DVBTCodeRate.
     */
    private DvbTCodeRate(final int id, final String guiKey) {
        this.id = id;
        this.key = guiKey;
    }

    /**
     * Returns the enumeration value for the given id.
     * On unknown id or null the method returns null.
     */
    public static DvbTCodeRate fromId(Integer id) {
        // A null id returns null without scanning the values.
        if (id != null) {
            for (DvbTCodeRate e : values()) {
                // getId() is boxed to Integer, so the comparison is by value. fromId(5) gives
                // CR_7_8, and an unlisted id such as 6 gives null rather than UNKNOWN.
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
     * Returns the string representation of the value as "<DvbTCodeRateEnum name='CR_7_8' id='5'/>"
     */
    @Override
    public String toString() {
        return "<DvbTCodeRateEnum name='" + name() + "' id='" + getId() + "'/>";
    }

}
