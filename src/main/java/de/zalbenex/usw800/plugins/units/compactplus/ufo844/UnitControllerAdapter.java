/*
 * Wraps a UfoCompactPlusControllerBase in a TabbedUnitFrame by passing it to the base constructor;
 * the ufo844 controller's createController returns one.
 */
package de.zalbenex.usw800.plugins.units.compactplus.ufo844;

import de.zalbenex.usw800.plugins.units.framework.lazy.TabbedUnitFrame;
import de.zalbenex.usw800.plugins.units.framework.lazy.UfoCompactPlusControllerBase;

public class UnitControllerAdapter extends TabbedUnitFrame {

	public UnitControllerAdapter(UfoCompactPlusControllerBase unitController) {
		super(unitController);
	}

}
