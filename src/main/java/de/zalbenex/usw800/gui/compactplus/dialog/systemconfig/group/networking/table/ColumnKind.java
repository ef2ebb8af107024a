/*
 * Maps each table column to a model index that depends on the environment: plain gives POS 0, TYPE
 * 1, SERIALNUMBER 2, while compact-plus gives POS 0, SERIALNUMBER 1, TYPE 2. Its labels double as
 * column identifiers for persisted table state.
 */
package de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.networking.table;

import de.zalbenex.usw800.services.info.EnvironmentInfo;

import javax.annotation.Nonnull;

public enum ColumnKind
{
	POS(0, 0, "POSITION"),
	SERIALNUMBER(2, 1, "SERIALNUMBER"),
	TYPE(			1, 2, "TYPE"),
	UNKNOWN(		-1,-1, "UNKNOWN");

	/**
	 * With four constants, compact-plus yields 2 columns (POS, SERIALNUMBER; TYPE's index 2 falls
	 * outside) and other environments yield 3.
	 */
	public static int columnCount(@Nonnull EnvironmentInfo info)
	{
		if (info.isUfoCompactPlus())
		{
			return values().length -2;
		}
		return values().length -1;
	}


	private int plainIndex;
	private int extendedIndex;
	private String label;

	/**
	 * Linear search over the constants; any index with no match, including out-of-range ones,
	 * returns UNKNOWN instead of null.
	 */
	@Nonnull
	public static ColumnKind forIndex(int index, EnvironmentInfo info)
	{
		for (ColumnKind val : values())
		{
			if (val.getIndex(info) == index)
			{
				return val;
			}
		}
		return UNKNOWN;
	}

	ColumnKind(int plain, int extended, String label)
	{
		this.plainIndex = plain;
		this.extendedIndex = extended;
		this.label = label;
	}

	public int getIndex(@Nonnull EnvironmentInfo info)
	{
		return info.isUfoCompactPlus() ? extendedIndex : plainIndex;
	}

	public String getLabel()
	{
		return label;
	}
}
