package de.zalbenex.usw800.config.enums;

import java.util.Locale;
import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.common.types.StringConvertible;

/**
 * Enumeration for enumeration DVBTMode
 */
public enum DvbTMode implements StringConvertible {

    /**
     * Enum Value "T" (id=1)
     */
    T(1, "DvbTModeEnum.T"),

    /**
     * Enum Value "T2" (id=2)
     */
    T2(2, "DvbTModeEnum.T2"),

    /**
     * Enum Value "UNKNOWN" (id=0)
     */
    UNKNOWN(0, "DvbTModeEnum.UNKNOWN");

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
     * Constructor of DVBTMode.
     */
    private DvbTMode(final int id, final String guiKey) {
        this.id = id;
        this.key = guiKey;
    }

    /**
     * Returns the enumeration value for the given id.
     * On unknown id or null the method returns null.
     */
    public static DvbTMode fromId(Integer id) {
        // A null id returns null without scanning the values.
        if (id != null) {
            for (DvbTMode e : values()) {
                // getId() is boxed to Integer, so the comparison is by value. fromId(2) gives T2,
                // and an unlisted id such as 3 gives null rather than UNKNOWN.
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
     * Returns the string representation of the value as "<DvbTModeEnum name='T2' id='2'/>"
     */
    @Override
    public String toString() {
        return "<DvbTModeEnum name='" + name() + "' id='" + getId() + "'/>";
    }

}
