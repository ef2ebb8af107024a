/*
 * Adds nothing to TabbedUnitFrame; it only passes the owning controller to the superclass
 * constructor.
 */
package de.zalbenex.usw800.plugins.units.compactplus.ufz896;

import de.zalbenex.usw800.plugins.units.framework.lazy.TabbedUnitFrame;
import de.zalbenex.usw800.plugins.units.framework.lazy.UfoCompactPlusControllerBase;

public class Ufz896Adapter extends TabbedUnitFrame{

	public Ufz896Adapter(UfoCompactPlusControllerBase p_parentController) {
		super(p_parentController);
	}
}
