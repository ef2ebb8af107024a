/*
 * Tabbed frame for this unit; the controller creates it in createController and passes itself to
 * it on construction.
 */
package de.zalbenex.usw800.plugins.units.compactplus.ufo834;

import de.zalbenex.usw800.plugins.units.framework.lazy.TabbedUnitFrame;
import de.zalbenex.usw800.plugins.units.framework.lazy.UfoCompactPlusControllerBase;

public class UnitModel extends TabbedUnitFrame {

	public UnitModel(UfoCompactPlusControllerBase controlledInstance) {
		super(controlledInstance);
	}
	
}
