/*
 * Formats doubles with locale symbols through static methods that delegate to one shared instance.
 * A null locale means the default locale, looked up again on each call. The flexible format keeps
 * one cached DecimalFormat for the most recently used locale, and rebuilds it when the locale
 * changes. The two-place and three-place formats build a fresh DecimalFormat on every call.
 */
package de.zalbenex.usw800.common.types.format;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.concurrent.Immutable;

/**
 * Formats double numbers with locale dependent decimal patterns:
 * <dl>
 * <dt>flexible</dt>
 * <dd>"#,###.########"</dd>
 * <dt>two places</dt>
 * <dd>"#,###.00#"</dd>
 * <dt>three places</dt>
 * <dd>"#,###.000"</dd>
 * </dl>
 */
@Immutable
public final class NumberFormatter2
{

    /**
     * The single instance behind the static methods, so the flexible-format cache is shared by all
     * callers.
     */
    private static final NumberFormatter2 INSTANCE = new NumberFormatter2();

    @SuppressFBWarnings(value = "JCIP_FIELD_ISNT_FINAL_IN_IMMUTABLE_CLASS")
    private Locale locale;
    @SuppressFBWarnings(value = "JCIP_FIELD_ISNT_FINAL_IN_IMMUTABLE_CLASS")
    private DecimalFormat cachedFormat;

    public static String formatFlexible(Locale p_locale, double p_toFormat)
    {
        return INSTANCE.formatFlexibleWith(p_locale, p_toFormat);
    }

    public static String formatTwoPlaces(Locale p_locale, double p_toFormat)
    {
        return INSTANCE.formatTwoPlacesWith(p_locale, p_toFormat);
    }

    public static String formatThreePlaces(Locale p_locale,
                                           double p_toFormat)
    {
        return INSTANCE.formatThreePlacesWith(p_locale, p_toFormat);
    }

    /**
     * Guards locale and cachedFormat. It must also cover format calls on the cached instance,
     * because DecimalFormat is not thread-safe.
     */
    private final Object lock = new Object();

    private NumberFormatter2()
    {
    }

    @Nonnull
    public String formatFlexibleWith(@Nullable Locale p_locale, double p_toFormat)
    {
        // The lock is held across format as well as the lookup, because the returned DecimalFormat
        // is the shared cached object. Releasing it before formatting would let another thread
        // replace or use it at the same moment.
        synchronized (lock)
        {
            DecimalFormat df = getFlexibleFormat(p_locale);
            return df.format(p_toFormat);
        }
    }

    @Nonnull
    public String formatTwoPlacesWith(@Nullable Locale p_locale,
            double p_toFormat)
    {
        // The format is a new instance for this call only, so formatting outside the lock is fine.
        DecimalFormat df = getTwoPlacesFormat(p_locale);
        return df.format(p_toFormat);
    }

    @Nonnull
    public String formatThreePlacesWith(@Nullable Locale p_locale,
            double p_toFormat)
    {
        DecimalFormat df = getThreePlacesFormat(p_locale);
        return df.format(p_toFormat);
    }

    @Nonnull
    private DecimalFormat getFlexibleFormat(@Nullable Locale p_locale)
    {
        synchronized (lock)
        {
            // the flexible format is cached for the last used locale
            Locale locale2 = (p_locale == null)
                    ? Locale.getDefault()
                    : p_locale;
            if (!locale2.equals(locale))
            {
                DecimalFormatSymbols dfs = DecimalFormatSymbols
                        .getInstance(locale2);
                // Shows up to eight fraction digits and drops trailing zeros. In Locale.US, 1234.0
                // gives "1,234" and 1234.5 gives "1,234.5". In Locale.GERMANY, 1234.5 gives
                // "1.234,5".
                cachedFormat = new DecimalFormat("#,###.########", dfs);
                locale = locale2;
            }
            return cachedFormat;
        }
    }

    @Nonnull
    private DecimalFormat getTwoPlacesFormat(@Nullable Locale p_locale)
    {
        synchronized (lock)
        {
            Locale locale2 = (p_locale == null)
                    ? Locale.getDefault()
                    : p_locale;
            DecimalFormatSymbols dfs = DecimalFormatSymbols
                    .getInstance(locale2);
            // Shows at least two and at most three fraction digits. In Locale.US, 1234.5 gives
            // "1,234.50" and 1234.5678 gives "1,234.568".
            return new DecimalFormat("#,###.00#", dfs);
        }
    }

    @Nonnull
    private DecimalFormat getThreePlacesFormat(@Nullable Locale p_locale)
    {
        synchronized (lock)
        {
            Locale locale2 = (p_locale == null)
                    ? Locale.getDefault()
                    : p_locale;
            DecimalFormatSymbols dfs = DecimalFormatSymbols
                    .getInstance(locale2);
            // Always shows exactly three fraction digits. In Locale.US, 2.5 gives "2.500".
            return new DecimalFormat("#,###.000", dfs);
        }
    }

}
