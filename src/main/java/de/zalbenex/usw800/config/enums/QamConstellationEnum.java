/*
 * Maps QAM constellations to numeric ids; the GUI text is the constant name in every locale.
 */
package de.zalbenex.usw800.config.enums;

import de.zalbenex.usw800.common.types.StringConvertible;

import java.util.Locale;

public enum QamConstellationEnum implements StringConvertible {
	QAM128(3),
	QAM16(0),
	QAM256(4),
	QAM32(1),
	QAM64(2);

	private final int value;

	private QamConstellationEnum(final int value) {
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
	 * Ids follow constellation size, not declaration order: QAM128 has ordinal 0 but id 3, so
	 * compareTo sorts it before QAM16.
	 */
	public int getValue() {
		return this.value;
	}

	@Override
	public String toString() {
		return "<QamConstellationEnum name='" + name() + "' id='" + getValue() + "'/>";
	}
}
