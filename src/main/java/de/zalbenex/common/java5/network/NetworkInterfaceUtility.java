/*
 * Singleton that lists the host's network interfaces, optionally dropping those whose addresses
 * are all loopback. It returns null when discovery throws SocketException, so callers must check
 * for null. The unfiltered case returns every interface the JDK enumerates.
 */
package de.zalbenex.common.java5.network;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public final class NetworkInterfaceUtility {

   private static final Logger logger = Logger.getLogger(NetworkInterfaceUtility.class);

   private static final NetworkInterfaceUtility INSTANCE = new NetworkInterfaceUtility();

    private NetworkInterfaceUtility() {}

    public static NetworkInterfaceUtility getInstance() {
        return INSTANCE;
    }

    public List<NetworkInterface> listInterfaces(final boolean includeLoopbackInterfaces) {
        final Enumeration<NetworkInterface> networkInterfaceEnum;
        try {
            networkInterfaceEnum = NetworkInterface.getNetworkInterfaces();
        } catch (SocketException exception) {
            logger.error("NetworkInterfaceUtility.getNetworkInterfaces(...): "
                    + "Unable to discover network interfaces!", exception);
            return null;
        }

        // Copies the enumeration into a mutable list so that filtering can remove entries in
        // place.
        final List<NetworkInterface> networkInterfaceList = new ArrayList<NetworkInterface>();
        while (networkInterfaceEnum.hasMoreElements()) {
            networkInterfaceList.add(networkInterfaceEnum.nextElement());
        }

        if (includeLoopbackInterfaces) {
            return networkInterfaceList;
        } else {
            final Iterator<NetworkInterface> iterator = networkInterfaceList.iterator();
            while (iterator.hasNext()) {
                // an interface is kept only if it has at least one non-loopback address
                boolean loopback = true;
                final NetworkInterface current = iterator.next();
                final Enumeration<InetAddress> addresses = current.getInetAddresses();
                // Stops at the first non-loopback address. An interface with no addresses at all
                // keeps loopback true and is removed as well.
                while (loopback && addresses.hasMoreElements()) {
                    final InetAddress address = addresses.nextElement();
                    loopback = address.isLoopbackAddress();
                }
                if (loopback) {
                    // Removing through the iterator avoids the ConcurrentModificationException
                    // that a direct list removal would cause during iteration.
                    iterator.remove();
                }
            }
            return networkInterfaceList;
        }
    }

}
