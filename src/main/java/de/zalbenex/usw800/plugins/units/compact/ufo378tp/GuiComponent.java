/*
 * Maps each settings-dialog component to its name string. buildName joins that label with optional
 * suffixes, and toString returns the bare label.
 */
package de.zalbenex.usw800.plugins.units.compact.ufo378tp;

/**
 * Komponentennamen der Einstellungen.
 */

public enum GuiComponent
{
  GENERALSETTINGSTAB("generalSettingsTab"),
  EXTRASTAB("extrasTab"),
  PROGRAMFILTERTAB("programFilterTab"),
  PIDLISTTAB("pidListTab"),
  GENERALSETTINGSSELECTIONCONTAINER("generalSettingsSelectioncontainer"),
  PROGRAMFILTERSELECTIONCONTAINER("prgFilterSelectionContainer"),
  PIDLISTSELECTIONCONTAINER("pidListSelectionContainer"),
  PIDLISTPANEL("pidListPanel"),
  /**
   * Labels do not always follow the constant names: this one is "prgFilterPanel", so lookups must
   * use the label, never name().
   */
  PROGRAMFILTERPANEL("prgFilterPanel"),

  // Selection keys
  GENERALSETTINGSSELECTIONKEY("generalSettings.channelUnitSelection"),
  PROGRAMFILTERSELECTIONKEY("programFilter.channelUnitSelection"),
  PIDLISTSELECTIONKEY("pidList.channelUnitSelection"),

  // Filter combos
  PRGFILTERCOMBOBOX("prgFilterCombo"),
  PIDFILTERCOMBOBOX("pidFilterCombo"),

  // Extras
  CATMODECHECKBOX("catModeCheck"),
  CATOPERATORIDFIELD("catOperatorIDField"),
  CODERATEFIELD("codeRateField"),
  LOCKSTATEFIELD("lockStateField"),
  INPUTSWITCHCOMBO("inputSwitchCombo"),
  FRONTENDMODEFIELD("frontendModeField"),
  SNRFIELD("snrField"),
  BERFIELD("berField"),
  QAMMODECOMBO("qamModeCombo"),
  QAMMODULATIONCOMBO("qamModulationCombo"),
  OUTPUTSYMBOLRATESPINNER("outputSymbolRateSpinner"),
  OUTPUTLEVELCOMBO("outputLevelCombo"),
  HFPOWERCOMBO("hfPowerCombo"),
  DATARATEUTILIZATIONFIELD("dataRateUtilizationField"),
  DATARATEUTILIZATIONFIELDBUTTON("dataRateUtilizationFieldButton"),
  NITINSERTMODEFIELD("nitInsertModeField"),

  // OutputControl
  OUTPUTCHANNELCONTOLFREQUENCY("outputChannelControlFreq"),

  // InputSatControl
  INPUTSATCONTROL("inputSatControl"),
  INPUTSATCONTROLTRANSPONDER("inputSatControlTransponder"),
  INPUTSATCONTROLSYMBOLRATE("inputSatControlSymbolRate"),
  INPUTSATCONTROLLOFREQUENCY("inputSatControlLOFreq"),
  INPUTSATCONTROLFREQUENCY("inputSatControlFreq"),
  INPUTSATCONTROLZFFREQUENCY("inputSatControlZFFreq"),
  INPUTSATCONTROLSAT("inputSatControlSat");

  private final String label;

  private GuiComponent(final String label)
  {
    this.label = label;
  }

  /**
   * The suffixes are appended in the given order, for example PIDFILTERCOMBOBOX.buildName("A")
   * gives "pidFilterComboA"; with no suffix the result is the label alone.
   */
  public final String buildName(final String... optionalSuffix)
  {
    final StringBuilder builder = new StringBuilder(label);
    for (final String suffix : optionalSuffix)
    {
      builder.append(suffix);
    }
    return builder.toString();
  }

  @Override
  public String toString()
  {
    // Returns the label, not the constant name that Enum.toString would give.
    return buildName();
  }
}
