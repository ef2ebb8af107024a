/*
 * Lets system events reshape the scheduler's work. Under the shared lock, handleEvent asks the
 * running task, each delayed task and each queued task that is a ScheduledTask how it responds.
 * Tasks answering OK_SCHEDULE_WAIT move to the front of the high-priority queue, and tasks
 * answering CANCEL_QUIET are dropped. The semaphore loses one permit per removal and gains one per
 * requeued task. After the lock is released, a progress dialog shows while the thread blocks until
 * each requeued task's own semaphore is free.
 */
package de.zalbenex.usw800.common.schedule;

import de.zalbenex.common.java5.utils.obfuscation.INoObfuscateClassName;
import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.common.swing.base.SwingDispatcher;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.services.events.systemevents.SystemEvent;
import de.zalbenex.usw800.services.events.systemevents.SystemEventHandler;
import de.zalbenex.usw800.util.schedule.Task;
import de.zalbenex.usw800.util.schedule.TaskScheduler;
import de.zalbenex.usw800.util.widgets.ProgressDialog;
import de.zalbenex.usw800.util.widgets.ProgressNode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;

import org.apache.log4j.Logger;

public class USW800TaskScheduler extends TaskScheduler implements INoObfuscateClassName,
		SystemEventHandler {

	private static final Logger logger = Logger.getLogger(USW800TaskScheduler.class);

	/**
	 * Static, so the language is read once when the class loads; a later language change does not
	 * reach this bundle.
	 */
	private static final LocalizedResources bundle = LocalizedResources
			.getInstance("resource.i18n.usw800"
					+ LanguagePrefs.getInstance().getLanguage());

	public USW800TaskScheduler(final JComponent reference, String name) {
		super(reference, name);

		// An empty default keeps the log prefixes free of 'null'.
		this.name = name != null ? name : "";
	}

	private final String name;

	/**
	 * Takes one permit. An interrupt while waiting is logged, the permit is still taken, and
	 * true tells the caller to restore the interrupt once it is done.
	 */
	private boolean acquirePermit() {
		try {
			semaphore.acquire();
			return false;
		} catch (InterruptedException e) {
			logger.error(name + ": ", (Throwable) e);
			// Waiting again without interruption means the removed task still costs its permit.
			semaphore.acquireUninterruptibly();
			return true;
		}
	}

	@Override
	public void handleEvent(final SystemEvent event) {

		logger.debug(name + ": Received event: " + event.toString());

        final List<ScheduledTask> waitingTasks = new ArrayList<ScheduledTask>();
        // Interrupts seen while taking permits are collected here and restored only after the lock
        // is left.
        boolean interrupted = false;
        synchronized (lock)
        {
        	// Look up current task
            if (currentTask instanceof ScheduledTask)
            {
                // The running task is in no queue, so nothing is removed and no permit is taken
                // for it; it is still requeued below if it asks to wait.
                TaskResponse tv = ((ScheduledTask)currentTask).handleSystemEvent(event);
                logger.debug(name + ": Response from current task: " + tv);
                if (TaskResponse.OK_SCHEDULE_WAIT.equals(tv))
                    waitingTasks.add((ScheduledTask)currentTask);
            }
            
            // Look up queue with delayed tasks
            Collection<Task> ds = timedTasks.values();
            if (ds != null)
            {
                // Removal during iteration goes through the iterator, which also drops the entry
                // from timedTasks.
                for (Iterator<Task> it = ds.iterator(); it.hasNext();)
                {   
                    Task ttt = it.next();
                    if (ttt instanceof ScheduledTask)
                    {
                        TaskResponse tv = ((ScheduledTask)ttt).handleSystemEvent(event);
                        logger.debug(name + ": Response from scheduled task: " + tv);
                        if (TaskResponse.OK_SCHEDULE_WAIT.equals(tv))
                        {
                            // Each removal takes one permit from semaphore, keeping its count
                            // in step with the queued tasks.
                            waitingTasks.add((ScheduledTask)ttt);
                            it.remove();
                            interrupted |= acquirePermit();
                        }
                        else
                        if (TaskResponse.CANCEL_QUIET.equals(tv))
                        {
                            it.remove();
                            interrupted |= acquirePermit();
                        }
                    }
                }

            }
            // Look up task queues with different priorities
            for (Iterator<Integer> it = queues.keySet().iterator(); it.hasNext();)
            {    
                Collection<Task> c = queues.get(it.next());
                for (Iterator<Task> it2 = c.iterator(); it2.hasNext();)
                {
                    Task ttt = it2.next();

                    if (ttt instanceof ScheduledTask)
                    {
                        TaskResponse tv = ((ScheduledTask)ttt).handleSystemEvent(event);
                        logger.debug(name + ": Response from queued task: " + tv);
                        if (TaskResponse.OK_SCHEDULE_WAIT.equals(tv))
                        {
                            waitingTasks.add((ScheduledTask)ttt);
                            it2.remove();
                            interrupted |= acquirePermit();
                        }
                        else
                        if (TaskResponse.CANCEL_QUIET.equals(tv))
                        {
                            it2.remove();
                            interrupted |= acquirePermit();
                        }
                    }
                }
            }
            if (!waitingTasks.isEmpty())
            {
                logger.debug(name + ": Adding " + waitingTasks.size() + " tasks to the highest prio queue.");
                int hp = Task.Priority.High.getValue();
                // Inserting at index 0 puts the waiting tasks ahead of anything already at high
                // priority, in the order found: the running task, then delayed tasks, then queued
                // ones. The queues map is keyed by the negated priority value, and a queue must
                // already exist under that key.
                queues.get(Integer.valueOf(-hp)).addAll(0, waitingTasks);
                if (!waitingTasks.isEmpty())
                {
                    // Releases one permit per requeued task, including the running task, which
                    // took none above. For example, three removals plus the running task take 3
                    // permits and release 4.
                    semaphore.release(waitingTasks.size());
                }
            }
        }
        if (interrupted)
        {
            Thread.currentThread().interrupt();
        }
        // The waiting runs outside the synchronized block, so other users of the lock are not held
        // up while this thread blocks.
        if (!waitingTasks.isEmpty())
        {
            // A one-element array lets the Runnable hand the tree index back for the node lookup
            // below.
            final int[] treeIndex = new int[1];
            SwingDispatcher.dispatch(new Runnable() {
                @Override
                public void run()
                {
                    ProgressDialog.getInstance().setTitle(bundle.getString("taskscheduler.title"));
                    treeIndex[0] = ProgressDialog.getInstance().addProgressTree(bundle.getString("taskscheduler.name"), 1);
                    // The node's total is the number of waiting tasks, and each task waited for
                    // below adds one.
                    ProgressDialog.getInstance().getTreeNode(treeIndex[0], 0).reset(bundle.getString("taskscheduler.name"), "", false, waitingTasks.size());
                    ProgressDialog.getInstance().setVisible(true);
                }
            });
            ProgressNode pn = ProgressDialog.getInstance().getTreeNode(treeIndex[0], 0);
            try
            {
                for (final Iterator<ScheduledTask> it = waitingTasks.iterator(); it.hasNext();)
                {
                    ScheduledTask sst = it.next();
                    logger.debug(name + ": Waiting for task " + sst);
                    boolean acquired = false;
                    try
                    {
                        // A task releases this semaphore once it has terminated, so acquiring
                        // blocks until then. The release in finally hands the permit straight
                        // back, leaving the task's semaphore as it was.
                        sst.getSemaphore().acquire();
                        acquired = true;
                    }
                    catch (InterruptedException e)
                    {
                        // An interrupt is logged and restored, and waiting stops without
                        // releasing.
                        logger.error(name + ": Thread was interrupted while waiting for a semaphore!", (Throwable)e);
                        Thread.currentThread().interrupt();
                        return;
                    }
                    finally
                    {
                        if (acquired)
                        {
                            sst.getSemaphore().release();
                        }
                    }
                    pn.increment();
                }

            }
            finally
            {
                // Runs even on the early return after an interrupt, so the progress node is
                // finished, though DONE is then not logged.
                pn.finish();
            }
            logger.debug(name + ": DONE!");
        }
    }

}
