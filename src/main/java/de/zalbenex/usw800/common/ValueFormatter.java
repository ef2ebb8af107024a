package de.zalbenex.usw800.common;

import de.zalbenex.common.java5.utils.NumberFormatUtils;

/**
 * Helper class to format and filter output values.
 */
public final class ValueFormatter
{
  /**
   * Formats number values.
   *
   * @param value Any value
   * @param nullIsDash If true and content is zero a dash string will be formated, if false the string "---" is returned for any value.
   * @return The value as string.
   */
  public static String format(Object value, boolean nullIsDash)
  {
    if (value == null || "---".equals(value))
    {
      return "---";
    }

    // When nullIsDash is false, every value gives "---", whatever its content.
    if (!nullIsDash)
    {
      return "---";
    }

    boolean isZeroValue = false;

    if (value instanceof Integer)
    {
      isZeroValue = ((Integer) value) == 0;
    }
    else if (value instanceof Float)
    {
      // The comparison with 0 is also true for -0.0f, so negative zero shows a dash.
      isZeroValue = ((Float) value) == 0;
    }
    else if (value instanceof Double)
    {
      isZeroValue = ((Double) value) == 0;
    }
    else
    {
      String string = value.toString();
      // Only these exact texts count as zero; "0.00" or " 0" are passed on to the formatter.
      isZeroValue = string.length() == 0 || "0.0".equals(string) || "0,0".equals(string) || "0".equals(string);
    }

    if (isZeroValue)
    {
      return "---";
    }

    return NumberFormatUtils.format(value);
  }
}
