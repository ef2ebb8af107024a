/*
 * Wraps a double and formats it in scientific notation for display, keeping one formatter per
 * locale in a shared static cache. getGuiString looks up the formatter and formats under a single
 * lock, since neither the HashMap nor DecimalFormat is safe for concurrent use. The stored double
 * alone drives equality, hashing and ordering. convertToString returns Double.toString text, which
 * the double constructor can take back after parsing.
 */
package de.zalbenex.usw800.common.types;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.annotation.CheckForNull;
import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.concurrent.Immutable;

@Immutable
public class ScientificDouble implements StringConvertible, Serializable, Comparable {

    /**
     * Grows by one formatter per distinct locale and is never cleared.
     */
    private static final Map<Locale, DecimalFormat> formatCache = new HashMap<Locale, DecimalFormat>();

    private static final long serialVersionUID = 1L;

    private static final Object formatLock = new Object();

    @Nonnull
    public static DecimalFormat formatterFor(@Nullable final Locale locale) {

	final Locale resolvedLocale;

	// The default is read at call time, so a null locale follows later changes to
	// Locale.getDefault().
	if (locale == null) {
	    // by default use Locale.getDefault()
	    resolvedLocale = Locale.getDefault();
	} else {
	    resolvedLocale = locale;
	}

	DecimalFormat formatter = formatCache.get(resolvedLocale);

	if (formatter == null) {
	    DecimalFormatSymbols formatSymbols = DecimalFormatSymbols.getInstance(resolvedLocale);
	    // Shows at most seven fraction digits in the mantissa, with the decimal separator and
	    // minus sign taken from the locale's symbols.
	    formatter = new DecimalFormat("#.#######E0", formatSymbols);
	    formatCache.put(resolvedLocale, formatter);
	}

	return formatter;
    }

    @Nonnull
    private final double value;

    public ScientificDouble(final float value) {
	// Going through Float.toString keeps the float's shortest decimal form, so 0.1f becomes 0.1
	// instead of 0.10000000149011612.
	this(Double.valueOf(Float.toString(value)).doubleValue());
    }

    public ScientificDouble(final double value) {
	this.value = value;
    }

    public int compareValue(@Nonnull final ScientificDouble scientificDouble) {
	return Double.compare(value, scientificDouble.value);
    }

    @Override
    @Nonnull
    public String convertToString() {
	return Double.toString(getValue());
    }

    @Override
    public boolean equals(@CheckForNull final Object obj) {

	if (obj instanceof ScientificDouble) {
	    // Double.equals compares bit patterns, so NaN equals NaN and 0.0 differs from -0.0, which
	    // matches Double.compare in compareValue.
	    return Double.valueOf(this.value).equals(((ScientificDouble) obj).value);
	}

	return false;
    }

    @Nonnull
    public double getValue() {
	return value;
    }

    @Override
    @Nonnull
    public String getGuiString(@Nullable Locale locale) {

	synchronized (formatLock) {
	    return formatterFor(locale).format(value);
	}
    }

    @Override
    public int hashCode() {
	return Double.valueOf(this.value).hashCode();
    }

    @Override
    @Nonnull
    public String toString() {
	// Formats with the default locale, so the XML text depends on the JVM's locale settings.
	return "<UswBer value='" + getGuiString(null) + "' />";
    }

    @Override
    public int compareTo(@Nonnull Object obj) {
	return compareValue((ScientificDouble) obj);
    }
}
