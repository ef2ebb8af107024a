/*
 * Connects the Demultiplexer bean from the application context to a host over TCP or UDP, then
 * accepts the link only if the device reports product type UFO. connect holds the static lock for
 * the whole sequence. It picks a transport order and tries each transport by writing options on
 * the demultiplexer and then opening or reconnecting it. It checks the interrupted flag between
 * attempts. Failures after a transport attempt call disconnect, which closes the demultiplexer on
 * a new thread under the same lock and then calls onDisconnected. Subclasses decide whether to log
 * in and what happens after connecting or disconnecting.
 */
package de.zalbenex.usw800.util.schedule;

import de.zalbenex.common.java5.utils.InetUtils;
import de.zalbenex.usw800.application.ApplicationContextHolder;
import de.zalbenex.usw800.application.USW800Application;
import de.zalbenex.usw800.application.prefs.EthernetPrefs;
import de.zalbenex.usw800.comm.CommException;
import de.zalbenex.usw800.comm.Connection;
import de.zalbenex.usw800.comm.Demultiplexer;
import de.zalbenex.usw800.comm.TimeoutPolicy;
import de.zalbenex.usw800.common.exceptions.InitializationException;
import de.zalbenex.usw800.common.types.HostName;
import de.zalbenex.usw800.common.types.NetMask;
import de.zalbenex.usw800.common.types.UswDemultiplexerUniqueKey;
import de.zalbenex.usw800.common.types.UswPort;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

import javax.security.auth.login.LoginException;

public abstract class IpConnectTask
    extends BaseTask
    implements TimeoutPolicy,
    ConnectableTask
{
    protected final HostName host;

    protected final UswPort  port;

    protected final NetMask  netmask;

    /**
     * Unlike the other fields this one is not final; a null key sends connect straight to TCP
     * only, even when the demultiplexer supports UDP.
     */
    protected UswDemultiplexerUniqueKey key;

    private UswDemultiplexerUniqueKey getKey()
    {
        return this.key;
    }

    public IpConnectTask(final HostName host,
                         final UswPort port,
                         final NetMask netmask,
                         final UswDemultiplexerUniqueKey key)
    {
        super();

        this.host = host;
        this.port = port;
        this.netmask = netmask;
        this.key = key;
    }

    public IpConnectTask(final Priority priority,
                         final HostName host,
                         final UswPort port,
                         final NetMask netmask,
                         final UswDemultiplexerUniqueKey key)
    {
        super(priority);
        this.host = host;
        this.port = port;
        this.netmask = netmask;
        this.key = key;
    }

    @Override
    public boolean connect()
    {

        // Holding the shared static lock means no other task's connect or queued close runs at the
        // same time.
        synchronized (lock)
        {
            // True when the most recent transport attempt failed; the second transport is tried
            // only in that case.
            boolean error;

            // ---- open connection if necessary -------------------------------------------------------------------
            if (getDemultiplexer().supportsNetwork(Connection.NetworkType.NETWORK_UDP) == true &&
                getKey() != null)
            {
                boolean isIPInNet;

                try
                {
                    // A host inside the configured subnet tries TCP first and falls back to UDP;
                    // outside it, UDP comes first. A malformed host or mask throws here, and
                    // connect then returns false without calling disconnect.
                    isIPInNet = InetUtils.Subnet.matches(this.host.getHostName(),
                                                         this.netmask.toSlashString());
                }
                catch(final IllegalArgumentException failure)
                {
                    return false;
                }

                if (isIPInNet == true) // Try to establish TCP connection first
                {
                    error = !connectTcp(); // Try to establish connection

                    // Checked between the two attempts, so a cancel during the first attempt skips
                    // the fallback and closes the connection.
                    if (this.interrupted == true)
                    {
                        disconnect();
                        return false;
                    }

                    if (error == true)
                    {
                        error = !connectUdp(); // Try to establish connection
                    }
                }
                else
                {
                    error = !connectUdp(); // Try to establish connection

                    if (this.interrupted == true)
                    {
                        disconnect();
                        return false;
                    }

                    if (error == true)
                    {
                        error = !connectTcp(); // Try to establish connection
                    }
                }
            }
            else
            {
                error = !connectTcp(); // Try to establish connection
            }

            // Covers the single TCP attempt and the end of either two-step order; a cancel wins
            // even over a successful connection.
            if ((this.interrupted == true) || (error == true))
            {
                // disconnect only starts a thread that waits for lock, so the close runs after
                // this synchronized block has been left.
                disconnect();
                return false;
            }

            // ---- search for device --------------------------------------------------------------------
            try
            {
                // Any other device type counts as failure, and so does an exception while querying
                // it, which is logged.
                if (Connection.ProductType.UFO.equals(getDemultiplexer().getDeviceType()) == false)
                {
                    disconnect();
                    return false;
                }
            }
            catch(final Exception exc)
            {
                log.error("AbstractIPConnectTask.connect(...): ",
                          exc);
                disconnect();
                return false;
            }

            // The subclass hook's result becomes connect's result; a false here does not trigger
            // disconnect.
            return onConnected();
        }
    }

    private Demultiplexer getDemultiplexer()
    {
        // Fetched from the application context on every call rather than held in a field.
        return ApplicationContextHolder.getInstance()
                                                      .getContext()
                                                      .getBean(Demultiplexer.class);
    }

    /**
     * Called with the lock held, once the device check has passed.
     */
    protected abstract boolean onConnected();

    /**
     * True makes both transport attempts call reconnect instead of openConnection.
     */
    protected abstract boolean useLogin();

    /**
     * All options must be set on the shared demultiplexer before reconnect or openConnection runs.
     * Any failure is logged and reported as false.
     */
    private boolean connectTcp()
    {
        boolean error = false;
        // ---- Connection erzeugen und ggf. oeffnen ---------------------------------------------------------- ----
        getDemultiplexer().setOption(new Connection.NetworkOption(Connection.NetworkType.NETWORK_TCPIP));
        getDemultiplexer().setOption(new Connection.ConfigOption(this.host));
        getDemultiplexer().setOption(new Connection.ProtocolOption(this.port));
        getDemultiplexer().setOption(new Connection.KeepAliveOption(USW800Application.isKeepAliveEnabled()));
        getDemultiplexer().setOption(new Connection.ErrorPolicyOption(this));

        getDemultiplexer().setOption(new Connection.SessionTimeoutOption());
        // The TCP/IP socket timeout preference is cast to int and used as the poll interval.
        getDemultiplexer().setOption(new Connection.PollIntervalOption((int)EthernetPrefs.getInstance()
                                                                                        .getTcpIpSocketTimeout()));

        getDemultiplexer().setOption(new Connection.DemultiplexerKeyOption(this.key));

        try
        {
            if (useLogin() == true)
            {
                getDemultiplexer().reconnect(false);
            }
            else
            {
                getDemultiplexer().openConnection(false);
            }
        }
        catch(LoginException | IOException | TimeoutException | InterruptedException | InitializationException |
        CommException exc)
        {
            // Only these checked exceptions become a false result; unchecked exceptions propagate
            // out of connect, and leaving the synchronized block releases the lock.
            error = true;
            log.error("AbstractIPConnectTask.openConnectionTcpIp(...): ",
                      exc);
        }

        return !error;
    }

    /**
     * Sets fewer options than the TCP path: no host, port or poll interval.
     */
    private boolean connectUdp()
    {
        boolean error = false;

        getDemultiplexer().setOption(new Connection.NetworkOption(Connection.NetworkType.NETWORK_UDP));
        getDemultiplexer().setOption(new Connection.DemultiplexerKeyOption(this.key));
        getDemultiplexer().setOption(new Connection.KeepAliveOption(USW800Application.isKeepAliveEnabled()));
        getDemultiplexer().setOption(new Connection.ErrorPolicyOption(this));
        getDemultiplexer().setOption(new Connection.SessionTimeoutOption());

        try
        {
            if (useLogin() == true)
            {
                getDemultiplexer().reconnect(false);
            }
            else
            {
                getDemultiplexer().openConnection(false);
            }
        }
        catch(LoginException | IOException | TimeoutException | InterruptedException | InitializationException |
        CommException exc)
        {
            // Same handling as the TCP path; when UDP is the fallback, a true here clears the
            // error from the failed TCP attempt.
            error = true;
            log.error("AbstractIPConnectTask.openConnectionUdp(...): ",
                      exc);
        }

        return !error;
    }

    /**
     * Returns at once; the actual close happens later on a separate thread.
     */
    @Override
    public void disconnect()
    {
        final Runnable runnable;

        runnable = new Runnable()
        {

            @Override
            public void run()
            {
                synchronized (lock)
                {
                    try
                    {
                        // A failed close is logged and onDisconnected is still called, so the
                        // subclass hook runs either way.
                        getDemultiplexer().closeConnection();
                    }
                    catch(InitializationException | CommException exc)
                    {
                        log.error(".run(...): ",
                                  exc);
                    }
                    onDisconnected();
                }
                // Runs after the lock is released, so the garbage collection request does not
                // delay other tasks waiting on it.
                System.gc();
            }
        };

        // A new thread on each call; several disconnects queue on the lock and close one after
        // another.
        new Thread(runnable,
                   "Temporary Disconnect Connection Thread").start();
    }

    protected abstract void onDisconnected();

    @Override
    public TimeoutPolicy.Action resolveAction(final long abortDelay)
    {
        // Every timeout is answered with CANCEL_THREAD whatever abortDelay is; this object is the
        // error policy in both transports.
        return TimeoutPolicy.Action.CANCEL_THREAD;
    }
}
