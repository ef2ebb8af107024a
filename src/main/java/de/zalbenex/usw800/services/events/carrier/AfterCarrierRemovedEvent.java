/*
 * Spring application event that holds a carrier Composition and is sent to
 * AfterCarrierRemovedEventChannel by ICarrierEventPublisher.
 */
package de.zalbenex.usw800.services.events.carrier;

import de.zalbenex.usw800.composition.controller.Composition;

import javax.annotation.Nonnull;

import org.springframework.context.ApplicationEvent;

public class AfterCarrierRemovedEvent extends ApplicationEvent
{
	private final Composition carrier;

	public AfterCarrierRemovedEvent(@Nonnull Composition carrier, @Nonnull Object source)
	{
		// ApplicationEvent stores the source and stamps the creation time in milliseconds.
		super(source);
		this.carrier = carrier;
	}

	@Nonnull
	public Composition getCarrier()
	{
		return carrier;
	}
}
