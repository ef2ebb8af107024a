package de.zalbenex.usw800.plugins.pidfilter;

import de.zalbenex.usw800.plugins.control.GuiElement.RomanLevel;

/**
 * Implements one entry of the PID filter.  The PID contains the actual PID
 * value, the filtermode represents the appropriate filter table.
 */

public class PidEntry2
{
	private final int pid;

	private final RomanLevel filterMode;

	/**
	 * Constructs a new PidEntry.
	 *
	 * @param pid
	 *        The actual PID.
	 * @param mode
	 *        Contains the information of the appropriate
	 *        filter mode.
	 */
	public PidEntry2(final int pid, final RomanLevel mode)
	{
		this.pid = pid;
		this.filterMode = mode;
	}

	/**
	 * Retrieves the PID.
	 *
	 * @return The PID.
	 */
	public int getPid()
	{
		return this.pid;
	}

	/**
	 * Retrieves the filtermode.
	 *
	 * @return The filtermode.
	 */
	public RomanLevel getFilterMode()
	{
		return this.filterMode;
	}

	@Override
	public boolean equals(final Object obj)
	{
		if (this == obj)
		{
			return true;
		}

		if (obj == null)
		{
			return false;
		}

		if (getClass() != obj.getClass())
		{
			return false;
		}

		final PidEntry2 other = (PidEntry2) obj;

		// Filter modes are compared by reference, as enum constants.
		if ((this.pid != other.pid) || (this.filterMode != other.filterMode))
		{
			return false;
		}

		return true;
	}
	
	@Override
	public int hashCode()
	{
		// Consistent with equals. Example: PID 17 with mode code 0 gives 100017. PIDs below 100000
		// never collide across modes with different codes.
		return (this.pid + (100000 * (this.filterMode.getCode() + 1)));
	}
}
