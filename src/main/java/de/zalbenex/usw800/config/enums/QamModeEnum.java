/*
 * Maps QAM output modes to numeric ids and to localized labels from the i18n.domainmodel
 * resources, which are loaded once for the default locale.
 */
package de.zalbenex.usw800.config.enums;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.common.types.StringConvertible;

import java.util.Locale;

public enum QamModeEnum implements StringConvertible {
	CW(3, "QamModeEnum.CW"),
	OFF(4, "QamModeEnum.OFF"),
	PRBS(2, "QamModeEnum.PRBS"),
	TRANSPORT_STREAM(0, "QamModeEnum.TRANSPORT_STREAM"),
	TS_CW_ON_ERR(1, "QamModeEnum.TS_CW_ON_ERR");

	private static final LocalizedResources messages;

	private final int value;

	private final String key;

	static {
		messages = LocalizedResources.getInstance("i18n.domainmodel", Locale.getDefault());
	}

	private QamModeEnum(final int value, final String key) {
		this.value = value;
		this.key = key;
	}

	@Override
	public String convertToString() {
		return name();
	}

	@Override
	public String getGuiString(final Locale locale) {
		// The locale argument is ignored; the key, such as QamModeEnum.CW, is looked up in
		// messages.
		return messages.getString(this.key);
	}

	public int getValue() {
		// The ids do not follow declaration order: CW is declared first with id 3, while
		// TRANSPORT_STREAM has id 0.
		return this.value;
	}

	@Override
	public String toString() {
		return "<QamModeEnum name='" + name() + "' id='" + getValue() + "'/>";
	}
}
