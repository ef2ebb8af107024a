/*
 * Lists the LCN table's eight columns with model indexes 0 to 7; fromModelIndex maps an index back
 * to its column and falls back to UNKNOWN.
 */
package de.zalbenex.usw800.addons.servicetable.lcn;

import javax.annotation.Nonnull;

public enum LcnColumn
{
	LCN(0), HDRPLCN(1), NAME(3), ONID(5), SERVICETYPE(7), SID(6), TSID(4), UNKNOWN(-1), VISIBLE(2);

	private int code;

	public static int columnCount()
	{
		return values().length - 1;
	}

	@Nonnull
	public static LcnColumn fromModelIndex(final int columnIndex)
	{
		for (final LcnColumn col : values())
		{
			if (col.getCode() == columnIndex)
			{
				return col;
			}
		}
		return UNKNOWN;
	}

	private LcnColumn(int code)
	{
		this.code = code;
	}

	public int getCode()
	{
		return code;
	}

}
