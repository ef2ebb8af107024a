/*
 * Message handler that unwraps each message payload as a hex-edit-mode event and passes it to
 * fieldChanged. An implementer writes only fieldChanged.
 */
package de.zalbenex.usw800.services.events.preferences.generalpreferences;

import org.springframework.messaging.Message;
import org.springframework.messaging.MessageHandler;
import org.springframework.messaging.MessagingException;

public interface GeneralPreferencesChangedEventHandler extends MessageHandler
{
	void fieldChanged(HexEditModeConfigurationChangedEvent message);
	
	@Override
	default void handleMessage(Message<?> message) throws MessagingException
	{	
		// Any payload other than HexEditModeConfigurationChangedEvent throws ClassCastException
		// here.
		this.fieldChanged((HexEditModeConfigurationChangedEvent)message.getPayload());
	}
}
