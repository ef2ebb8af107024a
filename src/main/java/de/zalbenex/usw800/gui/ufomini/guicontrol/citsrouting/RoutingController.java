/*
 * Declares seven no-argument state queries and eight commands that each act on one frontend named
 * by a ComponentIndex; PresetConfigPanel passes one implementation to every ChanelUnitView it
 * builds.
 */
package de.zalbenex.usw800.gui.ufomini.guicontrol.citsrouting;

import de.zalbenex.usw800.value.ComponentIndex;

/**
 * Controls the routing view.
 */
public interface RoutingController {
	public boolean isActive();

	public boolean isSupported();

	public boolean isVisible();

	public boolean isLocked();

	public boolean isTuned();

	public boolean isRunning();

	public boolean isMuted();

	public void select(ComponentIndex frontend);

	public void deselect(ComponentIndex frontend);

	public void activate(ComponentIndex frontend);

	public void deactivate(ComponentIndex frontend);

	public void lock(ComponentIndex frontend);

	public void unlock(ComponentIndex frontend);

	public void enable(ComponentIndex frontend);

	public void disable(ComponentIndex frontend);
}
