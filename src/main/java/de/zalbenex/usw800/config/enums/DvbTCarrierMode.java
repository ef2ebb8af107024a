package de.zalbenex.usw800.config.enums;

import java.util.Locale;
import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.common.types.StringConvertible;

/**
 * Enumeration for enumeration DVBTCarrierMode
 */
public enum DvbTCarrierMode implements StringConvertible {

    /**
     * Enum Value "MODE_2K" (id=1)
     */
    MODE_2K(1, "DvbTCarrierModeEnum.2K"),

    /**
     * Enum Value "MODE_8K" (id=2)
     */
    MODE_8K(2, "DvbTCarrierModeEnum.8K"),

    /**
     * Enum Value "UNKNOWN" (id=0)
     */
    UNKNOWN(0, "DvbTCarrierModeEnum.UNKNOWN");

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
     * Constructor of DVBTCarrierMode.
     */
    private DvbTCarrierMode(final int id, final String guiKey) {
        this.id = id;
        this.key = guiKey;
    }

    /**
     * Returns the enumeration value for the given id.
     * On unknown id or null the method returns null.
     */
    public static DvbTCarrierMode fromId(Integer id) {
        // A null id returns null without scanning the values.
        if (id != null) {
            for (DvbTCarrierMode e : values()) {
                // getId() is boxed to Integer, so the comparison is by value. fromId(2) gives
                // MODE_8K, and an unlisted id such as 3 gives null rather than UNKNOWN.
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
        // This returns the constant name, such as "MODE_2K", which differs from the bundle key
        // ending in "2K".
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
     * Returns the string representation of the value as "<DvbTCarrierModeEnum name='MODE_2K' id='1'/>"
     */
    @Override
    public String toString() {
        return "<DvbTCarrierModeEnum name='" + name() + "' id='" + getId() + "'/>";
    }

}
