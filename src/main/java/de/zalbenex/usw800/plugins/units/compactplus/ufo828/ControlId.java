package de.zalbenex.usw800.plugins.units.compactplus.ufo828;

/**
 * Name prefixes identifying the components of the unit view.
 */
public enum ControlId
{

	/**
	 * Data Rate Utilization Field.
	 */
	DATARATEUTILIZATIONFIELD("dataRateUtilizationField"),

	/**
	 * Data Rate Utilization Field Button.
	 */
	DATARATEUTILIZATIONFIELDBUTTON("dataRateUtilizationFieldButton"),

	/**
	 * Output Symbol Rate Spinner.
	 */
	OUTPUTSYMBOLRATESPINNER("outputSymbolRateSpinner"),

	/**
	 * Qam Mode Combo.
	 */
	QAMMODECOMBO("qamModeCombo");

	/**
	 * Bare component name prefix; the roman level symbol is appended to address one level's
	 * control.
	 */
	private final String prefix;

	private ControlId(final String prefix)
	{
		this.prefix = prefix;
	}

	/**
	 * Builds a component name from the prefix and the given suffixes.
	 * 
	 * @param postfix
	 *            can be empty.
	 * @return the prefix followed by all suffixes.
	 */
	public final String buildName(final String... postfix)
	{
		// Suffixes are appended in order with no separator; QAMMODECOMBO.buildName("1") gives
		// "qamModeCombo1", and with no suffix the bare prefix is returned.
		final StringBuilder ret = new StringBuilder(this.prefix);
		for (final String element : postfix)
		{
			ret.append(element);
		}
		return ret.toString();
	}

	@Override
	public String toString()
	{
		// String concatenation with a constant therefore starts with the bare prefix, not the enum
		// constant name.
		return this.buildName();
	}
}
