package de.zalbenex.usw800.config.enums;

import java.util.Locale;
import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.common.types.StringConvertible;

/**
 * Enumeration for enumeration DvbSMode
 */
public enum DvbSMode
        implements StringConvertible {

    /** Enum Value "DSS" (id=3) */
    DSS(3, "DvbSModeEnum.DSS"),

    /** Enum Value "DVBS" (id=1) */
    DVBS(1, "DvbSModeEnum.DVBS"),

    /** Enum Value "DVBS2" (id=2) */
    DVBS2(2, "DvbSModeEnum.DVBS2"),

    /** Enum Value "UNKNOWN" (id=0) */
    UNKNOWN(0, "DvbSModeEnum.UNKNOWN");

    /** Resource bundle containing localized strings */
    private static final LocalizedResources bundle = LocalizedResources.getInstance("i18n.domainmodel", Locale.getDefault());

    /** internal enum id */
    private final int id;

    /** localization key */
    private final String key;

    /**
     * Constructor of DVBSMode.
     */
    private DvbSMode(final int id, final String guiKey) {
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
        // The id does not follow declaration order: DSS is declared first with id 3, and UNKNOWN
        // last with id 0.
        return id;
    }

    /**
     * Returns the string representation of the value as "<DvbSModeEnum name='DSS' id='3'/>"
     */
    @Override
    public String toString() {
        return "<DvbSModeEnum name='" + name() + "' id='" + getId() + "'/>";
    }

}
