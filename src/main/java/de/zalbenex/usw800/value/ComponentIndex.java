package de.zalbenex.usw800.value;

import java.io.Serializable;
import java.util.Locale;

import javax.annotation.CheckForNull;

import de.zalbenex.usw800.common.types.StringConvertible;
import de.zalbenex.usw800.common.types.UnsignedInt;

/**
 * Represents components indices (selection points etc) within a list that may
 * get calculated (depending on component).
 */

public class ComponentIndex implements StringConvertible, Serializable, Cloneable, Comparable
	{
	private final UnsignedInt id;

	/**
	 * Parsing and validation of s are left to UnsignedInt.
	 */
	public ComponentIndex (String s)
		{
		this.id = new UnsignedInt (s);
		}

	public ComponentIndex (UnsignedInt id)
		{
		// The assertion only runs with assertions enabled, so a null id can otherwise be stored.
		assert (id != null) : "id must not be null!!"; //$NON-NLS-1$
		this.id = id;
		}

	public ComponentIndex copy ()
		{
		try
			{
			return (ComponentIndex) super.clone ();
			}
		catch (CloneNotSupportedException e)
			{
			throw new RuntimeException (e);
			}
		}

	public int compareIndex (ComponentIndex other)
		{
		if (other == null)
			return 1;
		// Ordering uses unsigned comparison; a non-null index sorts after null.
		return id.compareUnsigned (other.id);
		}

	@Override
	public String convertToString ()
		{
		return id.convertToString ();
		}

	@Override
	public boolean equals (final Object o)
		{
		if (this == o)
			return true;
		if (o == null)
			return false;
		// The exact class must match, so subclasses are never equal.
		if (getClass () != o.getClass ())
			return false;
		return compareIndex ((ComponentIndex) o) == 0;
		}

	@Override
	public String getGuiString (Locale locale)
		{
		// The locale is ignored.
		return id.getGuiString (null);
		}

	public UnsignedInt getId ()
		{
		return id;
		}

	/**
	 * Returns the value directly after this object's index.
	 * 
	 * @return A component index with the incremented value of this object, or
	 *         <code>null</code> if the next value is outside of this object's
	 *         range
	 */
	@CheckForNull
	public ComponentIndex nextIndex ()
		{
		// A null next value means the end of the range was reached, so null is returned instead of
		// wrapping.
		final UnsignedInt next = id.nextValue ();
		return (next != null) ? new ComponentIndex (next) : null;
		}

	@Override
	public int hashCode ()
		{
		return 31 * this.getClass ().hashCode () + id.hashCode ();
		}

	public ComponentIndex addIndex (ComponentIndex indexToAdd)
			throws NumberFormatException
		{
		// The sum is formed in int arithmetic before UnsignedInt is built. indexToAdd must not be
		// null.
		return new ComponentIndex (new UnsignedInt(getId ().intValue () + indexToAdd.getId ().intValue ()));
		}

	@Override
	public String toString ()
		{
		return "<ComponentIndex value='" + getGuiString (null) + "'/>"; //$NON-NLS-1$ //$NON-NLS-2$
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
		// A non-ComponentIndex argument throws ClassCastException.
		return compareIndex ((ComponentIndex) o);
		}
	}
