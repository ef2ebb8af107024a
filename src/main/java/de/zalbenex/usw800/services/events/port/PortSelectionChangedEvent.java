/*
 * Spring application event holding the port CompositionUnit involved in a selection change, sent
 * to PortSelectionChangedEventChannel.
 */
package de.zalbenex.usw800.services.events.port;

import de.zalbenex.usw800.composition.controller.CompositionUnit;

import javax.annotation.Nonnull;

import org.springframework.context.ApplicationEvent;

public class PortSelectionChangedEvent extends ApplicationEvent
{
	private final CompositionUnit port;

	public PortSelectionChangedEvent(@Nonnull CompositionUnit port, @Nonnull Object source)
	{
		super(source);
		// No copy is made, so listeners share the sender's CompositionUnit instance.
		this.port = port;
	}

	@Nonnull
	public CompositionUnit getPort()
	{
		return port;
	}
}
