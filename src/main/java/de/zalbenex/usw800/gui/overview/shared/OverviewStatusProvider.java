/*
 * Declares per-level lookups: an output display state, an active flag and an input status state,
 * each keyed by a RomanLevel.
 */
package de.zalbenex.usw800.gui.overview.shared;

import de.zalbenex.usw800.gui.overview.output.FrontendRow;
import de.zalbenex.usw800.gui.overview.output.OutputRow;
import de.zalbenex.usw800.plugins.control.GuiElement.RomanLevel;

/**
 * Statusprovider
 *
 */
public interface OverviewStatusProvider {

	OutputRow.OutputType getDisplayState(RomanLevel level);
	
	boolean isActive(RomanLevel level);
	
	FrontendRow.InputType getStatusState(RomanLevel level);
	
}
