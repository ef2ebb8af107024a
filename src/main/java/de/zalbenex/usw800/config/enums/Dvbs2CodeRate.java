package de.zalbenex.usw800.config.enums;

import java.util.Locale;
import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.common.types.StringConvertible;

/**
 * Enumeration for enumeration DVBS2CodeRate
 */
public enum Dvbs2CodeRate implements StringConvertible {

    /**
     * Enum Value "CR_1_2" (id=4)
     */
    CR_1_2(4, "Dvbs2CodeRateEnum.CR_1_2"),

    /**
     * Enum Value "CR_1_3" (id=2)
     */
    CR_1_3(2, "Dvbs2CodeRateEnum.CR_1_3"),

    /**
     * Enum Value "CR_1_4" (id=1)
     */
    CR_1_4(1, "Dvbs2CodeRateEnum.CR_1_4"),

    /**
     * Enum Value "CR_2_3" (id=6)
     */
    CR_2_3(6, "Dvbs2CodeRateEnum.CR_2_3"),

    /**
     * Enum Value "CR_2_5" (id=3)
     */
    CR_2_5(3, "Dvbs2CodeRateEnum.CR_2_5"),

    /**
     * Enum Value "CR_3_4" (id=7)
     */
    CR_3_4(7, "Dvbs2CodeRateEnum.CR_3_4"),

    /**
     * Enum Value "CR_3_5" (id=5)
     */
    CR_3_5(5, "Dvbs2CodeRateEnum.CR_3_5"),

    /**
     * Enum Value "CR_4_5" (id=8)
     */
    CR_4_5(8, "Dvbs2CodeRateEnum.CR_4_5"),

    /**
     * Enum Value "CR_5_6" (id=9)
     */
    CR_5_6(9, "Dvbs2CodeRateEnum.CR_5_6"),

    /**
     * Enum Value "CR_8_9" (id=10)
     */
    CR_8_9(10, "Dvbs2CodeRateEnum.CR_8_9"),

    /**
     * Enum Value "CR_9_10" (id=11)
     */
    CR_9_10(11, "Dvbs2CodeRateEnum.CR_9_10"),

    /**
     * Enum Value "CR_UNKNOWN" (id=0)
     */
    CR_UNKNOWN(0, "Dvbs2CodeRateEnum.CR_UNKNOWN");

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
     * Constructor of DVBS2CodeRate.
     */
    private Dvbs2CodeRate(final int id, final String guiKey) {
        this.id = id;
        this.key = guiKey;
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
        // Ids run from 0 to 11 but do not follow declaration order: CR_1_4 has id 1 while CR_1_2,
        // declared first, has id 4. ordinal() therefore cannot stand in for the id.
        return id;
    }

    /**
     * Returns the string representation of the value as "<Dvbs2CodeRateEnum name='CR_1_4' id='1'/>"
     */
    @Override
    public String toString() {
        return "<Dvbs2CodeRateEnum name='" + name() + "' id='" + getId() + "'/>";
    }

}
