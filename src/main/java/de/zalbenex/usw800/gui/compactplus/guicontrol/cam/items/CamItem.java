package de.zalbenex.usw800.gui.compactplus.guicontrol.cam.items;

/**
 * @brief Base class for values to be handled by the CAM menu GUI
 * 
 * @see TextValue
 * @see IntegerValue
 */
public abstract class CamItem {
	
}
