package de.zalbenex.usw800.comm.discovery;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceInfo;

import org.apache.log4j.Logger;

/**
 * This is the thread instance that will run in the background discovering the devices using DNS.
 * 
 *         <p>
 * 
 *         Usage: If the constructor does not get a filter, it will generate a new one. Passing the
 *         same filter to several threads lets them share it.
 */
public class DnsDiscoveryThread extends Thread
{
    /**
     * The handle to the logging facility.
     */
    private static final Logger log = Logger.getLogger(DnsDiscoveryThread.class);

    /**
     * Listeners add themselves to this map and get notified of found services by this thread.
     * 
     * WeakHashMaps! Cleared when the thread ends.
     */
    private final Map<ServiceListener, Object> listeners = Collections.synchronizedMap(new WeakHashMap<ServiceListener, Object>());

    /**
     * The network interface on which to search for networked devices.
     */
    private final NetworkInterface networkInterface;

    /**
     * The type of service we are scanning for.
     */
    private final String serviceType;

    /**
     * Set to end the loop inside the run() method.
     */
    private volatile boolean stopped;

    /**
     * Returns a new filter for remotes
     * 
     * @return A new filter that can be passed to the constructor of this class.
     */
    public static ServiceFilter createFilter()
    {
        return new ServiceFilter();
    }

    /**
     * 
     * @param filter
     * @param networkInterface
     * @param serviceType
     */
    public DnsDiscoveryThread(ServiceFilter filter, NetworkInterface networkInterface, String serviceType)
    {
        super("DNS Service Discovery Thread");
        this.networkInterface = networkInterface;
        this.serviceType = serviceType;
        // Without a filter the thread gets its own, so duplicates are suppressed only within this
        // thread. Threads given the same filter report a service only once among them.
        this.filter = filter == null ? createFilter() : filter;
    }

    /**
     * This adds a listener for discovered devices of the given type ...
     * 
     * @param listener
     */
    public void addListener(ServiceListener listener)
    {
        // Listeners are weak keys with no value, so a listener nobody else references can drop
        // out. Adding the same listener twice keeps one entry.
        listeners.put(listener, null);
    }

    /**
     * Asks the thread to stop scanning.
     */
    public void stopScanning()
    {
        // This only sets a flag. The loop sees it between addresses, between instances and after
        // each 500 ms sleep, so the thread can take about that long to end.
        stopped = true;
    }

    /**
     * Filters out services whose first address does not match their 'V4' property, and
     * duplicates ...
     */
    private final ServiceFilter filter;

    /**
     * Feeds the found devices, if any, back to the interested parties ...
     * 
     * @param dns
     */
    private void notifyListeners(JmDNS dns)
    {
        ServiceInfo[] list = dns.list(serviceType);
        if (list != null && list.length > 0)
        {
            for (ServiceInfo inf : list)
            {
                // The filter remembers every accepted service, so later polls hand listeners only
                // services not accepted before by any thread sharing it.
                if (filter.accept(inf))
                {
                    List<ServiceListener> snapshot;
                    synchronized (listeners)
                    {
                        snapshot = new ArrayList<ServiceListener>(listeners.keySet());
                    }
                    for (ServiceListener listener : snapshot)
                    {
                        // Every listener gets the same service together with this thread's
                        // interface.
                        listener.serviceDiscovered(networkInterface, inf);
                    }
                }
            }
        }
    }

    /**
     * Remove the given listener from the list of listeners notified by this thread.
     * 
     * @param listener
     */
    public void removeListener(ServiceListener listener)
    {
        listeners.remove(listener);
    }

    /**
     * Thread entry point.
     */
    @Override
    public void run()
    {
        // If someone created a filter and created the thread, the thread has
        // also to additionally increment the count value ...
        filter.increment();

        // Only instances that were created and registered get here, and only these are closed in
        // the finally block.
        List<JmDNS> dnslist = new ArrayList<JmDNS>();
        try
        {
            // One JmDNS instance per address of the interface, IPv6 ones included.
            for (Enumeration<InetAddress> en = networkInterface.getInetAddresses(); en.hasMoreElements() && !stopped;)
            {
                InetAddress hostaddr = en.nextElement();
                log.debug("DNSServiceDiscoveryThread.run(): " + "Scanning " + hostaddr.getHostAddress() + " [" + networkInterface.getDisplayName() + "] ...");
                try
                {
                    JmDNS dns = JmDNS.create(hostaddr);
                    dns.registerServiceType(serviceType);
                    dnslist.add(dns);
                    // The first report happens right away, before the polling loop below.
                    notifyListeners(dns);
                }
                catch (IOException e)
                {
                    log.error("DNSServiceDiscoveryThread.run(): " + "Reading from " + hostaddr.getHostAddress() + " failed!", e);
                }
            }
            // If no address produced an instance, the thread ends without polling.
            if (!dnslist.isEmpty())
            {
                while (!stopped)
                {
                    for (JmDNS dns : dnslist)
                    {
                        if (stopped) { break; }
                        notifyListeners(dns);
                    }
                    try
                    {
                        // Polls every 500 ms. An interrupt does not end the loop; only
                        // stopScanning() does.
                        Thread.sleep(500);
                    }
                    catch (InterruptedException e)
                    {/* Stay calm and wait it out! */
                    }
                }
            }
        }
        catch (Throwable t)
        {
            log.error("DNSServiceDiscoveryThread.run(): " + "Discovery ended unexpectedly!", t);
            // Catching this could catch odd things like
            // JVM errors/statements to terminate!
        }
        finally
        {
            if (!dnslist.isEmpty())
            {
                for (JmDNS dns : dnslist)
                {
                    try
                    {
                        // A failing close is ignored so that every other instance still gets
                        // closed.
                        dns.close();
                    }
                    catch (IOException e)
                    {/* Stay calm! */
                    }
                }
            }
            // Runs however the thread ends, so it notifies nobody afterwards.
            listeners.clear();
        }
    }

    /**
     * <p>
     * 
     * This is a custom made filter for the DNS service discovery ...
     */
    public static class ServiceFilter
    {
        /**
         * The services already accepted by this filter.
         */
        private final List<ServiceInfo> seen;

        /**
         * The number of threads that have started using this filter.
         */
        private int count;

        public ServiceFilter()
        {
            seen = new ArrayList<ServiceInfo>();
            count = 0;
        }

        /**
         * If true, this filter accepts the given {@link ServiceInfo} objects ...
         * 
         * @param info
         * @return
         */
        synchronized boolean accept(ServiceInfo info)
        {
            String v4 = info.getPropertyString("V4");
            if (v4 != null)
            {
                // Only the first address is checked. "1" rejects a service whose first address is
                // IPv6, "0" one whose first address is IPv4. Any other value, or none, passes.
                // A service with no resolved address yet is rejected.
                if (info.getInetAddresses().length == 0)
                {
                    return false;
                }
                if ("1".equals(v4) && info.getInetAddresses()[0] instanceof Inet6Address)
                {
                    return false;
                }
                if ("0".equals(v4) && info.getInetAddresses()[0] instanceof Inet4Address)
                {
                    return false;
                }
            }
            // Relies on ServiceInfo.equals. A rejected service is not recorded and may pass a
            // later call. The list keeps growing for as long as the filter lives.
            if (!seen.contains(info))
            {
                seen.add(info);
                return true;
            }
            return false;
        }

        /**
         * Increments the usage count ...
         */
        public synchronized void increment()
        {
            // This is the only place the count changes.
            count++;
        }
    }
}
