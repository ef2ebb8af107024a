/*
 * Spring application event holding a verbose navigation tree flag, set once by the constructor and
 * sent through IGeneralPreferencesChangedEventPublisher.
 */
package de.zalbenex.usw800.services.events.preferences.generalpreferences;

import javax.annotation.Nonnull;

import org.springframework.context.ApplicationEvent;

public class VerboseNavTreeConfigurationChangedEvent extends ApplicationEvent
{
	private final boolean verbose;
	
	public VerboseNavTreeConfigurationChangedEvent(boolean verbose, @Nonnull Object source)
	{
		super(source);
		this.verbose = verbose;		
	}
}
