/*
 * Gateway proxy that sends each SystemEvent, which is a plain class rather than an
 * ApplicationEvent, as a payload on SystemEventChannel.
 */
package de.zalbenex.usw800.services.events.systemevents;

import javax.annotation.Nonnull;

import org.springframework.integration.annotation.Gateway;
import org.springframework.integration.annotation.MessagingGateway;

@MessagingGateway(name = "ISystemEventPublisher")
public interface ISystemEventPublisher
{
	@Gateway(requestChannel = "SystemEventChannel")
	void publish(@Nonnull SystemEvent event);
}
