/*
 * Maps redundancy group operating modes to numeric ids and to localized labels from the
 * i18n.domainmodel resources, which are loaded once for the default locale.
 */
package de.zalbenex.usw800.config.enums;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.common.types.StringConvertible;

import java.util.Locale;

public enum RedundancyGroupProcessingConfigOperatingModeEnum implements StringConvertible {
	DESCRAMBLING(1, "RedundancyGroupProcessingConfigOperatingModeEnum.DESCRAMBLING"),
	PROCESSING(3, "RedundancyGroupProcessingConfigOperatingModeEnum.PROCESSING"),
	SCRAMBLING(2, "RedundancyGroupProcessingConfigOperatingModeEnum.SCRAMBLING");

	private static final LocalizedResources messages;

	private final int value;

	private final String key;

	static {
		messages = LocalizedResources.getInstance("i18n.domainmodel", Locale.getDefault());
	}

	private RedundancyGroupProcessingConfigOperatingModeEnum(final int value, final String key) {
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
		// No constant has id 0; PROCESSING, declared second, has id 3 and SCRAMBLING has id 2, so
		// ordinal() and getValue() disagree.
		return this.value;
	}

	@Override
	public String toString() {
		return "<RedundancyGroupProcessingConfigActionEnum name='" + name() + "' id='" + getValue() + "'/>";
	}
}
