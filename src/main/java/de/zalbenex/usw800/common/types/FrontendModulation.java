/*
 * Maps the byte codes a frontend uses for its modulation to enum constants and their localized
 * names. fromCode finds a constant by its code. getLocalizedName reads the name from a bundle
 * loaded once for the default locale, and toString puts that name into an XML element.
 */
package de.zalbenex.usw800.common.types;

import de.zalbenex.common.swing.base.LocalizedResources;

import java.util.Locale;

import javax.annotation.Nonnull;
import javax.annotation.concurrent.Immutable;

@Immutable
public enum FrontendModulation {

    /**
     * values() and compareTo follow this declaration order, not the codes: APSK16 with code 5
     * comes first and PSK8 with code 1 comes fifth.
     */
    APSK16((byte) 5, "FrontendModulation.16APSK"),

    APSK32((byte) 6, "FrontendModulation.32APSK"),

    BPSK((byte) 4, "FrontendModulation.BPSK"),

    OQPSK((byte) 3, "FrontendModulation.OQPSK"),

    PSK8((byte) 1, "FrontendModulation.8PSK"),

    QPSK((byte) 2, "FrontendModulation.QPSK"),

    /**
     * Code -1 maps here, and so does any code that no other constant uses, such as 0 or 7.
     */
    UNDEFINED((byte) -1, "FrontendModulation.UNDEFINED");

    private final byte code;
    @Nonnull
    private final String resourceKey;

    public static final LocalizedResources messageBundle = LocalizedResources.getInstance(
            "i18n.domainmodel", Locale.getDefault());

    /**
     * Get the constant for a code value, or the corresponding {@link #UNDEFINED}.
     */
    public static FrontendModulation fromCode(final byte code) {

	// Linear scan in declaration order; because each code is unique, the first match is the only
	// match.
	for (FrontendModulation enumValue : FrontendModulation.values()) {
	    if (enumValue.getCode() == code) {
		return enumValue;
	    }
	}
	return UNDEFINED;
    }

    private FrontendModulation(final byte code, @Nonnull final String resourceKey) {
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
	// The XML value is the localized name, so this text depends on the default locale at class
	// initialization.
	return "<FrontendModulationEnum value='" + getLocalizedName() + "' />";
    }
}
