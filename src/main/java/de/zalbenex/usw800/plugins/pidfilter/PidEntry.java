package de.zalbenex.usw800.plugins.pidfilter;

/**
 * One entry of a PID list: the PID value and the unit (standard) 1 or 2 whose table holds it.
 * A PID of -1 stands for an empty row.
 */
public class PidEntry
{
	private final int pid;

	private final int unit;

	public PidEntry(final int pid, final int unit)
	{
		this.pid = pid;
		this.unit = unit;
	}

	public int getPid()
	{
		return this.pid;
	}

	/**
	 * @return the unit, 1 or 2
	 */
	public int getUnit()
	{
		return this.unit;
	}

	/**
	 * The list shows the unit as its standard, "I" for 1 and "II" for 2.
	 */
	public int getStandard()
	{
		return this.unit;
	}
}
