/*
 * Runs pending tasks one at a time on its own thread, picked by priority, and holds timed tasks
 * until they are due. enqueue and scheduleDelayed add work; run moves due timed tasks into the
 * priority queues, takes the head of the most urgent non-empty queue and hands it to performTask.
 * The semaphore counts pending tasks, queued or timed: each add releases a permit and each removal
 * acquires one, so run blocks while nothing is pending. Queues, timetable and currentTask are only
 * touched under lock.
 */
package de.zalbenex.usw800.util.schedule;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import javax.swing.JComponent;

import org.apache.log4j.Logger;

import de.zalbenex.common.java5.utils.LongHashMap;
import de.zalbenex.common.swing.base.BusyCursor;

public class TaskScheduler extends Thread {

	protected final Object lock = new Object();

	private static final Logger logger = Logger.getLogger(TaskScheduler.class);
	private boolean stopped = false;
	/**
	 * Set only while performTask runs a task, so cancel can reach the running task and cancel it.
	 */
	protected Task currentTask;

	private final JComponent busyComponent;

	/**
	 * Keyed by the negated priority value, so TreeMap's ascending order puts the highest value
	 * first; a value of 3 sorts as -3, ahead of 1 as -1.
	 */
	protected final Map<Integer, List<Task>> queues = new TreeMap<Integer, List<Task>>();
	/**
	 * Timed tasks keyed by due time in epoch milliseconds; a key holds one task, so scheduleAt
	 * shifts colliding entries.
	 */
	protected final LongHashMap<Task> timedTasks = new LongHashMap<Task>();

	protected volatile Semaphore semaphore = new Semaphore(0);

	public TaskScheduler() {
		this(null, null);
	}

	public TaskScheduler(JComponent busyComponent, String name) {
		super(name == null ? "Task Manager Thread" : name);

		this.busyComponent = busyComponent;

		// Initialize Queues
		for (Task.Priority prio : Task.Priority.values()) {
			queues.put(-prio.getValue(), new ArrayList<Task>());
		}
	}

	public void cancel() {
		stopped = true;
		synchronized (lock) {
			try {
				if (currentTask != null) {
					currentTask.cancel();
				}
			} catch (Exception e) {
				// allt ok
				logger.debug("TaskScheduler.cancel(...): Ignore exception", e);
			}
			List<Task> urgentQueue = null;
			synchronized (lock) {
				// Move timed jobs into the queues
				for (Iterator<Task> it = timedTasks.values().iterator(); it.hasNext();) {
					try {
						// Taken before enqueue releases one, so moving a timed task into a queue
						// leaves the permit count unchanged.
						semaphore.acquire();
					} catch (InterruptedException e) {
						logger.error("TaskScheduler.run(...): ", e);
						return;
					}
					enqueue(it.next());
				}
				timedTasks.clear();

				// Cancel all jobs except those of the most urgent queue
				Iterator<Integer> it = queues.keySet().iterator();
				// The first key is the most urgent queue; skipping it leaves those tasks to be run
				// instead of cancelled.
				if (it.hasNext()) {
					it.next();
					while (it.hasNext()) {
						List<Task> queue = queues.get(it.next());
						while (!queue.isEmpty()) {
							try {
								semaphore.acquire();
							} catch (InterruptedException e) {
								logger.error("TaskScheduler.run(...): ", e);
								return;
							}
							queue.remove(0).cancel();
						}
					}
				}
				// The jobs of the most urgent queue are still performed
				Iterator<Integer> urgentIt = queues.keySet().iterator();
				if (urgentIt.hasNext()) {
					List<Task> queue = queues.get(urgentIt.next());
					urgentQueue = new ArrayList<Task>(queue);
					queue.clear();
				}
			}
			if (urgentQueue != null) {
				Iterator<Task> it = urgentQueue.iterator();
				try {
					while (it.hasNext()) {
						// Runs on the calling thread while lock is still held by the outer
						// synchronized block.
						performTask(it.next());
					}
				} finally {
					try {
						if (!urgentQueue.isEmpty()) {
							semaphore.acquire(urgentQueue.size());
						}
						urgentQueue.clear();
					} catch (InterruptedException e) {
						logger.error("TaskScheduler.run(...): ", e);
					}
				}
			}
		}
	}

	/**
	 * Cancels the given Tasks
	 * 
	 * @param cls
	 *            all timed instances of this Class will be canceled
	 */
	public void cancelByClass(Class<?> cls) {
		synchronized (lock) {
			for (long l : timedTasks.keys()) {
				Task m = timedTasks.get(l);
				// Exact class match: subclasses of cls stay scheduled, and tasks already in the
				// priority queues are not touched.
				if (m.getClass().equals(cls)) {
					timedTasks.remove(l);
					try {
						semaphore.acquire();
					} catch (InterruptedException e) {
						logger.error("TaskScheduler.run(...): ", e);
						return;
					}
					m.cancel();
				}
			}
		}
	}

	public boolean isIdle() {
		synchronized (lock) {
			if (currentTask != null) {
				return false;
			}
			for (Integer i : queues.keySet()) {
				List<Task> tasks = queues.get(i);
				if (tasks != null && !tasks.isEmpty()) {
					return false;
				}
			}
			return timedTasks.isEmpty();
		}
	}

	private void performTask(Task task) {
		try {
			synchronized (lock) {
				// Published under lock so a concurrent cancel sees the running task.
				currentTask = task;
				task.setListener(this);
			}
			if (task.isBusyCursor()) {
				BusyCursor.showBusy(busyComponent);
			}
			if (task instanceof ConnectableTask) {
				// When connect returns false the task is skipped without executing; once
				// connected, disconnect runs even if execute throws.
				if (((ConnectableTask) task).connect()) {
					try {
						task.execute();
					} finally {
						((ConnectableTask) task).disconnect();
					}
				}
			} else {
				task.execute();
			}
		} catch (Exception e) {
			// Task failures are logged here and never reach run, so the loop goes on with the next
			// task.
			logger.error("TaskScheduler.performTask(...): Catch exception during task execution.", e);
		} finally {
			synchronized (lock) {
				task.setListener(null);
				currentTask = null;
			}
			if (task.isBusyCursor()) {
				BusyCursor.hideBusy(busyComponent);
			}
		}
	}

	public void enqueue(Task task) {

		synchronized (lock) {
			int p = task.getPriority().getValue();

			// ArrayList.add always returns true, so each enqueue adds one permit.
			if (queues.get(-p).add(task)) {
				semaphore.release();
			}
		}
	}

	public void scheduleDelayed(Task task, long delay) {
		synchronized (lock) {
			// Turns the relative delay in milliseconds into an absolute due time; delay 500 at
			// time 1000 becomes key 1500.
			scheduleAt(task, System.currentTimeMillis() + delay);
		}
	}

	@Override
	public void run() {
		while (!stopped) {
			try {
				// Acquire then release blocks until at least one task is pending without consuming
				// its permit.
				semaphore.acquire();
				semaphore.release();
			} catch (InterruptedException e) {
				logger.error("TaskScheduler.run(...): ", e);
				return;
			}
			// first check timetable
			long now = System.currentTimeMillis();
			long nextdelay = Long.MAX_VALUE;
			synchronized (lock) {
				for (long l : timedTasks.keys()) {
					if (l <= now) {
						enqueue(timedTasks.get(l));
						timedTasks.remove(l);
						try {
							// Balances the permit enqueue just released, since the task only moved
							// from the timetable into a queue.
							semaphore.acquire();
						} catch (InterruptedException e) {
							logger.error("TaskScheduler.run(...): ", e);
							return;
						}
					} else {
						long rest = l - now;
						if (rest < nextdelay) {
							nextdelay = rest;
						}
					}
				}
			}

			// check for executable tasks
			Task task = null;
			int available;
			synchronized (lock) {
				for (Iterator<Integer> it = queues.keySet().iterator(); task == null && it.hasNext();) {
					List<Task> queue = queues.get(it.next());
					if (!queue.isEmpty()) {
						task = queue.remove(0);
						try {
							semaphore.acquire();
						} catch (InterruptedException e) {
							logger.error("TaskScheduler.run(...): ", e);
							return;
						}
					}
				}
				available = semaphore.availablePermits();
			}
			if (task != null) {
				performTask(task);
			} else {
				// wait for next task
				try {
					// Waits until there is one permit more than the snapshot, meaning a new task
					// arrived, or until the nearest timed task is due; with 2 timed tasks pending
					// it needs 3 permits. They are released at once because this call only waits.
					if (semaphore.tryAcquire(available + 1, nextdelay, TimeUnit.MILLISECONDS)) {
						semaphore.release(available + 1);
					}
				} catch (InterruptedException e) {
					logger.error("TaskScheduler.run(...): ", e);
					return;
				}
			}

		}
	}

	private void scheduleAt(Task task, long timestamp) {
		long timetableEntry = timestamp;
		while (timedTasks.containsKey(timetableEntry)) {
			// Task already scheduled at this time
			Task nextTask = timedTasks.get(timetableEntry);
			// The task with the higher priority value keeps the slot and the other moves 1 ms
			// later, which can cascade further; on an equal or lower value the new task shifts
			// instead.
			if (task.getPriority().getValue() > nextTask.getPriority().getValue()) {
				// more important so set other back
				timedTasks.remove(timetableEntry);
				try {
					// Removal drops a permit; the recursive scheduleAt adds it back when it
					// re-inserts the displaced task.
					semaphore.acquire();
				} catch (InterruptedException e) {
					logger.error("TaskScheduler.run(...): ", e);
					return;
				}
				scheduleAt(nextTask, timetableEntry + 1);
			} else {
				timetableEntry += 1;
			}
		}
		timedTasks.put(timetableEntry, task);
		semaphore.release();
	}

}
