/*
 * Listens for system events and acts only on a channel-unit reload. For the event's carrier it
 * builds a composition through the frame's composition controller, skips inactive compositions,
 * and looks up the controller of the unit at the event's port. When that controller is a
 * PidFilterTaskSet, each of its pending reload tasks is enqueued on the scheduler for the same
 * carrier and port.
 */
package de.zalbenex.usw800.plugins.pidfilter;

import de.zalbenex.usw800.application.USW800Frame;
import de.zalbenex.usw800.application.USW800Frame.CarrierPort;
import de.zalbenex.usw800.common.schedule.ScheduledTask;
import de.zalbenex.usw800.common.schedule.USW800TaskScheduler;
import de.zalbenex.usw800.common.types.CarrierId;
import de.zalbenex.usw800.common.types.ModulePortId;
import de.zalbenex.usw800.composition.controller.CarrierCompositionController;
import de.zalbenex.usw800.composition.controller.Composition;
import de.zalbenex.usw800.composition.controller.CompositionUnit;
import de.zalbenex.usw800.plugins.units.framework.channel.AbstractChannelUnitController;
import de.zalbenex.usw800.services.events.systemevents.SystemEvent;
import de.zalbenex.usw800.services.events.systemevents.SystemEvent.SystemEventType;
import de.zalbenex.usw800.services.events.systemevents.SystemEventHandler;

import java.util.Collection;

import org.apache.log4j.Logger;

public class ProgramFilterReloadTaskBuilder implements SystemEventHandler {
	private static final Logger logger = Logger.getLogger(ProgramFilterReloadTaskBuilder.class);

	@Override
	public void handleEvent(final SystemEvent systemEvent) {
		if (!SystemEventType.RELOAD_CHANNEL_UNIT.equals(systemEvent.getType())) {
			return;
		}

		final CarrierId carrierId = systemEvent.getCarrier();
		final ModulePortId portId = systemEvent.getPort();
		final CarrierCompositionController carrierController = USW800Frame.getInstance().getCompositionController();
		// With no composition controller the composition stays null, and the lookup below ends in
		// the error log.
		final Composition composition = (carrierController == null) ? null : carrierController.createCompositionForRoute(carrierId);

		// Only a composition that exists but is inactive is skipped silently; a missing one is
		// reported as an error.
		if ((composition != null) && !composition.isActive()) {
			return;
		}

		final CompositionUnit unitDevice = (composition == null) ? null : composition.getUnit(portId);
		final AbstractChannelUnitController abstractChannelUnitController = (unitDevice == null) ? null : unitDevice.getUnitType();
		if (abstractChannelUnitController == null) {
			logger.error("ProgramFilterReloadTaskBuilder.handleSystemEvent(...): Unable to find controller for channel unit from event: " + systemEvent.toString());
			return;
		}

		// Controllers that are not a PidFilterTaskSet get no tasks and no log entry.
		if (abstractChannelUnitController instanceof PidFilterTaskSet) {
			final Collection<ScheduledTask> reloadTasks = ((PidFilterTaskSet) abstractChannelUnitController).getPendingReloadTasks();
			logger.debug("ProgramFilterReloadTaskBuilder.handleSystemEvent(...): " + abstractChannelUnitController.getUnitVersion() + " was reloaded at " + carrierId.getGuiString(null) + "/"
					+ portId.getGuiString(null) + ". Scheduling " + reloadTasks.size() + " task(s) for reloading program filters.");

			for (final ScheduledTask task : reloadTasks) {
				final CarrierPort carrierPort = new CarrierPort(carrierId, portId);
				final USW800TaskScheduler scheduler = USW800Frame.getInstance().getScheduler(carrierPort);
				// When no scheduler exists for the carrier and port, the task is skipped without a
				// log entry, although the debug line above counted it.
				if (scheduler != null) {
					scheduler.enqueue(task);
				}
			}
		}
	}
}
