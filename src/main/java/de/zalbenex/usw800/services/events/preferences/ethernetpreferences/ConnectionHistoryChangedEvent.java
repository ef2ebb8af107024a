/*
 * Spring application event carrying a list of DemultiplexerSettings as the connection history,
 * sent through IEthernetPreferencesChangedEventPublisher.
 */
package de.zalbenex.usw800.services.events.preferences.ethernetpreferences;

import de.zalbenex.usw800.util.DemultiplexerSettings;

import java.util.Collections;
import java.util.List;

import javax.annotation.Nonnull;

import org.springframework.context.ApplicationEvent;

public class ConnectionHistoryChangedEvent extends ApplicationEvent
{
	private final List<DemultiplexerSettings> connectionHistory;

	public List<DemultiplexerSettings> getConnectionHistory()
	{
		return connectionHistory;
	}
	
	public ConnectionHistoryChangedEvent(@Nonnull List<DemultiplexerSettings> connectionHistory, @Nonnull Object source)
	{
		super(source);
		// unmodifiableList wraps the list rather than copying it. Receivers cannot change it
		// through the getter, but later changes to the caller's list still show through.
		this.connectionHistory = Collections.unmodifiableList(connectionHistory);
	}
}
