/*
 * Message handler that unwraps the payload of each incoming message and passes it to handleEvent.
 * An implementer only needs to write handleEvent.
 */
package de.zalbenex.usw800.services.events.preferences.ethernetpreferences;

import org.springframework.messaging.Message;
import org.springframework.messaging.MessageHandler;
import org.springframework.messaging.MessagingException;

public interface ConnectionHistoryChangedEventHandler extends MessageHandler
{
	public void handleEvent(ConnectionHistoryChangedEvent connectionHistoryChangedEvent);

	@Override
	public default void handleMessage(Message<?> message) throws MessagingException
	{	
		// A payload of any other type throws ClassCastException here, before handleEvent runs.
		this.handleEvent((ConnectionHistoryChangedEvent)message.getPayload());
	}
}
