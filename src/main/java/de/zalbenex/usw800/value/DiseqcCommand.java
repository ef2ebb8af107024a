/*
 * Immutable DiSEqC command held as a byte array, built either from bytes or from space-separated
 * hex text. Equality, hashing and ordering compare the bytes, and HexUtils produces both string
 * forms.
 */
package de.zalbenex.usw800.value;

import de.zalbenex.common.java5.utils.HexUtils;

import java.io.Serializable;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.Locale;
import java.util.StringTokenizer;

import de.zalbenex.usw800.common.types.StringConvertible;

/**
 * Diseqc command with byte array but string representation
 */

public class DiseqcCommand implements StringConvertible, Serializable, Cloneable, Comparable
	{
	/**
	 * No shown code writes into this array after construction. The constructors and getBytes copy
	 * at the boundary.
	 */
	final byte[] bytes;

	public DiseqcCommand (byte[] byteArray)
		{
		// Copies the caller's array, so later changes to it do not alter the command. A null array
		// throws NullPointerException.
		this.bytes = Arrays.copyOf (byteArray, byteArray.length);
		}

	public DiseqcCommand (String hexBytes)
		{
		// "1d 34 1f"
		StringTokenizer tokenizer;
		String token;
		byte[] byteArray;
		LinkedList <Byte> byteList;
		short s;
		int i;

		byteList = new LinkedList <Byte> ();
		for (tokenizer = new StringTokenizer (hexBytes, " "); tokenizer.hasMoreTokens ();) //$NON-NLS-1$
			{
			token = tokenizer.nextToken ();
			// Removes the first "0x" in the token, then parses it as base 16. Non-hex text or a
			// value beyond the short range throws NumberFormatException.
			s = Short.valueOf (token.replaceFirst ("0x", ""), 16); //$NON-NLS-1$ //$NON-NLS-2$
			// Rejects parsed values outside 0..255, for example "-1" or "100". Only the space
			// character separates tokens.
			if ((s < 0) | (s > 0xFF))
				throw new NumberFormatException ("Value out of range. Not a valid (unsigned) Byte value Value:\"" //$NON-NLS-1$
						+ token + "\""); //$NON-NLS-1$

			// Masking and then casting maps 0..255 to signed bytes, so "ff" becomes -1. An empty
			// string yields an empty command.
			byteList.add (Byte.valueOf ((byte) (0xFF & s)));
			}

		byteArray = new byte[byteList.size ()];
		for (i = 0; i < byteArray.length; i++)
			byteArray[i] = byteList.get (i);

		this.bytes = byteArray;
		}

	public DiseqcCommand copy ()
		{
		try
			{
			// The clone shares the same bytes array.
			return (DiseqcCommand) super.clone ();
			}
		catch (CloneNotSupportedException e)
			{
			throw new RuntimeException (e);
			}
		}

	public int compareBytes (DiseqcCommand other)
		{
		int i, compare;

		if (other == null)
			return 1;

		// Shorter arrays sort first. For equal lengths the bytes are compared as signed values, so
		// {0xFF} sorts before {0x01} because 0xFF is -1.
		compare = Integer.compare (bytes.length, other.bytes.length);
		if (compare == 0)
			{
			for (i = 0; i < bytes.length; i++)
				{
				compare = Byte.compare (bytes[i], other.bytes[i]);
				if (compare != 0)
					break;
				}
			}

		return compare;
		}

	@Override
	public String convertToString ()
		{
		return HexUtils.toHexString (bytes);
		}

	@Override
	public boolean equals (final Object o)
		{
		if (this == o)
			return true;
		if (o == null)
			return false;
		if (o.getClass () != this.getClass ())
			return false;
		return Arrays.equals (bytes, ((DiseqcCommand) o).bytes);
		}

	public byte[] getBytes ()
		{
		return Arrays.copyOf (bytes, bytes.length);
		}

	@Override
	public String getGuiString (Locale locale)
		{
		return HexUtils.toHexString (bytes);
		}

	@Override
	public int hashCode ()
		{
		return 31 * this.getClass ().hashCode () + Arrays.hashCode (bytes);
		}

	@Override
	public String toString ()
		{
		return "<DiseqcCommand array='" + getGuiString (null) + "'/>"; //$NON-NLS-1$ //$NON-NLS-2$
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
		return compareBytes ((DiseqcCommand) o);
		}
	}
