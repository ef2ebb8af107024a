package de.zalbenex.usw800.plugins.units.compactplus.ufo876;

/**
 * Valid Component Identifier of this unit. Component identifier are used to
 * identify one or more GUI elements.
 * 
 */
public enum ComponentId {
	/** Id prefix of the data rate utilization field */
	DATARATEUTILIZATIONFIELD("dataRateUtilizationField"),
	/** Id prefix of the data rate utilization field button */
	DATARATEUTILIZATIONFIELDBUTTON("dataRateUtilizationFieldButton"),
	/** Id prefix of the output symbol rate spinner */
	OUTPUTSYMBOLRATESPINNER("outputSymbolRateSpinner"),
	/** Id prefix of the QAM mode combo box */
	QAMMODECOMBO("qamModeCombo");

	private final String prefix;

	/**
	 * Constructor
	 * 
	 * @param prefix
	 *            of each GUI element identifier
	 */
	private ComponentId(String prefix) {
		this.prefix = prefix;
	}

	/**
	 * Gets the element identifier used by component identifier.
	 * 
	 * @param type
	 *            parts appended to the prefix
	 * 
	 * @return element identifier
	 * 
	 */
	public final String getElementId(String... type) {
		// Parts follow the prefix in order with no separator. For example,
		// DATARATEUTILIZATIONFIELD.getElementId("A", "B") gives "dataRateUtilizationFieldAB".
		StringBuilder toString = new StringBuilder(prefix);
		for (String s : type) {
			toString.append(s);
		}
		return toString.toString();
	}

	/**
	 * Gets the element identifier used by component identifier.
	 * 
	 * @return element identifier
	 * 
	 */
	@Override
	public String toString() {
		// With no parts this is the bare prefix, so callers can append their own suffix. name()
		// still returns the constant name.
		return getElementId();
	}
}
