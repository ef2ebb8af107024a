/*
 * Lists one unit's parameters as constants, each keeping a fixed base string; buildName derives
 * concrete names by appending suffixes, and toString returns the base string alone.
 */
package de.zalbenex.usw800.plugins.units.compact.ufo351tp;

public enum Ufo351tpParameterName {

  OUTPUTFREQUENCY("outputFrequency"),
  INPUTFREQUENCY("inputFrequency"),
  INPUTCHANNEL("inputChannel"),
  OUTPUTCHANNEL("outputChannel"),
  SLOTSTATE("slotState"),
  ORIGINALTSID("originalTsId"),
  SETTSID("setTsId"),
  CHANGEMODTSID("changeModeTsId"),
  LOCKSTATE("lockState"),
  ORIGINALONID("originalOnId"),
  SETONID("setOnId"),
  CHANGEMODONID("changeModeOnId"),
  CATMODE("catMode"),
  CATOPERATORID("catOperatorID"),
  LISTMANAGEMENTMODE("listManagementMode"),
  CAPMTUPDATEMODE("capmtUpdateMode"),
  TSROUTINGMODE("tsRoutingMode"),
  MODULETYPE("moduleType"),
  INPUTSWITCH("inputSwitch"),
  OUTPUTBADWIDTH("outputBandwidth"),
  PRGFILTERONOFF("prgFilterOnOff"),
  COFDMMODE("cofdmMode"),
  NUMCISLOTS("numCISlots"),
  HIERARCHICALMOD("hierarchicalMod"),
  MODULENAME("moduleName"),
  INPUTBANDWIDTH("inputBandWidth"),
  TSPRIORITY("tsPriority"),
  NITINSERTMODE("nitInsertMode"),
  PIDLIST("pidList"),
  SERVICELIST("serviceList"),
  CURDATARATEUTILIZATION("curDataRateUtilization"),
  MAXDATARATEUTILIZATION("maxDataRateUtilization"),
  SNR("snr"),
  SERVICEINFOLIST("serviceInfoList"),
  HFPOWER("hfPower");

  /**
   * Set once by the constructor and never reassigned, so each constant always yields the same
   * prefix.
   */
  private final String parameterName;

  Ufo351tpParameterName(final String parameterName) {
    this.parameterName = parameterName;
  }

  @Override
  public String toString() {
    return buildName();
  }

  /**
   * Builds the result left to right: SNR.buildName("A", "3") gives "snrA3", and with an empty
   * argument list the result is just "snr". Passing a null array instead of elements throws a
   * NullPointerException in the loop.
   */
  public final String buildName(final String... extension) {
    final StringBuilder builder = new StringBuilder(parameterName);
    // append all parts
    for (String s : extension) builder.append(s);
    return builder.toString();
  }
}
