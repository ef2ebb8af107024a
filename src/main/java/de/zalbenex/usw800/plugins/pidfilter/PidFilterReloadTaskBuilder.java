/*
 * Reacts to RELOAD_CHANNEL_UNIT system events by scheduling PID filter reload tasks. It builds the
 * composition for the event's carrier and finds the unit at the event's port. If that unit's
 * controller implements PidFilterTaskProvider, each of its reload tasks is enqueued on the
 * scheduler registered for that carrier and port.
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

public class PidFilterReloadTaskBuilder implements SystemEventHandler {
  private static final Logger log = Logger.getLogger(PidFilterReloadTaskBuilder.class);
  
  @Override
  public void handleEvent(SystemEvent event) {
    // All other event types are ignored.
    if (!SystemEventType.RELOAD_CHANNEL_UNIT.equals(event.getType())) {
      return;
    }
    
    final CarrierId carrier = event.getCarrier();
    final ModulePortId port = event.getPort();
    CarrierCompositionController compositionController = USW800Frame.getInstance().getCompositionController();
    // Without a composition controller the composition is null, which leads to the error log
    // below.
    Composition composition = (compositionController == null ? null : compositionController.createCompositionForRoute(carrier));
    // An inactive composition ends handling quietly, without an error.
    if (composition != null && !composition.isActive()) {
      return;
    }
    CompositionUnit unit = (composition == null ? null : composition.getUnit(port));
    AbstractChannelUnitController ctrl = (unit == null ? null : unit.getUnitType());

    // Reached when the composition, the unit at this port or its unit type is null.
    if (ctrl == null) {
      log.error("PidFilterReloadTaskBuilder.handleSystemEvent(...): Unable to find controller for channel unit from event: " + event.toString());
      return;
    }
    
    // Controllers that are not PidFilterTaskProvider get no reload tasks and no log entry.
    if (ctrl instanceof PidFilterTaskProvider) {
      Collection<ScheduledTask> tasks = ((PidFilterTaskProvider)ctrl).getReloadTasks();
      log.debug("PidFilterReloadTaskBuilder.handleSystemEvent(...): " + ctrl.getUnitVersion() + " was reloaded at " + carrier.getGuiString(null) + "/" + port.getGuiString(null)
          + ". Scheduling " + tasks.size() + " task(s) for reloading pid filters.");
      for (ScheduledTask task : tasks) {
        // The same key is rebuilt on every pass. When no scheduler is registered for it, the task
        // is dropped without a log entry.
        USW800Frame.CarrierPort key = new USW800Frame.CarrierPort(carrier, port);
        USW800TaskScheduler scheduler = USW800Frame.getInstance().getScheduler(key);
        if (scheduler != null) scheduler.enqueue(task);
      }
    }
  }
}
