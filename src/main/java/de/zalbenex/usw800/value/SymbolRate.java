package de.zalbenex.usw800.value;

import de.zalbenex.usw800.common.types.StringConvertible;
import de.zalbenex.usw800.common.types.format.NumberFormatter2;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Locale;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Represents a symbol rate in Symbols per second, stored as long.
 *
 */
public class SymbolRate implements StringConvertible, Serializable, Comparable {

    /**
     * Unit of symbol rate values
     */
    public enum SymbolRateUnit {
        /**
         * Kilo Symbols
         */
        KSS(3),
        /**
         * Mega Symbols
         */
        MSS(6),
        /**
         * Symbols
         */
        SS(0),

        ;
        private final int exponent;

        SymbolRateUnit(final int exponent) {
            this.exponent = exponent;
        }

    }

    private final long value; // in Symbols / second

    /**
     * Converts to whole symbols per second and drops the fractional part rather than rounding it.
     * Example: 27.5 with MSS gives 27500000, and 6.9001 with KSS gives 6900. Any unit other than
     * KSS or SS is scaled as MSS.
     */
    public SymbolRate(final double rate, @Nonnull final SymbolRateUnit unit) {
        switch (unit) {
        case KSS:
            value = BigDecimal.valueOf(rate * 1000).longValue();
            break;
        case SS:
            value = BigDecimal.valueOf(rate).longValue();
            break;
        case MSS:
        default:
            value = BigDecimal.valueOf(rate * 1000000).longValue();
            break;
        }
    }

    public SymbolRate(final float rate, @Nonnull final SymbolRateUnit unit) {
        // Going through Float.toString keeps the decimal digits the float prints as. Widened
        // directly, 6.9f would become 6.900000095367432, while "6.9" yields 6.9.
        this(new Double(Float.toString(rate)), unit);
    }

    public SymbolRate(final long value) {
        this.value = value;
    }

    public SymbolRate(@Nonnull final String string) {
        // Accepts decimal symbols per second only; non-numeric text throws NumberFormatException.
        this(Long.parseLong(string));
    }

    /**
     * other must not be null.
     */
    public int compareValue(final SymbolRate other) {
        return Long.compare(value, other.value);
    }

    @Override
    @Nonnull
    public String convertToString() {
        return String.valueOf(value);
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj instanceof SymbolRate) return compareValue((SymbolRate) obj) == 0;
        else return false;
    }

    @Override
    public int hashCode() {
        // Equal raw values give equal hashes, which matches equals.
        return getClass().hashCode() * 31 + Long.valueOf(getRawValue()).hashCode();
    }

    /**
     * Format symbol rate in kilosymbols grouped by locale, floating point precision. Some String examples:
     * <ul>
     * <li>105.0
     * <li>105.125
     * <li>10510.0
     * <li>10510.125
     * </ul>
     * 
     * @param locale
     *            used for formatting, may be null.
     * @return string representation
     */
    @Nonnull
    public String formatKiloSymbols(@Nullable final Locale locale) {
        return NumberFormatter2.formatFlexible(locale, getKiloSymbols().doubleValue());
    }

    /**
     * Format symbol rate in Mega-symbols grouped by locale, floating point precision. Some String examples:
     * <ul>
     * <li>105.0
     * <li>105.125
     * <li>10510.0
     * <li>10510.125
     * </ul>
     * 
     * @param locale
     *            used for formatting, may be null.
     * @return string representation
     */
    @Nonnull
    public String formatMegaSymbols(@Nullable final Locale locale) {
        return NumberFormatter2.formatFlexible(locale, getMegaSymbols().doubleValue());
    }

    /**
     * Format symbol rate in Mega-symbols grouped by locale, fixed precision. Some String examples:
     * <ul>
     * <li>105.000
     * <li>105.123
     * <li>0.105 (105 kilo-symbols)
     * </ul>
     * 
     * @param locale
     *            used for formatting, may be null.
     * @return string representation
     */
    @Nonnull
    public String formatSignificant(@Nullable final Locale locale) {
        return NumberFormatter2.formatThreePlaces(locale, getMegaSymbols().doubleValue());
    }

    /**
     * @param locale
     *            used for formatting, may be null
     * @return symbol rate in Mega-symbols with floating point precision
     */
    @Override
    @Nonnull
    public String getGuiString(@Nullable final Locale locale) {
        return formatMegaSymbols(locale);
    }

    /**
     * @return the raw value in symbols per second as string, unlike {@link #getKiloSymbols()} or {@link #getMegaSymbols()}
     */
    @Nonnull
    public String getRawValueString() {
        return String.valueOf(value);
    }

    /**
     * @return symbol rate in kilo-symbols
     */
    @Nonnull
    public BigDecimal getKiloSymbols() {
        // Division by 1000 as a BigDecimal, e.g. 27500000 gives 27500.0.
        return BigDecimal.valueOf(value / 1000.0);
    }

    public long getRoundedKiloSymbols() {
        // Rounds half up, so 27500500 gives 27501.
        return Math.round(value / 1000.0);
    }

    /**
     * @return symbol rate in mega-symbols
     */
    @Nonnull
    public BigDecimal getMegaSymbols() {
        // 27500000 gives 27.5.
        return BigDecimal.valueOf(value / 1000000.0);
    }

    /**
     * @return value as stored
     */
    public long getRawValue() {
        return value;
    }

    @Override
    @Nonnull
    public String toString() {
        return "<UswSymbolRate" + " value='" + getRawValueString() + "symbols/s'/>";
    }

    @Override
    public int compareTo(final Object obj) {
        return compareValue((SymbolRate) obj);
    }

}
