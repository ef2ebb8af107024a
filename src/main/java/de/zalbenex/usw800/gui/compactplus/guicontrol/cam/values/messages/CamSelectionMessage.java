package de.zalbenex.usw800.gui.compactplus.guicontrol.cam.values.messages;

import de.zalbenex.dvb.text.ValueListener;
import de.zalbenex.usw800.common.types.GuiDisplayable;
import de.zalbenex.usw800.value.DvbStringBytes;

/**
 * @brief Handles a selection given by the user
 *
 */
public class CamSelectionMessage extends CamMessage {
	private final ValueListener encoding;
	private final int position;
	private final boolean selected;

	/**
	 * @brief Creator
	 * 
	 * @param aDvbStringBytes
	 *            the second text of the panel, also providing the encoding
	 * @param aPrimaryText
	 *            the primary text of the panel
	 * @param aThirdText
	 *            the third text of the panel
	 * @param aDismissible
	 *            the boolean value, if the panel could be dismissed
	 * @param aPosition
	 *            the position
	 * @param aSelected
	 *            the option, if it is selected or not
	 */
	public CamSelectionMessage(Boolean aDismissible,
			GuiDisplayable aPrimaryText, GuiDisplayable aThirdText,
			DvbStringBytes aDvbStringBytes, int aPosition, boolean aSelected) {
		// aDvbStringBytes serves as the second text and also supplies the encoding, so it must not
		// be null; the next line dereferences it.
		super(aDismissible, aPrimaryText, aDvbStringBytes, aThirdText);
		// The encoding is read once here; later changes to the bytes object's encoding are not
		// seen.
		this.encoding = aDvbStringBytes.getEncoding();
		// position and selected go unchanged to InputFieldPanel, together with the inverse of
		// dismissible.
		this.position = aPosition;
		this.selected = aSelected;
	}

	/**
	 * @brief Returns the current encoding
	 * 
	 * @return The current encoding
	 */
	public ValueListener getEncoding() {
		return this.encoding;
	}

	/**
	 * @brief Returns the current position
	 * 
	 * @return The current position
	 */
	public int getPosition() {
		return position;
	}

	/**
	 * @brief Returns the current option selection
	 * 
	 * @return The current option selection
	 */
	public boolean isSelected() {
		return selected;
	}
}
