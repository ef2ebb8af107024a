/*
 * Usage subtype whose copies keep the CurrentUsage type.
 */
package de.zalbenex.usw800.value;

public class CurrentUsage extends Usage implements Cloneable
	{
	public CurrentUsage (byte newValue)
		{
		super (newValue);
		}

	public CurrentUsage copyCurrentUsage ()
		{
		// super.copy reaches the copy in Usage, not the override below, which avoids endless
		// recursion between copy and copyCurrentUsage.
		return (CurrentUsage) super.copy ();
		}

	@Override
	public String toString ()
		{
		return "<CurrentUsage value='" + getGuiString (null) + "'/>"; //$NON-NLS-1$ //$NON-NLS-2$
		}

	@Override
	public Usage copy ()
		{
		return copyCurrentUsage ();
		}

	@Override
	public Object clone ()
			throws CloneNotSupportedException
		{
		return copyCurrentUsage ();
		}

	}
