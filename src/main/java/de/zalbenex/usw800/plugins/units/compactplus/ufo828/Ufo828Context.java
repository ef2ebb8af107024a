/*
 * Tabbed unit frame for the ufo828 view. It only passes the given controller to the base frame
 * constructor.
 */
package de.zalbenex.usw800.plugins.units.compactplus.ufo828;

import de.zalbenex.usw800.plugins.units.framework.lazy.TabbedUnitFrame;
import de.zalbenex.usw800.plugins.units.framework.lazy.UfoCompactPlusControllerBase;

public class Ufo828Context extends TabbedUnitFrame
{
	public Ufo828Context(UfoCompactPlusControllerBase controller)
	{
		super(controller);
	}
}
