/*
 * Sets the frame title to the unit description, then "- ", then the current composition name, so
 * description "A" and composition "B" give "A- B". Nothing changes without a frame or channel
 * unit, and a missing unit clears the title.
 */
package de.zalbenex.usw800.plugins.units.framework.base;

import de.zalbenex.usw800.plugins.units.framework.lazy.UfoCompactPlusControllerBase;

public abstract class TitledUnit extends UfoCompactPlusControllerBase {

	@Override
	public void updateTitle() {
		if ((frame != null) && (this.getChannelUnit() != null)) {
			if (this.getUnit() == null) {
				frame.setTitle("");
			} else {
				StringBuilder stb = new StringBuilder();
				stb.append(this.getUnit().getDescription());
				stb.append("- ");
				// Without a port controller or current composition, the title ends in the bare "-
				// ".
				if ((this.getPortController() != null) && (this.getPortController().getCurrentComposition() != null)) {
					stb.append(this.getPortController().getCurrentComposition().getName());
				}
				frame.setTitle(stb.toString());
			}
		}
	}
	
}
