/*
 * Scientific-notation format and a label for values below 1/10000.
 */
package de.zalbenex.usw800.constants;

import java.text.DecimalFormat;

public interface NumberFormats
{
	public final static DecimalFormat decimalFormat = new DecimalFormat ("0.0E0#");
	
	/**
	 * The label is "<" followed by 0.0001 formatted with decimalFormat, computed once at
	 * initialization.
	 */
	public final static String smallValueLabel = "<" + decimalFormat.format (1f / 10000f);
}
