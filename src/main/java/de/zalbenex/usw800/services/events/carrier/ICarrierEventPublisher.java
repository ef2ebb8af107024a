/*
 * Spring Integration generates a proxy for this interface at startup. Each method wraps its event
 * argument as the payload of a message and sends it to the channel named in its @Gateway
 * annotation. As a result, the four carrier event types travel on four separate channels.
 */
package de.zalbenex.usw800.services.events.carrier;

import javax.annotation.Nonnull;

import org.springframework.integration.annotation.Gateway;
import org.springframework.integration.annotation.MessagingGateway;

/**
 * Other beans inject the proxy under this name, and the void return types make every call a
 * one-way send.
 */
@MessagingGateway(name = "CarrierEventPublisher")
public interface ICarrierEventPublisher
{
	@Gateway(requestChannel = "AfterCarrierRemovedEventChannel")
	public void publishAfterCarrierRemovedEvent(@Nonnull AfterCarrierRemovedEvent after);

	@Gateway(requestChannel = "BeforeCarrierRemovedEventChannel")
	public void publishBeforeCarrierRemovedEvent(@Nonnull BeforeCarrierRemovedEvent before);
	
	@Gateway(requestChannel = "CarrierCreatedEventChannel")
	public void publishCarrierCreatedEvent(@Nonnull CarrierCreatedEvent created);
	
	@Gateway(requestChannel = "CarrierSelectionChangedEventChannel")
	public void publishCarrierSelectionChangedEvent(@Nonnull CarrierSelectionChangedEvent selection);
}
