/*
 * Adapts the ufo83ci_e Controller into the tab frame that its createController returns, by passing
 * it to UnitWrapper; it adds no behavior.
 */
package de.zalbenex.usw800.plugins.units.miniplus.ufo83ci_e;

import de.zalbenex.usw800.plugins.units.framework.base.UnitWrapper;
import de.zalbenex.usw800.plugins.units.framework.lazy.UfoCompactPlusControllerBase;

public class Ufo83ciUnit extends
UnitWrapper
{
	public Ufo83ciUnit(UfoCompactPlusControllerBase controller)
	{
		super(controller);
	}


}
