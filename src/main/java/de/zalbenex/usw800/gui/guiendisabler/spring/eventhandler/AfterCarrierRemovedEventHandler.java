/*
 * Reacts to an after-carrier-removed event by running the injected GuiUpdater's update() on the
 * Swing event dispatch thread. If the event already arrives on that thread, update() runs inline.
 * Otherwise the publishing thread blocks until update() has finished, and an interruption or an
 * exception thrown by update() is logged rather than passed on.
 */
package de.zalbenex.usw800.gui.guiendisabler.spring.eventhandler;

import de.zalbenex.ses.common.obfuscation.annotations.DoNotObfuscate;
import de.zalbenex.usw800.gui.guiendisabler.GuiUpdater;
import de.zalbenex.usw800.services.events.annotations.AfterCarrierRemovedEventHandlerMethod;
import de.zalbenex.usw800.services.events.carrier.AfterCarrierRemovedEvent;

import java.lang.reflect.InvocationTargetException;

import javax.inject.Inject;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.springframework.integration.annotation.MessageEndpoint;

@MessageEndpoint("GuiEnDisablerAfterCarrierRemovedEventHandler")
public class AfterCarrierRemovedEventHandler {
	private static final Logger log = Logger.getLogger(AfterCarrierRemovedEventHandler.class);

	@Inject
	private GuiUpdater guiEnDisabler;

	@AfterCarrierRemovedEventHandlerMethod
	@DoNotObfuscate
	public void onApplicationEvent(final AfterCarrierRemovedEvent event) {
		final Runnable runnable = new Runnable() {
			@Override
			public void run() {
				guiEnDisabler.update();
			}
		};

		// invokeAndWait throws an Error when called from the dispatch thread itself, so that case
		// must run directly.
		if (SwingUtilities.isEventDispatchThread()) {
			runnable.run();
		} else {
			try {
				SwingUtilities.invokeAndWait(runnable);
			} catch (final InvocationTargetException | InterruptedException e) {
				log.error(e);
			}
		}
	}
}
