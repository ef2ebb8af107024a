/*
 * Runs a device connection on its own thread. run() shows a busy cursor, then makeFirstContact
 * logs in over serial or TCP/IP through the subclass's Demultiplexer and accepts only a UFO
 * product type. On success, connectUnits reads the cascade information, builds one composition per
 * cascaded demultiplexer key and starts their unit controllers plus one NIT/LCN control. Started
 * controllers are tracked in two lists guarded by a private lock, and listener callbacks remove
 * them; once both lists are empty, checkAllFinished either publishes follow-up system events or,
 * after a cancel, re-enables and resets the GUI.
 */
package de.zalbenex.usw800.application;

import de.zalbenex.common.swing.base.BusyCursor;
import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.common.swing.base.SwingDispatcher;
import de.zalbenex.usw800.application.prefs.EthernetPrefs;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.comm.CommException;
import de.zalbenex.usw800.comm.Connection;
import de.zalbenex.usw800.comm.Demultiplexer;
import de.zalbenex.usw800.comm.cascade.CascadeService;
import de.zalbenex.usw800.comm.Connection.ConfigOption;
import de.zalbenex.usw800.comm.Connection.DemultiplexerKeyOption;
import de.zalbenex.usw800.comm.Connection.DeviceOption;
import de.zalbenex.usw800.comm.Connection.KeepAliveOption;
import de.zalbenex.usw800.comm.Connection.NetworkOption;
import de.zalbenex.usw800.comm.Connection.NetworkType;
import de.zalbenex.usw800.comm.Connection.PollIntervalOption;
import de.zalbenex.usw800.comm.Connection.ProductType;
import de.zalbenex.usw800.comm.Connection.ProtocolOption;
import de.zalbenex.usw800.comm.Connection.SessionTimeoutOption;
import de.zalbenex.usw800.comm.Connection.UniqueKeyModeOption;
import de.zalbenex.usw800.comm.security.jaas.exceptions.GenericLoginException;
import de.zalbenex.usw800.comm.security.jaas.exceptions.LoginFailureException;
import de.zalbenex.usw800.common.ApplicationType;
import de.zalbenex.usw800.common.exceptions.InitializationException;
import de.zalbenex.usw800.common.types.CarrierId;
import de.zalbenex.usw800.common.types.GroupId;
import de.zalbenex.usw800.common.types.HostName;
import de.zalbenex.usw800.common.types.NetMask;
import de.zalbenex.usw800.common.types.ProductNumber;
import de.zalbenex.usw800.common.types.SerialNumber;
import de.zalbenex.usw800.common.types.SerialNumberSchema;
import de.zalbenex.usw800.common.types.UswDemultiplexerUniqueKey;
import de.zalbenex.usw800.common.types.UswPort;
import de.zalbenex.usw800.composition.Composition;
import de.zalbenex.usw800.composition.DefaultComposition;
import de.zalbenex.usw800.composition.controller.CompositionUnit;
import de.zalbenex.usw800.composition.controller.NitLcnControl;
import de.zalbenex.usw800.config.Identifier;
import de.zalbenex.usw800.constants.ConnectionType;
import de.zalbenex.usw800.constants.DeviceModel;
import de.zalbenex.usw800.constants.UfoSizes;
import de.zalbenex.usw800.gui.demuxdiscovery.task.ConnectingCascadingInfoTask;
import de.zalbenex.usw800.gui.demuxdiscovery.task.DemultiplexerListener;
import de.zalbenex.usw800.services.events.systemevents.ISystemEventPublisher;
import de.zalbenex.usw800.services.events.systemevents.SystemEvent;
import de.zalbenex.usw800.util.DemultiplexerSettings;
import de.zalbenex.usw800.util.widgets.ProgressDialog;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.security.auth.login.AccountLockedException;
import javax.security.auth.login.FailedLoginException;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;
import org.springframework.context.ApplicationContext;

/**
 * Abstract connect engine. The Engine is a helper between GUI and
 * demultiplexer connector. Here we receive all status messages,
 * compose the composition
 * controller and start them.
 *
 * @see Connection
 */
public abstract class ConnectEngine extends Thread implements NitLcnControl.NitLcnListener, CompositionUnit.UnitListener, ProgressDialog.CancelListener {

    /**
     * Written from other threads (cancel, onAttach) and polled by this thread between steps;
     * volatile so those writes are seen without locking. Nothing in this class sets it back to
     * false, so one engine instance runs a single connection attempt.
     */
    protected volatile boolean canceled = false;
    /**
     * Cleared by makeFirstContact and filled by connectUnits; readMasterKey and showNitInfo read
     * it and are only reached after a successful cascade read.
     */
    private CascadeService.CascadeInfo cascadingInfo = null;
    /**
     * Set to null at the start of each login attempt and filled by that attempt's catch blocks.
     * makeFirstContact maps its type to an error dialog, and null after a failed login means no
     * exception was recorded.
     */
    private volatile Exception lastException;
    /**
     * When TRUE, checkAllFinished also publishes CHECK_FIRMWARE after a run that was not canceled.
     * The direct-mode constructor fixes it to FALSE.
     */
    private final FirmwareCheckMode firmwareCheck;
    /**
     * Key of the master demultiplexer: set from the connection's unique key after a successful
     * first contact, and possibly replaced by readMasterKey with the cascade's master key.
     */
    private UswDemultiplexerUniqueKey masterKey = null;
    /**
     * When true, connectUnits hands each composition to startUnitController by carrier id instead
     * of collecting it for the composition controller.
     */
    private final boolean directMode;
    /**
     * NIT/LCN controls that have not reported onFinish; only read or changed while holding lock.
     */
    protected final List<NitLcnControl> nitControllers = new ArrayList<NitLcnControl>();
    /**
     * Monitor for both controller lists. checkAllFinished holds it while it tests for emptiness
     * and reacts, so no add can land between the test and the published events.
     */
    private final Object lock = new Object();
    /**
     * Composition units still being processed; entries leave on onAttach or onDetach and can come
     * back through onUpdate.
     */
    protected final List<CompositionUnit> unitControllers = new ArrayList<CompositionUnit>();
    /**
     * The logger
     */
    private static final Logger logger = Logger.getLogger(ConnectEngine.class);
    /**
     * The i18n resources for this package.
     */
    private static final LocalizedResources messages = LocalizedResources.getInstance("resource.i18n.comm" + LanguagePrefs.getInstance().getLanguage());
    /**
     * Looked up from the Spring context in both constructors, so the context holder must be
     * initialised before any engine is created.
     */
    protected final ISystemEventPublisher eventPublisher;

    /**
     * Just a ConnectEngine,nothing more.
     */
    public ConnectEngine(boolean directMode) {
        // The thread name shows up in thread dumps and log output for this engine.
        super("Connect Engine Thread");
        this.directMode = directMode;
        // Direct mode never triggers the firmware check event.
        this.firmwareCheck = FirmwareCheckMode.FALSE;
        // Spring's getBean throws if no bean of this type is registered, so construction fails
        // rather than leaving the publisher null.
        eventPublisher = getApplicationContext().getBean(ISystemEventPublisher.class);
    }

    /**
     * Just a ConnectEngine,nothing more.
     *
     * @param firmwareCheck Indicates if firmware check should be performed
     */
    public ConnectEngine(@Nonnull final FirmwareCheckMode firmwareCheck) {
        super("Connect Engine Thread");
        // This constructor always uses the non-direct path, so compositions go through the
        // composition controller.
        this.directMode = false;
        this.firmwareCheck = firmwareCheck;
        eventPublisher = getApplicationContext().getBean(ISystemEventPublisher.class);
    }

    /**
     * Method connects all units.
     */
    protected void connectUnits() {
        // Slot limit of the device. The loop below does not stop at it: every cascade key is
        // processed, and an excess is only reported afterwards.
        final int maxUnits = UfoSizes.getSlotCount();
        // Filled only in non-direct mode; in direct mode it stays empty, and the start calls at
        // the end then have no compositions to start.
        final List<de.zalbenex.usw800.composition.controller.Composition> compositions = new ArrayList<de.zalbenex.usw800.composition.controller.Composition>(maxUnits);
        int count = 0;

        try {
            // If the cascade read fails, a temporary thread waits one second, disables the
            // application, hides the busy cursor and then dispatches the no-connection dialog to
            // Swing. This method then returns without starting any controller.
            cascadingInfo = CascadeService.getCascadeInfo();
        } catch (Exception e) {
            logger.error("Unable to read cascading information!", e);
            Runnable closeRemoteConnectionTask = new Runnable() {
                @Override
                public void run() {
                    try {
                        sleep(1000);
                    } catch (InterruptedException e) {
                        // ignore
                    }
                    USW800Frame.getInstance().setApplicationEnabled(false);
                    BusyCursor.hideBusy(USW800Frame.getInstance().getFrame().getRootPane());
                    SwingDispatcher.dispatch(new Runnable() {
                        @Override
                        public void run() {
                            showNoConnection();
                        }
                    });
                }
            };

            Thread closeRemoteConnectionThread = new Thread(closeRemoteConnectionTask, "Close Remote Connection Thread (temp)");
            closeRemoteConnectionThread.start();
            // No controllers were registered, so checkAllFinished is never reached for this
            // attempt.
            return;
        }

        // One composition per demultiplexer key in the cascade. A cancel stops before the next
        // key, and compositions already created stay in the list.
        for (UswDemultiplexerUniqueKey uswDemultiplexerUniqueKey : cascadingInfo.getKeys()) {
            if (canceled) {
                break;
            }

            final Composition composition = createComposition();
            composition.setKey(uswDemultiplexerUniqueKey);
            // Every composition gets the cascade's master key as its candidate key, whichever key
            // it represents.
            composition.setCandidateKey(cascadingInfo.getMasterKey());

            Identifier identifier = null;

            try {
                // A failed channel read is only logged; the composition is kept without a channel.
                composition.setChannel(CascadeService.readUfxInfo(uswDemultiplexerUniqueKey));
            } catch (Exception e) {
                logger.error("Unable to read UFxInfo", e);
            }

            try {
                // Any failure here, including a null identifier from the read, is caught and
                // logged, and the composition then has no network id or name.
                identifier = CascadeService.readNitInfo(null);

                composition.setNetworkId(identifier.getNetworkId());
                composition.setNetworkName(identifier.getNetworkName());

            } catch (Exception e) {
                logger.error("Unable to read NITINformation", e);
            }

            if (directMode) {
                // The carrier id follows the loop index: the first key gets CarrierId(0), the
                // second CarrierId(1), and so on.
                startUnitController(new CarrierId(count), composition);
            } else {
                // The controller creates a composition frame from the prepared data; the layout is
                // refreshed after each one so the frames appear as they are added.
                compositions.add(USW800Frame.getInstance().getCompositionController().createComposition(true, composition));
                USW800Frame.getInstance().getCompositionController().updateLayout();
            }
            count++;
        }

        // Example: with a slot count of 8 and 10 cascade keys this is true; with 8 keys it is
        // false. Keys skipped after a cancel are not counted.
        final boolean moreUnitsInUfoThanAllowed = maxUnits < count;

        // Only for UFX800 or FAVORITES remote devices are the master key resolved, the
        // last-devices thread started and the NIT info task run.
        if (USW800Frame.getInstance().getRemoteDevice().equals(DeviceModel.UFX800) || USW800Frame.getInstance().getRemoteDevice().equals(DeviceModel.FAVORITES)) {
            readMasterKey();

            // The thread receives masterKey as readMasterKey just left it.
            final UpdateLastDevicesThread updateLastDevicesThread = new UpdateLastDevicesThread(masterKey);
            updateLastDevicesThread.start();

            showNitInfo();
        }

        // Both branches start the collected controllers; the warning path first shows the
        // over-limit dialog.
        if (moreUnitsInUfoThanAllowed) {
            StringBuilder text = new StringBuilder();
            // The Formatter writes into the same StringBuilder as the append calls, so formatted
            // and plain lines come out in call order; Locale.US keeps the number format
            // independent of the default locale.
            Formatter formatter = new Formatter(text, Locale.US);
            try {
                formatter.format(messages.getString("MoreUnitsThanAllowed.text1"), maxUnits);
                text.append("\n\n");
                text.append(messages.getString("MoreUnitsThanAllowed.text2"));
                text.append('\n');
                text.append(messages.getString("MoreUnitsThanAllowed.text3"));
                text.append('\n');
                text.append(messages.getString("MoreUnitsThanAllowed.text4"));
                text.append('\n');
                formatter.format(messages.getString("MoreUnitsThanAllowed.text5"), maxUnits);
                text.append('\n');
                text.append(messages.getString("MoreUnitsThanAllowed.text6"));
                text.append('\n');

                final JOptionPane pane = new JOptionPane(text.toString(), JOptionPane.WARNING_MESSAGE, JOptionPane.DEFAULT_OPTION);
                showDialogAndStart(pane, compositions);
            } finally {
                formatter.close();
            }
        } else {
            startUnitControllers(compositions);
        }
    }

    /**
     * Cancel the current running connect engine thread.
     */
    public void cancel() {
        // Only raises the flag. Running steps see it at their next check; nothing in progress is
        // interrupted.
        canceled = true;

        logger.debug("ConnectEngine.cancel(): Connect engine thread will be canceled...");
        // Hides the busy cursor from whichever thread calls cancel, without waiting for this
        // thread to stop.
        BusyCursor.hideBusy(USW800Frame.getInstance().getFrame().getRootPane());
    }

    @Override
    public void onCancel() {
        // The please-wait message is queued on the Swing thread before the cancel flag is set.
        SwingDispatcher.dispatch(new Runnable() {
            @Override
            public void run() {
                ProgressDialog.getInstance().showPleaseWait();
            }
        });

        cancel();
    }

    /**
     * Method checks if all threads are finished.
     *
     * @return b true if all threads are finished
     */
    protected boolean checkAllFinished() {
        boolean b;

        // Emptiness check and reaction happen under one lock, so a controller added concurrently
        // either counts as running or is added afterwards.
        synchronized (lock) {
            // all "listening" threads are finished
            if (unitControllers.isEmpty() && nitControllers.isEmpty()) {
                // Nothing is running any more, so the engine stops listening to the progress
                // dialog's cancel button.
                ProgressDialog.getInstance().removeCancelListener(this);
                // Canceled run: re-enables the application, resets the compositions and hides the
                // busy cursor.
                if (canceled) {
                    USW800Frame.getInstance().setApplicationEnabled(true);
                    USW800Frame.getInstance().getCompositionController().reset();
                    BusyCursor.hideBusy(USW800Frame.getInstance().getFrame().getRootPane());
                } else {
                    // Successful run: events go out in this order, finished first, then carrier
                    // observation, then the optional firmware check.
                    eventPublisher.publish(new SystemEvent(SystemEvent.SystemEventType.ALL_PORTCONTROLLER_THREADS_FINISHED));
                    eventPublisher.publish(new SystemEvent(SystemEvent.SystemEventType.STARTCARRIEROBSERVATIONTHREAD));
                    if (FirmwareCheckMode.TRUE.equals(firmwareCheck)) {
                        eventPublisher.publish(new SystemEvent(SystemEvent.SystemEventType.CHECK_FIRMWARE));
                    }
                }
            }

            // Re-evaluated under the same lock; true only when both lists are empty.
            b = unitControllers.isEmpty() && nitControllers.isEmpty();
        }

        return b;
    }

    /**
     * Method creates a new {@link Composition}.
     *
     * @return compositionFrame the {@link Composition} object
     */
    protected Composition createComposition() {
        // Factory for the per-key composition data; connectUnits calls it once per cascade key,
        // and subclasses may return another Composition type.
        return new DefaultComposition();
    }

    protected void readMasterKey() {
        // A missing master key in the cascade data is logged and replaced by the connection's own
        // unique key.
        if (cascadingInfo.getMasterKey() == null) {
            logger.error("Unable to get serial number of master. Unable to read cascading infos. Cause: Wrong result state");
            final Demultiplexer connection = getDemultiplexer();
            masterKey = connection.getUniqueKey();
        } else {
            masterKey = cascadingInfo.getMasterKey();
        }
    }

    /**
     * Shown when login fails with AccountLockedException: a failure status line plus an error
     * dialog.
     */
    protected void showConnectionRefused() {
        USW800Frame.getInstance().showStatusMessage(messages.getString("status.failconnected"), false);

        StringBuilder text = new StringBuilder();
        text.append(messages.getString("NoConnectionDialog.text1"));
        text.append('\n');
        text.append(messages.getString("connectionRefusedDialog.text"));
        text.append('\n');

        final JOptionPane pane = new JOptionPane(text.toString(), JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
        showDialog(pane);
    }

    protected void showDialogAndStart(final JOptionPane pane, final List<de.zalbenex.usw800.composition.controller.Composition> compositions) {
        // The busy cursor is hidden while the warning dialog is shown and restored before the
        // controllers are started.
        BusyCursor.hideBusy(USW800Frame.getInstance().getFrame().getRootPane());

        showDialog(pane);

        BusyCursor.showBusy(USW800Frame.getInstance().getFrame().getRootPane());
        startUnitControllers(compositions);
    }

    /**
     * Shows a info message, if the connection could not be established.
     */
    protected void showNoConnection() {
        USW800Frame.getInstance().showStatusMessage(messages.getString("status.failconnected"), false);

        StringBuilder text = new StringBuilder();
        text.append(messages.getString("NoConnectionDialog.text1"));
        text.append('\n');
        text.append(messages.getString("NoConnectionDialog.text2"));
        text.append('\n');
        // The hint lines depend on the running application type: UFOMINI and UFONANO have their
        // own texts, and every other type uses the default set.
        switch (ApplicationType.getCurrent()) {
            case UFOMINI:
                text.append(messages.getString("NoConnectionDialog.text3"));
                text.append('\n');
                text.append(messages.getString("NoConnectionDialog.text4"));
                text.append('\n');
                text.append(messages.getString("NoConnectionDialog.text6.mini"));
                break;
            case UFONANO:
                text.append(messages.getString("NoConnectionDialog.text3.nano"));
                text.append('\n');
                text.append(messages.getString("NoConnectionDialog.text4.nano"));
                text.append('\n');
                text.append(messages.getString("NoConnectionDialog.text5"));
                text.append('\n');
                text.append(messages.getString("NoConnectionDialog.text7.nano"));
                text.append('\n');
                text.append(messages.getString("NoConnectionDialog.text6.nano"));
                break;
            default:
                text.append(messages.getString("NoConnectionDialog.text3"));
                text.append('\n');
                text.append(messages.getString("NoConnectionDialog.text4"));
                text.append('\n');
                text.append(messages.getString("NoConnectionDialog.text6"));
        }
        text.append('\n');

        final JOptionPane pane = new JOptionPane(text.toString(), JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
        showDialog(pane);
    }

    /**
     * Every dialog in this class goes through this protected hook, so a subclass can override how
     * dialogs are shown.
     */
    protected void showDialog(final JOptionPane pane) {
        USW800Frame.getInstance().showDialog(pane);
    }

    /**
     * Shown when login fails with LoginFailureException.
     */
    protected void showInternalProblem() {
        USW800Frame.getInstance().showStatusMessage(messages.getString("status.failconnected"), false);

        StringBuilder text = new StringBuilder();
        text.append(messages.getString("NoConnectionDialog.text1"));
        text.append('\n');
        text.append(messages.getString("ufxInternalProblemDialog.text"));
        text.append('\n');

        final JOptionPane pane = new JOptionPane(text.toString(), JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
        showDialog(pane);
    }

    /**
     * Shown when login fails with FailedLoginException.
     */
    protected void showWrongCredentials() {
        USW800Frame.getInstance().showStatusMessage(messages.getString("status.failconnected"), false);

        StringBuilder text = new StringBuilder();
        text.append(messages.getString("NoConnectionDialog.text1"));
        text.append('\n');
        text.append(messages.getString("wrongCredentialsRefusedDialog.text"));
        text.append('\n');

        final JOptionPane pane = new JOptionPane(text.toString(), JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
        showDialog(pane);
    }

    @Nullable
    protected de.zalbenex.usw800.composition.controller.Composition startUnitController(final CarrierId carrierId, final Composition composition) {
        de.zalbenex.usw800.composition.controller.Composition compositionFrame;
        compositionFrame = USW800Frame.getInstance().getCompositionController().createCompositionForRoute(carrierId);
        if (compositionFrame != null) {
            compositionFrame.setCompositionType(composition);
            return compositionFrame;
        }
        return null;
    }

    protected final ApplicationContext getApplicationContext() {
        // Called from the constructors, so ApplicationContextHolder must already hold a context at
        // that point.
        return ApplicationContextHolder.getInstance().getContext();
    }

    /**
     * Getter for the last exception
     *
     * @return lastException the last occurred exception
     */
    public Exception getLastException() {
        return lastException;
    }

    /**
     * Supplies the connection used for every login, option query and key lookup in this class;
     * called again at each use rather than cached.
     */
    protected abstract Demultiplexer getDemultiplexer();


    /**
     * Null before a successful first contact and after makeFirstContact starts a new attempt.
     */
    public UswDemultiplexerUniqueKey getMasterKey() {
        return masterKey;
    }

    /**
     * Method makes the first contact with the connection and tests if the
     * connected unit is a UFO.
     *
     * @return contactSuccessful true if first contact with the unit was
     *         successfull
     */
    protected boolean makeFirstContact() {
        // Clears state left by an earlier attempt before logging in again.
        setMasterKey(null);
        cascadingInfo = null;
        boolean contactSuccessful = false;

        // Serial login is chosen when getConnectionType() reports ConnectionType.SERIAL. Otherwise
        // only UFX800 or FAVORITES display settings try network login; any other setting leaves
        // contactSuccessful false.
        if (USW800Frame.getInstance().getConnectionType().equals(ConnectionType.SERIAL)) {
            //we are connected to a demultiplexer via RS232;
            //the connection will now be initialized.
            contactSuccessful = loginSerial();
        } else if (USW800Frame.getInstance().getRemoteDevice().equals(DeviceModel.UFX800) || USW800Frame.getInstance().getRemoteDevice().equals(DeviceModel.FAVORITES)) {
            //we are connected to a demultiplexer via TCP/IP;
            //the connection will now be initialized.
            contactSuccessful = loginNetwork();
        }

        // Exception types are checked in order and the first match picks the dialog. A
        // GenericLoginException, which the login methods log as a user-cancelled login, gets no
        // dialog; any unlisted exception type gets the no-connection dialog.
        if (!contactSuccessful) {
            final Exception exception = getLastException();
            if (exception == null) {
                // Unknown error
                showNoConnection();
            } else if (exception instanceof AccountLockedException) {
                showConnectionRefused();
            } else if (exception instanceof FailedLoginException) {
                showWrongCredentials();
            } else if (exception instanceof LoginFailureException) {
                showInternalProblem();
            } else if (!(exception instanceof GenericLoginException)) {
                showNoConnection();
            }
            return false;
        }

        // A cancel that arrives after a successful login ends the attempt without a dialog.
        if (canceled) {
            return false;
        }
        ProductType deviceType = null;
        // Read failures are only logged and leave deviceType null, which takes the no-connection
        // branch below.
        try {
            deviceType = getDemultiplexer().getDeviceType();
        } catch (InitializationException e) {
            logger.error("ConnectEngine.makeFirstContact(...): ", e);
        } catch (CommException e) {
            logger.error("ConnectEngine.makeFirstContact(...): ", e);
        }

        // Success needs both a UFO product type and a UFX800 or FAVORITES remote device; for
        // example, a serial login with another device setting still ends in the no-connection
        // dialog.
        if (ProductType.UFO.equals(deviceType)) {
            if (USW800Frame.getInstance().getRemoteDevice().equals(DeviceModel.UFX800) || USW800Frame.getInstance().getRemoteDevice().equals(DeviceModel.FAVORITES)) {
                // The status line shows host:port for TCP/IP, and host plus serial number for any
                // other network type.
                NetworkType read = getDemultiplexer().getOption(NetworkOption.class).getValue();
                if (NetworkType.NETWORK_TCPIP.equals(read)) {
                    final HostName value = USW800Frame.getInstance().getIpAddress();
                    final UswPort value1 = USW800Frame.getInstance().getPortNumber();
                    USW800Frame.getInstance().showStatusMessage(messages.getString("status.connect") + " " + value.getHostName() + ":" + value1.getGuiString(null), true);
                } else {
                    final HostName value = USW800Frame.getInstance().getIpAddress();
                    final SerialNumber value1 = USW800Frame.getInstance().getSerialNumber();
                    USW800Frame.getInstance().showStatusMessage(messages.getString("status.connect") + " " + value.getHostName() + " (" + value1.getText() + ")", true);
                }
                // The master key starts as the connection's unique key; connectUnits may later
                // replace it with the cascade's master key.
                setMasterKey(getDemultiplexer().getUniqueKey());
                contactSuccessful = true;
            } else {
                showNoConnection();
                contactSuccessful = false;
            }
        } else {
            showNoConnection();
            contactSuccessful = false;
        }
        return contactSuccessful;
    }

    protected boolean loginNetwork() {
        // A fresh open that checks the demultiplexer key, not a reconnect.
        return loginNetworkWith(true, false);
    }

    protected boolean loginSerial() {
        // A fresh open that checks the demultiplexer key, not a reconnect.
        return loginSerialWith(true, false);
    }

    protected boolean loginSerialWith(final boolean checkKey, final boolean retry) {
        boolean contactSuccessful;
        // Options and the connect call go through separate getDemultiplexer() calls. They only
        // take effect together if it returns the same connection each time.
        getDemultiplexer().setOption(new NetworkOption(NetworkType.SERIAL));
        getDemultiplexer().setOption(new DeviceOption(USW800Frame.getInstance().getComPort()));
        try {
            // Cleared first so a failure from an earlier attempt is not reported for this one.
            lastException = null;
            if (retry) {
                getDemultiplexer().reconnect(checkKey);
            } else {
                getDemultiplexer().openConnection(checkKey);
            }

            contactSuccessful = true;   //the connection could be established
        } catch (GenericLoginException e) {
            logger.info("User cancelled login");
            lastException = e;
            contactSuccessful = false;
        } catch (Exception e) {
            logger.error(e);
            lastException = e;
            contactSuccessful = false;  //the connection could not be established
        }
        return contactSuccessful;
    }

    /**
     * Sets the TCP/IP options from the frame's current host, port and preferences on the
     * connection, then opens or reconnects with the same exception handling as the serial login.
     */
    protected boolean loginNetworkWith(final boolean checkKey, final boolean retry) {
        boolean contactSuccessful;
        final HostName ipAddress = USW800Frame.getInstance().getIpAddress();
        final UswPort gatewayAddress = USW800Frame.getInstance().getPortNumber();

        USW800Frame.getInstance().showStatusMessage(messages.getString("status.initEthernet"), true);

        getDemultiplexer().setOption(new NetworkOption(NetworkType.NETWORK_TCPIP));
        getDemultiplexer().setOption(new ConfigOption(ipAddress));
        getDemultiplexer().setOption(new ProtocolOption(gatewayAddress));
        getDemultiplexer().setOption(new KeepAliveOption(USW800Application.isKeepAliveEnabled()));
        getDemultiplexer().setOption(new SessionTimeoutOption());
        // The preference value is narrowed to int before it becomes the poll interval option.
        getDemultiplexer().setOption(new PollIntervalOption((int) EthernetPrefs.getInstance().getTcpIpSocketTimeout()));

        final SerialNumber serialNumber = USW800Frame.getInstance().getSerialNumber();
        ProductNumber productNumber = null;
        // The key mode is read from the connection. Only when its schema requires serial and
        // product number is the product number read from the frame; otherwise the key is built
        // with a null product number.
        final UniqueKeyModeOption uniqueKeyMode = getDemultiplexer().getOption(UniqueKeyModeOption.class);
        if (uniqueKeyMode != null && uniqueKeyMode.getValue().getKind().equals(SerialNumberSchema.SchemaKind.SERIAL_AND_PRODUCTNUMBER)) {
            productNumber = USW800Frame.getInstance().getProductNumber();
        }
        // Without a serial number no key option is set, and the connection keeps whatever key
        // option it already has.
        if (serialNumber != null) {
            getDemultiplexer().setOption(new DemultiplexerKeyOption(new UswDemultiplexerUniqueKey(serialNumber, productNumber)));
        }

        try {
            lastException = null;
            if (retry) {
                getDemultiplexer().reconnect(checkKey);
            } else {
                getDemultiplexer().openConnection(checkKey);
            }

            contactSuccessful = true;   //the connection could be established
        } catch (GenericLoginException e) {
            logger.info("User cancelled login");
            lastException = e;
            contactSuccessful = false;
        } catch (Exception e) {
            logger.error(e);
            lastException = e;
            contactSuccessful = false;  //the connection could not be established
        }
        return contactSuccessful;
    }

    /**
     * Method run the thread.
     */
    @Override
    public void run() {
        BusyCursor.showBusy(USW800Frame.getInstance().getFrame().getRootPane());

        // Cancel is checked before first contact and again before connecting units. A failed
        // contact that was not canceled disables the application; a canceled one does nothing
        // here, since cancel already hid the cursor.
        if (!canceled && makeFirstContact()) {
            if (!canceled) {
                connectUnits();
            }
        } else if (!canceled) {
            USW800Frame.getInstance().setApplicationEnabled(false);
            BusyCursor.hideBusy(USW800Frame.getInstance().getFrame().getRootPane());
        }
    }

    private void setMasterKey(final UswDemultiplexerUniqueKey masterKey) {
        this.masterKey = masterKey;
    }

    /**
     * Start the composition controller of all connected units.
     */
    protected void startUnitControllers(final List<de.zalbenex.usw800.composition.controller.Composition> compositions) {
        // Registers for the dialog's cancel button; checkAllFinished removes the listener once
        // every controller has finished.
        ProgressDialog.getInstance().addCancelListener(this);
        // 96 is only the initial capacity; the list grows past it if needed.
        final List<CompositionUnit> list = new ArrayList<CompositionUnit>(96);
        NitLcnControl nitLcnControl = null;
        for (de.zalbenex.usw800.composition.controller.Composition composition : compositions) {
            if (canceled) {
                break;
            }
            // The NIT/LCN control is fetched while the unit list is still empty, that is for the
            // first composition, and again for later ones as long as earlier ones had no units.
            if (list.isEmpty()) {
                nitLcnControl = USW800Frame.getInstance().getCompositionController().getNitLcnControl();
                //the nit/lcn controller is also canceled by the dialog
                ProgressDialog.getInstance().addCancelListener(nitLcnControl);
            }
            list.addAll(composition.getUnits());
        }
        // On cancel the collected units and the NIT/LCN control are told to cancel, but they are
        // still registered below, so checkAllFinished only reports completion after they report
        // back.
        if (canceled) {
            if (nitLcnControl != null) {
                nitLcnControl.onCancel();
            }
            for (CompositionUnit compositionUnit : list) {
                compositionUnit.onCancel();
            }
        }
        //the unit controllers and if there is one the nit/lcn control
        for (CompositionUnit unitController : list) {
            synchronized (lock) {
                // The unit is put in the list before its listener is added, so a callback fired
                // right after addListener finds it there.
                unitControllers.add(unitController);
            }
            unitController.addListener(this);
            // Starts the unit's work; from here on its onUpdate, onAttach and onDetach callbacks
            // arrive on this engine.
            unitController.dispatchUpdate();
        }
        if (nitLcnControl != null) {
            // The holder carries the progress tree id set inside the Swing runnable back to this
            // thread.
            final AtomicInteger sourceId = new AtomicInteger();
            SwingDispatcher.dispatch(new Runnable() {
                @Override
                public void run() {
                    sourceId.set(ProgressDialog.getInstance().addProgressTree("NIT/LCN", 1));
                }
            });
            nitLcnControl.setSourceId(sourceId.get());
            // The control is added before register(), so the removal in onFinish finds it.
            synchronized (lock) {
                nitControllers.add(nitLcnControl);
            }
            nitLcnControl.addListener(this);
            nitLcnControl.register();
        }
    }

    @Override
    public void onAttach(final CompositionUnit compositionUnit) {
        // An attach marks the whole run as canceled, so when the lists empty, checkAllFinished
        // resets the GUI instead of publishing the completion events.
        canceled = true;

        synchronized (lock) {
            unitControllers.remove(compositionUnit);
        }
        checkAllFinished();
    }

    @Override
    public void onFinish(final NitLcnControl nitLcnControl) {
        // Removal and the completion check mirror onDetach, but for the NIT/LCN list.
        synchronized (lock) {
            nitControllers.remove(nitLcnControl);
        }
        checkAllFinished();
    }

    @Override
    public void onDetach(final CompositionUnit compositionUnit) {
        // A detached unit is finished; once it was the last entry in both lists, checkAllFinished
        // reacts.
        synchronized (lock) {
            unitControllers.remove(compositionUnit);
        }
        checkAllFinished();
    }

    @Override
    public void onStart(final NitLcnControl nitLcnControl) {
        // A control that reports finish is put back into the list if it was missing.
        // checkAllFinished then returns false until onFinish removes it again.
        synchronized (lock) {
            // The contains test keeps a repeated start from adding a second entry, which a single
            // onFinish would not remove.
            if (!nitControllers.contains(nitLcnControl)) {
                nitControllers.add(nitLcnControl);
            }
        }
    }

    @Override
    public void onUpdate(final CompositionUnit compositionUnit) {
        synchronized (lock) {
            // The contains test prevents duplicate entries; a unit that was already removed is
            // tracked again and delays completion.
            if (!unitControllers.contains(compositionUnit)) {
                unitControllers.add(compositionUnit);
            }
        }
    }

    protected void showNitInfo() {
        DemultiplexerSettings newData = null;
        // Builds the settings to look for in the favourites. UDP takes serial and product number
        // from the key option and uses a fixed port of 9321; TCP/IP takes host and port from the
        // options and marks serial and product number as unknown. Any other network type builds
        // nothing and starts no task.
        final NetworkType value = getDemultiplexer().getOption(NetworkOption.class).getValue();
        if (value == NetworkType.NETWORK_UDP) {
            final UswDemultiplexerUniqueKey value1 = getDemultiplexer().getOption(DemultiplexerKeyOption.class).getValue();
            newData = new DemultiplexerSettings();
            newData.setSerial(value1.getSerialNumber());
            newData.setProductNumber(value1.getProductNumber());
            newData.setNetmask(NetMask.EMPTY);
            newData.setGroupId(new GroupId());
            newData.setComment("");
            newData.setHostOrIp(HostName.EMPTY);
            newData.setPort(new UswPort(9321));
        } else if (value == NetworkType.NETWORK_TCPIP) {
            final HostName value1 = getDemultiplexer().getOption(ConfigOption.class).getValue();
            final UswPort value2 = getDemultiplexer().getOption(ProtocolOption.class).getValue();
            newData = new DemultiplexerSettings();
            newData.setHostOrIp(value1);
            newData.setPort(value2);
            newData.setNetmask(NetMask.EMPTY);
            newData.setGroupId(new GroupId());
            newData.setComment("");
            newData.setSerial(DemultiplexerSettings.UNKNOWN_SERIAL);
            newData.setProductNumber(DemultiplexerSettings.UNKNOWN_PRODUCT_NUMBER);
        }
        // Final copy so the anonymous listener below can use it.
        final DemultiplexerSettings target = newData;
        if (target != null) {

            final DemultiplexerListener setVersionRow = new DemultiplexerListener() {
                @Override
                public void demultiplexerChanged(DemultiplexerSettings newData) {
                    final List<DemultiplexerSettings> history = USW800Frame.getInstance().getFavorites();
                    final List<DemultiplexerSettings> changeList = new LinkedList<DemultiplexerSettings>();
                    if (value == NetworkType.NETWORK_UDP) {
                        // UDP matches by DemultiplexerSettings equality, and only the first equal
                        // entry is picked up through indexOf.
                        if (history.contains(target)) {
                            changeList.add(history.get(history.indexOf(target)));
                        }
                    } else if (value == NetworkType.NETWORK_TCPIP) {
                        // TCP/IP matches every favourite with the same host and port.
                        for (DemultiplexerSettings settings : history) {
                            if (settings.getHostOrIp().equals(target.getHostOrIp()) && settings.getPort().equals(target.getPort())) {
                                changeList.add(settings);
                            }
                        }
                    }
                    // Matches are collected first and the history is changed afterwards, because
                    // removing inside the for-each over history would modify the list being
                    // iterated.
                    for (DemultiplexerSettings settings : changeList) {
                        newData.setDescription(settings.getDescription());
                        history.remove(settings);
                        history.add(newData);
                    }
                    USW800Frame.getInstance().setFavorites(history);
                }

                @Override
                public void refresh() {
                }
            };
            // The task receives the settings to match, the listener above as its callback and the
            // cascade data read by connectUnits.
            final ConnectingCascadingInfoTask connectingCascadingInfoTask = new ConnectingCascadingInfoTask(target, setVersionRow, cascadingInfo);
            connectingCascadingInfoTask.execute();
        }
    }

    /**
     * Passed to the second constructor; only TRUE makes checkAllFinished publish CHECK_FIRMWARE.
     */
    public enum FirmwareCheckMode {
        FALSE, TRUE
    }
}
