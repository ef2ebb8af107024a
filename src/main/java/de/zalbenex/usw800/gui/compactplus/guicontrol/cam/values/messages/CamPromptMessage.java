package de.zalbenex.usw800.gui.compactplus.guicontrol.cam.values.messages;

import de.zalbenex.usw800.common.types.GuiDisplayable;

/**
 * @brief Handles a prompt to display in the CAM menu
 *
 */
public class CamPromptMessage extends CamMessage {
	private final GuiDisplayable value;

	/**
	 * @brief Creator
	 * 
	 * prompt messages are always created as not dismissible
	 * 
	 * @param aValue
	 *            The value to display
	 * @param aPrimaryText
	 *            the primary text of the panel
	 * @param aSecondText
	 *            the second text of the panel
	 * @param aThirdText
	 *            the third text of the panel
	 */
	public CamPromptMessage(GuiDisplayable aPrimaryText,
			GuiDisplayable aSecondText, GuiDisplayable aThirdText,
			GuiDisplayable aValue) {
		// Always passes false, so isDismissible is false for every prompt, and a dismissible value
		// cannot be chosen by the caller.
		super(false, aPrimaryText, aSecondText, aThirdText);
		this.value = aValue;
	}

	/**
	 * @brief Returns the current value
	 * 
	 * @return The current value
	 */
	public GuiDisplayable getValue() {
		return value;
	}
}
