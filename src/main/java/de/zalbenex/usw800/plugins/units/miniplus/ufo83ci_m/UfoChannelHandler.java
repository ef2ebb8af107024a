/*
 * Wraps a controller as a unit frame, adding nothing beyond passing it to the UnitWrapper
 * constructor.
 */
package de.zalbenex.usw800.plugins.units.miniplus.ufo83ci_m;

import de.zalbenex.usw800.plugins.units.framework.base.UnitWrapper;
import de.zalbenex.usw800.plugins.units.framework.lazy.UfoCompactPlusControllerBase;

public class UfoChannelHandler extends UnitWrapper {

	public UfoChannelHandler(final UfoCompactPlusControllerBase controller) {

		super(controller);
	}
}
