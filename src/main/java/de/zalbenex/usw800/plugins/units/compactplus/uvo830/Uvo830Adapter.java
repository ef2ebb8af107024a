/*
 * Adds nothing to TabbedUnitFrame; it only passes the owning controller to the superclass
 * constructor.
 */
package de.zalbenex.usw800.plugins.units.compactplus.uvo830;

import de.zalbenex.usw800.plugins.units.framework.lazy.TabbedUnitFrame;
import de.zalbenex.usw800.plugins.units.framework.lazy.UfoCompactPlusControllerBase;

public class Uvo830Adapter extends TabbedUnitFrame {

	public Uvo830Adapter(UfoCompactPlusControllerBase p_parentController) {
		super(p_parentController);
	}
}
