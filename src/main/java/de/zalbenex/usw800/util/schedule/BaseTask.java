/*
 * Abstract base for scheduled tasks that keeps a priority fixed at construction, a busy-cursor
 * flag and the scheduler given as listener. Cancelling only raises a flag that subclasses must
 * poll while they run. Subclasses still have to supply execute from Task.
 */
package de.zalbenex.usw800.util.schedule;

import org.apache.log4j.Logger;

public abstract class BaseTask
    implements Task
{
// ------------------------------------------------------------------- Constants.
    protected final static Logger log = Logger.getLogger(BaseTask.class);

    /**
     * Static, so one monitor is shared by every instance of every subclass; IpConnectTask uses it
     * to serialise its connect sequence and its queued close.
     */
    protected static final Object lock = new Object();

    protected final Priority      priority;

    // -------------------------------------------------------------------
// ------------------------------------------------------------------- Variables.
    protected boolean busyCursor = false;

    protected TaskScheduler listener;

    /**
     * Volatile so that a cancel from another thread is seen by the running task. The busyCursor flag
     * is not volatile.
     */
    protected volatile boolean interrupted = false;

    // -------------------------------------------------------------------
// ------------------------------------------------------------------- Constructors.

    public BaseTask()
    {
        // Tasks built without a priority get Normal, value 10.
        this(Priority.Normal);
    }

    public BaseTask(final Priority priority)
    {
        super();
        this.priority = priority;
    }

    // -------------------------------------------------------------------
// ------------------------------------------------------------------- Methods.
    @Override
    public Priority getPriority()
    {
        return this.priority;
    }

    public void setBusyCursor(final boolean busyCursor)
    {
        this.busyCursor = busyCursor;
    }

    @Override
    public boolean isBusyCursor()
    {
        return this.busyCursor;
    }

    @Override
    public void setListener(final TaskScheduler listener)
    {
        this.listener = listener;
    }

    @Override
    public void cancel()
    {
        // Only sets the flag; a running task stops only where its own code checks interrupted.
        this.interrupted = true;
    }
}
