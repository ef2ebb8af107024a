/*
 * Bit rate subtype whose copies keep the CurrentBitRate type.
 */
package de.zalbenex.usw800.value;

public class CurrentBitRate
		extends
		AbstractBitRate
		implements Cloneable
	{
	/**
	 * @param bitRateInKBit the bit rate in KBit/s.
	 * @see AbstractBitRate
	 */
	public CurrentBitRate (int bitRateInKBit)
		{
		super (bitRateInKBit);
		}

	public CurrentBitRate copy ()
		{
		// Calls the base duplicate directly rather than the override below, so copy and duplicate
		// do not recurse into each other. Object.clone keeps the runtime class, so the cast holds.
		return (CurrentBitRate) super.duplicate ();
		}

	@Override
	public String toString ()
		{
		return "<CurrentBitRate value='" + getGuiString (null) + "'/>"; //$NON-NLS-1$ //$NON-NLS-2$
		}

	@Override
	public AbstractBitRate duplicate ()
		{
		return copy ();
		}

	@Override
	public Object clone ()
			throws CloneNotSupportedException
		{
		return copy ();
		}

	}
