/*
 * Gateway proxy for general preference changes. Each method sends its event as a payload to its
 * own channel, so handlers subscribe per setting.
 */
package de.zalbenex.usw800.services.events.preferences.generalpreferences;

import org.springframework.integration.annotation.Gateway;
import org.springframework.integration.annotation.MessagingGateway;

@MessagingGateway(name = "GeneralPreferencesChangedEventPublisher")
public interface IGeneralPreferencesChangedEventPublisher
{
	@Gateway(requestChannel = "VerboseNavTreeConfigurationChangedEventChannel")
	public void publishVerboseNavTreeConfigurationChangedEvent(VerboseNavTreeConfigurationChangedEvent event);
	
	@Gateway(requestChannel = "HexEditModeConfigurationChangedEventChannel")
	public void publishHexEditModeConfigurationChangedEvent(HexEditModeConfigurationChangedEvent event);
}
