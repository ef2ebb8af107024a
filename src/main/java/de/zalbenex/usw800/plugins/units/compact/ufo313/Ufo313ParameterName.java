package de.zalbenex.usw800.plugins.units.compact.ufo313;

/**
 * this enum contains the names of the parameters used by the ufo313 unit
 * 
 */
public enum Ufo313ParameterName {
  NUMCISLOTS("numCISlots"),
  SNR("snr"),
  BER("ber"),
  CODERATE("codeRate"),
  MODULENAME("moduleName"),
  FRONTENDLOCKED("frontendLocked"),
  INPUTSYMBOLRATE("inputSymbolRate"),
  DISEQC("diseqc"),
  INPUTSWITCH("inputSwitch"),
  CAPMTUPDATEMODE("capmtUpdateMode"),
  LISTMANAGEMENTMODE("listManagementMode"),
  SLOTMAPPING("slotMapping"),
  LOFREQUENCY("loFrequency"),
  TMPLOFREQUENCY("tmpLoFrequency"),
  SLOTSTATE("slotState"),
  INPUTFREQUENCY("inputFrequency"),
  INPUTSATCONTROL("inputSatControl"),
  ADDITIONALPARAMSVERSION("additionalParamsVersion"),
  /**
   * buildName returns the string given here, not the constant name, so this yields
   * "writeAdditionalParameters".
   */
  WRITEADDITIONALPARAMSVERSION("writeAdditionalParameters"),
  SATID("satID"),
  TMPSATID("tmpSatID"),
  RDSSTATE("rdsState"),
  RDSPROGRAMSERVICENAMEUSER("rdsProgramServiceNameUser"),
  SIDOFTVPROGRAM("sidOfTVProgram"),
  SIDOFRADIOPROGRAM("sidOfRadioProgram"),
  NUMTVLANGUAGES("numTVLanguages"),
  NUMRADIOLANGUAGES("numRadioLanguages"),
  NUMRADIOPROGRAMS("numRadioPrograms"),
  NUMTVPROGRAMS("numTVPrograms"),
  TVRADIOMODE("tvRadioMode"),
  /**
   * Yields "tableState", so search by the string rather than by the constant name.
   */
  SITABLECHANGED("tableState"),
  FRONTENDNUMBER("frontendNumber"),
  CURRENTLANGUAGE("currentLanguage"),
  CURRENTPROGRAM("currentProgram"),
  OUTPUTFREQUENCY("outputFrequency"),
  HFPOWER("hfPower"),
  OUTPUTLEVEL("outputLevel"),
  AUDIOMODE("audioMode"),
  OUTPUTVOLUME("outputVolume"),
  OMEGASTATE("omegaState"),
  SERVICESCRAMBLED("serviceScrambled");

  private final String parameterName;

  private Ufo313ParameterName(String parameterName) {
    this.parameterName = parameterName;
  }

  /**
   * Returns the bare parameter name, so concatenating a constant gives e.g. "snr", not "SNR".
   */
  @Override
  public String toString() {
    return buildName();
  }

  /**
   * it appends all parts of the string array to the parameter name<br>
   * 
   * @param extension
   *          optional extension
   * @return parameterName followed by all parts of extension
   */
  public final String buildName(String... extension) {
    // Example: SLOTSTATE.buildName("1", "_a") gives "slotState1_a"; a null extension array throws
    // NullPointerException.
    StringBuilder builder = new StringBuilder(parameterName);

    // append all parts
    for (String s : extension) {
      builder.append(s);
    }

    return builder.toString();
  }
}
