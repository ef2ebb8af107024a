/*
 * Declares the application's event channels as Spring beans, one publish-subscribe channel per
 * event type, and turns on Spring Integration so that methods carrying the matching handler
 * annotations subscribe to them. A message sent to a channel is broadcast to every subscribed
 * handler. Each channel accepts only its own event type, keeps delivering after a handler fails,
 * and stamps sequence headers on each copy. Each bean name has to equal, character for character,
 * the inputChannel string in its annotation, or the handler binds to a different channel.
 */
package de.zalbenex.usw800.services.events;

import de.zalbenex.usw800.services.events.carrier.AfterCarrierRemovedEvent;
import de.zalbenex.usw800.services.events.carrier.BeforeCarrierRemovedEvent;
import de.zalbenex.usw800.services.events.carrier.CarrierCreatedEvent;
import de.zalbenex.usw800.services.events.carrier.CarrierSelectionChangedEvent;
import de.zalbenex.usw800.services.events.port.BeforePortRemovedEvent;
import de.zalbenex.usw800.services.events.port.PortCreatedEvent;
import de.zalbenex.usw800.services.events.port.PortDirtyFlagChangedEvent;
import de.zalbenex.usw800.services.events.port.PortSelectionChangedEvent;
import de.zalbenex.usw800.services.events.preferences.ethernetpreferences.ConnectionHistoryChangedEvent;
import de.zalbenex.usw800.services.events.preferences.generalpreferences.HexEditModeConfigurationChangedEvent;
import de.zalbenex.usw800.services.events.preferences.generalpreferences.VerboseNavTreeConfigurationChangedEvent;
import de.zalbenex.usw800.services.events.systemevents.SystemEvent;

import javax.annotation.Nonnull;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.integration.annotation.IntegrationComponentScan;
import org.springframework.integration.channel.PublishSubscribeChannel;
import org.springframework.integration.config.EnableIntegration;
import org.springframework.messaging.MessageChannel;

@Configuration
@EnableIntegration
@IntegrationComponentScan(basePackages = "de.zalbenex.usw800")
public class EventChannelConfiguration {
    /**
     * Methods marked BeforePortRemovedEventHandlerMethod subscribe here, and the annotation
     * repeats this exact name with its two occurrences of Event.
     */
    @Bean(name = "BeforePortRemovedEventEventChannel")
    @Nonnull
    MessageChannel getBeforePortRemovedEventEventChannel() {
        // No executor is set, so the broadcast runs on the sender's thread and handlers are called
        // one after another.
        final PublishSubscribeChannel publishSubscribeChannel = new PublishSubscribeChannel();
        // With failures ignored, an exception from one handler does not reach the sender, and the
        // remaining handlers are still called.
        publishSubscribeChannel.setIgnoreFailures(true);
        // Payloads of any other type are rejected at send time unless the channel's converter can
        // turn them into this type.
        publishSubscribeChannel.setDatatypes(BeforePortRemovedEvent.class);
        // Each handler's copy carries correlation id, sequence number and sequence size headers,
        // so a later step could regroup the copies.
        publishSubscribeChannel.setApplySequence(true);
        return publishSubscribeChannel;
    }

    /**
     * Methods marked PortCreatedEventHandlerMethod subscribe here; the setup matches the channel
     * above, and only the accepted type differs.
     */
    @Bean(name = "PortCreatedEventChannel")
    @Nonnull
    MessageChannel getPortCreatedEventChannel() {
        final PublishSubscribeChannel publishSubscribeChannel = new PublishSubscribeChannel();
        publishSubscribeChannel.setIgnoreFailures(true);
        publishSubscribeChannel.setDatatypes(PortCreatedEvent.class);
        publishSubscribeChannel.setApplySequence(true);
        return publishSubscribeChannel;
    }

    /**
     * Methods marked PortDirtyFlagChangedEventHandlerMethod receive the dirty-flag events sent
     * here.
     */
    @Bean(name = "PortDirtyFlagChangedEventChannel")
    @Nonnull
    MessageChannel getPortDirtyFlagChangedEventChannel() {
        final PublishSubscribeChannel publishSubscribeChannel = new PublishSubscribeChannel();
        publishSubscribeChannel.setIgnoreFailures(true);
        publishSubscribeChannel.setDatatypes(PortDirtyFlagChangedEvent.class);
        publishSubscribeChannel.setApplySequence(true);
        return publishSubscribeChannel;
    }

    /**
     * Methods marked PortSelectionChangedEventHandlerMethod receive the port selection events sent
     * here.
     */
    @Bean(name = "PortSelectionChangedEventChannel")
    @Nonnull
    MessageChannel getPortSelectionChangedEventChannel() {
        final PublishSubscribeChannel publishSubscribeChannel = new PublishSubscribeChannel();
        publishSubscribeChannel.setIgnoreFailures(true);
        publishSubscribeChannel.setDatatypes(PortSelectionChangedEvent.class);
        publishSubscribeChannel.setApplySequence(true);
        return publishSubscribeChannel;
    }

    /**
     * This channel carries SystemEvent payloads to methods marked SystemEventHandlerMethod.
     */
    @Bean(name = "SystemEventChannel")
    @Nonnull
    MessageChannel getSystemEventChannelChannel() {
        final PublishSubscribeChannel publishSubscribeChannel = new PublishSubscribeChannel();
        publishSubscribeChannel.setIgnoreFailures(true);
        publishSubscribeChannel.setDatatypes(SystemEvent.class);
        publishSubscribeChannel.setApplySequence(true);
        return publishSubscribeChannel;
    }

    /**
     * Methods marked VerboseNavTreeConfigurationChangedEventHandlerMethod receive the events sent
     * here.
     */
    @Bean(name = "VerboseNavTreeConfigurationChangedEventChannel")
    @Nonnull
    MessageChannel getVerboseNavTreeConfigurationChangedEventChannel() {
        final PublishSubscribeChannel publishSubscribeChannel = new PublishSubscribeChannel();
        publishSubscribeChannel.setIgnoreFailures(true);
        publishSubscribeChannel.setDatatypes(VerboseNavTreeConfigurationChangedEvent.class);
        publishSubscribeChannel.setApplySequence(true);
        return publishSubscribeChannel;
    }

    /**
     * Methods marked HexEditModeConfigurationChangedEventHandlerMethod receive the events sent
     * here.
     */
    @Bean(name = "HexEditModeConfigurationChangedEventChannel")
    @Nonnull
    MessageChannel getHexEditModeConfigurationChangedEventChannel() {
        final PublishSubscribeChannel publishSubscribeChannel = new PublishSubscribeChannel();
        publishSubscribeChannel.setIgnoreFailures(true);
        publishSubscribeChannel.setDatatypes(HexEditModeConfigurationChangedEvent.class);
        publishSubscribeChannel.setApplySequence(true);
        return publishSubscribeChannel;
    }

    /**
     * The name is all upper case, and ConnectionHistoryChangedEventHandlerMethod uses the same
     * spelling, because channel names are compared exactly.
     */
    @Bean(name = "CONNECTIONHISTORYCHANGEDEVENTCHANNEL")
    @Nonnull
    MessageChannel getConnectionHistoryChangedEventChannel() {
        final PublishSubscribeChannel publishSubscribeChannel = new PublishSubscribeChannel();
        publishSubscribeChannel.setIgnoreFailures(true);
        publishSubscribeChannel.setDatatypes(ConnectionHistoryChangedEvent.class);
        publishSubscribeChannel.setApplySequence(true);
        return publishSubscribeChannel;
    }

    /**
     * Methods marked AfterCarrierRemovedEventHandlerMethod receive the events sent here.
     */
    @Bean(name = "AfterCarrierRemovedEventChannel")
    @Nonnull
    MessageChannel getAfterCarrierRemovedEventChannel() {
        final PublishSubscribeChannel publishSubscribeChannel = new PublishSubscribeChannel();
        publishSubscribeChannel.setIgnoreFailures(true);
        publishSubscribeChannel.setDatatypes(AfterCarrierRemovedEvent.class);
        publishSubscribeChannel.setApplySequence(true);
        return publishSubscribeChannel;
    }

    /**
     * Methods marked BeforeCarrierRemovedEventHandlerMethod receive the events sent here.
     */
    @Bean(name = "BeforeCarrierRemovedEventChannel")
    @Nonnull
    MessageChannel getBeforeCarrierRemovedEventChannel() {
        final PublishSubscribeChannel publishSubscribeChannel = new PublishSubscribeChannel();
        publishSubscribeChannel.setIgnoreFailures(true);
        publishSubscribeChannel.setDatatypes(BeforeCarrierRemovedEvent.class);
        publishSubscribeChannel.setApplySequence(true);
        return publishSubscribeChannel;
    }

    /**
     * Methods marked CarrierCreatedEventHandlerMethod receive the events sent here.
     */
    @Bean(name = "CarrierCreatedEventChannel")
    @Nonnull
    MessageChannel getCarrierCreatedEventChannel() {
        final PublishSubscribeChannel publishSubscribeChannel = new PublishSubscribeChannel();
        publishSubscribeChannel.setIgnoreFailures(true);
        publishSubscribeChannel.setDatatypes(CarrierCreatedEvent.class);
        publishSubscribeChannel.setApplySequence(true);
        return publishSubscribeChannel;
    }

    /**
     * Methods marked CarrierSelectionChangedEventHandlerMethod receive the events sent here.
     */
    @Bean(name = "CarrierSelectionChangedEventChannel")
    @Nonnull
    MessageChannel getCarrierSelectionChangedEventChannel() {
        final PublishSubscribeChannel publishSubscribeChannel = new PublishSubscribeChannel();
        publishSubscribeChannel.setIgnoreFailures(true);
        publishSubscribeChannel.setDatatypes(CarrierSelectionChangedEvent.class);
        publishSubscribeChannel.setApplySequence(true);
        return publishSubscribeChannel;
    }

}
