package de.zalbenex.usw800.plugins.units.miniplus.ufo87ci_m;

/**
 * The view element names used by the unit.
 */
public enum ControlName {

	/** The name of the data rate utilization field */
	DATARATEUTILIZATIONFIELD("dataRateUtilizationField"),
	/** The name of the data rate utilization field button */
	DATARATEUTILIZATIONFIELDBUTTON("dataRateUtilizationFieldButton"),
	/** The name of the output symbol rate spinner */
	OUTPUTSYMBOLRATESPINNER("outputSymbolRateSpinner"),
	/** The name of the QAM mode drop down */
	QAMMODECOMBO("qamModeCombo");

	/** The name prefix of the component */
	private final String name;

	/**
	 * Constructs a new control name with a given prefix.
	 * 
	 * @param name
	 *            the name prefix.
	 */
	private ControlName(final String name) {
		// Prefix that all full names start with.
		this.name = name;
	}

	/**
	 * Builds the full unique name of the control.
	 * 
	 * @param identifier
	 *            the component identifier.
	 * @return the unique name of the control.
	 */
	public final String buildName(final String... identifier) {
		// Identifiers are appended in order with no separator. For example,
		// QAMMODECOMBO.buildName("A", "B") gives "qamModeComboAB". With no identifiers the result
		// is the bare prefix.
		final StringBuilder sb = new StringBuilder(name);
		for (final String id : identifier) {
			sb.append(id);
		}
		return sb.toString();
	}

	@Override
	public String toString() {
		// Same as buildName with no identifiers, so string concatenation yields the bare prefix.
		return buildName();
	}
}
