package de.zalbenex.usw800.common.schedule;

import de.zalbenex.usw800.services.events.systemevents.SystemEvent;
import de.zalbenex.usw800.util.schedule.Task;

import java.util.concurrent.Semaphore;

/**
 * A task that USW800TaskScheduler asks, on each system event, whether to continue, to be requeued
 * and awaited, or to be dropped. The scheduler waits by acquiring and at once releasing the permit
 * of getSemaphore().
 */
public interface ScheduledTask extends Task
{
    
    /**
     * Is invoked whenever an event is received which affects this task.
     * 
     * In general, if a event implies that this task should be cancelled, an OK_SCHEDULE_WAIT should be returned,
     * because the task management infrastructure will do that for you.
     * 
     * In case a task should be cancelled quietly and without requeuing, a CANCEL_QUIET should be returned.
     * 
     * Return OK to indicate that current task execution can continue.
     * 
     * @param event
     *            The event to check against.
     * 
     * @return The proper task response with regards to the received system event.
     * 
     * @see TaskResponse
     */
    TaskResponse handleSystemEvent(SystemEvent event);
    
    /**
     * @return A semaphore which must be released by the task itself after the task to be canceled has terminated. May be the same as the semaphore used for control flow.
     */
    Semaphore getSemaphore();
    
}
