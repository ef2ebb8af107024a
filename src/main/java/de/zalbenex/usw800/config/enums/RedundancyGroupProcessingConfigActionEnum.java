/*
 * Maps redundancy group processing actions to numeric ids and to localized labels from the
 * i18n.domainmodel resources, which are loaded once for the default locale.
 */
package de.zalbenex.usw800.config.enums;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.common.types.StringConvertible;

import java.util.Locale;

public enum RedundancyGroupProcessingConfigActionEnum implements StringConvertible {
	DEFAULT(0, "RedundancyGroupProcessingConfigActionEnum.DEFAULT"),
	DISABLED(2, "RedundancyGroupProcessingConfigActionEnum.DISABLED"),
	ENABLED(1, "RedundancyGroupProcessingConfigActionEnum.ENABLED");

	private static final LocalizedResources messages;

	private final int value;

	private final String key;

	static {
		messages = LocalizedResources.getInstance("i18n.domainmodel", Locale.getDefault());
	}

	private RedundancyGroupProcessingConfigActionEnum(final int value, final String key) {
		this.value = value;
		this.key = key;
	}

	@Override
	public String convertToString() {
		return name();
	}

	@Override
	public String getGuiString(final Locale locale) {
		// The locale argument is ignored; the key, such as
		// RedundancyGroupProcessingConfigActionEnum.ENABLED, is looked up in messages.
		return messages.getString(this.key);
	}

	public int getValue() {
		// DISABLED has ordinal 1 but id 2, and ENABLED has ordinal 2 but id 1, so use getValue(),
		// not ordinal().
		return this.value;
	}

	@Override
	public String toString() {
		return "<RedundancyGroupProcessingConfigActionEnum name='" + name() + "' id='" + getValue() + "'/>";
	}
}
