package de.zalbenex.usw800.gui.compactplus.dragdrop.slots;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.types.StringConvertible;

import java.util.Locale;

/**
 * Possible types of frontends.
 */
public enum FrontendType implements StringConvertible {
    /**
     * Ids do not follow declaration order. MULTISTANDARD has id 2 and uses the DVB resource key.
     */
    ASI(1, "FrontendTypeEnum.ASI"),
    DVB_C(3, "FrontendTypeEnum.DVB_C"),
    DVB_S(4, "FrontendTypeEnum.DVB_S"),
    DVB_T(5, "FrontendTypeEnum.DVB_T"),
    IP(6, "FrontendTypeEnum.IP"),
    MULTISTANDARD(2, "FrontendTypeEnum.DVB"),
    UNDEFINED(7, "FrontendTypeEnum.UNDEFINED");
    /**
     * The bundle name is fixed from the language at class load; later language changes are not
     * picked up.
     */
    private static final LocalizedResources resources = LocalizedResources.getInstance("resource.i18n.transmodulatortsrouting" + LanguagePrefs.getInstance().getLanguage());
    private final int id;
    private final String frontendName;

    /**
     * Constructor.
     *
     * @param id the numeric id of the enum element
     * @param frontendName the resource key of the display name
     */
    private FrontendType(final int id, final String frontendName) {
        this.id = id;
        this.frontendName = frontendName;
    }

    /**
     * Returns the string representation of this enum value.
     *
     * @return the string representation of this enum value
     */
    @Override
    public String convertToString() {
        // Uses the constant name, not the id, so renaming a constant changes its string form.
        return name();
    }

    @Override
    public String getGuiString(Locale locale) {
        // The locale argument is not used; the text comes from the bundle chosen at class load.
        return resources.getString(frontendName);
    }
}
