/*
 * Lists the backend kinds a view can show, each with a number and a message key. The key is looked
 * up in a shared localized bundle to get the display label, and the string form is the constant's
 * name.
 */
package de.zalbenex.usw800.gui.compactplus.backend;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.common.types.StringConvertible;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;

import java.util.Locale;

public enum BackendType implements StringConvertible {

    ASI(1, "BackendTypeEnum.ASI"),
    DVB_C(2, "BackendTypeEnum.DVB_C"),
    DVB_S(3, "BackendTypeEnum.DVB_S"),
    DVB_T(4, "BackendTypeEnum.DVB_T"),
    IP(5, "BackendTypeEnum.IP"),
    SPTS(6, "BackendTypeEnum.SPTS"),
    MSPTS(7, "BackendTypeEnum.MPTS"),
    UNDEFINED(8, "BackendTypeEnum.UNDEFINED");

    /**
     * True only for IP, SPTS and MSPTS; a null argument gives false because equals is called on
     * the constants.
     */
    public static boolean isStreaming(final BackendType type) {
        return IP.equals(type) || SPTS.equals(type) || MSPTS.equals(type);
    }

    private static final LocalizedResources messages = LocalizedResources.getInstance("resource.i18n.transmodulatortsrouting" + LanguagePrefs.getInstance().getLanguage());

    private final int code;

    private final String key;

    BackendType(final int code, final String key) {
        this.code = code;
        this.key = key;
    }

    public String convertToString() {
        return name();
    }

    public String getGuiString(final Locale locale) {
        return messages.getString(key);
    }

}
