package de.zalbenex.usw800.config.enums;

import java.util.Locale;
import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.common.types.StringConvertible;

/**
 * Enumeration for enumeration DVBSCodeRate
 */
public enum DvbsCodeRate implements StringConvertible {

    /**
     * Enum Value "CR_1_2" (id=1)
     */
    CR_1_2(1, "DvbsCodeRateEnum.CR_1_2"),

    /**
     * Enum Value "CR_2_3" (id=2)
     */
    CR_2_3(2, "DvbsCodeRateEnum.CR_2_3"),

    /**
     * Enum Value "CR_3_4" (id=3)
     */
    CR_3_4(3, "DvbsCodeRateEnum.CR_3_4"),

    /**
     * Enum Value "CR_5_6" (id=4)
     */
    CR_5_6(4, "DvbsCodeRateEnum.CR_5_6"),

    /**
     * Enum Value "CR_6_7" (id=5)
     */
    CR_6_7(5, "DvbsCodeRateEnum.CR_6_7"),

    /**
     * Enum Value "CR_7_8" (id=6)
     */
    CR_7_8(6, "DvbsCodeRateEnum.CR_7_8"),

    /**
     * Enum Value "CR_UNKNOWN" (id=0)
     */
    CR_UNKNOWN(0, "DvbsCodeRateEnum.CR_UNKNOWN");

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
     * Constructor of DVBSCodeRate.
     */
    private DvbsCodeRate(final int id, final String guiKey) {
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
        // For every constant but CR_UNKNOWN, the id is ordinal() plus one. CR_UNKNOWN is declared
        // last with id 0.
        return id;
    }

    /**
     * Returns the string representation of the value as "<DvbsCodeRateEnum name='CR_UNKNOWN' id='0'/>"
     */
    @Override
    public String toString() {
        return "<DvbsCodeRateEnum name='" + name() + "' id='" + getId() + "'/>";
    }

}
