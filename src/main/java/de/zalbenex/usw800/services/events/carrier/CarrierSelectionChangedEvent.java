/*
 * Spring application event naming the carrier Composition involved in a selection change, sent to
 * CarrierSelectionChangedEventChannel by ICarrierEventPublisher.
 */
package de.zalbenex.usw800.services.events.carrier;

import de.zalbenex.usw800.composition.controller.Composition;

import javax.annotation.Nonnull;

import org.springframework.context.ApplicationEvent;

public class CarrierSelectionChangedEvent extends ApplicationEvent
{
	private final Composition carrier;
	
	public CarrierSelectionChangedEvent(@Nonnull Composition carrier, @Nonnull Object source)
	{
		// The source is passed separately from the carrier, so a listener can tell who published
		// the change.
		super(source);
		this.carrier = carrier;
	}

	@Nonnull
	public Composition getCarrier()
	{
		return carrier;
	}
}
