/*
 * Spring Integration generates a proxy for this interface. Each method sends its event as a
 * message payload to the channel named in its @Gateway annotation, one channel per port event
 * type.
 */
package de.zalbenex.usw800.services.events.port;

import com.surelogic.NonNull;

import javax.annotation.Nonnull;

import org.springframework.integration.annotation.Gateway;
import org.springframework.integration.annotation.MessagingGateway;

@MessagingGateway(name = "PortEventPublisher")
public interface IPortEventPublisher
{
	/**
	 * This parameter uses com.surelogic.NonNull, while the other methods use
	 * javax.annotation.Nonnull. Both are markers for analysis tools.
	 */
	@Gateway(requestChannel = "BeforePortRemovedEventEventChannel")
	public void publishBeforePortRemovedEvent(@NonNull BeforePortRemovedEvent before); // Warum NonNull

	@Gateway(requestChannel = "PortCreatedEventChannel")
	public void publishPortCreatedEvent(@Nonnull PortCreatedEvent created);

	@Gateway(requestChannel = "PortDirtyFlagChangedEventChannel")
	public void publishPortDirtyFlagChangedEvent(@Nonnull PortDirtyFlagChangedEvent dirtyFlag);

	@Gateway(requestChannel = "PortSelectionChangedEventChannel")
	public void publishPortSelectionChangedEvent(@Nonnull PortSelectionChangedEvent selection);
}
