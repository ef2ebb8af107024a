package de.zalbenex.usw800.config.enums;

import java.util.Locale;
import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.common.types.StringConvertible;

/**
 * Enumeration for enumeration DVBT2CarrierMode
 */
public enum DvbT2CarrierMode implements StringConvertible {

    /**
     * Enum Value "MODE_16K" (id=5)
     */
    MODE_16K(5, "DvbT2CarrierModeEnum.16K"),

    /**
     * Enum Value "MODE_1K" (id=1)
     */
    MODE_1K(1, "DvbT2CarrierModeEnum.1K"),

    /**
     * Enum Value "MODE_2K" (id=2)
     */
    MODE_2K(2, "DvbT2CarrierModeEnum.2K"),

    /**
     * Enum Value "MODE_32K" (id=6)
     */
    MODE_32K(6, "DvbT2CarrierModeEnum.32K"),

    /**
     * Enum Value "MODE_4K" (id=3)
     */
    MODE_4K(3, "DvbT2CarrierModeEnum.4K"),

    /**
     * Enum Value "MODE_8K" (id=4)
     */
    MODE_8K(4, "DvbT2CarrierModeEnum.8K"),

    /**
     * Enum Value "UNKNOWN" (id=0)
     */
    UNKNOWN(0, "DvbT2CarrierModeEnum.UNKNOWN");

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
     * Constructor of DVBT2CarrierMode.
     */
    private DvbT2CarrierMode(final int id, final String guiKey) {
        this.id = id;
        this.key = guiKey;
    }

    /**
     * Returns the enumeration value for the given id.
     * On unknown id or null the method returns null.
     */
    public static DvbT2CarrierMode fromId(Integer id) {
        // A null id returns null without scanning the values.
        if (id != null) {
            for (DvbT2CarrierMode e : values()) {
                // getId() is boxed to Integer, so the comparison is by value. fromId(0) gives
                // UNKNOWN, while an unlisted id such as 7 gives null rather than UNKNOWN.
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
        // This returns the constant name, such as "MODE_16K", which differs from the bundle key
        // ending in "16K".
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
     * Returns the string representation of the value as "<DvbT2CarrierModeEnum name='UNKNOWN' id='0'/>"
     */
    @Override
    public String toString() {
        return "<DvbT2CarrierModeEnum name='" + name() + "' id='" + getId() + "'/>";
    }

}
