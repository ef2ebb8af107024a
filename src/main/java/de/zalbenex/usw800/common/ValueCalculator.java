package de.zalbenex.usw800.common;

/**
 * Calculator
 */
public final class ValueCalculator
{
  public static double calculate(double codeRate, byte feSpectrum, DvbCodeRate factor, byte symbolRate)
  {
    if (factor == null)
    {
      return 0;
    }

    // The multiplier is 3 when feSpectrum is 1, and 2 otherwise.
    double spectrumAndRate = (feSpectrum == 1 ? 3 : 2) * codeRate;

    return spectrumAndRate * factor.getRate() / (symbolRate * factor.getFactor());
  }
}
