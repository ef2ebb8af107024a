package de.zalbenex.usw800.common.schedule;

/**
 * Response of a task after an event has been handled.
 * 
 */
public enum TaskResponse
{
    OK,
    /**
     * The scheduler requeues the task at the front and waits on its semaphore.
     */
    OK_SCHEDULE_WAIT,
    CANCEL_QUIET
}
