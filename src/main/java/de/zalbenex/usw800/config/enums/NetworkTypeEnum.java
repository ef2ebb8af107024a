/*
 * Maps IP network types to numeric ids and to localized labels from the i18n.domainmodel
 * resources, which are loaded once for the default locale.
 */
package de.zalbenex.usw800.config.enums;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.common.types.StringConvertible;

import java.util.Locale;

public enum NetworkTypeEnum implements StringConvertible {
	IP_V4(1, "NetworkTypeEnum.IP_V4"),
	IP_V6(2, "NetworkTypeEnum.IP_V6"),
	UNKNOWN(0, "NetworkTypeEnum.UNKNOWN");

	private static final LocalizedResources messages;

	private final int value;

	private final String key;

	static {
		messages = LocalizedResources.getInstance("i18n.domainmodel", Locale.getDefault());
	}

	private NetworkTypeEnum(final int value, final String key) {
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
		// Produces, for example, <NetworkTypeEnum name='IP_V4' id='1'/>.
		return "<NetworkTypeEnum name='" + name() + "' id='" + getValue() + "'/>";
	}
}
