/*
 * Holds a signal-to-noise value as a Float and formats it for display with at most one fraction
 * digit, using a DecimalFormat cached per locale. getGuiString is the only caller here. It holds a
 * static lock while it fetches and uses the cached format, so the shared instances are not used by
 * two threads at once. Ordering, equality and hashing follow Float semantics. toString and
 * convertToString use Float.toString.
 */
package de.zalbenex.usw800.value;

import de.zalbenex.usw800.common.types.StringConvertible;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.concurrent.Immutable;

@Immutable
public class Snr
        implements StringConvertible, Serializable, Comparable {

    /**
     * Cache of formats keyed by locale. It grows by one entry for each distinct locale asked for
     * and is never cleared.
     */
    private static final Map<Locale, DecimalFormat> formats = new HashMap<Locale, DecimalFormat>();

    private static final long serialVersionUID = 1L;

    private static final Object lock = new Object();

    /**
     * A null locale means the JVM default. A missing entry is built from that locale's symbols and
     * stored, so later calls reuse it.
     */
    @Nonnull
    public static DecimalFormat getFormat(@Nullable Locale locale) {
        if (locale == null) {
            locale = Locale.getDefault();
        }
        DecimalFormat format = formats.get(locale);
        if (format == null) {
            DecimalFormatSymbols dfs = DecimalFormatSymbols.getInstance(locale);
            // The "#.#" pattern gives at most one fraction digit and drops a zero fraction, using
            // DecimalFormat's default half-even rounding. For example, 12.34 becomes "12.3" in an
            // English locale or "12,3" in a German one, and 7.0 becomes "7".
            format = new DecimalFormat("#.#", dfs);
            formats.put(locale, format);
        }
        return format;
    }
    private final Float value;

    public Snr(float value) {
        this.value = value;
    }

    /**
     * Uses Float.compareTo, which puts -0.0 before 0.0 and NaN after every other value. A null
     * other throws NullPointerException.
     */
    public int compareValue(Snr other) {
        return value.compareTo(other.value);
    }

    @Override
    @Nonnull
    public String convertToString() {
        return value.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Snr) {
            // Float.equals treats NaN as equal to itself and 0.0 as different from -0.0, in line
            // with compareValue.
            return value.equals(((Snr) o).value);
        }
        return false;
    }

    @Override
    @Nonnull
    public String getGuiString(@Nullable Locale locale) {
        // DecimalFormat is not thread-safe and the cached instances are shared
        synchronized (lock) {
            return getFormat(locale).format(value);
        }
    }

    @Nonnull
    public Float getValue() {
        return value;
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    @Nonnull
    public String toString() {
        return "<snr value='" + value.toString() + "' />";
    }

    @Override
    public int compareTo(Object o) {
        return compareValue((Snr) o);
    }
}
