/*
 * Names the controls of one modulator slot and builds their port ids by appending slot suffixes to
 * each control's label.
 */
package de.zalbenex.usw800.plugins.units.miniplus.ufo83ci_m;

public enum ControlName {

	BANDWIDTHCOMBO("bandwidthCombo"),
	DATARATEUTILIZATIONFIELD("dataRateUtilizationField"),
	DATARATEUTILIZATIONFIELDBUTTON("dataRateUtilizationFieldButton"),
	OUTPUTSYMBOLRATESPINNER("outputSymbolRateSpinner"),
	CODERATECOMBO("CoderateCombo"),
	GUARDINTERVALLCOMBO("guardIntervallCombo"),
	OUTPUTCHANNELCONTROLFREQ("outputChannelControlFreq"),
	QAMMODECOMBO("qamModeCombo");

	private final String label;

	private ControlName(final String label) {

		this.label = label;
	}

	/**
	 * Concatenates with no separator, e.g. BANDWIDTHCOMBO.buildId("X") gives bandwidthComboX; with
	 * no ids, as in toString, only the label is returned.
	 */
	public final String buildId(final String... ids) {

		StringBuilder sb = new StringBuilder(label);
		for (String id : ids) {
			sb.append(id);
		}
		return sb.toString();
	}

	@Override
	public String toString() {

		return buildId();
	}
}
