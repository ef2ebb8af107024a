package de.zalbenex.usw800.value;

/**
 * Ein Flag das nur die Zustände gesetzt oder nicht gesetzt hat.
 */
public class BooleanFlag extends NitProcessingActive {

	/**
	 * The set flag: the values come from the NIT.
	 */
	public static final BooleanFlag NIT = new BooleanFlag(true);
	
	/**
	 * Inherits equals, so it compares equal to a NitProcessingActive with the same value.
	 */
	public BooleanFlag(boolean pValue) {
		super(pValue);
	}
}
