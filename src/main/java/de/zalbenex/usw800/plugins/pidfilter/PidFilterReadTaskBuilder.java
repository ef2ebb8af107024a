/*
 * Reacts to ADDED_CHANNEL_UNIT system events by scheduling PID filter read tasks for the new unit.
 * It builds the composition for the event's carrier and looks up the unit at the event's port. If
 * that unit's controller implements PidFilterTaskProvider, it enqueues each of the controller's
 * read tasks on the scheduler kept for that carrier and port.
 */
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

public class PidFilterReadTaskBuilder implements SystemEventHandler {
  private static final Logger log = Logger.getLogger(PidFilterReadTaskBuilder.class);

  @Override
  public void handleEvent(SystemEvent event) {
    // Every other event type is ignored.
    if (!SystemEventType.ADDED_CHANNEL_UNIT.equals(event.getType())) {
      return;
    }

    CarrierId carrier = event.getCarrier();
    ModulePortId port = event.getPort();
    CarrierCompositionController compositionController = USW800Frame.getInstance().getCompositionController();
    // A missing composition controller yields a null composition, which later ends in the error
    // log rather than a silent return.
    Composition composition = (compositionController == null ? null : compositionController.createCompositionForRoute(carrier));
    // An existing but inactive composition returns without logging.
    if (composition != null && !composition.isActive()) {
      return;
    }
    CompositionUnit unit = (composition == null ? null : composition.getUnit(port));
    AbstractChannelUnitController ctrl = (unit == null ? null : unit.getUnitType());

    // A null here means the controller, composition, unit or unit type could not be resolved.
    if (ctrl == null) {
      log.error("PidFilterReadTaskBuilder.handleSystemEvent(...): Unable to find controller for channel unit from event: " + event.toString());
      return;
    }

    // Controllers that do not provide PID filter tasks are skipped without a log entry.
    if (ctrl instanceof PidFilterTaskProvider) {
      Collection<ScheduledTask> tasks = ((PidFilterTaskProvider) ctrl).getReadTasks();
      log.debug("PidFilterReadTaskBuilder.handleSystemEvent(...): " + ctrl.getUnitVersion() + " was added at " + carrier + "/" + port.getGuiString(null) + ". Scheduling " + tasks.size() + " task(s) for reading pid filters.");
      for (ScheduledTask task : tasks) {
        // The key is the same on every pass. If no scheduler exists for this carrier and port, the
        // task is silently not enqueued.
        USW800Frame.CarrierPort key = new USW800Frame.CarrierPort(carrier, port);
        USW800TaskScheduler scheduler = USW800Frame.getInstance().getScheduler(key);
        if (scheduler != null) scheduler.enqueue(task);
      }
    }
  }

}
