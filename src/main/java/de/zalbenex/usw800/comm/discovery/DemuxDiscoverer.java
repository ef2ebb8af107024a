package de.zalbenex.usw800.comm.discovery;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Logger;

import de.zalbenex.common.java5.network.NetworkInterfaceUtility;

/**
 * This is a discoverer thread that talks back to the caller ...
 * 
 *         <p>
 *         <b>Dependencies:</b>
 *         <li>From 'de.zalbenex.common.java5.network':
 *         <ul>
 *         <li>{@link de.zalbenex.common.java5.network.NetworkInterfaceUtility}</li>
 *         </ul>
 */
public class DemuxDiscoverer extends Thread
{
    private final static Logger log = Logger.getLogger(DemuxDiscoverer.class);
    private final DiscoveryListener listener;
    private final String serviceType;
    private final int viewId;
    private final long timeoutMillis;
    private final List<DnsDiscoveryThread> threads = new ArrayList<DnsDiscoveryThread>();
    private volatile Timer timer;
    private volatile int elapsed = 0;
    private volatile boolean finished = false;
    private final DnsDiscoveryThread.ServiceFilter filter;

    /**
     * This is a constructor where you do not care about the fact that some instances might use more
     * than one filter ...
     * 
     * @param ctrl
     * @param type
     * @param myViewId
     * @param timeoutMillis
     */
    public DemuxDiscoverer(DiscoveryListener ctrl, String type, int myViewId, long timeoutMillis)
    {
        // Each discoverer built this way has its own filter, so duplicates are not suppressed
        // across discoverers.
        this(DnsDiscoveryThread.createFilter(), ctrl, type, myViewId, timeoutMillis);
    }

    /**
     * This creates a new demultiplexer ...
     * 
     * @param filter
     * @param ctrl
     * @param type
     * @param myViewId
     * @param timeoutMillis
     */
    public DemuxDiscoverer(DnsDiscoveryThread.ServiceFilter filter, DiscoveryListener ctrl, String type, int myViewId, long timeoutMillis)
    {
        super("Discovery Controller Thread " + myViewId);
        this.listener = ctrl;
        this.serviceType = type;
        this.viewId = myViewId;
        this.timeoutMillis = timeoutMillis;
        this.filter = filter == null ? DnsDiscoveryThread.createFilter() : filter;
        // The filter has already been set by now. A null listener or type still fails before the
        // thread can start.
        if (ctrl == null) { throw new IllegalArgumentException("Listener is null!"); }
        if (type == null) { throw new IllegalArgumentException("Type is null!"); }
    }

    /**
     * Starts a discovery thread for each usable network interface and the progress timer ...
     */
    @Override
    public void run()
    {
        try
        {
            listener.onStart(viewId);
            List<NetworkInterface> nlist = NetworkInterfaceUtility.getInstance().listInterfaces(false);
            // With no interfaces, onEnd follows onStart at once and no timer is started.
            if (nlist == null || nlist.isEmpty())
            {
                log.info("DiscoveryControllerThread.run(): No network interfaces found.");
                listener.onEnd(viewId);
                return;
            }
            for (NetworkInterface ni : nlist)
            {
                try
                {
                    // Interfaces that are down or lack multicast are skipped, as are those whose
                    // state cannot be read.
                    if (!ni.isUp() || !ni.supportsMulticast())
                    {
                        continue;
                    }
                }
                catch (SocketException e)
                {
                    log.error("DiscoveryControllerThread.run(...): ", e);
                    continue;
                }
                // All threads share one filter, so a device seen on several interfaces reaches the
                // listener once.
                DnsDiscoveryThread iddt = new DnsDiscoveryThread(filter, ni, serviceType);
                iddt.addListener(listener);
                iddt.start();
                threads.add(iddt);
            }
            timer = new Timer("Discovery Controller Thread Timer" + viewId);
            // First tick after 1 s, then every second, and only after all threads have been
            // started.
            timer.schedule(new ProgressTask(), 1000, 1000);
        }
        finally
        {
            // Set even if run() throws. stopDiscovery() waits for it so that it never walks the
            // thread list while it is still being filled.
            finished = true;
        }
    }

    /**
     * Reports the progress every second and stops the discovery once the timeout has passed.
     */
    private class ProgressTask extends TimerTask
    {
        @Override
        public void run()
        {
            elapsed++;
            // Long arithmetic. With timeoutMillis 10000, tick 1 gives 1*1000*100/10000 = 10 and
            // tick 10 gives 100. With 2500, tick 3 gives 120, so the last report can exceed 100.
            long percentage = elapsed * 1000l * 100l / timeoutMillis;
            listener.onProgress(viewId, (int) percentage);
            // Stops on the first tick where elapsed seconds reach the timeout. With 2500 ms that
            // is tick 3.
            if (elapsed * 1000 < timeoutMillis)
            {
                return;
            }
            // Runs on the timer thread, which the cancel inside will end.
            stopDiscovery();
        }
    }

    /**
     * This stops the current discovery process immediately ...
     * 
     */
    public void stopDiscovery()
    {
        // Polls every 100 ms until run() has finished setting up.
        boolean interrupted = false;
        while (!finished)
        {
            try
            {
                Thread.sleep(100);
            }
            catch (InterruptedException e)
            {
                interrupted = true;
            }
        }
        if (interrupted)
        {
            Thread.currentThread().interrupt();
        }
        synchronized (threads)
        {
            if (timer != null)
            {
                timer.cancel();
                timer = null;
            }
            // This is robust code .. to enable multiple (stop) calls.
            elapsed = 0;
            for (DnsDiscoveryThread iddt : threads)
            {
                iddt.stopScanning();
                // Removing the listener right away keeps it from getting services while the threads
                // wind down.
                iddt.removeListener(listener);
            }
            threads.clear();
        }
        // A repeated call finds no threads and no timer but still reports onEnd again.
        listener.onEnd(viewId);
    }
}
