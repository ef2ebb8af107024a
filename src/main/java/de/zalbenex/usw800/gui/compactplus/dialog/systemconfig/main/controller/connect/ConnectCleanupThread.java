package de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.main.controller.connect;

import de.zalbenex.usw800.application.USW800Application;

/**
 * Cleanup thread of the system configuration dialog; runs synchronized.
 */
public class ConnectCleanupThread extends USW800Application.IdleCleanupThread
{
	
	/**
	 * Synchronized on this instance, so overlapping run() calls on one object execute one after
	 * another.
	 */
	@Override
	public synchronized void run()
	{
		super.run();
	}
}
