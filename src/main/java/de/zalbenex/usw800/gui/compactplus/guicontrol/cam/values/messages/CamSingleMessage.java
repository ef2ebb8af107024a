package de.zalbenex.usw800.gui.compactplus.guicontrol.cam.values.messages;

import de.zalbenex.usw800.common.types.GuiDisplayable;

/**
 * @brief Provides a single element of a message to display in the CAM menu
 *
 */
public class CamSingleMessage extends CamMessage {
	private final GuiDisplayable value;

	/**
	 * @brief Returns the current value
	 * 
	 * @return The current value
	 */
	public GuiDisplayable getValue() {
		return value;
	}

	/**
	 * @brief Creator
	 * 
	 * @param aValue
	 *            The value to display
	 * @param aPrimaryText
	 *            the primary text of the panel
	 * @param aSecondText
	 *            the second text of the panel
	 * @param aThirdText
	 *            the third text of the panel
	 * @param aDismissible
	 *            the boolean value, if the panel could be dismissed
	 */
	public CamSingleMessage(Boolean aDismissible, GuiDisplayable aPrimaryText,
			GuiDisplayable aSecondText, GuiDisplayable aThirdText,
			GuiDisplayable aValue) {
		// dismissible is kept, but CamMenuController disables primary, secondary and extra buttons
		// for single messages regardless; it only affects the tertiary and action controls.
		super(aDismissible, aPrimaryText, aSecondText, aThirdText);
		this.value = aValue;
	}
}
