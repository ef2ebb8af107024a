/*
 * Holds an integer in 0..65535 in an Integer, as an immutable Number. The int constructor checks
 * the range, the short constructor reads its argument as unsigned, and the string constructor
 * parses decimal. fromInt and fromStringRadix reuse shared instances for 0..255. Text and hash are
 * cached on first use.
 */
package de.zalbenex.usw800.common.types;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.Serializable;
import java.util.Locale;

import javax.annotation.CheckForNull;
import javax.annotation.Nonnull;
import javax.annotation.concurrent.Immutable;

@Immutable
public class UnsignedShort extends java.lang.Number implements StringConvertible, Serializable, Comparable {

    /**
     * Evaluates to 65535.
     */
    public static final int MAX_UNSIGNED = (int) Math.pow(2, 16) - 1;
    private static final long serialVersionUID = 1L;

    @SuppressFBWarnings("JCIP_FIELD_ISNT_FINAL_IN_IMMUTABLE_CLASS")
    private int hashCache = 0;

    @Nonnull
    private final Integer value;

    @SuppressFBWarnings("JCIP_FIELD_ISNT_FINAL_IN_IMMUTABLE_CLASS")
    private String stringValue = null;

    public static UnsignedShort fromInt(final int i) {
	// Only 0..255 come from the cache; other values get a new instance or, if out of range, a
	// NumberFormatException.
	if (i >= 0 && i < UnsignedShortCache.instances.length) {
	    return UnsignedShortCache.instances[i];
	}
	return new UnsignedShort(i);
    }

    public static UnsignedShort fromStringRadix(final String s, final int radix) throws NumberFormatException {
	// For example, "ffff" with radix 16 gives 65535, while "10000" with radix 16 (65536) fails the
	// range check.
	return fromInt(Integer.parseInt(s, radix));
    }

    public UnsignedShort(final int value) throws NumberFormatException {
	if (!isValidRange(value)) {
	    throw new NumberFormatException("badUnsignedShort [" + Integer.toString(value) + "]");
	}

	this.value = value;
    }

    public UnsignedShort(final short value) throws NumberFormatException {
	// The mask reads the short as unsigned: (short) -1 becomes 65535 and (short) 0x8000 becomes
	// 32768.
	this(value & 0xFFFF);
    }

    public UnsignedShort(final String s) throws NumberFormatException {
	// Decimal only; "70000" parses and then fails the range check.
	this(Integer.parseInt(s));
    }

    @Override
    public byte byteValue() {
	return this.value.byteValue();
    }

    public int compareUnsigned(final UnsignedShort obj) {
	if (obj == null) {
	    return 1;
	}

	return this.value.compareTo(obj.value);
    }

    @Override
    @Nonnull
    public String convertToString() {
	return getStringValue();
    }

    @Override
    public double doubleValue() {
	return this.value.doubleValue();
    }

    @Override
    public synchronized boolean equals(@CheckForNull final Object o) {
	if (!(o instanceof UnsignedShort)) {
	    return false;
	}

	final UnsignedShort obj = (UnsignedShort) o;
	return this.value.equals(obj.value);
    }

    @Override
    public float floatValue() {
	return this.value.floatValue();
    }

    @Override
    @Nonnull
    public String getGuiString(Locale locale) {
	return this.value.toString();
    }

    @Override
    public int hashCode() {
	if (this.hashCache == 0) {
	    // Zero marks "not computed", and the class hash keeps this apart from a plain Integer
	    // hash.
	    this.hashCache = this.getClass().hashCode() * 31 + this.value.hashCode();
	}
	return this.hashCache;
    }

    @Override
    public int intValue() {
	return this.value;
    }

    /**
     * Reads only its argument, which lets the constructor call it before the value field is set.
     */
    private final boolean isValidRange(final int candidate) {
	return (candidate >= 0 && candidate <= MAX_UNSIGNED);
    }

    @Override
    public long longValue() {
	return this.value.longValue();
    }

    @Nonnull
    private final String getStringValue() {

	if (this.stringValue == null) {
	    this.stringValue = this.value.toString();
	}

	return this.stringValue;
    }

    @Override
    public short shortValue() {
	// Values above 32767 wrap: 65535 returns -1 and 40000 returns -25536.
	return this.value.shortValue();
    }

    @Override
    public String toString() {
	return "<UnsignedShort value='" + getStringValue() + "' />"; //$NON-NLS-1$ //$NON-NLS-2$
    }

    @Override
    public int compareTo(final Object obj) {
	// A non-UnsignedShort argument makes the cast throw ClassCastException, while null passes
	// through and yields 1.
	return compareUnsigned((UnsignedShort) obj);
    }

    /**
     * The 256 shared instances are built through the checked constructor on the first fromInt
     * call.
     */
    private static final class UnsignedShortCache {

	static final UnsignedShort instances[];
	static {
	    instances = new UnsignedShort[256];

	    for (int i = 0; i < instances.length; i++) {
		instances[i] = new UnsignedShort(i);
	    }
	}
    }
}
