/*
 * Defines the stream protocols plus an UNKNOWN constant, each with a numeric id and a resource key
 * for display text. fromId maps a boxed number back to a constant, and the other methods render
 * the constant as its name, localized text or an XML-like tag.
 */
package de.zalbenex.usw800.config.enums;

import java.util.Locale;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.common.types.StringConvertible;

/**
 * Represents the different kind of protocols we support for stream messages
 * sent out to the outside.
 */
public enum StreamProtocolType implements StringConvertible {

    UDP(1, "StreamProtocolTypeEnum.UDP"), //$NON-NLS-1$
    RTP(2, "StreamProtocolTypeEnum.RTP"), //$NON-NLS-1$
    UNKNOWN(0, "StreamProtocolTypeEnum.UNKNOWN"); //$NON-NLS-1$

    private static final LocalizedResources bundle = LocalizedResources.getInstance(
            "i18n.domainmodel", Locale.getDefault()); //$NON-NLS-1$

    public static StreamProtocolType fromId(final Integer id) {
        // A null id skips the search and yields null, as does any number without a constant.
        if (id != null) {
            for (final StreamProtocolType t : values()) {
                // getId() is an int, autoboxed here so equals compares values: fromId(2) returns
                // RTP, fromId(0) returns UNKNOWN, fromId(3) returns null.
                if (id.equals(t.getId())) {
                    return t;
                }
            }
        }
        return null;
    }

    private final int id;

    private final String guiKey;

    StreamProtocolType(final int id, final String guiKey) {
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
        return "<StreamProtocolTypeEnum name='" + name() + "' id='" + getId() + "'/>"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
    }
}
