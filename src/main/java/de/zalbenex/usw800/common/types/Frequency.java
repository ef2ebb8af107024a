/*
 * Holds a frequency as a whole number of hertz in one long, and every factory and constructor
 * converts its input to that count by truncating or rounding. Arithmetic and conversion methods
 * never change an instance; they build new ones from the hertz value. Formatting and unit
 * conversions divide the count back into kHz or MHz and pass the result to NumberFormatter2 or
 * BigDecimal. The decimal string and the hash code are computed on first use and cached in two
 * non-final fields.
 */
package de.zalbenex.usw800.common.types;

import de.zalbenex.usw800.common.types.format.NumberFormatter2;
import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Locale;

import javax.annotation.CheckForNull;
import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.concurrent.Immutable;

@SuppressFBWarnings("JCIP_FIELD_ISNT_FINAL_IN_IMMUTABLE_CLASS")
@Immutable
public class Frequency implements StringConvertible, Serializable, Comparable {

    /**
     * Exact BigDecimal factors for the BigDecimal constructor and toMhzDecimal, so 2.4 MHz becomes
     * exactly 2,400,000 Hz; HZ_PER_MHZ is 1000 × 1000.
     */
    private static final BigDecimal THOUSAND = new BigDecimal (1000);
    private static final BigDecimal HZ_PER_MHZ = THOUSAND.multiply(THOUSAND);

    private static final long serialVersionUID = 1L;

    /**
     * A null argument passes through as null. Any fraction below one hertz is dropped, so
     * 2.4000005 MHz gives 2,400,000 Hz.
     */
    @Nullable
    public static Frequency ofMhz (@Nullable final BigDecimal mhz) {
        return mhz == null ? null : new Frequency(mhz, FrequencyUnit.MHZ);
    }

    @CheckForNull
    public static Frequency ofMhz (@Nullable final Integer mhz) {
        return mhz == null ? null : new Frequency(BigDecimal.valueOf(mhz), FrequencyUnit.MHZ);
    }

    /**
     * Scales the parsed number by 10^decimalPoint, rounds it and treats the result as kHz. For
     * example, "12.5" with decimalPoint 1 gives 125, which becomes 125,000 Hz; anything negative
     * or at least 1E11 after scaling is rejected.
     */
    public static Frequency parseKhz(@Nonnull final CharSequence frequencyString, final int decimalPoint) throws IllegalArgumentException {
        if (frequencyString == null) {
            throw new IllegalArgumentException("Unable to parse given frequency. Frequency must never be null!");
        }

        double parsedFrequencyKhz;
        try {
            // Double.parseDouble accepts surrounding whitespace and exponent forms such as "1e3".
            // Only text it cannot read becomes an IllegalArgumentException.
            parsedFrequencyKhz = Double.parseDouble(frequencyString.toString());
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("Unable to parse given frequency. Frequency is not a valid double value!", e);
        }

        // Math.round returns a long that is stored back into a double; NaN rounds to 0 and
        // infinity reaches the bounds check below.
        parsedFrequencyKhz = Math.round(parsedFrequencyKhz * Math.pow(10, decimalPoint));

        // check frequency limits
        if (parsedFrequencyKhz < 0 || parsedFrequencyKhz >= 1E11) {
            throw new IllegalArgumentException
                    ("Unable to parse given frequency." +
                            " Frequency value is not withing the valid bounds." +
                            " (0 <= Frequency >= 1.0E11)");
        }

        // The scaled value goes to the double constructor as kHz, which multiplies it by 1000 and
        // truncates.
        return new Frequency(parsedFrequencyKhz, FrequencyUnit.KHZ);
    }

    /**
     * Frequency unit with its power-of-ten exponent relative to hertz.
     */
    public static enum FrequencyUnit {
        HZ (0), KHZ (3), MHZ (6);
        private final int exponent;
        private FrequencyUnit (final int exponent) {
            this.exponent = exponent;
        }
    }

    private final long frequencyHz;
    @SuppressFBWarnings("JCIP_FIELD_ISNT_FINAL_IN_IMMUTABLE_CLASS")
    private String frequencyHzString = null;
    @SuppressFBWarnings("JCIP_FIELD_ISNT_FINAL_IN_IMMUTABLE_CLASS")
    private int                      hashcodeCache  = 0;

    @Deprecated
    public Frequency(final float value, @Nonnull final FrequencyUnit unit) {
        // Going through Float.toString keeps the short decimal form, so 2.4f becomes 2.4 instead
        // of 2.4000000953674316 before scaling.
        this(new Double(Float.toString(value)).doubleValue(), unit);
    }

    @Deprecated
    public Frequency(final double value, @Nonnull final FrequencyUnit unit) {
        // Double.longValue truncates toward zero, so 1.9999 Hz gives 1. NaN gives 0, and values
        // out of the long range clamp to Long.MAX_VALUE or Long.MIN_VALUE. A null unit throws
        // NullPointerException from the switch.
        switch (unit) {
            case MHZ:
                this.frequencyHz = Double.valueOf(value * 1000000.0d).longValue();
                break;
            case KHZ:
                this.frequencyHz = Double.valueOf(value * 1000.0d).longValue();
                break;
            case HZ:
            default:
                this.frequencyHz = Double.valueOf(value).longValue();
        }
    }

    public Frequency(final BigDecimal value, @Nonnull final FrequencyUnit unit) {
        switch (unit) {
            case MHZ:
                // The product is exact, and longValue then drops the fraction, so 0.0000015 MHz
                // gives 1.5 Hz and then 1 Hz.
                this.frequencyHz = value.multiply(HZ_PER_MHZ).longValue();
                break;
            case KHZ:
                this.frequencyHz = value.multiply(THOUSAND).longValue();
                break;
            case HZ:
            default:
                this.frequencyHz = value.longValue();
        }
    }

    public Frequency(final long frequencyHz) {
        this.frequencyHz = frequencyHz;
    }

    public Frequency(@Nonnull final String frequencyHz) {
        // Any form BigDecimal accepts works, so "1500" and "1.5E3" both give 1500 Hz. Unparseable
        // text throws NumberFormatException.
        this(new BigDecimal(frequencyHz), FrequencyUnit.HZ);
    }

    @Nonnull
    public Frequency abs () {
        // Math.abs leaves Long.MIN_VALUE negative, because its positive counterpart does not fit
        // in a long.
        return new Frequency( Math.abs(frequencyHz) );
    }

    @Nonnull
    public Frequency add(@Nonnull final Frequency f) {
        // Plain long arithmetic, so a sum past Long.MAX_VALUE wraps around without an error;
        // subtract behaves the same way.
        return new Frequency(frequencyHz + f.frequencyHz );
    }

    public int compareFrequency(@CheckForNull final Frequency o) {
        // A null argument ranks below every frequency, so this method returns 1 for it.
        return o == null ? 1
                : frequencyHz < o.frequencyHz ? -1
                        : frequencyHz == o.frequencyHz ? 0 : 1;
    }

    @Override
    @Nonnull
    public String convertToString() {
        return hertzString();
    }

    @Nonnull
    public Frequency absDifference ( @Nonnull final Frequency stop ) {
        // For example, 100 Hz and 250 Hz give -150 Hz, and abs turns it into 150 Hz.
        return subtract(stop).abs();
    }

    public Frequency absQuotient( @Nonnull final int divisor ) {
        // Integer division truncates before abs, so -7 Hz divided by 2 gives -3 and then 3 Hz. A
        // divisor of 0 throws ArithmeticException.
        return new Frequency( Math.abs( frequencyHz / divisor ) );
    }

    @Override
    public boolean equals(@CheckForNull final Object o) {
        return (o instanceof Frequency ) && frequencyHz == ( (Frequency) o ).frequencyHz;
    }

    @Nonnull
    public String formatMhzRounded( @Nullable final Locale locale ) {
        // Rounds to whole MHz before formatting, so 2,449,999 Hz gives 2.449999 and then 2.
        return NumberFormatter2.formatFlexible( locale, (int) Math.round( frequencyHz / 1000000.0d ) );
    }

    @Nonnull
    public String formatKhz( @Nullable final Locale locale ) {
        return NumberFormatter2.formatTwoPlaces( locale, frequencyHz / 1000.0d );
    }

    @Nonnull
    public String formatMhz( @Nullable final Locale locale ) {
        return NumberFormatter2.formatFlexible( locale, frequencyHz / 1000000.0d );
    }

    @Nonnull
    public String formatMhzPrecise( @Nullable final Locale locale ) {
        return NumberFormatter2.formatTwoPlaces( locale, frequencyHz / 1000000.0d );
    }

    @Override
    @Nonnull
    public String getGuiString(@Nullable final Locale locale) {
        return formatMhzRounded( locale );
    }

    @Nonnull
    public String hertzString() {
        // Concurrent first calls may each build the string, but every call produces the same
        // value.
        if ( frequencyHzString == null ) {
            frequencyHzString = String.valueOf( frequencyHz );
        }

        return frequencyHzString;
    }

    public long getHertz() {
        return frequencyHz;
    }

    @Nonnull
    public BigDecimal toKhzDecimal() {
        // Divides as a double, so 1500 Hz gives 1.5.
        return BigDecimal.valueOf(frequencyHz / 1000.0d);
    }

    public long toKhzRounded() {
        // Math.round rounds halves up, so 1500 Hz gives 2 and -1500 Hz gives -1.
        return Math.round(toKhzDecimal().doubleValue());
    }

    @Nonnull
    public BigDecimal toMhzDecimal() {
        // Dividing by 10^6 always gives a terminating decimal, so this exact divide cannot throw;
        // 2,400,000 Hz gives 2.4.
        return BigDecimal.valueOf(frequencyHz).divide(HZ_PER_MHZ);
    }

    public long toMhzRounded() {
        return Math.round(toMhzDecimal().doubleValue());
    }

    @Override
    public int hashCode() {
        // A frequency whose hash is 0, such as 0 Hz, is recomputed on every call, which still
        // returns the right value.
        if ( hashcodeCache == 0 ) {
            hashcodeCache = Long.valueOf( frequencyHz ).hashCode();
        }

        return hashcodeCache;
    }

    /**
     * Converts this frequency to another frequency with given {@link FrequencyUnit}.
     * Lossy conversion: the value is rounded to whole units of the given unit.
     *
     * @param unit The {@link FrequencyUnit} to convert to
     *
     * @return new {@link Frequency} with given {@link FrequencyUnit}
     */
    @Nonnull
    public Frequency convertTo(final FrequencyUnit unit) {
        switch (unit) {
            case MHZ:
                // For example, 2,400,000 Hz rounds to 2 MHz and comes back as 2,000,000 Hz.
                return new Frequency(BigDecimal.valueOf(toMhzRounded()), FrequencyUnit.MHZ);
            case KHZ:
                return new Frequency(BigDecimal.valueOf(toKhzRounded()), FrequencyUnit.KHZ);
            default:
                // HZ or other
                return this;
        }
    }

    @Nonnull
    public Frequency subtract( @Nonnull final Frequency f ) {
        return new Frequency(frequencyHz - f.frequencyHz);
    }

    @Override
    public String toString() {
        return "<UswFrequency value='" +  hertzString() + "Hz' />"; //$NON-NLS-1$ //$NON-NLS-2$
    }

    @Override
    public int compareTo(@CheckForNull final Object o) {
        // Any non-Frequency argument throws ClassCastException. Null reaches compareFrequency and
        // yields 1.
        return compareFrequency((Frequency) o);
    }
}
