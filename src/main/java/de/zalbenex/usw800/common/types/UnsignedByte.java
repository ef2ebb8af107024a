/*
 * Holds an integer in 0..255 as an immutable Number, built from signed bytes, ints, shorts or
 * strings. Every constructor ends in the short constructor's range check, so no instance holds a
 * value outside that range. Text and hash code are computed on first use and cached in non-final
 * fields; two threads may both compute them, but each computes the same result. Narrowing views
 * such as byteValue read values above 127 as negative.
 */
package de.zalbenex.usw800.common.types;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.Serializable;
import java.util.Locale;

import javax.annotation.CheckForNull;
import javax.annotation.Nonnull;
import javax.annotation.concurrent.Immutable;

@Immutable
public class UnsignedByte extends java.lang.Number implements StringConvertible, Serializable, Comparable {

    /**
     * Evaluates to 255.
     */
    public static final int MAX_UNSIGNED = (int) Math.pow(2, 8) - 1;
    private static final long serialVersionUID = 1L;

    /**
     * Zero means "not yet computed"; if the formula itself yields 0, it is simply computed again
     * on each call.
     */
    @SuppressFBWarnings("JCIP_FIELD_ISNT_FINAL_IN_IMMUTABLE_CLASS")
    private int hashCache = 0;

    @Nonnull
    private final Short value;

    @SuppressFBWarnings("JCIP_FIELD_ISNT_FINAL_IN_IMMUTABLE_CLASS")
    private String stringValue = null;

    private static final boolean isValidRange(final int candidate) {
	return (candidate >= 0 && candidate <= MAX_UNSIGNED);
    }

    private static short toCheckedShort(final int candidate) throws NumberFormatException {
	if (!isValidRange(candidate)) {
	    throw new NumberFormatException("badUnsignedByte" + Integer.toString(candidate) + "]");
	}
	return (short) candidate;
    }

    public UnsignedByte(final byte value) throws NumberFormatException {
	// Masking turns the signed byte into its unsigned value: (byte) -1 becomes 255 and (byte) 0x80
	// becomes 128.
	this((short) (value & 0xFF));
    }

    public UnsignedByte(final int value) throws NumberFormatException {
	// The range is checked before narrowing to short, so 65536 is rejected instead of wrapping to
	// 0.
	this(toCheckedShort(value));
    }

    public UnsignedByte(final short value) throws NumberFormatException {
	if (!isValidRange(value)) {
	    throw new NumberFormatException("badUnsignedByte" + Short.toString(value) + "]");
	}

	this.value = value;
    }

    public UnsignedByte(@Nonnull final String s) throws NumberFormatException {
	// parseShort accepts -32768..32767: "300" parses and then fails the range check, while "70000"
	// already fails inside parseShort.
	this(Short.parseShort(s));
    }

    public UnsignedByte(@Nonnull final String s, final int radix) throws NumberFormatException {
	// For example, "ff" with radix 16 gives 255, and "-1" parses but fails the range check.
	this(Short.parseShort(s, radix));
    }

    @Override
    public byte byteValue() {
	// Values above 127 come back negative: 200 returns -56.
	return this.value.byteValue();
    }

    public int compareUnsigned(@CheckForNull final UnsignedByte other) {
	if (other == null) {
	    // Null sorts below any value.
	    return 1;
	}
	return this.value.compareTo(other.value);
    }

    @Override
    @Nonnull
    public String convertToString() {
	return getStringValue();
    }

    @Override
    @Nonnull
    public double doubleValue() {
	return this.value.doubleValue();
    }

    @Override
    public boolean equals(@CheckForNull final Object o) {
	if (!(o instanceof UnsignedByte)) {
	    return false;
	}

	final UnsignedByte obj = (UnsignedByte) o;

	return this.value.equals(obj.value);
    }

    @Override
    public float floatValue() {
	return this.value.floatValue();
    }

    @Override
    @Nonnull
    public String getGuiString(Locale locale) {
	return getStringValue();
    }

    @Override
    public int hashCode() {
	if (this.hashCache == 0) {
	    // Mixing in the class hash keeps this separate from the plain Short hash; Class.hashCode
	    // is identity-based, so the result may differ between JVM runs.
	    this.hashCache = this.getClass().hashCode() * 31 + this.value.hashCode();
	}
	return this.hashCache;
    }

    @Override
    public int intValue() {
	return this.value.intValue();
    }

    @Override
    public long longValue() {
	return this.value.longValue();
    }

    @Override
    public short shortValue() {
	return this.value;
    }

    @Nonnull
    private final String getStringValue() {
	if (this.stringValue == null) {
	    this.stringValue = this.value.toString();
	}

	return this.stringValue;
    }

    @Override
    @Nonnull
    public String toString() {
	return "<UnsignedByte value='" + getStringValue() + "' />"; //$NON-NLS-1$ //$NON-NLS-2$
    }

    @Override
    public int compareTo(@CheckForNull final Object obj) {
	// A non-UnsignedByte argument makes the cast throw ClassCastException, while null passes
	// through to compareUnsigned.
	return compareUnsigned((UnsignedByte) obj);
    }
}
