/*
 * Maps link duplex modes to numeric ids and to localized labels from the i18n.domainmodel
 * resources, which are loaded once for the default locale.
 */
package de.zalbenex.usw800.config.enums;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.common.types.StringConvertible;

import java.util.Locale;

public enum LinkModeEnum implements StringConvertible {
	LM_HALFDUPLEX(1, "LinkModeEnum.LM_HALFDUPLEX"),
	LM_FULLDUPLEX(2, "LinkModeEnum.LM_FULLDUPLEX"),
	UNKNOWN(0, "LinkModeEnum.UNKNOWN");

	private static final LocalizedResources messages;

	private final int value;

	private final String key;

	static {
		// Enum constants are built before this block runs, so the constructors must not use
		// messages.
		messages = LocalizedResources.getInstance("i18n.domainmodel", Locale.getDefault());
	}

	private LinkModeEnum(final int value, final String key) {
		this.value = value;
		this.key = key;
	}

	@Override
	public String convertToString() {
		return name();
	}

	@Override
	public String getGuiString(final Locale locale) {
		// The locale argument is ignored; the text comes from messages, fixed when the class
		// loads.
		return messages.getString(this.key);
	}

	public int getValue() {
		return this.value;
	}

	@Override
	public String toString() {
		return "<LinkModeEnum name='" + name() + "' id='" + getValue() + "'/>";
	}
}
