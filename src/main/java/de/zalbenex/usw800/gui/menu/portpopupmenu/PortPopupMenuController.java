package de.zalbenex.usw800.gui.menu.portpopupmenu;

import de.zalbenex.usw800.composition.controller.CompositionUnit;

import java.awt.Component;

/**
 * Specifies the interface of all port popup menu controllers.
 */
public interface PortPopupMenuController
{
  /**
   * Displays a port popup menu showing actions related to the given composition unit.
   * 
   * @param compositionUnit The composition unit related with the given menu.
   * @param sender The component to use to locate the popup menu.
   * @param x The x coordinate at which the menu is to be displayed.
   * @param y The y coordinate at which the menu is to be displayed.
   */
  void show(CompositionUnit compositionUnit, Component sender, int x, int y);
}
