/*
 * Holds one base string per UI control of a unit and builds full control identifiers by appending
 * suffixes to it.
 */
package de.zalbenex.usw800.plugins.units.compact.ufm370;

public enum Ufm370ControlName {

  INPUTSWITCHCOMBO("inputSwitchCombo"), LOCKSTATEFIELD("lockStateField"), QAMMODECOMBO(
      "qamModeCombo"), QAMMODULATIONCOMBO("qamModulationCombo"), OUTPUTSYMBOLRATESPINNER(
      "outputSymbolRateSpinner"), OUTPUTLEVELCOMBO("outputLevelCombo"), HFPOWERCOMBO(
      "hfPowerCombo"), DATARATEUTILIZATIONFIELD("dataRateUtilizationField"), DATARATEUTILIZATIONFIELDBUTTON(
      "dataRateUtilizationFieldButton"), NITINSERTMODEFIELD("nitInsertModeField"), OUTPUTCHANNELCONTOLFREQUENCY(
      "outputChannelControlFreq");

  private final String controlName;

  private Ufm370ControlName(String controlName) {
    this.controlName = controlName;
  }

  /**
   * Appends each argument in order with no separator, e.g. QAMMODECOMBO.buildName("A", "1") gives
   * "qamModeComboA1"; no arguments return the base name.
   */
  public final String buildName(String... args) {
    StringBuilder builder = new StringBuilder(controlName);
    for (String s : args) {
      builder.append(s);
    }
    return builder.toString();
  }

  /**
   * Same as buildName with no arguments.
   */
  @Override
  public String toString() {
    return buildName();
  }

}
