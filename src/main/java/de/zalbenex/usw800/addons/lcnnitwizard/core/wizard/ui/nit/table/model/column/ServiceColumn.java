package de.zalbenex.usw800.addons.lcnnitwizard.core.wizard.ui.nit.table.model.column;

import de.zalbenex.usw800.addons.wizard.WizardController2;

import javax.annotation.Nonnull;

/**
 * Provides a a list of columns
 */
public enum ServiceColumn
{
	/** The service name */
	NAME(2, "NAME"),
	/** The service id */
	SID(0, "SID"),
	/** The service type */
	TYPE(1, "TYPE"),
	/** The service state */
	STATE(3, "STATE"),
	/** Unknown, return value in error-case */
	UNKNOWN(-1, "UNKNOWN");

	/**
	 * The model column index. It differs from declaration order (SID 0, TYPE 1, NAME 2, STATE 3),
	 * so never use ordinal().
	 */
	private int code;

	private String label;

	/**
	 * @param variant The variant
	 * @return The number of columns
	 */
	public static int getColumnCountFor(WizardController2.Variant variant)
	{
		switch (variant)
		{
			default:
				// With five constants this gives 3, so model columns are codes 0 to 2. The variant
				// is not consulted.
				return values().length - 2; // STATE and UNKNOWN are not counted
		}
	}

	/** @return A column for the given id */
	@Nonnull
	public static ServiceColumn fromCode(int id)
	{
		for (final ServiceColumn column : values())
		{
			if (column.getCode() == id)
			{
				return column;
			}
		}
		// An unmatched index yields UNKNOWN rather than null, so callers' switches fall into
		// default.
		return UNKNOWN;
	}

	/**
	 * Creates a new service column
	 * 
	 * @param code The code
	 * @param label for popup entry
	 */
	private ServiceColumn(final int code, final String label)
	{
		this.code = code;
		this.label = label;
	}

	/** @return The default code value (index position) */
	public int getCode()
	{
		return this.code;
	}

	/** @return The label identifying the column */
	public String getLabel()
	{
		return this.label;
	}
}
