/*
 * Callback that receives a CAM menu item and a flag when that item is selected.
 */
package de.zalbenex.usw800.gui.compactplus.guicontrol.cam.mmi.dialog.actions;

import de.zalbenex.usw800.gui.compactplus.guicontrol.cam.items.CamItem;

import java.util.EventListener;

public interface CamActionHandler extends EventListener
{
	void onItemSelected(CamItem item, boolean active);
}
