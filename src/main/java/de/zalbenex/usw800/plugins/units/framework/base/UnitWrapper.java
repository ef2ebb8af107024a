/*
 * Abstract tabbed unit frame that only hands the controller it is built for to the superclass
 * constructor.
 */
package de.zalbenex.usw800.plugins.units.framework.base;

import de.zalbenex.usw800.plugins.units.framework.lazy.TabbedUnitFrame;
import de.zalbenex.usw800.plugins.units.framework.lazy.UfoCompactPlusControllerBase;

public abstract class UnitWrapper extends TabbedUnitFrame {

	public UnitWrapper(UfoCompactPlusControllerBase controller) {
		super(controller);
	}
}
