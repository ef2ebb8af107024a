/*
 * Exposes the channel unit cap as the count of Roman level constants.
 */
package de.zalbenex.usw800.addons.export;

import de.zalbenex.usw800.plugins.control.GuiElement;

public interface ChannelCount {
	int maxChannelUnits = GuiElement.RomanLevel.values().length;
}
