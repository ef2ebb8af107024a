package de.zalbenex.usw800.plugins.pidfilter;

import de.zalbenex.usw800.common.schedule.ScheduledTask;
import de.zalbenex.usw800.common.schedule.TaskResponse;
import de.zalbenex.usw800.common.types.CarrierId;
import de.zalbenex.usw800.common.types.ModulePortId;
import de.zalbenex.usw800.plugins.control.DataField;
import de.zalbenex.usw800.plugins.control.GuiElement.RomanLevel;
import de.zalbenex.usw800.plugins.units.framework.channel.ChannelNavigationUnit;
import de.zalbenex.usw800.plugins.units.framework.compact.AbstractUfoCompactController;
import de.zalbenex.usw800.services.events.systemevents.SystemEvent;
import de.zalbenex.usw800.services.events.systemevents.SystemEvent.SystemEventType;
import de.zalbenex.usw800.util.schedule.BaseTask;
import de.zalbenex.usw800.util.schedule.Task.Priority;

import java.util.concurrent.Semaphore;

/**
 * Scheduled task that processes the program filter table of a channel unit.
 */
@Deprecated
public class PidFilterWriteTask extends BaseTask implements ScheduledTask
{
	/**
	 * One permit. While it is taken, the task is either running or held back by handleSystemEvent.
	 */
	private final Semaphore runPermit = new Semaphore(1);

	private final AbstractUfoCompactController<? extends ChannelNavigationUnit> channelUnit;

	private final String taskName;
	private final RomanLevel[] filterModes;
	private final byte tableId;
	private final DataField[] inputParams;
	private final DataField[] outputParams;
	private final short[] weights;
	private final float[] timeouts;
	private final boolean forceWrite;

	public PidFilterWriteTask(final AbstractUfoCompactController<? extends ChannelNavigationUnit> channelUnit,
	     String taskName, final RomanLevel[] filterModes, final byte tableId,
	     final DataField[] inputParams, final DataField[] outputParams,
	     final short[] weights, final float[] timeouts,
	     final boolean forceWrite)
	{
		super(Priority.Low);

		this.channelUnit = channelUnit;
		this.taskName = taskName;
		this.filterModes = filterModes;
		this.tableId = tableId;
		this.inputParams = inputParams;
		this.outputParams = outputParams;
		this.weights = weights;
		this.timeouts = timeouts;
		this.forceWrite = forceWrite;
	}

	@Override
	public void execute()
	{
		// The result of tryAcquire is not checked. The body runs either way, and the release below
		// then also returns a permit taken by handleSystemEvent.
		this.runPermit.tryAcquire();

		try
		{
			//Don't do anything if we are interrupted.
			if (interrupted)
			{
				// interrupted comes from BaseTask.
				return;
			}

			ProgramFilterUtil.displayProgramFilterTable(this.channelUnit, this.taskName,
			     this.filterModes, this.tableId, this.inputParams, this.outputParams,
			     this.weights, this.timeouts, this.forceWrite, null);
		}
		finally
		{
			this.runPermit.release();
		}
	}

	@Override
	public Semaphore getSemaphore()
	{
		return this.runPermit;
	}

	@Override
	public TaskResponse handleSystemEvent(SystemEvent systemEvent)
	{
		//If the system is saved or uploaded, prevent this task from running.
		if (SystemEventType.SAVE_SYSTEM_TO_XML.equals(systemEvent.getType()) || SystemEventType.UPLOAD_SYSTEM.equals(systemEvent.getType()))
		{
			// Holding the permit keeps the task from running while the scheduler waits.
			this.runPermit.tryAcquire();
			return TaskResponse.OK_SCHEDULE_WAIT;
		}
		// If the system is closed, cancel the task.
		else if (SystemEventType.CLOSE_SYSTEM.equals(systemEvent.getType()))
		{
			// Decided before the permit is taken. A free permit means the task is not running and
			// can be cancelled quietly; otherwise the scheduler waits for it.
			final TaskResponse res = this.runPermit.availablePermits() > 0 ? TaskResponse.CANCEL_QUIET : TaskResponse.OK_SCHEDULE_WAIT;

			this.runPermit.tryAcquire();

			cancel();
			return res;
		}

		//We need the following parameters to decide what to do with the system event.
		final CarrierId carrierId = this.channelUnit.getPortController().getComposition().getRoute();
		// System-wide events are handled above; the ones below apply only to this task's carrier
		// and port.
		final ModulePortId portId = this.channelUnit.getPortController().getUnitId();

		//If we are not affected from this system event, do nothing.
		if (!(carrierId.equals(systemEvent.getCarrier()) && portId.equals(systemEvent.getPort())))
		{
			return TaskResponse.OK;
		}

		//If the channel unit properties were just copied, prevent this task from running.
		if (SystemEventType.COPY_CHANNEL_UNIT_PROPERTIES.equals(systemEvent.getType()))
		{
			this.runPermit.tryAcquire();
			return TaskResponse.OK_SCHEDULE_WAIT;
		}
		// If the program filter is read again, cancel this task.
		else if (SystemEventType.READ_PROGRAM_FILTER_OF_CHANNEL_UNIT.equals(systemEvent.getType()))
		{
			final TaskResponse res = this.runPermit.availablePermits() > 0 ? TaskResponse.CANCEL_QUIET : TaskResponse.OK_SCHEDULE_WAIT;
			this.runPermit.tryAcquire();
			cancel();
			return res;
		}
		// If this task's channel unit gets removed, cancel this task.
		else if (SystemEventType.REMOVE_CHANNEL_UNIT.equals(systemEvent.getType()))
		{
			final TaskResponse res = this.runPermit.availablePermits() > 0 ? TaskResponse.CANCEL_QUIET : TaskResponse.OK_SCHEDULE_WAIT;
			this.runPermit.tryAcquire();
			cancel();
			return res;
		}

		return TaskResponse.OK;
	}
}
