/*
 * Lists one unit's parameters as constants with fixed base strings; buildName appends any suffixes
 * to a base string and toString returns it unchanged.
 */
package de.zalbenex.usw800.plugins.units.compact.ufo353mx;

public enum Ufo353mxParameterName {

  OUTPUTFREQUENCY("outputFrequency"),
  INPUTFREQUENCY("inputFrequency"),
  INPUTCHANNEL("inputChannel"),
  OUTPUTCHANNEL("outputChannel"),
  ORIGINALTSID("originalTsId"),
  SETTSID("setTsId"),
  CHANGEMODTSID("changeModeTsId"),
  LOCKSTATE("lockState"),
  ORIGINALONID("originalOnId"),
  SETONID("setOnId"),
  CHANGEMODONID("changeModeOnId"),
  CATMODE("catMode"),
  CATOPERATORID("catOperatorID"),
  INPUTSWITCH("inputSwitch"),
  OUTPUTBADWIDTH("outputBandwidth"),
  COFDMMODE("cofdmMode"),
  HIERARCHICALMOD("hierarchicalMod"),
  INPUTBANDWIDTH("inputBandWidth"),
  TSPRIORITY("tsPriority"),
  SNR("snr"),
  NITINSERTMODE("nitInsertMode"),
  CURDATARATEUTILIZATION("curDataRateUtilization"),
  MAXDATARATEUTILIZATION("maxDataRateUtilization"),
  PIDLIST("pidList"),
  SERVICELIST("serviceList"),
  SERVICEINFOLIST("serviceInfoList"),
  FILTERMODE("filterMode"),
  HFPOWER("hfPower");

  /**
   * Assigned once per constant; it is the prefix of every name buildName returns for that
   * constant.
   */
  private final String parameterName;

  Ufo353mxParameterName(final String parameterName) {
    this.parameterName = parameterName;
  }

  @Override
  public String toString() {
    return buildName();
  }

  /**
   * Starts from the base name and appends each suffix in order without separators:
   * FILTERMODE.buildName("A") gives "filterModeA", no suffix gives "filterMode", and a null suffix
   * element adds the four characters null.
   */
  public final String buildName(final String... extension) {
    final StringBuilder builder = new StringBuilder(parameterName);
    for (String s : extension) {
      builder.append(s);                      // append all parts
    }
    return builder.toString();
  }
}
