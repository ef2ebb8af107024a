/*
 * Implements the popup controller with a show that ignores all its arguments and does nothing, so
 * no menu appears for compositions routed here.
 */
package de.zalbenex.usw800.gui.menu.ufxpopupmenu.passive;

import de.zalbenex.usw800.composition.controller.Composition;
import de.zalbenex.usw800.composition.controller.CompositionUnit;
import de.zalbenex.usw800.gui.menu.ufxpopupmenu.UfxPopupMenuController;

import java.awt.Component;

public class NoOpPopupMenuHandler implements UfxPopupMenuController {
	
	@Override
	public void show(Composition<? extends CompositionUnit> composition, Component component, int xPos, int yPos) {
	}
}
