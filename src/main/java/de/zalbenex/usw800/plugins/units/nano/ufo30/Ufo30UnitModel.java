/*
 * Compact unit dialog that only passes its controller to CompactUnitDialog and adds no behavior.
 */
package de.zalbenex.usw800.plugins.units.nano.ufo30;

import de.zalbenex.usw800.plugins.units.framework.compact.CompactUnitDialog;

public class Ufo30UnitModel extends CompactUnitDialog {

	public Ufo30UnitModel(final Controller controller) {
		super(controller);
	}
}
