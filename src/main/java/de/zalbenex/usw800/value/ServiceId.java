/*
 * Holds a service id as an UnsignedShort, built from decimal text, from text in any radix, or from
 * an existing UnsignedShort. The radix constructor converts its input to decimal text and hands it
 * to the String constructor, so all text input ends in the same UnsignedShort parse. The text form
 * uses UnsignedShort.convertToString. The GUI and toString forms use HexUtils.formatHex with four
 * digits. Ordering is unsigned.
 */
package de.zalbenex.usw800.value;

import de.zalbenex.common.java5.utils.HexUtils;
import de.zalbenex.usw800.common.types.StringConvertible;
import de.zalbenex.usw800.common.types.UnsignedShort;

import java.io.Serializable;
import java.util.Locale;

public class ServiceId
        implements StringConvertible, Serializable, Cloneable, Comparable {

    private static final long serialVersionUID = 1L;

    private final UnsignedShort serviceId;

    /**
     * Rejects null explicitly before parsing, so a null reports IllegalArgumentException rather
     * than a failure inside UnsignedShort.
     */
    public ServiceId(String s)
            throws NumberFormatException, IllegalArgumentException {
        if (s == null) {
            throw new IllegalArgumentException("SId must not be null");
        }

        this.serviceId = new UnsignedShort(s);
    }

    public ServiceId(String s, int radix)
            throws NumberFormatException, IllegalArgumentException {
        // Parses s in the given radix and re-renders it in decimal. For example, "1A" with radix
        // 16 becomes 26 and then "26". A null s throws NumberFormatException from Integer.valueOf.
        this(Integer.toString(Integer.valueOf(s, radix)));
    }

    /**
     * This constructor does no null check, unlike the String constructors.
     */
    public ServiceId(UnsignedShort serviceId) {
        this.serviceId = serviceId;
    }

    public ServiceId copy() {
        try {
            return (ServiceId) super.clone();
        } catch (CloneNotSupportedException ex) {
            throw new UnsupportedOperationException(
                    "Object.clone() has thrown the exception although this class implements Cloneable",
                    ex);
        }
    }

    /**
     * A null other gives 1. Otherwise the UnsignedShort values are compared as unsigned.
     */
    public int compareServiceId(ServiceId other) {
        if (other == null) {
            return 1;
        }
        return serviceId.compareUnsigned(other.serviceId);
    }

    @Override
    public String convertToString() {
        return serviceId.convertToString();
    }

    @Override
    public boolean equals(Object o) {
        // instanceof lets subclass instances be equal, while hashCode mixes in getClass.
        if (o instanceof ServiceId) {
            return serviceId.equals(((ServiceId) o).serviceId);
        }
        return false;
    }

    @Override
    public String getGuiString(Locale locale) {
        // Formats the id as hex with width 4, independent of the locale argument.
        return HexUtils.formatHex(serviceId.intValue(), 4, false);
    }

    public UnsignedShort getServiceId() {
        return serviceId;
    }

    @Override
    public int hashCode() {
        return getClass().hashCode() * 31 + serviceId.hashCode();
    }

    @Override
    public String toString() {
        return "<ServiceId value='" + getGuiString(null) + "'/>";
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    @Override
    public int compareTo(Object o) {
        return compareServiceId((ServiceId) o);
    }
}
