/*
 * Runs delayed or repeating callbacks keyed by an int id, each on its own java.util.Timer thread,
 * and reports each run to one ChangeListener as a ChangeEvent carrying the caller's source.
 * pendingTimers maps an id to its current key and delay, and timersByKey maps that key to its
 * Timer; both change only under lock. A one-shot run removes its own entries, while a repeating
 * run calls reschedule, which continues only while its key is still registered.
 */
package de.zalbenex.usw800.common.timer;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;

/**
 * The TimerController is able to start a timer with a certain interval.
 * 
 */
public class TimerController {

	private static final Logger LOG = Logger.getLogger(TimerController.class);

	private ChangeListener listener;

	private final Object lock = new Object();

	private final Map<Integer, TimerEntry> pendingTimers = new HashMap<Integer, TimerEntry>();

	private final Map<TimerKey, Timer> timersByKey = new HashMap<TimerKey, Timer>();

	public void setListener(ChangeListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Clears the listener only when the given one equals the registered one; null or another
	 * listener leaves it in place.
	 */
	public void removeListener(ChangeListener listener) {
		if ((null != listener) && listener.equals(this.listener)) {
			this.listener = null;
		}
	}
	
	/**
	 * Returns false once cancel or a newer schedule has removed this key or id, which ends the
	 * repeat chain. Otherwise the next run goes on the same Timer after value milliseconds.
	 */
	private boolean reschedule(TimerKey key, Object source, int value) {
		synchronized (lock) {
			if (!timersByKey.containsKey(key)) {
				return false;
			}
			if (!pendingTimers.containsKey(key.getId())) {
				return false;
			}
			if (pendingTimers.get(key.getId()).getValue() != value) {
				pendingTimers.put(key.getId(), new TimerEntry(key, value));
			}
			
			timersByKey.get(key).schedule(new AtomicTimer(key, source, true, value), value);
			return true;
		}
	}

	/**
	 * Schedules a task which first runs after 200 ms and, if repeating, again
	 * after each delay of the given value.
	 * 
	 * If a timer with this ID exists, which has already the same delay, the request is ignored.
	 * 
	 * If the same timer is scheduled with a different delay, the timer gets canceled first.
	 * 
	 * @return true if a new timer was scheduled. Otherwise false.
	 */
	public boolean schedule(int id, Object source, int value, boolean repeating) {

		synchronized (lock) {

			if (pendingTimers.containsKey(id)) {
				if (pendingTimers.get(id).getValue() == value) {
					return false;
				}
				// cancel takes the same lock again, which Java monitors allow for the thread that
				// already holds it.
				cancel(id);
			}

			// nanoTime makes each key unique. After schedule(5, s, 1000, true) and then
			// schedule(5, s, 2000, true), a task of the first timer finds its key gone in
			// reschedule and stops.
			TimerKey key = new TimerKey(id, System.nanoTime());

			Timer timer = new Timer("Timer from Timer Controller (" + key.toString() + ")");
			timersByKey.put(key, timer);

			TimerEntry pendingTimer = new TimerEntry(key, value);
			pendingTimers.put(id, pendingTimer);

			timer.schedule(new AtomicTimer(key, source, repeating, value), 200);

			return true;
		}
	}

	public boolean cancel(int id) {
		
		synchronized (lock) {
			TimerEntry pendingTimer = pendingTimers.get(id);
			if (null != pendingTimer) {
				Timer timer = timersByKey.get(pendingTimer.getKey());
				// Timer.cancel lets a run already in progress finish, but that run's reschedule
				// then finds its key removed.
				timer.purge();
				timer.cancel();
				
				timersByKey.remove(pendingTimer.getKey());
				pendingTimers.remove(id);
				
				return true;
			}
			return false;
		}
	}
	
	/**
	 * Identifies a timer; the timestamp tells apart timers created with the same id.
	 */
	private class TimerKey {
		
		private final int id;
		private final long timestamp;
		
		public TimerKey(int id, long timestamp) {
			this.id = id;
			this.timestamp = timestamp;
		}
		
		@Override
		public boolean equals(Object obj) {
			
			if (obj instanceof TimerKey) {
				TimerKey key = (TimerKey) obj;
				if ((getId() == key.getId()) && (getTimestamp() == key.getTimestamp())) {
					return true;
				}
			}
			return false;
		}
		
		public int getId() {
			return id;
		}
		
		public long getTimestamp() {
			return timestamp;
		}
		
		@Override
		public int hashCode() {
			
			int hash = 17;
			hash = 37 * hash + Integer.valueOf(getId()).hashCode();
			hash = 37 * hash + Long.valueOf(getTimestamp()).hashCode();

			return hash;
		}
		
		@Override
		public String toString() {
			return "ID=" + getId() + ", TIMESTAMP=" + getTimestamp();
		}
		
	}
	
	private class TimerEntry {
		
		private final TimerKey key;
		private final int value;
		
		public TimerEntry(TimerKey key, int value) {
			this.key = key;
			this.value = value;
		}

		private TimerKey getKey() {
			return key;
		}

		private int getValue() {
			return value;
		}
		
	}
	
	private class AtomicTimer extends TimerTask {

		private final Object source;
		private final TimerKey key;
		private final int delay;
		private final boolean repeating;

		public AtomicTimer(TimerKey key, Object source, boolean repeating,
				int delay) {
			this.key = key;
			this.repeating = repeating;
			this.source = source;
			this.delay = delay;

		}

		@Override
		public void run() {

			// A one-shot run removes its entries before notifying, so a schedule with the same id
			// and delay from inside the listener starts a new timer instead of returning false.
			if (!repeating) {
				this.cancel();

				synchronized (lock) {
					Timer timer = timersByKey.remove(key);
					if (null != timer) {
						timer.cancel();
					}
					pendingTimers.remove(key.getId());
				}
			}

			if (null != TimerController.this.listener) {
				// A listener exception is logged and swallowed, so a repeating timer still
				// reschedules after it.
				try {
					TimerController.this.listener
							.stateChanged(new ChangeEvent(source));
				} catch (Exception e) {
					LOG.error(
							"TimerController.AtomicTimer.run(): Unable to invoke change event. Event source: '"
									+ source.toString() + "'", e);
				}
			}
			
			if (repeating) {
				// The next run is set only after the listener returns, so runs are spaced by the
				// listener's time plus the delay; 50 ms of work with a delay of 1000 gives about
				// 1050 ms.
				TimerController.this.reschedule(key, source, delay);
			}
		}
	}
	
}
