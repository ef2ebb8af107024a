package de.zalbenex.usw800.config.enums;

import java.util.Locale;
import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.common.types.StringConvertible;

/**
 * Enumeration for enumeration DVBTBandwidth
 */
public enum DvbTBandwidth implements StringConvertible {

    /**
     * Enum Value "BW_1_7MHZ" (id=1)
     */
    BW_1_7MHZ(1, "DvbTBandwidthEnum.BW_1_7MHZ"),

    /**
     * Enum Value "BW_10MHZ" (id=6)
     */
    BW_10MHZ(6, "DvbTBandwidthEnum.BW_10MHZ"),

    /**
     * Enum Value "BW_5MHZ" (id=2)
     */
    BW_5MHZ(2, "DvbTBandwidthEnum.BW_5MHZ"),

    /**
     * Enum Value "BW_6MHZ" (id=3)
     */
    BW_6MHZ(3, "DvbTBandwidthEnum.BW_6MHZ"),

    /**
     * Enum Value "BW_7MHZ" (id=4)
     */
    BW_7MHZ(4, "DvbTBandwidthEnum.BW_7MHZ"),

    /**
     * Enum Value "BW_8MHZ" (id=5)
     */
    BW_8MHZ(5, "DvbTBandwidthEnum.BW_8MHZ");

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
     * Constructor of DVBTBandwidth.
     */
    private DvbTBandwidth(final int id, final String guiKey) {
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
        // Ids run from 1 to 6 and there is no id 0 constant. BW_10MHZ is declared second but has
        // id 6.
        return id;
    }

    /**
     * Returns the string representation of the value as "<DvbTBandwidthEnum name='BW_5MHZ' id='2'/>"
     */
    @Override
    public String toString() {
        return "<DvbTBandwidthEnum name='" + name() + "' id='" + getId() + "'/>";
    }

}
