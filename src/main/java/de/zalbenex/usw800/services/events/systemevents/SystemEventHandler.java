/*
 * Message handler that casts each payload to SystemEvent and passes it to handleEvent.
 * Implementers write only handleEvent.
 */
package de.zalbenex.usw800.services.events.systemevents;

import org.springframework.messaging.Message;
import org.springframework.messaging.MessageHandler;
import org.springframework.messaging.MessagingException;

public interface SystemEventHandler extends MessageHandler
{
	public void handleEvent(SystemEvent connectionHistoryChangedEvent);
		
	@Override
	default void handleMessage(Message<?> message) throws MessagingException
	{	
		// A payload that is not a SystemEvent throws ClassCastException here.
		this.handleEvent((SystemEvent)message.getPayload());
	}
}
