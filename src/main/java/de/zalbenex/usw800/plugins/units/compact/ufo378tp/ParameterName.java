/*
 * Maps each parameter to its name string; buildName appends optional suffixes to that label, and
 * toString returns the bare label.
 */
package de.zalbenex.usw800.plugins.units.compact.ufo378tp;

/**
 * Parameternamen.
 */
public enum ParameterName
{
  INPUTFREQUENCY("inputFrequency"),
  INPUTSYMBOLRATE("inputSymbolRate"),
  INPUTSWITCH("inputSwitch"),
  CODERATE("codeRate"),
  CODERATEGUI("codeRateGui"),
  SNR("snr"),
  SNRGUI("snrGui"),
  BER("ber"),
  BERGUI("berGui"),
  INPUTMODULATION("inputModulation"),
  FRONTENDMODE("frontendMode"),
  FRONTENDMODEGUI("frontendModeGui"),
  QAMMODULATION("qamModulation"),
  OUTPUTFREQUENCY("outputFrequency"),
  OUTPUTLEVEL("outputLevel"),
  QAMMODE("qamMode"),
  OUTPUTSYMBOLRATE("outputSymbolRate"),
  UTILIZATION("utilization"),
  MAXUTILIZATION("maxUtilization"),
  RESETMAXUTILIZATION("resetMaxUtilization"),
  HFPOWER("hfPower"),
  LOCKSTATE("lockState"),
  /**
   * This label alone starts with an uppercase letter, so matching must keep the exact case
   * "ReadTsIdOnId".
   */
  READTSIDONID("ReadTsIdOnId"),
  NITINSERTMODE("nitInsertMode"),
  CATMODE("catMode"),
  CATOPERATORID("catOperatorID"),
  PRGFILTERONOFF("prgFilterOnOff"),
  PIDFILTERONOFF("pidFilterOnOff"),
  NUMPASSDROPPIDS("numPassDropPIDs"),
  SERVICELIST("serviceList"),
  WRITEADDITIONALPARAMS("writeAdditionalParameters"),
  SERVICEINFOLIST("serviceInfoList"),
  PIDLIST("pidList"),
  ADDITIONALPARAMSVERSION("additionalParamsVersion"),
  SATID("satID"),
  LOFREQUENCY("loFrequency"),
  OUTPUTCHANNEL("outputChannel");

  private final String label;

  private ParameterName(final String label)
  {
    this.label = label;
  }

  /**
   * Example: INPUTFREQUENCY.buildName("A", "2") gives "inputFrequencyA2", and buildName() with no
   * arguments gives "inputFrequency".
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
    // Returns the label rather than the constant name, so string concatenation yields values such
    // as "pidList".
    return buildName();
  }
}
