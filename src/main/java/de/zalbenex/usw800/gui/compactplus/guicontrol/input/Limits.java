/*
 * Holds public static constants: three ScientificDouble values, from 100e-6 down to 100e-9, and
 * two CNR values, 2.0 and 6.0.
 */
package de.zalbenex.usw800.gui.compactplus.guicontrol.input;

import de.zalbenex.usw800.value.CNR;
import de.zalbenex.usw800.common.types.ScientificDouble;

public final class Limits {
	public final static ScientificDouble epsilonCoarse = new ScientificDouble(100e-6);
	public final static ScientificDouble epsilonMid = new ScientificDouble(10e-6);
	public final static ScientificDouble epsilonFine = new ScientificDouble(100e-9);

	public final static CNR thresholdLow = new CNR(2.0F);
	public final static CNR thresholdHigh = new CNR(6.0F);
}
