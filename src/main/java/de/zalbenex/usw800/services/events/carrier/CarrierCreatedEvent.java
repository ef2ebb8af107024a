/*
 * Spring application event that holds a newly reported carrier Composition, routed to
 * CarrierCreatedEventChannel by ICarrierEventPublisher.
 */
package de.zalbenex.usw800.services.events.carrier;

import de.zalbenex.usw800.composition.controller.Composition;

import javax.annotation.Nonnull;

import org.springframework.context.ApplicationEvent;

public class CarrierCreatedEvent extends ApplicationEvent
{
	private final Composition carrier;
	
	public CarrierCreatedEvent(@Nonnull Composition carrier, @Nonnull Object source)
	{
		super(source);
		this.carrier = carrier;
	}

	/**
	 * The annotation documents that callers may rely on a non-null result, but nothing here checks
	 * it at runtime.
	 */
	@Nonnull
	public Composition getCarrier()
	{
		return carrier;
	}
}
