package de.zalbenex.usw800.config.enums;

import java.util.Locale;
import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.common.types.StringConvertible;

/**
 * Enumeration for enumeration DVBSModulation
 */
public enum DvbSModulation implements StringConvertible {

    /**
     * Enum Value "MOD_QPSK" (id=1)
     */
    MOD_QPSK(1, "DvbSModulationEnum.MOD_QPSK"),

    /**
     * Enum Value "MOD_UNKNOWN" (id=0)
     */
    MOD_UNKNOWN(0, "DvbSModulationEnum.MOD_UNKNOWN");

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
     * Constructor of DVBSModulation.
     */
    private DvbSModulation(final int id, final String guiKey) {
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
        // The id is the reverse of ordinal() here: MOD_QPSK has ordinal 0 and id 1, MOD_UNKNOWN
        // has ordinal 1 and id 0.
        return id;
    }

    /**
     * Returns the string representation of the value as "<DvbSModulationEnum name='MOD_QPSK' id='1'/>"
     */
    @Override
    public String toString() {
        return "<DvbSModulationEnum name='" + name() + "' id='" + getId() + "'/>";
    }

}
