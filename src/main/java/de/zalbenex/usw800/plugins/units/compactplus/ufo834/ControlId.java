/*
 * Names the per-slot GUI ports of this unit: each constant holds a base name, and withSuffix
 * appends slot parts to it to form a full port name.
 */
package de.zalbenex.usw800.plugins.units.compactplus.ufo834;

public enum ControlId {

	BANDWIDTHCOMBO("bandwidthCombo"),
	CODERATECOMBO("CoderateCombo"),
	DATARATEUTILIZATIONFIELD("dataRateUtilizationField"),
	DATARATEUTILIZATIONFIELDBUTTON("dataRateUtilizationFieldButton"),
	GUARDINTERVALLCOMBO("guardIntervallCombo"),
	OUTPUTCHANNELCONTROLFREQ("outputChannelControlFreq"),
	QAMMODECOMBO("qamModeCombo");

	private final String baseName;

	ControlId(String baseName) {
		this.baseName = baseName;
	}

	/**
	 * Appends each part in order to the base name, e.g. withSuffix("A", "B") on QAMMODECOMBO gives
	 * "qamModeComboAB"; with no parts it returns the base name alone.
	 */
	public final String withSuffix(String... parts) {
		StringBuilder sb = new StringBuilder(this.baseName);
		for (String part : parts) {
			sb.append(part);
		}
		return sb.toString();
	}

	@Override
	public String toString() {
		return this.withSuffix();
	}
}
