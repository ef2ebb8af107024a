/*
 * Holds an integer in 0..4294967295 in a Long, as an immutable Number. int inputs are read as
 * unsigned bit patterns, and long inputs are range-checked. fromInt and fromLong hand out shared
 * instances for 0..255 from a lazily built cache and create new ones above that. Text and hash are
 * cached on first use, and nextValue steps upward until the maximum is reached.
 */
package de.zalbenex.usw800.common.types;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.Serializable;
import java.util.Locale;

import javax.annotation.CheckForNull;
import javax.annotation.Nonnull;
import javax.annotation.concurrent.Immutable;

@Immutable
public class UnsignedInt extends java.lang.Number implements StringConvertible, Serializable, Comparable {

    /**
     * 2^32 - 1 = 4294967295, which a double holds exactly, so the cast loses nothing.
     */
    public static final long MAX_UNSIGNED = (long) Math.pow(2, 32) - 1;
    private static final long serialVersionUID = 1L;

    @SuppressFBWarnings("JCIP_FIELD_ISNT_FINAL_IN_IMMUTABLE_CLASS")
    private int hashCache = 0;

    @Nonnull
    private final Long value;

    @SuppressFBWarnings("JCIP_FIELD_ISNT_FINAL_IN_IMMUTABLE_CLASS")
    private String stringValue = null;

    private static final boolean isValidRange(final long candidate) {
	return (candidate >= 0 && candidate <= MAX_UNSIGNED);
    }

    public static UnsignedInt fromInt(final int i) {
	// The mask reads the int as unsigned: -1 becomes 4294967295, which lies outside the cache and
	// so gets a new instance.
	return fromLong(i & 0xffffffffL);
    }

    public static UnsignedInt fromLong(final long i) {
	// Only 0..255 are shared, so two results for 256 are equal but not the same object; compare
	// with equals, not ==.
	if (i >= 0 && i < UnsignedIntCache.instances.length) {
	    return UnsignedIntCache.instances[(int) i];
	} else {
	    // Negative values or values above MAX_UNSIGNED throw NumberFormatException in the
	    // constructor.
	    return new UnsignedInt(i);
	}
    }

    public UnsignedInt(final int value) throws NumberFormatException {
	// Same unsigned reading as fromInt: Integer.MIN_VALUE becomes 2147483648.
	this(value & 0xffffffffL);
    }

    public UnsignedInt(final long value) throws NumberFormatException {
	if (!isValidRange(value)) {
	    throw new NumberFormatException("badUnsignedInt" + Long.toString(value) + "]");
	}

	this.value = value;
    }

    public UnsignedInt(final String s) throws NumberFormatException {
	// "-1" and "4294967296" both parse as long and then fail the range check.
	this(Long.parseLong(s));
    }

    @Override
    public byte byteValue() {
	return this.value.byteValue();
    }

    public int compareUnsigned(@CheckForNull final UnsignedInt obj) {
	if (obj == null) {
	    return 1;
	}
	return this.value.compareTo(obj.value);
    }

    @Override
    public String convertToString() {
	return getStringValue();
    }

    @Override
    public double doubleValue() {
	return this.value.doubleValue();
    }

    @Override
    public synchronized boolean equals(@CheckForNull final Object o) {
	if (!(o instanceof UnsignedInt)) {
	    return false;
	}

	final UnsignedInt obj = (UnsignedInt) o;

	return this.value.equals(obj.value);
    }

    @Override
    public float floatValue() {
	return this.value.floatValue();
    }

    @Override
    public String getGuiString(Locale locale) {
	return getStringValue();
    }

    @CheckForNull
    public UnsignedInt nextValue() {

	// Adding to a value at most 4294967295 cannot overflow a long, so the range check below sees
	// the true successor.
	Long next = this.value + 1L;

	if (isValidRange(next)) {
	    return UnsignedInt.fromLong(next);
	}
	// Only the maximum has no successor; 254 yields the cached 255, and 255 yields a new 256.
	return null;
    }

    @Override
    public int hashCode() {
	if (this.hashCache == 0) {
	    this.hashCache = this.getClass().hashCode() * 31 + this.value.hashCode();
	}
	return this.hashCache;
    }

    @Override
    public int intValue() {
	// Values above Integer.MAX_VALUE wrap: 4294967295 returns -1.
	return this.value.intValue();
    }

    @Override
    public long longValue() {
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
    public short shortValue() {
	return this.value.shortValue();
    }

    @Override
    public String toString() {
	return "<UnsignedInt value='" + getGuiString(null) + "' />"; //$NON-NLS-1$ //$NON-NLS-2$
    }

    @Override
    public int compareTo(@CheckForNull final Object obj) {
	return compareUnsigned((UnsignedInt) obj);
    }

    /**
     * Holds 256 instances, built on the first fromLong call, since that call is the first to read
     * instances.
     */
    private static final class UnsignedIntCache {

	static final UnsignedInt instances[];
	static {
	    instances = new UnsignedInt[256];

	    for (int i = 0; i < instances.length; i++) {
		instances[i] = new UnsignedInt(i);
	    }
	}
    }
}
