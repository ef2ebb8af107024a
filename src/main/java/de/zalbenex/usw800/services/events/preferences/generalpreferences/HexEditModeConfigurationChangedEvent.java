/*
 * Spring application event carrying the hex edit mode flag, sent to
 * HexEditModeConfigurationChangedEventChannel.
 */
package de.zalbenex.usw800.services.events.preferences.generalpreferences;

import javax.annotation.Nonnull;

import org.springframework.context.ApplicationEvent;

public class HexEditModeConfigurationChangedEvent extends ApplicationEvent
{
	private final boolean hexEditMode;
	
	public HexEditModeConfigurationChangedEvent(boolean hexEditMode, @Nonnull Object source)
	{
		super(source);
		this.hexEditMode = hexEditMode;
	}

	/**
	 * Returns the constructor's value unchanged.
	 */
	public boolean isHexEditMode()
	{
		return hexEditMode;
	}
}
