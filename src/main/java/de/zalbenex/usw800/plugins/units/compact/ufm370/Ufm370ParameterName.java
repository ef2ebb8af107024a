/*
 * Holds one base string per unit parameter and builds full parameter names by appending suffixes
 * to it.
 */
package de.zalbenex.usw800.plugins.units.compact.ufm370;

public enum Ufm370ParameterName {

  INPUTSWITCH("inputSwitch"), QAMMODULATION("qamModulation"), OUTPUTFREQUENCY("outputFrequency"), OUTPUTLEVEL(
      "outputLevel"), QAMMODE("qamMode"), OUTPUTSYMBOLRATE("outputSymbolRate"), UTILIZATION(
      "utilization"), MAXUTILIZATION("maxUtilization"), RESETMAXUTILIZATION("resetMaxUtilization"), HFPOWER(
      "hfPower"), LOCKSTATE("lockState"), READTSIDONID("ReadTsIdOnId"), NITINSERTMODE(
      "nitInsertMode"), OUTPUTCHANNEL("outputChannel");

  private final String parameterName;

  private Ufm370ParameterName(String parameterName) {
    this.parameterName = parameterName;
  }

  /**
   * Concatenates the base name and every argument without separators, e.g.
   * OUTPUTLEVEL.buildName("B") gives "outputLevelB"; a null element is appended as the text null.
   */
  public final String buildName(String... args) {
    StringBuilder builder = new StringBuilder(parameterName);
    for (String s : args) {
      builder.append(s);
    }
    return builder.toString();
  }

  /**
   * Yields the base name unchanged.
   */
  @Override
  public String toString() {
    return buildName();
  }
}
