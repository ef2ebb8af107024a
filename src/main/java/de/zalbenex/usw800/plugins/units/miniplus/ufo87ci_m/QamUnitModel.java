/*
 * Unit frame for the QAM unit; it adds nothing of its own and hands the given controller to
 * UnitWrapper.
 */
package de.zalbenex.usw800.plugins.units.miniplus.ufo87ci_m;

import de.zalbenex.usw800.plugins.units.framework.base.UnitWrapper;
import de.zalbenex.usw800.plugins.units.framework.lazy.UfoCompactPlusControllerBase;

public class QamUnitModel extends UnitWrapper {

	public QamUnitModel(final UfoCompactPlusControllerBase newController) {
		super(newController);
	}

}
