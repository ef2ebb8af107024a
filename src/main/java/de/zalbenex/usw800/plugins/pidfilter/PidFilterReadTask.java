/*
 * Reads a channel unit's PID filter data as a low-priority scheduled task: execute() first reads
 * the PID count through PidFilters and then has the DataField read from the unit. A single-permit
 * semaphore is shared by execute() and handleSystemEvent() and is handed to the scheduler through
 * getSemaphore(). System events choose the response. Save and upload events take the permit and
 * answer OK_SCHEDULE_WAIT. Close events cancel the task. Copy, read-PID-filter and remove events
 * are acted on only when their carrier, port and channel unit match this task.
 */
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
import de.zalbenex.usw800.util.schedule.Task;

import java.util.concurrent.Semaphore;

public class PidFilterReadTask extends BaseTask implements ScheduledTask {
  /**
   * A single permit. availablePermits() > 0 is read as "free" in handleSystemEvent(), so the count
   * must stay within 0..1 for those checks to mean anything.
   */
  private final Semaphore semaphore = new Semaphore(1);

  private final AbstractUfoCompactController<? extends ChannelNavigationUnit> unit;
  private final DataField handler;

  private final RomanLevel source;
  
  public PidFilterReadTask(final AbstractUfoCompactController<? extends ChannelNavigationUnit> unit, final DataField handler, RomanLevel source) {
    super(Task.Priority.Low);

    this.unit = unit;
    this.handler = handler;
    this.source = source;
 }
  

  /**
   * 
   * @see de.zalbenex.usw800.common.schedule.ScheduledTask#execute()
   */
  @Override
  public void execute() {
    semaphore.tryAcquire();
    try {
      // The interrupted flag is checked after the permit is taken, so an interrupted task skips
      // both reads but still releases in the finally block.
      if (interrupted) return;
      // The PID count is read before the handler reads, so the handler's read follows a fresh
      // count.
      PidFilters.readPidCount(unit, handler);
      handler.read(unit);
    } finally {
      // Runs on the early interrupted return and when either read throws, so the permit is handed
      // back on every exit path.
      semaphore.release();
    }
  }


  /**
   * 
   * @see de.zalbenex.usw800.common.schedule.ScheduledTask#getSemaphore()
   */
  @Override
  public Semaphore getSemaphore() {
    return semaphore;
  }


  /**
   * 
   * @see de.zalbenex.usw800.common.schedule.ScheduledTask#handleSystemEvent(de.zalbenex.usw800.services.events.systemevents.SystemEvent)
   */
  @Override
  public TaskResponse handleSystemEvent(final SystemEvent event) {
    if (SystemEventType.SAVE_SYSTEM_TO_XML.equals(event.getType()) || SystemEventType.UPLOAD_SYSTEM.equals(event.getType())) {
      semaphore.tryAcquire();
      return TaskResponse.OK_SCHEDULE_WAIT;
    } else if (SystemEventType.CLOSE_SYSTEM.equals(event.getType())) {
      // The permit count is read before tryAcquire, because tryAcquire would drop it to 0. For
      // example, with 1 permit free the result is CANCEL_QUIET, and with 0 permits it is
      // OK_SCHEDULE_WAIT. The task is cancelled in both cases.
      final TaskResponse result = (semaphore.availablePermits() > 0 ? TaskResponse.CANCEL_QUIET : TaskResponse.OK_SCHEDULE_WAIT);
      semaphore.tryAcquire();
      cancel();
      return result;
    }
    // This task's own route and unit id are read fresh on each event. Events for another carrier,
    // port or source level fall through to OK.
    final CarrierId carrier = unit.getPortController().getCurrentComposition().getRoute();
    final ModulePortId port = unit.getPortController().getUnitId();
    if (carrier.equals(event.getCarrier()) && port.equals(event.getPort())) {
      if (source.equals(event.getChannelUnit())) {
        if (SystemEventType.COPY_CHANNEL_UNIT_PROPERTIES.equals(event.getType())) {
          semaphore.tryAcquire();
          return TaskResponse.OK_SCHEDULE_WAIT;
        } else if (SystemEventType.READ_PID_FILTER_OF_CHANNEL_UNIT.equals(event.getType())) {
          final TaskResponse result = (semaphore.availablePermits() > 0 ? TaskResponse.CANCEL_QUIET : TaskResponse.OK_SCHEDULE_WAIT);
          semaphore.tryAcquire();
          cancel();
          return result;
        } else if (SystemEventType.REMOVE_CHANNEL_UNIT.equals(event.getType())) {
          final TaskResponse result = (semaphore.availablePermits() > 0 ? TaskResponse.CANCEL_QUIET : TaskResponse.OK_SCHEDULE_WAIT);
          semaphore.tryAcquire();
          cancel();
          return result;
        }
      }
    }
    // Events that do not match, or matching events of another type, leave the task and its permit
    // untouched.
    return TaskResponse.OK;
  }
}
