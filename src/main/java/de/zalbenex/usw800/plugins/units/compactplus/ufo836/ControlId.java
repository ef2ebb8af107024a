/*
 * Each constant holds a fixed label that serves as the base name of a GUI port; withSuffix appends
 * strings to it, so withSuffix("A", "B") on BANDWIDTHCOMBO gives "bandwidthComboAB".
 */
package de.zalbenex.usw800.plugins.units.compactplus.ufo836;

public enum ControlId {
    BANDWIDTHCOMBO("bandwidthCombo"), 
    CODERATECOMBO("CoderateCombo"), 
    DATARATEUTILIZATIONFIELD("dataRateUtilizationField"), 
    DATARATEUTILIZATIONFIELDBUTTON("dataRateUtilizationFieldButton"), 
    GUARDINTERVALLCOMBO("guardIntervallCombo"), 
    OUTPUTCHANNELCONTROLFREQ("outputChannelControlFreq"), 
    QAMMODECOMBO("qamModeCombo");

    private final String label;

    ControlId(final String constant) {
        label = constant;
    }

    @Override
    public String toString() {
        // toString passes no suffix, so it returns the bare label; string concatenation with a
        // constant therefore also starts from this label.
        return withSuffix();
    }

    public final String withSuffix(String ...suffix) {
        StringBuilder sb = new StringBuilder(label);
        // Suffixes are appended in argument order; with none the label comes back unchanged.
        for(String s : suffix)sb.append(s);
        return sb.toString();
    }
}
