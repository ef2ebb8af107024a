/*
 * Immutable boolean flag with ready-made TRUE and FALSE constants. Every comparison and text form
 * comes from its single Boolean.
 */
package de.zalbenex.usw800.value;

import java.io.Serializable;
import java.util.Locale;

import de.zalbenex.usw800.common.types.StringConvertible;

public class ChangeTsIdFlag implements StringConvertible, Serializable, Cloneable, Comparable
	{
	public static final ChangeTsIdFlag TRUE = new ChangeTsIdFlag (true);
	public static final ChangeTsIdFlag FALSE = new ChangeTsIdFlag (false);

	private final Boolean value;

	public ChangeTsIdFlag (boolean newValue)
		{
		this.value = newValue;
		}

	public ChangeTsIdFlag copy ()
		{
		try
			{
			// The clone shares the immutable Boolean, so nothing deeper needs copying.
			return (ChangeTsIdFlag) super.clone ();
			}
		catch (CloneNotSupportedException e)
			{
			throw new RuntimeException (e);
			}
		}

	public int compareValue (ChangeTsIdFlag other)
		{
		if (other == null)
			return 1;
		// Orders false before true, and any flag after null.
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
		// Instances of different classes, subclasses included, are never equal.
		if (this.getClass () != o.getClass ())
			return false;
		return compareValue ((ChangeTsIdFlag) o) == 0;
		}

	@Override
	public String getGuiString (Locale locale)
		{
		return value.toString ();
		}

	@Override
	public int hashCode ()
		{
		// Combines the class hash with the value hash, matching equals, which also requires the
		// same class.
		return 31 * this.getClass ().hashCode () + value.hashCode ();
		}

	@Override
	public String toString ()
		{
		return "<ChangeTsId value='" + getGuiString (null) + "'/>"; //$NON-NLS-1$ //$NON-NLS-2$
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
		// The cast throws ClassCastException for arguments of other types.
		return compareValue ((ChangeTsIdFlag) o);
		}
	}
