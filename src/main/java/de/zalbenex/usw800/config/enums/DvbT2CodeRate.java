package de.zalbenex.usw800.config.enums;

import java.util.Locale;
import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.common.types.StringConvertible;

/**
 * Enumeration for enumeration DVBT2CodeRate
 */
public enum DvbT2CodeRate implements StringConvertible {

    /**
     * Enum Value "CR_1_2" (id=1)
     */
    CR_1_2(1, "DvbT2CodeRateEnum.CR_1_2"),

    /**
     * Enum Value "CR_2_3" (id=3)
     */
    CR_2_3(3, "DvbT2CodeRateEnum.CR_2_3"),

    /**
     * Enum Value "CR_3_4" (id=4)
     */
    CR_3_4(4, "DvbT2CodeRateEnum.CR_3_4"),

    /**
     * Enum Value "CR_3_5" (id=2)
     */
    CR_3_5(2, "DvbT2CodeRateEnum.CR_3_5"),

    /**
     * Enum Value "CR_4_5" (id=5)
     */
    CR_4_5(5, "DvbT2CodeRateEnum.CR_4_5"),

    /**
     * Enum Value "CR_5_6" (id=6)
     */
    CR_5_6(6, "DvbT2CodeRateEnum.CR_5_6"),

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
     * Constructor of DVBT2CodeRate.
     */
    private DvbT2CodeRate(final int id, final String guiKey) {
        this.id = id;
        this.key = guiKey;
    }

    /**
     * Returns the enumeration value for the given id.
     * On unknown id or null the method returns null.
     */
    public static DvbT2CodeRate fromId(Integer id) {
        // A null id returns null without scanning the values.
        if (id != null) {
            for (DvbT2CodeRate e : values()) {
                // getId() is boxed to Integer, so the comparison is by value. Ids do not follow
                // name order: fromId(2) gives CR_3_5, and an unlisted id such as 7 gives null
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
     * Returns the string representation of the value as "<DvbT2CodeRateEnum name='UNKNOWN' id='0'/>"
     */
    @Override
    public String toString() {
        return "<DvbT2CodeRateEnum name='" + name() + "' id='" + getId() + "'/>";
    }

}
