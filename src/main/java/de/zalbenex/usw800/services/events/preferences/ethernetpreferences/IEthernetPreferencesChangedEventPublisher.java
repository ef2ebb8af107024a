/*
 * Gateway proxy that sends a ConnectionHistoryChangedEvent as a message payload to its one
 * channel.
 */
package de.zalbenex.usw800.services.events.preferences.ethernetpreferences;

import javax.annotation.Nonnull;

import org.springframework.integration.annotation.Gateway;
import org.springframework.integration.annotation.MessagingGateway;

@MessagingGateway(name = "EthernetPreferencesChangedEventPublisher")
public interface IEthernetPreferencesChangedEventPublisher
{
	/**
	 * The channel name is all upper case and is matched exactly.
	 */
	@Gateway(requestChannel = "CONNECTIONHISTORYCHANGEDEVENTCHANNEL")
	public void publishConnectionHistoryChangedEvent(@Nonnull ConnectionHistoryChangedEvent event);
}
