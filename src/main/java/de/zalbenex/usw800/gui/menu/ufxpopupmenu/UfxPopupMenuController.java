/*
 * Contract for showing a composition's popup menu at a position on a Swing component.
 */
package de.zalbenex.usw800.gui.menu.ufxpopupmenu;

import de.zalbenex.usw800.composition.controller.Composition;
import de.zalbenex.usw800.composition.controller.CompositionUnit;

import java.awt.Component;

public interface UfxPopupMenuController
{
	public void show(final Composition<? extends CompositionUnit> controller,
			final Component component, final int x, final int y);
}
