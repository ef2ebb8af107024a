/*
 * Immutable flag around one Boolean, with TRUE and FALSE constants for reuse. Every other member
 * derives from that Boolean.
 */
package de.zalbenex.usw800.value;

import java.io.Serializable;
import java.util.Locale;

import de.zalbenex.usw800.common.types.StringConvertible;

public class DataPresentFlag implements StringConvertible, Serializable, Cloneable, Comparable
	{
	public static final DataPresentFlag FALSE = new DataPresentFlag (false);
	public static final DataPresentFlag TRUE = new DataPresentFlag (true);

	private final Boolean value;

	public DataPresentFlag (boolean newValue)
		{
		this.value = newValue;
		}

	public DataPresentFlag copy ()
		{
		try
			{
			// Object.clone is enough, since the copy may share the immutable Boolean.
			return (DataPresentFlag) super.clone ();
			}
		catch (CloneNotSupportedException e)
			{
			throw new RuntimeException (e);
			}
		}

	public int compareValue (DataPresentFlag other)
		{
		if (other == null)
			return 1;
		// Boolean.compareTo sorts false first, and a null argument yields 1.
		return value.compareTo (other.value);
		}

	@Override
	public String convertToString ()
		{
		return value.toString ();
		}

	@Override
	public boolean equals (final Object o)
		{
		if (this == o)
			return true;
		if (o == null)
			return false;
		// Requiring the same class keeps equals symmetric with subclasses, which never match.
		if (this.getClass () != o.getClass ())
			return false;
		return compareValue ((DataPresentFlag) o) == 0;
		}

	@Override
	public String getGuiString (Locale locale)
		{
		return value.toString ();
		}

	public boolean getValue ()
		{
		// value is never null because the constructor boxes a primitive boolean, so unboxing here
		// cannot fail.
		return value;
		}

	@Override
	public int hashCode ()
		{
		// The class hash is included, so the same boolean in another flag type starts from a
		// different base.
		return 31 * this.getClass ().hashCode () + value.hashCode ();
		}

	@Override
	public String toString ()
		{
		return "<DataPresent value='" + getGuiString (null) + "'/>"; //$NON-NLS-1$ //$NON-NLS-2$
		}

	@Override
	public Object clone ()
			throws CloneNotSupportedException
		{
		return copy ();
		}

	@Override
	public int compareTo (Object o)
		{
		return compareValue ((DataPresentFlag) o);
		}

	}
