/*
 * Maps the byte codes a frontend uses for its DVB-S mode to enum constants and their localized
 * names. fromCode finds a constant by its code. getLocalizedName reads the name from a resource
 * bundle, and toString embeds that name in an XML element.
 */
package de.zalbenex.usw800.common.types;

import de.zalbenex.common.swing.base.LocalizedResources;

import java.util.Locale;

import javax.annotation.Nonnull;
import javax.annotation.concurrent.Immutable;

@Immutable
public enum FrontendDvbsMode {

    /**
     * Declaration order, which values() and compareTo follow, differs from code order: BPSK(0),
     * OQPSK(2), QPSK(1).
     */
    BPSK((byte) 0, "FrontendDVBSMode.DVBS"),

    OQPSK((byte) 2, "FrontendDVBSMode.DSS"),

    QPSK((byte) 1, "FrontendDVBSMode.DVBS2"),

    /**
     * Code -1 maps here, and so does every code that no other constant uses.
     */
    UNDEFINED((byte) -1, "FrontendDVBSMode.UNDEFINED");

    private final byte code;
    @Nonnull
    private final String resourceKey;

    /**
     * Loaded once for the default locale when the enum is initialized, so a later change of the
     * default locale does not change the names.
     */
    public static final LocalizedResources messageBundle = LocalizedResources.getInstance(
            "i18n.domainmodel", Locale.getDefault());

    /**
     * Get the constant for a code value, or the corresponding {@link #UNDEFINED}.
     */
    public static FrontendDvbsMode fromCode(final byte code) {

	// Linear scan over all four constants; code 5 matches none and falls through to UNDEFINED.
	for (FrontendDvbsMode enumValue : FrontendDvbsMode.values()) {
	    if (enumValue.getCode() == code) {
		return enumValue;
	    }
	}
	return UNDEFINED;
    }

    private FrontendDvbsMode(final byte code, @Nonnull final String resourceKey) {
	this.code = code;
	this.resourceKey = resourceKey;
    }

    public byte getCode() {
	return code;
    }

    @Nonnull
    public String getLocalizedName() {
	return messageBundle.getString(this.resourceKey);
    }

    /**
     * Returns the XML representation.
     */
    @Override
    @Nonnull
    public String toString() {
	return "<FrontendDVBSModeEnum value='" + getLocalizedName() + "' />";
    }
}
