/*
 * Holds a reboot count as an UnsignedInt, built from text or from an existing UnsignedInt, and
 * rejects null input. The text form, the GUI form, the ordering, equality and hashing all defer to
 * the wrapped UnsignedInt, so two counters match exactly when their UnsignedInt values do. copy
 * uses Object.clone, which makes a shallow copy, so the copy refers to the same UnsignedInt
 * instance.
 */
package de.zalbenex.usw800.value;

import de.zalbenex.usw800.common.types.StringConvertible;
import de.zalbenex.usw800.common.types.UnsignedInt;

import java.io.Serializable;
import java.util.Locale;

public class RebootCounter
        implements StringConvertible, Serializable, Cloneable, Comparable {

    private static final long serialVersionUID = 1L;

    private final UnsignedInt counter;

    public RebootCounter(String s)
            throws IllegalArgumentException {
        counter = new UnsignedInt(s);
        if (s == null) {
            throw new IllegalArgumentException("counter must not be null");
        }
    }

    /**
     * The field is assigned before the check, but the throw means no instance is handed back, so
     * callers never see a null counter.
     */
    public RebootCounter(UnsignedInt counter)
            throws IllegalArgumentException {
        this.counter = counter;
        if (counter == null) {
            throw new IllegalArgumentException("counter must not be null");
        }
    }

    public RebootCounter copy() {
        try {
            return (RebootCounter) super.clone();
        } catch (CloneNotSupportedException ex) {
            throw new UnsupportedOperationException(
                    "Object.clone() has thrown the exception although this class implements Cloneable",
                    ex);
        }
    }

    /**
     * Uses unsigned comparison of the two counts. other must not be null because its field is read
     * directly.
     */
    public int compareCounter(RebootCounter other) {
        return counter.compareUnsigned(other.counter);
    }

    @Override
    public String convertToString() {
        return getCounter().convertToString();
    }

    @Override
    public boolean equals(Object o) {
        // instanceof lets a subclass instance equal a RebootCounter that holds the same count.
        if (o instanceof RebootCounter) {
            return counter.equals(((RebootCounter) o).counter);
        }
        return false;
    }

    @Override
    public String getGuiString(Locale locale) {
        return getCounter().getGuiString(locale);
    }

    public UnsignedInt getCounter() {
        return counter;
    }

    @Override
    public int hashCode() {
        return counter.hashCode();
    }

    @Override
    public String toString() {
        if (counter != null) {
            return "<RebootCounter counter='" + counter + "' />";
        }
        return "<RebootCounter counter='null' />";
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    @Override
    public int compareTo(Object o) {
        return compareCounter((RebootCounter) o);
    }
}
