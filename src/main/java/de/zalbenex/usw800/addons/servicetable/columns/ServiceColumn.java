/*
 * Lists the service table's columns with their model indexes; fromModelIndex maps an index back to
 * its column and columnCount leaves out UNKNOWN.
 */
package de.zalbenex.usw800.addons.servicetable.columns;

import javax.annotation.Nonnull;

public enum ServiceColumn
{
	NAME(1), ONID(3), POS(0), SERVICETYPE(5), SID(4), TSID(2), UNKNOWN(-1);

	private int code;

	public static int columnCount()
	{
		// Six, which is every constant except UNKNOWN.
		return values().length - 1;
	}

	@Nonnull
	public static ServiceColumn fromModelIndex(final int columnIndex)
	{
		for (final ServiceColumn col : values())
		{
			if (col.getCode() == columnIndex)
			{
				return col;
			}
		}
		// Any index without a constant, such as 6, falls back to UNKNOWN.
		return UNKNOWN;
	}

	private ServiceColumn(int code)
	{
		this.code = code;
	}

	public int getCode()
	{
		return code;
	}

}
