/*
 * Declares the two GUI refresh operations that GuiEnDisabler implements.
 */
package de.zalbenex.usw800.gui.guiendisabler;

public interface GuiUpdater {
	public void update();

	public void refreshMenu();
}
