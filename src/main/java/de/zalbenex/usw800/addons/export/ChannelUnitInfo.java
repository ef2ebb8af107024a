/*
 * A unit description that adds input frequency, output frequency, program and extra info strings,
 * each looked up per Roman level.
 */
package de.zalbenex.usw800.addons.export;

import de.zalbenex.usw800.plugins.control.GuiElement.RomanLevel;

public interface ChannelUnitInfo extends UnitDescriptor {

	public String getInputFrequency(RomanLevel level);

	public String getOutputFrequency(RomanLevel level);

	public String getProgram(RomanLevel level);

	public String  getAdditionalInfo(RomanLevel level);
}
