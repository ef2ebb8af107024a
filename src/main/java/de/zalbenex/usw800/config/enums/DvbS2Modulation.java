package de.zalbenex.usw800.config.enums;

import java.util.Locale;
import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.common.types.StringConvertible;

/**
 * Enumeration for enumeration DVBS2Modulation
 */
public enum DvbS2Modulation
        implements StringConvertible {

    /** Enum Value "MOD_QPSK" (id=4) */
    MOD_QPSK(4, "DvbS2ModulationEnum.MOD_QPSK"),

    /** Enum Value "MOD_16APSK" (id=2) */
    MOD_16APSK(2, "DvbS2ModulationEnum.MOD_16APSK"),

    /** Enum Value "MOD_32APSK" (id=3) */
    MOD_32APSK(3, "DvbS2ModulationEnum.MOD_32APSK"),

    /** Enum Value "MOD_8PSK" (id=1) */
    MOD_8PSK(1, "DvbS2ModulationEnum.MOD_8PSK"),

    /** Enum Value "MOD_UNKNOWN" (id=0) */
    MOD_UNKNOWN(0, "DvbS2ModulationEnum.MOD_UNKNOWN");

    /** Resource bundle containing localized strings */
    private static final LocalizedResources bundle = LocalizedResources.getInstance("i18n.domainmodel", Locale.getDefault());

    /** internal enum id */
    private final int id;

    /** localization key */
    private final String key;

    /**
     * Constructor of DVBS2Modulation.
     */
    private DvbS2Modulation(final int id, final String guiKey) {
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
        // The id differs from ordinal() for every constant here; MOD_QPSK, for example, has
        // ordinal 0 and id 4.
        return id;
    }

    /**
     * Returns the string representation of the value as "<DvbS2ModulationEnum name='MOD_8PSK' id='1'/>"
     */
    @Override
    public String toString() {
        return "<DvbS2ModulationEnum name='" + name() + "' id='" + getId() + "'/>";
    }

}
