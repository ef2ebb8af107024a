package de.zalbenex.usw800.value;

/**
 * Legal values: True, False.
 */
public class FlagSetting extends NitProcessingActive {

	/**
	 * Declares no state of its own. Equality, ordering and text all come from the superclass.
	 */
	public FlagSetting(boolean arValue) {
		super(arValue);
	}

}
