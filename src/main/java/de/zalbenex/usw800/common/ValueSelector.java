package de.zalbenex.usw800.common;

import de.zalbenex.usw800.common.types.Frequency;
import de.zalbenex.usw800.config.enums.SatLnbBandEnum;

/**
 * Utility class, that handles often recurring calculations about satellite frequencies.
 */
public final class ValueSelector {
    /**
     * Returns the correct difference corresponding to the selected low/hi configuration for sat
     * frequencies.
     * 
     * @param f
     *            input value
     * @param lowBandOscillatorFrequency
     *            LF LNB
     * @param highBandOscillatorFrequency
     *            HF LNB
     * @param satLnbBand
     *            Low or High LNB setting
     * @return the difference of satFrequency and the (low/high) LNB frequency
     */
    public static Frequency selectDifference(final Frequency f,
        final Frequency lowBandOscillatorFrequency, final Frequency highBandOscillatorFrequency,
        SatLnbBandEnum satLnbBand) {
        // If either oscillator or the band is null, the result is a zero Frequency, not f. Both
        // oscillators are required even though only one is used.
        Frequency result = new Frequency(0L);

        if (lowBandOscillatorFrequency != null && highBandOscillatorFrequency != null
            && satLnbBand != null) {
            // Only HIGH selects the high-band oscillator; every other band value uses the low-band
            // one.
            if (satLnbBand.equals(SatLnbBandEnum.HIGH)) {
                result = f.subtract(highBandOscillatorFrequency);
            } else {
                result = f.subtract(lowBandOscillatorFrequency);
            }
        }
        return result;
    }

    /**
     * Returns the correct sum corresponding to the selected low/hi configuration for sat
     * frequencies.
     * 
     * @param f
     *            input value
     * @param lowBandOscillatorFrequency
     *            LF LNB
     * @param highBandOscillatorFrequency
     *            HF LNB
     * @param satLnbBand
     *            Low or High LNB setting
     * @return the sum of satFrequency and the (low/high) LNB frequency
     */
    public static Frequency selectSum(final Frequency f,
        final Frequency lowBandOscillatorFrequency, final Frequency highBandOscillatorFrequency,
        SatLnbBandEnum satLnbBand) {
        Frequency result = new Frequency(0L);

        if (lowBandOscillatorFrequency != null && highBandOscillatorFrequency != null
            && satLnbBand != null) {
            // The same band rule applies as in selectDifference.
            if (satLnbBand.equals(SatLnbBandEnum.HIGH)) {
                result = f.add(highBandOscillatorFrequency);
            } else {
                result = f.add(lowBandOscillatorFrequency);
            }
        }
        return result;
    }
}
