package de.zalbenex.usw800.common;

/**
 * Calculator
 */
public final class ValueCalculator
{
  public static double calculateDataRate(double symbolRate, byte modulation, DvbCodeRate codeRate, byte outputMode)
  {
    if (codeRate == null)
    {
      return 0;
    }

    // The multiplier is 3 when modulation is 1, and 2 otherwise.
    double rawBitRate = (modulation == 1 ? 3 : 2) * symbolRate;

    return rawBitRate * codeRate.getRate() / (outputMode * codeRate.getFactor());
  }
}
