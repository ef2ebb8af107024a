package de.zalbenex.usw800.value;

import de.zalbenex.usw800.common.types.StringConvertible;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * This class represents an arrival time, measured in seconds since 1.1.1970.
 * <p>
 * It can be given an unset value, which represents no real date. In this case, the methods convertToString and getGuiString return an empty String.
 * 
 */
public class ArrivalTime implements StringConvertible, Serializable, Cloneable, Comparable {

    private static final long serialVersionUID = 1l;

    /**
     * Sentinel for "no time". isUnset compares against it by value.
     */
    private static final Date UNSET;

    static {
        final GregorianCalendar c = new GregorianCalendar();
        c.setTimeZone(TimeZone.getTimeZone("UTC"));
        c.clear();
        c.set(11, 11, 11, 11, 11, 11); // year 11, December 11, 11:11:11 UTC
                                       // (month is zero-based) serves as the
                                       // "unset" dummy date
        UNSET = c.getTime();
    }

    private volatile Date time;

    /**
     * Creates an instance with an unset (dummy) date.
     */
    public ArrivalTime() {
        time = UNSET;
    }

    /**
     * Creates an instance with the given value in seconds since 1.1.1970
     * 
     * @param seconds
     *            seconds since 1.1.1970
     */
    public ArrivalTime(final long seconds) throws IllegalArgumentException {
       
        // The millisecond product wraps once the absolute value of seconds exceeds Long.MAX_VALUE
        // / 1000. A seconds value matching the sentinel's instant reads as unset.
        time = new Date(seconds * 1000l);
    }

    public ArrivalTime copy() {
        try {
            // Shallow copy that shares the Date. This class never mutates the Date, and getTime
            // hands out clones.
            return (ArrivalTime) super.clone();
        } catch (final CloneNotSupportedException e) {
            throw new UnsupportedOperationException("Object.clone() has thrown the exception although this class implements Cloneable", e);
        }
    }

    public int compareTime(final ArrivalTime other) { //Comparable positive if this object is greater
        // Positive if this time is later. An unset instance sorts as year 11, before any time
        // after 1970.
        return time.compareTo(other.time);
    }

    /**
     * Part of the StringConvertible interface. Returns the time in UTC in the format dd.MM.yyyy HH-mm-ss, or an empty string if unset.
     * 
     * @see java.text.SimpleDateFormat
     */
   
    @Override
    public String convertToString() {
        if (isUnset()) return "";
        else {
            // A fixed German locale and UTC keep this text identical on every machine. A fresh
            // formatter per call avoids sharing SimpleDateFormat, which is not thread-safe.
            // Example: 0 seconds gives "01.01.1970 00-00-00".
            final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd.MM.yyyy HH-mm-ss", Locale.GERMANY);
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            return simpleDateFormat.format(time);
        }
    }
 
    @Override
    public boolean equals(final Object obj) {
        if (obj instanceof ArrivalTime)
            return time.equals(((ArrivalTime) obj).time);
        else return false;
    }

    public Date getTime() {
        // Returns a clone so callers cannot change this instance's time.
        return (Date) time.clone();
    }

    /**
     * Returns a GUI String in the default date/time format of the JVM. The timezone of the returned string is always UTC.
     * @param locale ignored, can be null
     * 
     */
    @Override
    public String getGuiString(final Locale locale) {
        if (isUnset()) return "";
        // The pattern follows the JVM default locale, so the text differs between machines;
        // convertToString gives a stable form.
        final DateFormat df = DateFormat.getDateTimeInstance();
        df.setTimeZone(TimeZone.getTimeZone("UTC"));
        return df.format(time) + " (UTC)";
    }

    @Override
    public int hashCode() {
        return time.hashCode();
    }

    /**
     * Returns true if this instance has an unset (dummy) date.
     * 
     * @return true or false
     */
    public boolean isUnset() {
        return time.equals(UNSET);
    }

    @Override
    public String toString() {
        if (time != null) return "<ArivalTime value='" + getGuiString(null) + "' />";
        else return "<ArivalTime value='null' />";
    }

    /**
     * Just delegates to {@link #copy()}
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    @Override
    public int compareTo(final Object o) {
       return compareTime((ArrivalTime)o);
    }
}
