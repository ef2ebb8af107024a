/*
 * Tabbed unit frame for this controller; it only passes the controller on to the framework base.
 */
package de.zalbenex.usw800.plugins.units.compactplus.ufo858;

import de.zalbenex.usw800.plugins.units.framework.lazy.TabbedUnitFrame;
import de.zalbenex.usw800.plugins.units.framework.lazy.UfoCompactPlusControllerBase;

public class Ufo858Context extends TabbedUnitFrame
{
	public Ufo858Context(UfoCompactPlusControllerBase control)
	{
		super(control);
	}
}
