package de.zalbenex.usw800.gui.compactplus.guicontrol.cam.menu;

import de.zalbenex.usw800.gui.compactplus.guicontrol.cam.items.CamItem;

import java.util.EventListener;

/**
 * @brief Listener for the user actions of the CAM menu.
 * 
 * @see CamItem
 *
 */
public interface CamMenuListener extends EventListener {
	/**
	 * @brief Functionality triggered by the user pressing a "back" button.
	 */
	public void onBack();

	/**
	 * @brief Functionality triggered by the user pressing a "close" button.
	 */
	public void onCloseMenu();

	/**
	 * @brief Functionality triggered when the user confirms the current
	 *        item.
	 * 
	 * @see CamItem
	 * 
	 * @param aItem
	 *            The item to be handled
	 */
	public void onOk(CamItem aItem);

	/**
	 * @brief Functionality triggered by the user pressing an "open" button.
	 */
	public void onOpenMenu();
}
