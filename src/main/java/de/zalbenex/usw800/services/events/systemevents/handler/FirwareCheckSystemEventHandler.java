/*
 * Starts a firmware version check when a system event of type CHECK_FIRMWARE arrives, but only
 * while the running product is a UFO compact plus. Spring sets the application context through
 * setApplicationContext and injects the environment info. For each matching event,
 * onApplicationEvent takes a FirmwareCheck bean from that context and calls performCheck on it, so
 * the context has to be set before any event is handled.
 */
package de.zalbenex.usw800.services.events.systemevents.handler;

import de.zalbenex.ses.common.obfuscation.annotations.DoNotObfuscate;
import de.zalbenex.usw800.services.events.annotations.SystemEventHandlerMethod;
import de.zalbenex.usw800.services.events.systemevents.SystemEvent;
import de.zalbenex.usw800.services.firmware.check.FirmwareCheck;
import de.zalbenex.usw800.services.info.EnvironmentInfo;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.integration.annotation.MessageEndpoint;

/** This EventHandler performs the version check for the firmware update mechanism. */
@MessageEndpoint("UfoCompactPlusDemuxFirwareCheckEventHandler")
public class FirwareCheckSystemEventHandler implements ApplicationContextAware {

	private ApplicationContext applicationContext;

	@Inject
	private EnvironmentInfo environmentInfo;


	/**
	* @return the application context
	*/
	@Nonnull
	public ApplicationContext getApplicationContext() {
		return applicationContext;
	}

	@Override
	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {

		this.applicationContext = applicationContext;
	}


	/** Starts the firmware check on a UFO compact plus when a firmware check event arrives. */
	@SystemEventHandlerMethod
	@DoNotObfuscate
	public void onApplicationEvent(@Nonnull final SystemEvent event) {

		// The product check comes first, so on any other product the event type is never read.
		if (!environmentInfo.isUfoCompactPlus()) {
			return;
		}

		if (event.getType().equals(SystemEvent.SystemEventType.CHECK_FIRMWARE)) {

			// The checker is fetched from the context for each event rather than injected, so a
			// prototype-scoped implementation yields a fresh instance for every check.
			var firmwareUpdateCheckerService = getApplicationContext().getBean(FirmwareCheck.class);
			firmwareUpdateCheckerService.performCheck();
		}
	}
}
