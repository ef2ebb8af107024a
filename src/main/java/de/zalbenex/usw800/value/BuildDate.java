package de.zalbenex.usw800.value;

import de.zalbenex.usw800.common.types.StringConvertible;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * BuildDate.
 *
 */
public class BuildDate implements StringConvertible, Serializable, Cloneable,
		Comparable {

	private static final long serialVersionUID = 1L;
	private volatile Date date;
	/**
	 * Sentinel meaning "no build date". convertToString and getGuiString render it as "".
	 */
	private final static Date PLACEHOLDER_DATE; // 11.12.0011 11:11:11 UTC

	static {
		GregorianCalendar cal = new GregorianCalendar();
		cal.setTimeZone(TimeZone.getTimeZone("UTC"));
		// clear() zeroes every field, including milliseconds, so the sentinel is the same instant
		// on every load and the equals check in isPlaceholder holds.
		cal.clear();
		// Calendar months are zero-based, so month 11 is December: year 11, 11 December, 11:11:11
		// UTC.
		cal.set(11, 11, 11, 11, 11, 11);
		PLACEHOLDER_DATE = cal.getTime();
	}

	/**
	 * Creates the placeholder build date.
	 */
	public BuildDate() {
		date = PLACEHOLDER_DATE;
	}

	/**
	 * @param arDate
	 *            the value to store in the property.
	 * @exception IllegalArgumentException
	 *                thrown if the parameter is illegal, e.g. the date is null.
	 */
	public BuildDate(final Date arDate) throws IllegalArgumentException {
		if (arDate == null) {
			throw new IllegalArgumentException("date must not be null");
		} else {
			// Date is mutable. Cloning it keeps later changes by the caller out of this value.
			date = (Date) arDate.clone();
		}
	}

	/**
	 * @param aString
	 *            the value to store in the property.
	 */
	public BuildDate(final String aString) {
		// Uses the same pattern and zone as convertToString, which is day.month.year hour-minute
		// in UTC.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"dd.MM.yyyy HH-mm", Locale.GERMANY);
		simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

		try {
			// parse reads from the start of the string and ignores trailing text. The format is
			// lenient, so out-of-range fields roll over instead of failing.
			date = simpleDateFormat.parse(aString);
		} catch (ParseException e) {
			// an unparsable string falls back to the placeholder date
			date = PLACEHOLDER_DATE;
		}
	}

	/**
	 * @return a copy of this property.
	 */
	public BuildDate copy() {
		try {
			BuildDate clone = (BuildDate) super.clone();
			return clone;
		} catch (CloneNotSupportedException e) {
			// cannot occur, this class implements Cloneable:
			throw new UnsupportedOperationException(
					"Object.clone() has thrown the exception "
							+ "although this class implements Cloneable", e);
		}
	}

	public int compareDate(BuildDate value) {
		return this.date.compareTo(value.date);
	}

	@Override
	public String convertToString() {
		// The placeholder is written as "". Parsing "" fails, so the String constructor turns it
		// back into the placeholder.
		if (isPlaceholder()) {
			return "";
		}

		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"dd.MM.yyyy HH-mm", Locale.GERMANY);
		simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		return simpleDateFormat.format(date);
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof BuildDate) {
			return date.equals(((BuildDate) obj).date);
		} else {
			return false;
		}

	}

	@Override
	public String getGuiString(final Locale locale) {
		if (isPlaceholder()) {
			return "";
		} else {
			String guiString;
			// Uses the default locale and style of the JVM. The locale argument is not used.
			final DateFormat dateFormat = DateFormat.getDateTimeInstance();
			dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
			guiString = dateFormat.format(this.date) + " (UTC)";
			return guiString;
		}
	}

	@Override
	public int hashCode() {
		return date.hashCode();
	}

	/**
	 * @return true if and only if the date is the placeholder date.
	 */
	public boolean isPlaceholder() {
		return date.equals(PLACEHOLDER_DATE);
	}

	@Override
	public String toString() {
		if (date != null) {
			return "<BuildDate value=" + "'" + getGuiString(null) + "' />";
		} else {
			return "<BuildDate value=" + "'null' />";
		}
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return copy();
	}

	@Override
	public int compareTo(Object arg0) {
		return compareDate((BuildDate) arg0);
	}
}
