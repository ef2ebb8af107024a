/*
 * Singleton that formats dates as a short date plus a short time in the German locale, returning
 * "<null>" for null. It gets a new DateFormat on every call.
 */
package de.zalbenex.common.java5.base;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateFormatHelper {

    private static final DateFormatHelper INSTANCE = new DateFormatHelper();

    private DateFormatHelper() {
    }

    public static DateFormatHelper getInstance() {
        return INSTANCE;
    }

    public String formatDateTime(final Date date) {
        if (date == null) {
            return "<null>";
        }
        return DateFormat.getDateTimeInstance(DateFormat.SHORT,
                DateFormat.SHORT, Locale.GERMAN).format(date);
    }

}
