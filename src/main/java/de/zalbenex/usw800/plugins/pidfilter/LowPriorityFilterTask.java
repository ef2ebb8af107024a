/*
 * Runs at low priority to load the program filter table of one channel unit for a named preset,
 * refresh its input filter and store the active services of its output filter. It uses the same
 * one-permit semaphore protocol as the other filter task, with execute holding the permit while it
 * works. System events either take the permit to make the scheduler wait or cancel the task,
 * replying CANCEL_QUIET only when the permit was free. Unit-specific events apply only when
 * carrier, port and channel unit all match.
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

public class LowPriorityFilterTask extends BaseTask implements ScheduledTask {
	private final ChannelUnitTarget channelUnitTarget;
	private final Semaphore schedulingHalt = new Semaphore(1);
	private final AbstractUfoCompactController<? extends ChannelNavigationUnit> unitController;
	private final String presetName;

	public LowPriorityFilterTask(final AbstractUfoCompactController<? extends ChannelNavigationUnit> unitController, final String presetName, final ChannelUnitTarget channelUnitTarget) {
		super(Priority.Low);
		this.unitController = unitController;
		this.presetName = presetName;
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
			// The permit count is read before tryAcquire, because acquiring would hide whether
			// execute was running.
			final TaskResponse response = (schedulingHalt.availablePermits() > 0) ? TaskResponse.CANCEL_QUIET : TaskResponse.OK_SCHEDULE_WAIT;
			schedulingHalt.tryAcquire();
			cancel();
			return response;
		}

		final CarrierId thisCarrierId = unitController.getPortController().getComposition().getRoute();
		final ModulePortId thisPortId = unitController.getPortController().getUnitId();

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

			if (interrupted) {
				return;
			}

			// Passes the preset name given to the constructor, with null as the third argument.
			ProgramFilterUtil2.readAndDisplayProgramFilterTable(unitController, presetName, null, channelUnitTarget);

			channelUnitTarget.getInputFilter().read(unitController);
			ProgramFilterUtil2.storeActiveServices(unitController, channelUnitTarget.getOutputFilter());

			// Stops after one store when the unit reports a signal or the output filter still
			// lists services. Only when there is no signal and the service list is empty does the
			// store run a second time.
			if (unitController.isSignalPresent(channelUnitTarget.getUnit()) || !channelUnitTarget.getOutputFilter().getServices().isEmpty()) {
				return;
			}

			// interrupted is checked again, so a cancellation flagged during the calls above skips
			// the second store.
			if (!interrupted) {
				ProgramFilterUtil2.storeActiveServices(unitController, channelUnitTarget.getOutputFilter());
			}
		} finally {
			// Released in finally so that the early returns above and any exception free the
			// permit.
			schedulingHalt.release();
		}
	}
}
