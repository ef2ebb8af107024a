/*
 * Builds component ids by appending postfixes to a per-constant prefix; e.g.
 * QAMMODECOMBO.build("X", "1") gives "qamModeComboX1".
 */
package de.zalbenex.usw800.plugins.units.compactplus.ufo878;

public enum ComponentId
{
  DATARATEUTILIZATIONFIELD("dataRateUtilizationField"),
  DATARATEUTILIZATIONFIELDBUTTON("dataRateUtilizationFieldButton"),
  OUTPUTSYMBOLRATESPINNER("outputSymbolRateSpinner"),
  QAMMODECOMBO("qamModeCombo");

  private final String prefix;

  private ComponentId(String p_sPrefix)
  {
    prefix = p_sPrefix;
  }

  public final String build(String... p_sPostfixes)
  {
    StringBuilder sb_l = new StringBuilder(prefix);
    for (String sPostfix_l : p_sPostfixes)
    {
      sb_l.append(sPostfix_l);
    }
    return sb_l.toString();
  }

  @Override
  public String toString()
  {
    // Gives the bare prefix, which is what a constant contributes when concatenated with +.
    return build();
  }
}
