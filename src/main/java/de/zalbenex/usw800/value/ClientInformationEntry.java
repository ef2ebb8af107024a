/*
 * Immutable pair of a key string and a value string. Identity is the key alone: equals, hashCode
 * and ordering ignore the value, while the GUI string shows only the value.
 */
package de.zalbenex.usw800.value;

import java.io.Serializable;
import java.util.Locale;

import de.zalbenex.usw800.common.types.GuiDisplayable;

/**
 * Class is intended to store one Tuple of (Key, entryValue).
 */

public class ClientInformationEntry implements GuiDisplayable, Serializable, Cloneable, Comparable
	{
	private static final long serialVersionUID = 1L;

	private final String key;
	private final String entryValue;

	public ClientInformationEntry (final String newKey, final String newEntryValue)
			throws IllegalArgumentException
		{
		// The fields are assigned before the check, but a null key still throws, so no entry with
		// a null key is ever returned. The value may be null.
		key = newKey;
		entryValue = newEntryValue;
		if (newKey == null)
			throw new IllegalArgumentException ("key must not be null"); //$NON-NLS-1$
		}

	/**
	 * Create a shallow copy.
	 */
	public ClientInformationEntry copy ()
		{
		try
			{
			return (ClientInformationEntry) super.clone ();
			}
		catch (CloneNotSupportedException e)
			{
			// Unreachable as long as the class implements Cloneable. The exception is wrapped
			// unchecked so copy declares no checked exception.
			throw new UnsupportedOperationException (
					"Object.clone() has thrown the exception although this class implements Cloneable", //$NON-NLS-1$
					e);
			}
		}

	public int compareKey (final ClientInformationEntry other)
		{
		// Compares keys in String order. A null other throws NullPointerException.
		return key.compareTo (other.key);
		}

	@Override
	public boolean equals (final Object o)
		{
		// Two entries with the same key and different values are equal.
		return (o instanceof ClientInformationEntry) ? (key.equals (((ClientInformationEntry) o).key)) : false;
		}

	public String getKey ()
		{
		return key;
		}

	public String getEntryValue ()
		{
		return entryValue;
		}

	@Override
	public String getGuiString (final Locale newLocale)
		{
		// A null value shows as an empty string.
		return getEntryValue () != null ? getEntryValue () : ""; //$NON-NLS-1$
		}

	@Override
	public int hashCode ()
		{
		return 31 * this.getClass ().hashCode () + getKey ().hashCode ();
		}

	@Override
	public String toString ()
		{
		return "<ClientInformationEntry key='" + key //$NON-NLS-1$
				+ "', value='" + entryValue + "' />"; //$NON-NLS-1$ //$NON-NLS-2$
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
		return compareKey ((ClientInformationEntry) o);
		}
	}
