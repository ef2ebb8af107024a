package de.zalbenex.usw800.gui.compactplus.slot.dnd;

/**
 * State of validity of an object.
 */
public enum ValidityState {
	/**
	 * Field is invalid
	 */
	invalid,
	/**
	 * Field is not configured
	 */
	notconfigured,
	/**
	 * Field is valid
	 */
	valid
}
