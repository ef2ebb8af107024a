package de.zalbenex.usw800.common;

import de.zalbenex.usw800.gui.MemoryInfoUpdater;

import org.apache.log4j.Logger;

/**
 * Regularly logs the Memory Usage to the logger.
 * 
 *
 */
public class MemoryInfoLogger extends Thread {
    private static final Logger logger = Logger.getLogger(MemoryInfoUpdater.class);

    private volatile boolean stopped = false;

    private final long interval;

    /**
     * Constructor
     * 
     * @param interv
     *            the interval in ms in which to log the states.
     */
    public MemoryInfoLogger(long interv) {
        super("Memory Info Logger");
        interval = interv;
    }

    @Override
    public final void run() {
        while (!stopped) {
            logMemoryUsage();
            try {
                // The interrupt sent by stopLogging ends the sleep early, and the loop then sees
                // the stopped flag and exits. Any other interrupt only brings the next log entry
                // forward.
                sleep(interval);
            } catch (InterruptedException e) {
                // all fine
            }
        }
    }

    /**
     * Logs the current memory usage
     */
    public void logMemoryUsage() {
        // log the memory usage
        int used = (int) ((Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()) / 1024 / 1024);
        // Both values are whole MiB, truncated by integer division.
        int max = (int) (Runtime.getRuntime().maxMemory() / 1024 / 1024);

        logger.info("MemoryInfoLogger.doUpdate(): used " + used + " MB, max " + max + " MB");
    }

    /**
     * Stops the updates completely. This cannot be undone.
     */
    public synchronized void stopLogging() {
        // The flag is volatile because it is read by the logger thread and written by the caller's
        // thread.
        stopped = true;
        interrupt();
    }
}
