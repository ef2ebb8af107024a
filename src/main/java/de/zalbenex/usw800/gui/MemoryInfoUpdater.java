package de.zalbenex.usw800.gui;

import de.zalbenex.usw800.application.USW800Frame;

/**
 * <p>
 * Aktualisiert regelmäßig die Anzeige der JVM-Speicherauslastung.
 * 
 * 
 * 
 */
public class MemoryInfoUpdater extends Thread {
	/**
	 * Falls true, so soll der Updater seine Arbeit einstellen. Wird als volatile markiert, damit Schreibzugriffe von einem anderen Thread direkt
	 * sichtbar werden, ohne vorher eine Synchronisierung durchfuehren zu muessen.
	 */
	private volatile boolean stopRequested = false;

	private final long intervalMillis;

	/**
	 * <p>
	 * Konstruktor
	 * 
	 * @param intervalMillis Intervall in ms
	 * 
	 */
	public MemoryInfoUpdater(final long intervalMillis) {
		super("Memory Info Status Updater");
		this.intervalMillis = intervalMillis;
	}

	/** 
	 * <p>
	 * Task des Workers
	 * 
	 * 
	 */
	@Override
	public final void run() {
		// stopUpdating sets the flag before interrupting, so a sleep cut short sees it and the
		// loop ends. The InterruptedException needs no further handling.
		while (!this.stopRequested) {
			this.updateMemoryInfo();
			try {
				// A negative interval makes sleep throw IllegalArgumentException, which ends the
				// thread.
				Thread.sleep(intervalMillis);
			} catch (final InterruptedException e) {
			}
		}
	}

	/** 
	 * <p>
	 * Methode die regelmaessig die Anzeige der JVM-Speicherauslastung aktualisiert.
	 *  
	 */
	public void updateMemoryInfo() {
		// Values are in MiB and truncated. For example, 268435456 total minus 105381888 free bytes
		// is 155.5 MiB and is shown as 155.
		final int used = (int) ((Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()) / 1024 / 1024);
		final int max = (int) (Runtime.getRuntime().maxMemory() / 1024 / 1024);

		USW800Frame.getInstance().updateMemoryBar(used, max);
	}

	/**
	 * <p>
	 * 
	 * Fordert den Memory Status Updater Thread auf, seine Taetigkeit einzustellen. Diese Methode liefert sofort zurueck, der Thread wird erst (ggf.)
	 * eine gewisse Zeit spaeter beendet.
	 * 
	 * 
	 */
	public synchronized void stopUpdating() {
		this.stopRequested = true;
		interrupt();
	}

}
