/*
 * Runs a connect engine only to find out whether a device answers, without starting any unit
 * controllers. connectUnits sends a ping and records the outcome in the connected flag, which
 * isConnected exposes afterwards. loginNetwork installs the system configuration timeout policy
 * and may try the login twice. The time sync, comment display and controller startup hooks are
 * left empty.
 */
package de.zalbenex.usw800.gui.dialog.systemconfig;

import de.zalbenex.usw800.application.ApplicationContextHolder;
import de.zalbenex.usw800.application.USW800Application;
import de.zalbenex.usw800.application.USW800Frame;
import de.zalbenex.usw800.comm.Connection;
import de.zalbenex.usw800.comm.StatusException;
import de.zalbenex.usw800.comm.TimeoutPolicy;
import de.zalbenex.usw800.comm.cascade.CascadeService;
import de.zalbenex.usw800.common.types.CarrierId;

import de.zalbenex.usw800.composition.controller.Composition;

import java.util.List;

import javax.security.auth.login.LoginException;

import org.apache.log4j.Logger;

public class ConnectionTestEngine extends USW800Application.ConnectEngineThread
{
    private static final Logger logger =
            Logger.getLogger(ConnectionTestEngine.class);

    /**
     * Written only by connectUnits; false until a ping has succeeded or has failed with one of the
     * accepted statuses.
     */
    private boolean connected = false;

    /**
     * Creates an engine which tests the connection to a device.
     */
    public ConnectionTestEngine()
    {
        super(true);
    }

    /**
     * Pings the device; some error states still count as reachable.
     */
    @Override
    protected void connectUnits()
    {
        try {
            // Null is passed as the first argument and 5000 as the timeout value.
            CascadeService.ping(null, 5000);
            connected = true;
        } catch (final StatusException statusException) {
            // UPGRADING, UFX_IN_USE and CONNECTION_REFUSED set connected to true. Any other status
            // sets it to false without logging.
            switch (statusException.getStatus()) {
                case UPGRADING:
                case UFX_IN_USE:
                case CONNECTION_REFUSED:
                    connected = true;
                    break;
                default:
                    connected = false;
            }
        } catch (final Exception e) {
            // Any exception other than StatusException counts as unreachable and is the only case
            // that gets logged.
            connected = false;
            logger.error("TestConnectionConnectEngine.aquireUFXPorts(...): " +
                    "PING failed ().", e);
        }

    }

    @Override
    protected void syncDeviceTime()
    {
    }

    /**
     * Logs in; on a login failure the login is retried once with the second
     * option switched off.
     */
    @Override
    protected boolean loginNetwork()
    {
        // Looks up the TimeoutPolicy bean named OldSystemConfigController from the application
        // context and installs it as the connection's error policy before any login attempt.
        final TimeoutPolicy testTimeout =
                ApplicationContextHolder.getInstance().getContext()
                                                        .getBean("OldSystemConfigController",
                                                                 TimeoutPolicy.class);
        getDemultiplexer().setOption(new Connection.ErrorPolicyOption(
                testTimeout));
        // A demultiplexer without UDP network support is treated as a single-port device, and that
        // flag is passed to both login attempts.
        final boolean isSinglePortDevice = !getDemultiplexer()
                                                    .supportsNetwork(Connection.NetworkType.NETWORK_UDP);
        boolean loggedIn = loginNetworkWith(isSinglePortDevice, true);
        if (!loggedIn) {
            final Exception le = getLastException();
            // The retry happens only when the last exception wraps a LoginException. It repeats
            // the login with the second flag set to false. Any other failure returns false
            // straight away.
            if ((le != null) && (le.getCause() instanceof LoginException)) {
                loggedIn = loginNetworkWith(isSinglePortDevice, false);
            }
        }
        return loggedIn;
    }

    @Override
    protected void showComment()
    {
    }

    @Override
    protected Composition startUnitController(final CarrierId carrierId,
                                              final de.zalbenex.usw800.composition.Composition composition)
    {
        // The carrier id is ignored; the composition is created through the frame's composition
        // controller with the flag set to true.
        return USW800Frame.getInstance()
                          .getCompositionController()
                          .createComposition(true, composition);
    }

    @Override
    protected void startUnitControllers(final List<Composition> compositionList)
    {
    }

    /**
     * @return whether the device was reachable
     */
    public boolean isConnected()
    {
        return connected;
    }
}
