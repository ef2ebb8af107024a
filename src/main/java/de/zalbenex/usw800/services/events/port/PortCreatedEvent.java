/*
 * Spring application event announcing a port's CompositionUnit, plus an optional Channel with
 * details, routed to PortCreatedEventChannel.
 */
package de.zalbenex.usw800.services.events.port;

import de.zalbenex.usw800.composition.controller.CompositionUnit;
import de.zalbenex.usw800.plugins.control.Channel;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.springframework.context.ApplicationEvent;

public class PortCreatedEvent extends ApplicationEvent
{
	private final CompositionUnit port;
	private final Channel details;

	public PortCreatedEvent(@Nonnull CompositionUnit port, @Nullable Channel details, @Nonnull Object source)
	{
		super(source);
		this.port = port;
		this.details = details;
	}

	@Nonnull
	public CompositionUnit getPort()
	{
		return port;
	}
}
