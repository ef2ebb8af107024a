/*
 * Maps each redundancy path mode to a numeric id and shows its constant name as GUI text in every
 * locale.
 */
package de.zalbenex.usw800.config.enums;

import de.zalbenex.usw800.common.types.StringConvertible;

import java.util.Locale;

public enum ActiveRedundancyPathModeEnum implements StringConvertible {
	AUTOMATIC(1),
	BYPASS(0),
	STATIC(2);

	private final int value;

	private ActiveRedundancyPathModeEnum(final int value) {
		this.value = value;
	}

	@Override
	public String convertToString() {
		return name();
	}

	@Override
	public String getGuiString(final Locale locale) {
		return name();
	}

	/**
	 * The id differs from ordinal(): BYPASS is declared second, with ordinal 1, yet has value 0.
	 */
	public int getValue() {
		return this.value;
	}

	@Override
	public String toString() {
		return "<ActiveRedundancyPathModeEnum name='" + name() + "' id='" + getValue() + "'/>";
	}
}
