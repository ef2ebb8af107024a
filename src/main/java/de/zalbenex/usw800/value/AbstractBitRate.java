/*
 * Immutable bit rate stored as a whole number of KBit/s. Comparison, equality, hashing and
 * convertToString all use that integer, while the GUI string shows MBit/s formatted for a locale.
 * Formats are cached per locale in a shared map and are used under one lock.
 */
package de.zalbenex.usw800.value;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import de.zalbenex.usw800.common.types.StringConvertible;

/**
 * Provides bit rate unit conversion for MBit/s and KBit/s by storing the persistence values in KBit/s.
 * kBitRate is used for bit rate comparison.
 */
abstract public class AbstractBitRate implements StringConvertible, Serializable, Cloneable, Comparable
	{

	private static final Map <Locale, DecimalFormat> BIT_RATE_FORMATS = new HashMap <Locale, DecimalFormat> ();

	@Nonnull
	public static DecimalFormat getFormat (@Nullable Locale locale)
		{
		if (locale == null)
			locale = Locale.getDefault ();
		DecimalFormat format = BIT_RATE_FORMATS.get (locale);
		if (format == null)
			{
			DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance (locale);
			format = new DecimalFormat ("#.###", symbols); //$NON-NLS-1$
			BIT_RATE_FORMATS.put (locale, format);
			}
		return format;
		}

	private static final Object FORMAT_LOCK = new Object ();

	private final Integer kBitRate;

	public AbstractBitRate (int bitRateInKBit)
		{
		assert (bitRateInKBit >= 0) : "bitRateInKBit must be creater than 0"; //$NON-NLS-1$
		this.kBitRate = bitRateInKBit;
		}

	public AbstractBitRate duplicate ()
		{
		try
			{
			// Object.clone makes a shallow copy, which is enough because kBitRate is an immutable
			// Integer.
			return (AbstractBitRate) super.clone ();
			}
		catch (CloneNotSupportedException e)
			{
			throw new RuntimeException (e);
			}
		}

	public int compareBitRate (AbstractBitRate other)
		{
		if (other == null)
			return 1;
		// A null other counts as smaller, so non-null rates sort after null.
		return kBitRate.compareTo (other.kBitRate);
		}

	@Override
	public String convertToString ()
		{
		return kBitRate.toString ();
		}

	@Override
	public boolean equals (final Object o)
		{
		// Because the test is instanceof, rates of different subclasses with the same KBit/s are
		// equal.
		return (o instanceof AbstractBitRate) ? (kBitRate.equals (((AbstractBitRate) o).kBitRate)) : false;
		}

	public int getKBitRate ()
		{
		return kBitRate.intValue ();
		}

	public double getMBitRate ()
		{
		// For example, 2500 KBit/s gives 2.5. Dividing whole KBit/s by 1000 never needs more than
		// the three decimals the format shows.
		return (double) kBitRate.intValue () / 1000.0;
		}

	@Override
	public String getGuiString (Locale locale)
		{
		// DecimalFormat is not thread-safe and the cache is a plain HashMap, so lookup and
		// formatting run under FORMAT_LOCK. With an English locale 2500 KBit/s prints as 2.5, and
		// with a German locale as 2,5.
		synchronized (FORMAT_LOCK)
			{
			return getFormat (locale).format (getMBitRate ());
			}
		}

	@Override
	public int hashCode ()
		{
		return kBitRate.hashCode ();
		}

	@Override
	public String toString ()
		{
		return "<AbstractBitRateInMBit value='" + getGuiString (null) + "'/>"; //$NON-NLS-1$ //$NON-NLS-2$
		}

	@Override
	public Object clone ()
			throws CloneNotSupportedException
		{
		return duplicate ();
		}

	@Override
	public int compareTo (Object o)
		{
		return compareBitRate ((AbstractBitRate) o);
		}
	}
