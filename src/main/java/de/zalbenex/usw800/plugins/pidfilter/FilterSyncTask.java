/*
 * Runs as a scheduler task that stores the output filter's active services for one channel unit,
 * then re-reads its input filter. A one-permit semaphore is shared between execute and
 * handleSystemEvent, and execute holds the permit while it works. The event handler takes the
 * permit to halt scheduling on save, upload or property copy. When the system closes or the unit
 * is re-read or removed, it checks the permit to choose between a quiet cancel and a wait.
 * Unit-specific events count only when carrier, port and channel unit all match this task.
 */
package de.zalbenex.usw800.plugins.pidfilter;

import de.zalbenex.usw800.common.schedule.ScheduledTask;
import de.zalbenex.usw800.common.schedule.TaskResponse;
import de.zalbenex.usw800.common.types.CarrierId;
import de.zalbenex.usw800.common.types.ModulePortId;
import de.zalbenex.usw800.plugins.pidfilter.ProgramFilterUtil2.ChannelUnitTarget;
import de.zalbenex.usw800.plugins.units.framework.channel.ChannelNavigationUnit;
import de.zalbenex.usw800.plugins.units.framework.compact.AbstractUfoCompactController;
import de.zalbenex.usw800.services.events.systemevents.SystemEvent;
import de.zalbenex.usw800.services.events.systemevents.SystemEvent.SystemEventType;
import de.zalbenex.usw800.util.schedule.BaseTask;
import de.zalbenex.usw800.util.schedule.Task.Priority;

import java.util.concurrent.Semaphore;

/**
 * Normal-priority task that writes the active services of the output filter, then reloads the
 * input filter of one channel unit.
 */
public class FilterSyncTask extends BaseTask implements ScheduledTask {
	private final ChannelUnitTarget channelUnitTarget;
	private final Semaphore schedulingHalt = new Semaphore(1);
	private final AbstractUfoCompactController<? extends ChannelNavigationUnit> unitController;

	public FilterSyncTask(final AbstractUfoCompactController<? extends ChannelNavigationUnit> unitController, final ChannelUnitTarget channelUnitTarget) {
		super(Priority.Normal);
		this.unitController = unitController;
		this.channelUnitTarget = channelUnitTarget;
	}

	@Override
	public Semaphore getSemaphore() {
		return schedulingHalt;
	}

	@Override
	public TaskResponse handleSystemEvent(final SystemEvent systemEvent) {
		if (SystemEventType.SAVE_SYSTEM_TO_XML.equals(systemEvent.getType()) || SystemEventType.UPLOAD_SYSTEM.equals(systemEvent.getType())) {
			schedulingHalt.tryAcquire();
			return TaskResponse.OK_SCHEDULE_WAIT;
		}
		if (SystemEventType.CLOSE_SYSTEM.equals(systemEvent.getType())) {
			// The reply is chosen before tryAcquire, which would set the count to zero. A free
			// permit means execute is not running, so the task can be dropped quietly; a held one
			// makes the scheduler wait.
			final TaskResponse response = (schedulingHalt.availablePermits() > 0) ? TaskResponse.CANCEL_QUIET : TaskResponse.OK_SCHEDULE_WAIT;
			schedulingHalt.tryAcquire();
			cancel();
			return response;
		}

		final CarrierId thisCarrierId = unitController.getPortController().getComposition().getRoute();
		final ModulePortId thisPortId = unitController.getPortController().getUnitId();

		// Events for any other carrier, port or channel unit fall through to OK and leave the
		// permit alone.
		if (thisCarrierId.equals(systemEvent.getCarrier()) && thisPortId.equals(systemEvent.getPort()) && channelUnitTarget.getUnit().equals(systemEvent.getChannelUnit())) {
			if (SystemEventType.COPY_CHANNEL_UNIT_PROPERTIES.equals(systemEvent.getType())) {
				schedulingHalt.tryAcquire();
				return TaskResponse.OK_SCHEDULE_WAIT;
			}
			if (SystemEventType.READ_PROGRAM_FILTER_OF_CHANNEL_UNIT.equals(systemEvent.getType())) {
				final TaskResponse response = (schedulingHalt.availablePermits() > 0) ? TaskResponse.CANCEL_QUIET : TaskResponse.OK_SCHEDULE_WAIT;
				schedulingHalt.tryAcquire();
				cancel();
				return response;
			}
			if (SystemEventType.REMOVE_CHANNEL_UNIT.equals(systemEvent.getType())) {
				final TaskResponse response = (schedulingHalt.availablePermits() > 0) ? TaskResponse.CANCEL_QUIET : TaskResponse.OK_SCHEDULE_WAIT;
				schedulingHalt.tryAcquire();
				cancel();
				return response;
			}
			return TaskResponse.OK;
		}
		return TaskResponse.OK;
	}

	@Override
	public void execute() {
		schedulingHalt.tryAcquire();
		try {

			// A task flagged interrupted returns before any device access, and the finally block
			// still releases the permit.
			if (interrupted) {
				return;
			}

			// The reload runs after the write so that both filters reflect the stored state.
			ProgramFilterUtil2.storeActiveServices(unitController, channelUnitTarget.getOutputFilter());
			channelUnitTarget.getInputFilter().read(unitController);
		} finally {
			// Releasing in finally keeps the permit free after an exception in the write or the
			// read.
			schedulingHalt.release();
		}
	}
}
