/*
 * Connect engine for the system configuration dialog that logs in and creates a composition for
 * each unit, leaving device time untouched. The login runs under the application's own error
 * policy and the connection is then switched to the system configuration timeout policy. The
 * startDataFlow flag is passed straight to the base engine.
 */
package de.zalbenex.usw800.gui.dialog.systemconfig;

import de.zalbenex.usw800.application.ApplicationContextHolder;
import de.zalbenex.usw800.application.USW800Application;
import de.zalbenex.usw800.application.USW800Frame;
import de.zalbenex.usw800.comm.Connection;
import de.zalbenex.usw800.comm.TimeoutPolicy;
import de.zalbenex.usw800.common.types.CarrierId;

import de.zalbenex.usw800.composition.controller.Composition;

/**
 * Connect engine used by the system configuration dialog.
 */
class SystemConfigStartup extends USW800Application.ConnectEngineThread
{
    public SystemConfigStartup(final boolean startDataFlow)
    {
        super(startDataFlow);
    }

    /**
     * Logs in using the application's error policy, then switches the
     * connection to the system configuration timeout policy.
     */
    @Override
    protected boolean loginNetwork()
    {
        // Installed before the login attempt, so the attempt runs under the application's own
        // error handling.
        getDemultiplexer().setOption(new Connection.ErrorPolicyOption(USW800Application.getInstance()));
        final boolean loggedIn = loginNetworkWith(true, false);
        // set proper error handling policy
        final TimeoutPolicy testTimeout =
                ApplicationContextHolder.getInstance().getContext()
                                                        .getBean("OldSystemConfigController",
                                                                 TimeoutPolicy.class);
        // Swapped in after the login whether it succeeded or not, so later traffic on this
        // connection uses the OldSystemConfigController timeout bean.
        getDemultiplexer().setOption(new Connection.ErrorPolicyOption(testTimeout));
        return loggedIn;
    }

    @Override
    protected void syncDeviceTime()
    {
    }

    @Override
    protected Composition startUnitController(final CarrierId carrierId,
                                              final de.zalbenex.usw800.composition.Composition composition)
    {
        // The carrier id is ignored; each unit gets a composition from the frame's composition
        // controller with the flag set to true.
        return USW800Frame.getInstance()
                          .getCompositionController()
                          .createComposition(true, composition);
    }
}
