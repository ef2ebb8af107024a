/*
 * Maps priority stream choices to numeric ids and to localized labels loaded once for the default
 * locale, and fromValue turns a numeric id back into its constant.
 */
package de.zalbenex.usw800.config.enums;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.common.types.StringConvertible;

import java.util.Locale;

public enum PriorityStreamSelectionEnum implements StringConvertible {
	AUTO(1, "PriorityStreamSelectionEnum.AUTO"),
	HIGH_PRIORITY_STREAM(3, "PriorityStreamSelectionEnum.HIGH_PRIORITY_STREAM"),
	LOW_PRIORITY_STREAM(2, "PriorityStreamSelectionEnum.LOW_PRIORITY_STREAM"),
	UNKNOWN(0, "PriorityStreamSelectionEnum.UNKNOWN");

	private static final LocalizedResources messages;

	private final int value;

	private final String key;

	static {
		messages = LocalizedResources.getInstance("i18n.domainmodel", Locale.getDefault());
	}

	public static PriorityStreamSelectionEnum fromValue(final Integer value) {
		// A null value returns null.
		if (value != null) {
			for (final PriorityStreamSelectionEnum constant : values()) {
				// The comparison uses Integer.equals against the boxed id; an id with no constant
				// gives null, not UNKNOWN, so fromValue(3) gives HIGH_PRIORITY_STREAM,
				// fromValue(0) gives UNKNOWN and fromValue(5) gives null.
				if (value.equals(constant.getValue())) {
					return constant;
				}
			}
		}

		return null;
	}

	private PriorityStreamSelectionEnum(final int value, final String key) {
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
		return "<PriorityStreamSelectionEnum name='" + name() + "' id='" + getValue() + "'/>";
	}
}
