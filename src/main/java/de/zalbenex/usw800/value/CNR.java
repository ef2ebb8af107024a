/*
 * Immutable float value with a locale-aware display form. getGuiString formats through a
 * DecimalFormat built once per locale, cached in a static map and used under a static lock;
 * convertToString and toString use Float.toString instead, so storage text keeps full float
 * precision.
 */
package de.zalbenex.usw800.value;

import de.zalbenex.usw800.common.types.StringConvertible;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.annotation.concurrent.Immutable;

/**
 * CNR.
 *
 */
@Immutable
public class CNR implements StringConvertible, Serializable, Comparable {

	private static final long serialVersionUID = 1L;
	/**
	 * Shared monitor for every instance, serializing getGuiString calls on cached formats.
	 */
	private static final Object lock = new Object();
	/**
	 * Per-locale format cache filled lazily by getFormat; entries are never removed.
	 */
	private static final Map<Locale, DecimalFormat> formats = new HashMap<Locale, DecimalFormat>();

	public static DecimalFormat getFormat(final Locale locale) {
		// A null locale falls back to the JVM default locale, so null and the default share one
		// cache entry.
		final Locale myLocale = locale == null ? Locale.getDefault() : locale;
		DecimalFormat format = formats.get(myLocale);
		if (format == null) {
			DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance(myLocale);
			// "#.#" keeps at most one fraction digit and drops a zero fraction: 12.34f gives
			// "12.3" in Locale.US and "12,3" in Locale.GERMANY, while 5.0f gives "5".
			format = new DecimalFormat("#.#", symbols);
			formats.put(myLocale, format);
		}
		return format;
	}

	private final Float value;

	public CNR(float arValue) {
		this.value = arValue;
	}

	public int compareValue(final CNR value) {
		// Float.compareTo puts NaN above every number and -0.0 below 0.0; a null argument throws
		// NullPointerException.
		return this.value.compareTo(value.value);
	}

	@Override
	public String convertToString() {
		return this.value.toString();
	}

	@Override
	public boolean equals(final Object obj) {
		if (obj instanceof CNR) {
			// Float.equals compares bit patterns, so NaN equals NaN and 0.0 differs from -0.0,
			// consistent with compareValue.
			return this.value.equals(((CNR) obj).value);
		} else {
			return false;
		}
	}

	@Override
	public String getGuiString(final Locale aLocale) {
		// DecimalFormat is not thread-safe, so formatting with a cached shared instance is done
		// under the static lock.
		synchronized (lock) {
			return getFormat(aLocale).format(this.value);
		}
	}

	public Float getValue() {
		return this.value;
	}

	@Override
	public int hashCode() {
		return this.value.hashCode();
	}

	@Override
	public String toString() {
		return "<CNR" + " value='" + this.value.toString() + "' />";
	}

	@Override
	public int compareTo(Object arg0) {
		return compareValue((CNR) arg0);
	}
}
