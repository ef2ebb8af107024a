/*
 * Defines the streaming modes plus an UNKNOWN constant, each with a numeric id and a resource key
 * resolved through a shared default-locale bundle. fromId maps a boxed id back to its constant;
 * convertToString and toString render the name.
 */
package de.zalbenex.usw800.config.enums;

import java.util.Locale;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.common.types.StringConvertible;

public enum StreamingMode implements StringConvertible {

    MPTS(1, "StreamingModeEnum.MPTS"), //$NON-NLS-1$
    SPTS(2, "StreamingModeEnum.SPTS"), //$NON-NLS-1$
    UNKNOWN(0, "StreamingModeEnum.UNKNOWN"); //$NON-NLS-1$

    private static final LocalizedResources bundle = LocalizedResources.getInstance(
            "i18n.domainmodel", Locale.getDefault()); //$NON-NLS-1$

    public static StreamingMode fromId(final Integer id) {
        // Null input returns null without searching.
        if (id != null) {
            for (final StreamingMode t : values()) {
                // The int id is autoboxed and compared by value: fromId(1) gives MPTS, fromId(0)
                // gives UNKNOWN, and an id such as 5 falls through to null.
                if (id.equals(t.getId())) {
                    return t;
                }
            }
        }
        return null;
    }

    private final int id;

    private final String guiKey;

    StreamingMode(final int id, final String guiKey) {
        this.id = id;
        this.guiKey = guiKey;
    }

    @Override
    public String convertToString() {
        return name();
    }

    @Override
    public String getGuiString(final Locale language) {
        return bundle.getString(guiKey);
    }

    /**
     * @return the id
     */
    public int getId() {
        return id;
    }

    @Override
    public String toString() {
        return "<StreamingModeEnum name='" + name() + "' id='" + getId() + "'/>"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
    }
}
