package de.zalbenex.usw800.gui.compactplus.guicontrol.cam.values.messages;

import de.zalbenex.usw800.common.types.GuiDisplayable;

import java.util.Arrays;

/**
 * @brief Provides a message to be displayed by the CAM menu
 *
 */
public class CamListMessage extends CamMessage {
	private final GuiDisplayable[] values;

	/**
	 * @brief Creator
	 * 
	 * @param aValues
	 *            The values to display
	 * @param aPrimaryText
	 *            the primary text of the panel
	 * @param aSecondText
	 *            the second text of the panel
	 * @param aThirdText
	 *            the third text of the panel
	 * @param aDismissible
	 *            the boolean value, if the panel could be dismissed
	 */
	public CamListMessage(Boolean aDismissible, GuiDisplayable aPrimaryText,
			GuiDisplayable aSecondText, GuiDisplayable aThirdText,
			GuiDisplayable... aValues) {
		super(aDismissible, aPrimaryText, aSecondText, aThirdText);
		// The varargs array is kept without copying, so later changes to an array passed in show
		// up here. Calling with no values stores an empty array.
		this.values = aValues;
	}

	/**
	 * @brief Returns the current value
	 * 
	 * @return The current value
	 */
	public GuiDisplayable[] getValues() {
		// Returns a copy, so callers cannot alter the stored values.
		return Arrays.copyOf(values, values.length);
	}
}
