/*
 * Stores the dismissible flag and the three display texts that every CAM menu message shares, all
 * fixed at construction; the menu controller reads the texts for header, footer and value, and
 * reads the flag to enable the dismiss controls.
 */
package de.zalbenex.usw800.gui.compactplus.guicontrol.cam.values.messages;

import de.zalbenex.usw800.common.types.GuiDisplayable;

/**
 * @brief Base class for messages to be displayed by the CAM menu GUI
 */
public abstract class CamMessage {
	private final GuiDisplayable thirdText;
	private final GuiDisplayable secondText;
	private final GuiDisplayable primaryText;
	private final boolean dismissible;

	protected CamMessage(Boolean dismissible, GuiDisplayable primaryText,
			GuiDisplayable secondText, GuiDisplayable thirdText) {
		// The Boolean argument is unboxed here, so passing null throws a NullPointerException.
		this.dismissible = dismissible;

		this.primaryText = primaryText;
		this.secondText = secondText;
		this.thirdText = thirdText;
	}
	
	public GuiDisplayable getThirdText() {
		return thirdText;
	}
	
	public GuiDisplayable getSecondText() {
		return secondText;
	}
	
	public GuiDisplayable getPrimaryText() {
		return primaryText;
	}
	
	public boolean isDismissible() {
		return dismissible;
	}
}
