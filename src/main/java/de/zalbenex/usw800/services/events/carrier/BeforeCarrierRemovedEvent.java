/*
 * Spring application event that holds a carrier Composition and is sent to
 * BeforeCarrierRemovedEventChannel by ICarrierEventPublisher.
 */
package de.zalbenex.usw800.services.events.carrier;

import de.zalbenex.usw800.composition.controller.Composition;

import javax.annotation.Nonnull;

import org.springframework.context.ApplicationEvent;

public class BeforeCarrierRemovedEvent extends ApplicationEvent
{
	private final Composition carrier;
	
	public BeforeCarrierRemovedEvent(@Nonnull Composition carrier, @Nonnull Object source)
	{
		super(source);
		// The reference is kept as given, so receivers see the live Composition rather than a
		// snapshot.
		this.carrier = carrier;
	}

	@Nonnull
	public Composition getCarrier()
	{
		return carrier;
	}
}
