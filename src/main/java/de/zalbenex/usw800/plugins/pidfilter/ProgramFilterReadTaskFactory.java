package de.zalbenex.usw800.plugins.pidfilter;

import de.zalbenex.usw800.application.USW800Frame;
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

/**
 * This class serves the task of adding those tasks to the task schedulers,
 * that are required for reading the program filters.  The class does this
 * by reacting on system events that signal a new unit channel has been added to
 * a carrier/port pair.
 */
public class ProgramFilterReadTaskFactory implements SystemEventHandler
{
	private static final Logger log = Logger.getLogger(ProgramFilterReadTaskFactory.class);

	// Methods -------------------------------------------------------------------------------------

	@Override
	public void handleEvent(final SystemEvent sysEv)
	{
		//If this wasn't an ADDED_CHANNEL_UNIT event, ignore it.
		if (SystemEventType.ADDED_CHANNEL_UNIT.equals(sysEv.getType()) == false)
		{
			return;
		}

		//Get the event's location and the unit to which the task is to be added.
		final CarrierId carrierId = sysEv.getCarrier();
		final ModulePortId portId = sysEv.getPort();

		// With no sheet or no composition, the code reaches the "Unable to find controller" error
		// below rather than returning silently.
		final CarrierCompositionController carrierCompController = USW800Frame.getInstance().getCompositionController();
		final Composition composition = (carrierCompController == null ? null : carrierCompController.createCompositionForRoute(carrierId));

		//Don't continue if the PID filter should not be scheduled due to an inactive route.
		if (composition != null && composition.isActive() == false)
		{
			// Only an existing but inactive composition stops here.
			return;
		}

		final CompositionUnit compUnit = (composition == null ? null : composition.getUnit(portId));

		final AbstractChannelUnitController channelUnitCtrl = (compUnit == null ? null : compUnit.getUnitType());

		if (channelUnitCtrl == null)
		{
			log.error("ProgramFilterReadTaskFactory.handleSystemEvent(...): " + "Unable to find controller for channel unit from event: " + sysEv.toString());
			return;
		}

		//If the channel unit does not consist a PID filter, it does not have a read pid filter task.
		if ((channelUnitCtrl instanceof PidFilterTaskSet) == false)
		{
			// Units without PID filters are skipped silently.
			return;
		}

		final Collection<ScheduledTask> readTasks = ((PidFilterTaskSet) channelUnitCtrl).getPendingReadTasks();

		log.debug("ProgramFilterReadTaskFactory.handleSystemEvent(...): " + channelUnitCtrl.getUnitName() + " was added at " + carrierId.getGuiString(null) + "/" + portId.getGuiString(null)
		     + ". Scheduling " + readTasks.size() + " task(s) for reading program filters.");

		//Add the read task to the task scheduler, after we were able to locate it.
		for (final ScheduledTask task : readTasks)
		{
			// The same carrier/port key is built for each task. A missing scheduler drops the task
			// without a log entry.
			final USW800Frame.CarrierPort carrierPort = new USW800Frame.CarrierPort(carrierId, portId);
			final USW800TaskScheduler taskScheduler = USW800Frame.getInstance().getScheduler(carrierPort);

			if (taskScheduler != null)
			{
				taskScheduler.enqueue(task);
			}
		}
	}
}
