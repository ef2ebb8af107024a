package de.zalbenex.usw800.gui.compactplus.guicontrol.cam.values;

import de.zalbenex.usw800.gui.compactplus.guicontrol.cam.items.CamItem;

/**
 * @brief An {@code Integer} value to be handled by the CAM menu GUI
 * 
 * @see CamItem
 */
public class IntegerValue extends CamItem {
	/**
	 * Set once in the constructor, so an item passed to onOk cannot change afterwards.
	 */
	private final int value;

	/**
	 * @brief Simple creator
	 * 
	 * @param value
	 *            The value of the item
	 */
	public IntegerValue(int value) {
		this.value = value;
	}

	/**
	 * @brief Returns the current value of the item
	 * 
	 * @return The current value of the item
	 */
	public int getValue() {
		return value;
	}
}
