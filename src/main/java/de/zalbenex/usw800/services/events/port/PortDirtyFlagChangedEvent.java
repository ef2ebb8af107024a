/*
 * Spring application event pairing a port's CompositionUnit with a dirty flag, sent to
 * PortDirtyFlagChangedEventChannel.
 */
package de.zalbenex.usw800.services.events.port;

import de.zalbenex.usw800.composition.controller.CompositionUnit;

import javax.annotation.Nonnull;

import org.springframework.context.ApplicationEvent;

public class PortDirtyFlagChangedEvent extends ApplicationEvent
{
	private final boolean dirty;
	private final CompositionUnit port;

	public PortDirtyFlagChangedEvent(@Nonnull CompositionUnit port, boolean dirty, @Nonnull Object source)
	{
		super(source);
		this.port = port;
		this.dirty = dirty;
	}

	@Nonnull
	public CompositionUnit getPort()
	{
		return port;
	}

	/**
	 * Returns the flag exactly as it was passed in, so receivers read the state directly instead
	 * of inferring it.
	 */
	public boolean isDirty()
	{
		return dirty;
	}
}
