package de.zalbenex.usw800.config.enums;

import java.util.Locale;
import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.common.types.StringConvertible;

/**
 * Enumeration for enumeration DVBTQamConstellation
 */
public enum DvbTQamConstellation implements StringConvertible {

    /**
     * Enum Value "QAM16" (id=2)
     */
    QAM16(2, "DvbT2QamConstellationEnum.QAM16"),

    /**
     * Enum Value "QAM64" (id=3)
     */
    QAM64(3, "DvbT2QamConstellationEnum.QAM64"),

    /**
     * Enum Value "QPSK" (id=1)
     */
    QPSK(1, "DvbT2QamConstellationEnum.QPSK"),

    /**
     * Enum Value "UNKNOWN" (id=0)
     */
    UNKNOWN(0, "DvbT2QamConstellationEnum.UNKNOWN");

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
     * Constructor of DVBTQamConstellation.
     */
    private DvbTQamConstellation(final int id, final String guiKey) {
        this.id = id;
        this.key = guiKey;
    }

    /**
     * Returns the enumeration value for the given id.
     * On unknown id or null the method returns null.
     */
    public static DvbTQamConstellation fromId(Integer id) {
        // A null id returns null without scanning the values.
        if (id != null) {
            for (DvbTQamConstellation e : values()) {
                // getId() is boxed to Integer, so the comparison is by value. fromId(3) gives
                // QAM64, but fromId(4) gives null here, since this enum has no id 4.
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
     * Returns the string representation of the value as "<DvbTQamConstellationEnum name='QAM64' id='3'/>"
     */
    @Override
    public String toString() {
        return "<DvbTQamConstellationEnum name='" + name() + "' id='" + getId() + "'/>";
    }

}
