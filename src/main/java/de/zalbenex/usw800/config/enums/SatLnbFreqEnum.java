/*
 * Lists fixed frequencies, each constant holding a Frequency in MHz that matches the number in its
 * name: Lo9750 holds 9750 MHz and Lo0 holds zero. The GUI text is that frequency formatted for the
 * caller's locale, while convertToString gives the constant name.
 */
package de.zalbenex.usw800.config.enums;

import de.zalbenex.usw800.common.types.Frequency;
import de.zalbenex.usw800.common.types.Frequency.FrequencyUnit;
import de.zalbenex.usw800.common.types.StringConvertible;

import java.math.BigDecimal;
import java.util.Locale;

public enum SatLnbFreqEnum implements StringConvertible {
	Lo0(new Frequency(BigDecimal.valueOf(0L), FrequencyUnit.MHZ)),
	Lo9350(new Frequency(BigDecimal.valueOf(9350L), FrequencyUnit.MHZ)),
	Lo9610(new Frequency(BigDecimal.valueOf(9610L), FrequencyUnit.MHZ)),
	Lo9750(new Frequency(BigDecimal.valueOf(9750L), FrequencyUnit.MHZ)),
	Lo10000(new Frequency(BigDecimal.valueOf(10000L), FrequencyUnit.MHZ)),
	Lo10230(new Frequency(BigDecimal.valueOf(10230L), FrequencyUnit.MHZ)),
	Lo10540(new Frequency(BigDecimal.valueOf(10540L), FrequencyUnit.MHZ)),
	Lo10600(new Frequency(BigDecimal.valueOf(10600L), FrequencyUnit.MHZ)),
	Lo10700(new Frequency(BigDecimal.valueOf(10700L), FrequencyUnit.MHZ)),
	Lo10750(new Frequency(BigDecimal.valueOf(10750L), FrequencyUnit.MHZ)),
	Lo11000(new Frequency(BigDecimal.valueOf(11000L), FrequencyUnit.MHZ)),
	Lo11250(new Frequency(BigDecimal.valueOf(11250L), FrequencyUnit.MHZ)),
	Lo11450(new Frequency(BigDecimal.valueOf(11450L), FrequencyUnit.MHZ));

	private final Frequency frequency;

	private SatLnbFreqEnum(final Frequency frequency) {
		this.frequency = frequency;
	}

	@Override
	public String convertToString() {
		// Gives the constant name, such as Lo9750, not the frequency value.
		return name();
	}

	@Override
	public String getGuiString(final Locale locale) {
		// Unlike the other enums here, the GUI text depends on the locale, through
		// Frequency.formatMhz.
		return this.frequency.formatMhz(locale);
	}

	public Frequency getFrequency() {
		// Each constant is a single instance, so every call returns the same Frequency object.
		return this.frequency;
	}

	@Override
	public String toString() {
		// The id part shows the Frequency's own toString output, not a numeric id.
		return "<SatLnbFreqEnum name='" + name() + "' id='" + getFrequency() + "'/>";
	}
}
