package de.zalbenex.usw800.comm.discovery;

import java.net.NetworkInterface;

import javax.annotation.Nonnull;
import javax.jmdns.ServiceInfo;

/**
 * <p>
 * 
 * This is a simple interface that defines an object to be a listener for services found on a
 * network.
 */
public interface ServiceListener
{
    /**
     * Called by service discovery code to indicate that an instance of the service has been found.
     * 
     * @param interfaze Network interface on which the service has been found.
     * @param request The service discovered.
     */
    public void serviceDiscovered(@Nonnull NetworkInterface interfaze, @Nonnull ServiceInfo request);
}
