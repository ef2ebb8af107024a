/*
 * Maps link speeds to numeric ids and to localized labels from the i18n.domainmodel resources,
 * which are loaded once for the default locale.
 */
package de.zalbenex.usw800.config.enums;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.common.types.StringConvertible;

import java.util.Locale;

public enum LinkSpeedEnum implements StringConvertible {
	LS_10MBS(1, "LinkSpeedEnum.LS_10MBS"),
	LS_100MBS(2, "LinkSpeedEnum.LS_100MBS"),
	LS_1GBS(3, "LinkSpeedEnum.LS_1GBS"),
	UNKNOWN(0, "LinkSpeedEnum.UNKNOWN");

	private static final LocalizedResources messages;

	private final int value;

	private final String key;

	static {
		messages = LocalizedResources.getInstance("i18n.domainmodel", Locale.getDefault());
	}

	private LinkSpeedEnum(final int value, final String key) {
		this.value = value;
		this.key = key;
	}

	@Override
	public String convertToString() {
		return name();
	}

	@Override
	public String getGuiString(final Locale locale) {
		// The locale argument is ignored; the key, such as LinkSpeedEnum.LS_1GBS, is looked up in
		// messages.
		return messages.getString(this.key);
	}

	/**
	 * UNKNOWN is declared last yet carries id 0, so ordinal() and getValue() disagree.
	 */
	public int getValue() {
		return this.value;
	}

	@Override
	public String toString() {
		return "<LinkSpeedEnum name='" + name() + "' id='" + getValue() + "'/>";
	}
}
