/*
 * Spring application event that holds the CompositionUnit for a port, sent to
 * IPortEventPublisher's before-removed channel.
 */
package de.zalbenex.usw800.services.events.port;

import de.zalbenex.usw800.composition.controller.CompositionUnit;

import javax.annotation.Nonnull;

import org.springframework.context.ApplicationEvent;

public class BeforePortRemovedEvent extends ApplicationEvent
{
	private final CompositionUnit port;

	public BeforePortRemovedEvent(@Nonnull CompositionUnit port, @Nonnull Object source)
	{
		super(source);
		// The port reference is stored as given, not copied.
		this.port = port;
	}

	@Nonnull
	public CompositionUnit getPort()
	{
		return port;
	}
}
