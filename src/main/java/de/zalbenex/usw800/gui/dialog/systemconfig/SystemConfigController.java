/*
 * Drives the demultiplexer configuration dialog. On the first show it builds the dialog and its
 * table models, and on each show it wires button and table listeners. It then runs network
 * discovery to fill the discovery tab, and fills the history tab from recently used devices.
 * Device settings arrive through updateConfig, which keeps a baseline copy in configs and names
 * while the table model holds the editable entries; hasChanges compares the two, and saveAll
 * writes each model row through CascadeService and then refreshes the baseline. Long work runs on
 * the application dispatcher and UI changes go through SwingDispatcher. Connect, disconnect and
 * discovery threads are kept in fields so later calls can cancel them or wait for them.
 */
package de.zalbenex.usw800.gui.dialog.systemconfig;

import de.zalbenex.common.swing.base.BusyCursor;
import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.common.swing.base.SwingDispatcher;
import de.zalbenex.common.swing.base.SheetFrame.SheetCallback;
import de.zalbenex.usw800.application.DisconnectThread;
import de.zalbenex.usw800.application.SeverityDialogFactory;
import de.zalbenex.usw800.application.USW800Application;
import de.zalbenex.usw800.application.USW800Frame;
import de.zalbenex.usw800.application.prefs.EthernetPrefs;
import de.zalbenex.usw800.application.prefs.UswPreferences;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.convert.IpConfigMapper;
import de.zalbenex.usw800.comm.CommException;
import de.zalbenex.usw800.comm.Demultiplexer;
import de.zalbenex.usw800.comm.StatusException;
import de.zalbenex.usw800.comm.TimeoutPolicy;
import de.zalbenex.usw800.comm.cascade.CascadeService;
import de.zalbenex.usw800.comm.discovery.DemuxDiscoverer;
import de.zalbenex.usw800.comm.discovery.DiscoveryListener;
import de.zalbenex.usw800.comm.discovery.ServiceNameParser;
import de.zalbenex.usw800.comm.Connection.DemultiplexerKeyOption;
import de.zalbenex.usw800.comm.Connection.KeepAliveOption;
import de.zalbenex.usw800.comm.Connection.NetworkOption;
import de.zalbenex.usw800.comm.Connection.NetworkType;
import de.zalbenex.usw800.comm.Connection.SessionTimeoutOption;
import de.zalbenex.usw800.common.SaveController;
import de.zalbenex.usw800.common.types.HostName;
import de.zalbenex.usw800.common.types.GroupId;
import de.zalbenex.usw800.common.types.IpSetupMode;
import de.zalbenex.usw800.common.types.NetMask;
import de.zalbenex.usw800.common.types.ProductNumber;
import de.zalbenex.usw800.common.types.SerialNumber;
import de.zalbenex.usw800.common.types.UswDemultiplexerUniqueKey;
import de.zalbenex.usw800.common.types.UswIntegerValue;
import de.zalbenex.usw800.common.types.UswPort;
import de.zalbenex.usw800.common.ApplicationType;
import de.zalbenex.usw800.composition.controller.Composition;
import de.zalbenex.usw800.config.InterfaceSettings;
import de.zalbenex.usw800.config.IpConfig;
import de.zalbenex.usw800.constants.DeviceModel;
import de.zalbenex.usw800.constants.ServiceStrings;

import de.zalbenex.usw800.gui.dialog.systemconfig.actions.AddEntryAction;
import de.zalbenex.usw800.gui.dialog.systemconfig.actions.ApplyConfigListener;
import de.zalbenex.usw800.gui.dialog.systemconfig.actions.ClearAllAction;
import de.zalbenex.usw800.gui.dialog.systemconfig.actions.DoubleClickEditAdapter;
import de.zalbenex.usw800.gui.dialog.systemconfig.actions.EditEntryAction;
import de.zalbenex.usw800.gui.dialog.systemconfig.actions.EditSelectedAction;
import de.zalbenex.usw800.gui.dialog.systemconfig.actions.IdentifyAction;
import de.zalbenex.usw800.gui.dialog.systemconfig.actions.MoveDownAction;
import de.zalbenex.usw800.gui.dialog.systemconfig.actions.MoveUpListener;
import de.zalbenex.usw800.gui.dialog.systemconfig.actions.OpenDialogWithApplyAction;
import de.zalbenex.usw800.gui.dialog.systemconfig.actions.OpenDialogWithRefreshAction;
import de.zalbenex.usw800.gui.dialog.systemconfig.actions.PasswordChangeAction;
import de.zalbenex.usw800.gui.dialog.systemconfig.actions.RefreshAction;
import de.zalbenex.usw800.gui.dialog.systemconfig.actions.RemoveEntryAction;
import de.zalbenex.usw800.gui.dialog.systemconfig.actions.ResetAddressesListener;
import de.zalbenex.usw800.gui.dialog.systemconfig.actions.RowDoubleClickListener;
import de.zalbenex.usw800.gui.dialog.systemconfig.actions.SelectionRefreshListener;
import de.zalbenex.usw800.gui.dialog.systemconfig.actions.SendConfigListener;
import de.zalbenex.usw800.gui.dialog.systemconfig.actions.TableSelectionChangedListener;
import de.zalbenex.usw800.gui.dialog.systemconfig.actions.ToggleOptionAction;
import de.zalbenex.usw800.gui.dialog.systemconfig.tasks.QueryDemultiplexerTask;
import de.zalbenex.usw800.gui.dialog.systemconfig.tasks.QueryDemultiplexerWithInfoTask;
import de.zalbenex.usw800.gui.dialog.systemconfig.tasks.RefreshListTask;
import de.zalbenex.usw800.gui.dialog.systemconfig.tasks.ReloadTask;
import de.zalbenex.usw800.gui.dialog.systemconfig.tasks.StatusRefreshTask;
import de.zalbenex.usw800.gui.guiendisabler.GuiUpdater;
import de.zalbenex.usw800.services.events.systemevents.ISystemEventPublisher;
import de.zalbenex.usw800.services.events.systemevents.SystemEvent;
import de.zalbenex.usw800.util.DemultiplexerSettings;
import de.zalbenex.usw800.util.schedule.BaseTask;
import de.zalbenex.usw800.util.schedule.SchedulerCancelTask;
import de.zalbenex.usw800.util.schedule.Task;
import de.zalbenex.usw800.util.schedule.TaskScheduler;
import de.zalbenex.usw800.util.widgets.ProgressDialog;
import de.zalbenex.usw800.util.widgets.ProgressNode;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.Color;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeoutException;

import javax.inject.Inject;
import javax.jmdns.ServiceInfo;
import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;
import org.springframework.context.annotation.Lazy;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * An MVC controller for the system config frame.
 *
 */
@SuppressFBWarnings("CD_CIRCULAR_DEPENDENCY")
@Service(value = "OldSystemConfigController")
@Scope("singleton")
@Lazy(false)
final class SystemConfigController implements DiscoveryListener,
        TimeoutPolicy, SystemConfigView
{
    /**
     * Sorts the configuration entries.
     */
    private static final Comparator<DemuxConfig> entryComparator =
            new DemuxConfigComparator();

    /** The lock for the discoverers. */
    private static final Object LOCK = new Object();

    /** The logging facility. */
    private static final Logger logger =
            Logger.getLogger(SystemConfigController.class);

    /** the status strings.*/
    private static final LocalizedResources commStrings =
            LocalizedResources.getInstance("resource.i18n.comm"
                    + LanguagePrefs.getInstance().getLanguage());

    /** The GUI strings. */
    private static final LocalizedResources demuxConfigStrings =
            LocalizedResources.getInstance("resource.i18n.demuxconfig"
                    + LanguagePrefs.getInstance().getLanguage());

    /**
     * The available options for the save dialog between the master config and
     * the actual system config.
     */
    private static final String[] saveOptions =
        { demuxConfigStrings.getString("demuxconfig.save.save"),
           demuxConfigStrings.getString("demuxconfig.save.discard"),
           demuxConfigStrings.getString("demuxconfig.save.cancel") };

    /**
     * The listener fields hold the exact instances that addListeners registers, so removeListeners
     * can detach the same objects again; removeListeners sets them back to null, so they stay null
     * while the dialog is hidden.
     */
    private ActionListener addEntryAction;
    private ActionListener applyDialogAction;
    private ActionListener passwordChangeAction;
    private ActionListener refreshDialogAction;
    /**
     * Connect engine last created by startSystemConfig or startConnectionTest. updateConfig reads
     * its master key, startDisconnect and the start methods cancel it, and addDemuxWithoutSerial
     * checks whether it is a ConnectionTestEngine to read the test result.
     */
    private USW800Application.ConnectEngineThread connectThread;
    private ActionListener editSelectedAction;
    private MouseListener doubleClickListener;
    /**
     * Table model of the editable entries, created on the first setVisible(true). hasChanges and
     * saveAll compare it with configs, row i against index i.
     */
    private SystemConfigTableModel configModel;
    private ListSelectionListener tableSelectionListener;
    /**
     * The dialog returned by getEditor(). It stays null until the first setVisible(true) builds
     * it, which is why several discovery callbacks and isVisible check getEditor() for null first.
     */
    private DemuxConfigDialog dialog;
    /**
     * Last disconnect thread started by startDisconnect. It is kept so that a second call does not
     * start another runner while one is still alive, and so that waitForDisconnect can block on
     * it.
     */
    private DisconnectThread disconnectThread;
    private ActionListener moveDownAction;
    private ActionListener editEntryAction;
    private ActionListener toggleOptionAction;

    /** the keys pending for update. */
    private final List<UswDemultiplexerUniqueKey> pendingKeys =
            new ArrayList<UswDemultiplexerUniqueKey>();
    private ActionListener clearAllAction;
    /**
     * Connection to the demultiplexer. Its isConnected() decides whether closeSystem disconnects
     * and whether queries or resets follow a connect, and its unique key marks the master entry in
     * saveAll and stopAll.
     */
    @Inject
    private Demultiplexer demultiplexer;
    /**
     * Refreshed after the dialog is added to the desktop or removed from it in setVisible.
     */
    @Inject
    private GuiUpdater guiUpdater;
    /**
     * Model of the history tab, filled by startDiscovery from the frame's list of last devices and
     * read by stopAll when the history tab is selected.
     */
    private de.zalbenex.usw800.gui.demux.DemuxDiscoveryTableModel historyModel;
    private ActionListener identifyAction;
    private boolean expertMode;
    /**
     * Primary discoverer, created with priority 0 while LOCK is held, in setVisible(true) and in
     * restartDiscovery. onEnd(0) sets it back to null when its search ends, so stopDiscoverers
     * only stops a search that is still running.
     */
    private DemuxDiscoverer discoverer;
    /** the selected items names. */
    private final List<String> names = new ArrayList<String>();

    /** the list of configurations. */
    private final List<DemuxConfig> configs = new ArrayList<DemuxConfig>();
    private ActionListener sendConfigListener;
    private ActionListener removeEntryAction;
    private ActionListener applyConfigListener;
    private ActionListener refreshAction;
    private ActionListener resetAddressesListener;
    /**
     * Secondary discoverer. stopDiscoverers stops it when set, and onEnd clears it for any
     * priority other than 0.
     */
    private DemuxDiscoverer altDiscoverer;
    private ListSelectionListener selectionRefreshListener;
    /**
     * Receives the close-system and delete-last-login-credentials events, which are published
     * before each shutdown of the compositions.
     */
    @Inject
    private ISystemEventPublisher systemEventPublisher;

    //CHECKSTYLE:OFF

    /**The model for the table shown in the discovery list.*/
    private DemuxDiscoveryTableModel discoveryModel;
    private MouseListener rowDoubleClickListener;

    /** The task scheduler. */
    private TaskScheduler scheduler;
    private ActionListener moveUpListener;
    private ActionListener applyAction;
    //CHECKSTYLE:ON

    /**
     * Add listeners to the buttons on this dialog.
     */
    private void addListeners()
    {
        // Every listener is created fresh and kept in its field, and removeListeners hands the
        // same field back to the matching remove call. setVisible(true) returns early while the
        // dialog is visible, so each show adds one set and each hide removes it.
        identifyAction = new IdentifyAction(this);
        getEditor().getIdentifyButton().addActionListener(identifyAction);

        moveUpListener = new MoveUpListener(this);
        getEditor().getUpButton().addActionListener(moveUpListener);

        moveDownAction = new MoveDownAction(this);
        getEditor().getDownButton().addActionListener(moveDownAction);

        sendConfigListener = new SendConfigListener(this);
        getEditor().getTimeSyncButton().addActionListener(sendConfigListener);

        refreshAction = new RefreshAction(this);
        getEditor().getRefreshButton().addActionListener(refreshAction);

        removeEntryAction = new RemoveEntryAction(this);
        getEditor().getRemoveButton().addActionListener(removeEntryAction);

        addEntryAction = new AddEntryAction(this);
        getEditor().getAddButton().addActionListener(addEntryAction);

        toggleOptionAction = new ToggleOptionAction(this);
        getEditor().getExpertToggle().addActionListener(toggleOptionAction);

        clearAllAction = new ClearAllAction(this);
        getEditor().getResetButton().addActionListener(clearAllAction);

        editEntryAction = new EditEntryAction(this);
        getEditor().getEditButton().addActionListener(editEntryAction);

        passwordChangeAction = new PasswordChangeAction(this);
        getEditor().getChangePasswordButton().addActionListener(
                passwordChangeAction);

        applyDialogAction = new OpenDialogWithApplyAction(this);
        getEditor().getApplyButton().addActionListener(applyDialogAction);

        refreshDialogAction = new OpenDialogWithRefreshAction(this);
        getEditor().getCloseButton().addActionListener(refreshDialogAction);

        editSelectedAction = new EditSelectedAction(this);
        // One EditSelectedAction instance serves both connection-test buttons, so removeListeners
        // detaches it from each of them.
        getEditor().getDiscoveryConnectionTestButton().addActionListener(
                editSelectedAction);
        getEditor().getConnectionTestButton().addActionListener(
                editSelectedAction);

        applyConfigListener = new ApplyConfigListener(this);
        // One ApplyConfigListener handles the reset-IP buttons of the discovery and history tabs,
        // while the config tab's reset-IP button gets its own ResetAddressesListener below.
        getEditor().getDiscoveryResetIpButton().addActionListener(
                applyConfigListener);
        getEditor().getHistoryResetIpButton().addActionListener(
                applyConfigListener);

        resetAddressesListener = new ResetAddressesListener(this);
        getEditor().getConfigResetIpButton().addActionListener(
                resetAddressesListener);

        tableSelectionListener = new TableSelectionChangedListener(this);
        getEditor().getMainTable().getSelectionModel().addListSelectionListener(
                tableSelectionListener);

        selectionRefreshListener = new SelectionRefreshListener(this);
        // One SelectionRefreshListener watches the selection models of both the discovery table
        // and the history table.
        getEditor().getDiscoveryTable().getSelectionModel().addListSelectionListener(
                selectionRefreshListener);
        getEditor().getHistoryTable().getSelectionModel().addListSelectionListener(
                selectionRefreshListener);

        rowDoubleClickListener = new RowDoubleClickListener(this);
        // The discovery and history tables share one RowDoubleClickListener, while the main table
        // gets a separate DoubleClickEditAdapter.
        getEditor().getDiscoveryTable().addMouseListener(rowDoubleClickListener);
        getEditor().getHistoryTable().addMouseListener(rowDoubleClickListener);

        doubleClickListener = new DoubleClickEditAdapter(this);
        getEditor().getMainTable().addMouseListener(doubleClickListener);
    }

    /**
     *
     * Adds an item to the configuration.
     *
     * @param config the configuration
     * @param name the name
     *
     * {@inheritDoc}
     *
     * @see SystemConfigView#updateConfig(DemuxConfig, String)
     */
    @Override
    public void updateConfig(final DemuxConfig config, final String name)
    {
        // configs receives config.copy() while the table model, in the dispatched block, receives
        // config itself. configs and names therefore form the baseline that hasChanges and saveAll
        // compare the model rows against, and index i of configs belongs with index i of names.
        getConfigs().add(config.copy());
        getNames().add(name);

        // The master key is read now, on the calling thread, and captured for the Swing block.
        // With no connect thread it is null.
        final UswDemultiplexerUniqueKey masterKey =
                connectThread == null ? null : connectThread.getMasterKey();

        SwingDispatcher.dispatch(new Runnable()
        {
            @Override
            public void run()
            {
                // On the Swing thread the row is added, and the row heights and button states are
                // refreshed. The IP field takes this name only for the entry whose device key
                // equals the master key.
                getConfigModel().addEntry(config);
                getEditor().updateRowHeight();
                getEditor().initState();

                if (config.getDemuxKey().equals(masterKey))
                {
                    getEditor().getIpField().setText(name);
                }
            }
        });
    }

    /**
     * Stop search devices.
     */
    public void stopDiscoverers()
    {
        // Each discoverer is stopped only while its field is set; onEnd sets a field back to null
        // once that search has finished.
        if (discoverer != null)
        {
            discoverer.stopDiscovery();
        }

        if (altDiscoverer != null)
        {
            altDiscoverer.stopDiscovery();
        }
    }

    /**
     * Stops the task scheduler.
     */
    public void stopScheduler()
    {
        // Cancels the scheduler and sets the field to null. queryDemultiplexers builds a new one
        // only when the field is null, so its next call creates and starts a fresh scheduler.
        if (getScheduler() != null)
        {
            getScheduler().cancel();
            setScheduler(null);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see de.zalbenex.usw800.gui.dialog.systemconfig.SystemConfigView#handleResult(de.zalbenex.usw800.gui.dialog.systemconfig.SystemConfigListener,
     * boolean, boolean)
     */
    @Override
    public void handleResult(final SystemConfigListener listener,
            final boolean page, final boolean reload)
    {
        // With no unsaved changes no sheet is shown and the listener gets onProgress(false).
        // addDemux and addDemuxWithoutSerial route onProgress to onStart, so they go straight on
        // to connecting.
        if (!hasChanges())
        {
            if (reload)
            {
                setVisible(false);
            }

            listener.onProgress(false);
            return;
        }

        // Option indices follow saveOptions. 0 saves and continues with the mixed-mode check in
        // confirmMixedSave. 1 discards, hiding the dialog when reload is set, and then calls
        // onStart. 2, or any other value, cancels through onFinish.
        SheetCallback c = new SheetCallback()
        {
            @Override
            public void resultChosen(final int option)
            {
                switch (option)
                {
                    case 0: // save changes #1.

                        confirmMixedSave(listener, reload);
                        break;

                    case 1: // discard changes #2.

                        if (reload)
                        {
                            setVisible(false);
                        }

                        listener.onStart();
                        break;

                    case 2: // cancel operation #3.
                    default:

                        listener.onFinish();
                        break;
                }
            }
        };

        // Open dialog.
        //
        if (page)
        {
            // The two strings become stacked message lines. The buttons are the three saveOptions,
            // with save preselected.
            String[] options =
                { demuxConfigStrings.getString("demuxconfig.save.unsaved1"),
                        demuxConfigStrings.getString("demuxconfig.save.unsaved2") };
            JOptionPane pane =
                    new JOptionPane(options, JOptionPane.QUESTION_MESSAGE,
                            JOptionPane.YES_NO_CANCEL_OPTION, null, saveOptions,
                            saveOptions[0]);

            USW800Frame.getInstance().showOptionSheet(pane, c);
        }

        // Or execute callback now!
        //
        else
        {
            // JOptionPane.YES_OPTION is 0, so without a sheet the callback takes the save branch.
            // For example, handleResult(l, false, r) with pending changes goes straight on to
            // confirmMixedSave(l, r).
            c.resultChosen(JOptionPane.YES_OPTION);
        }
    }

    /**
     * Asks about mixed IP modes, if any, and saves the configuration.
     *
     * @param listener the async callback listener.
     * @param reload whether the dialog is hidden when discarding.
     */
    public void confirmMixedSave(final SystemConfigListener listener,
            final boolean reload)
    {
        // Same option layout as handleResult: 0 saves, 1 discards, and any other value cancels.
        SheetCallback c = new SheetCallback()
        {
            @Override
            public void resultChosen(final int option)
            {
                switch (option)
                {
                    case 0: // save changes #1.

                        // The save runs on the application dispatcher. The busy cursor is hidden
                        // on both paths before resetDemuxes, which receives null on full success
                        // or the collected DemuxErrors otherwise.
                        Runnable runnable = new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                BusyCursor.showBusy(USW800Frame.getInstance().getRootPane());

                                try
                                {
                                    saveAll();
                                    BusyCursor.hideBusy(USW800Frame.getInstance().getRootPane());

                                    // reload is passed on as resetDemuxes' onlyAddIp flag. A save
                                    // with reload set therefore queues StatusRefreshTask
                                    // afterwards, and one without it queues RefreshListTask.
                                    resetDemuxes(listener, reload, null);
                                }
                                catch (DemuxErrors e)
                                {
                                    BusyCursor.hideBusy(USW800Frame.getInstance().getRootPane());
                                    resetDemuxes(listener, reload, e);
                                }
                            }
                        };

                        USW800Application.getInstance().dispatch(runnable);
                        break;

                    case 1: // discard changes #2.

                        if (reload)
                        {
                            setVisible(false);
                        }

                        listener.onStart();
                        break;

                    case 2: // cancel operation #3.
                    default:

                        listener.onFinish();
                        break;
                }
            }
        };

        // The warning sheet appears only when the model reports mixed IP modes, and the " " entry
        // is a spacer line between the message parts. Otherwise the callback runs with 0 and the
        // save starts at once.
        if (getConfigModel().hasMixedModes())
        {
            String[] options =
                { demuxConfigStrings.getString("demuxconfig.save.mixedipmodes1"),
                        demuxConfigStrings.getString("demuxconfig.save.mixedipmodes2"),
                        demuxConfigStrings.getString("demuxconfig.save.mixedipmodes3"),
                        " ",
                        demuxConfigStrings.getString("demuxconfig.save.mixedipmodes4") };

            JOptionPane pane =
                    new JOptionPane(options, JOptionPane.QUESTION_MESSAGE,
                            JOptionPane.YES_NO_CANCEL_OPTION, null, saveOptions,
                            saveOptions[0]);
            USW800Frame.getInstance().showOptionSheet(pane, c);
        }
        else
        {
            c.resultChosen(JOptionPane.YES_OPTION);
        }
    }

    /**
     * Closes the current system and clears all entries.
     */
    @Override
    public void closeSystem()
    {
    	// close an existing system first
        systemEventPublisher.publish(new SystemEvent(SystemEvent.SystemEventType.CLOSE_SYSTEM));
        // Both events go out before any disconnect starts, the same pair that setVisible and
        // stopAll publish before shutting down the compositions.
        systemEventPublisher.publish(new SystemEvent(SystemEvent.SystemEventType.DELETE_LAST_LOGIN_CREDENTIALS));

        // A disconnect is started only while connected. Because closeConnect is true, a running
        // connect thread is cancelled and awaited first.
        if (getDemultiplexer().isConnected())
        {
            startDisconnect(true);
        }

        // Shutting down the compositions and clearing the modified flag happen through the
        // application dispatcher, and the table and field changes are handed on again to the Swing
        // thread.
        Runnable r = new Runnable()
        {
            /*
             * (non-Javadoc)
             *
             * @see java.lang.Runnable#run()
             */
            @Override
            public void run()
            {
                USW800Frame.getInstance().getCompositionController().shutdown();
                SaveController.getInstance().setModified(false);

                SwingDispatcher.dispatch(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // The model and the baseline lists are cleared together, so a later
                        // hasChanges finds no entries. The selection and the IP field are reset,
                        // and the editor controls are disabled.
                        getConfigModel().clearEntries();
                        getConfigs().clear();
                        getEditor().getMainTable().getSelectionModel().clearSelection();
                        getEditor().getIpField().setText("");
                        getNames().clear();
                        getEditor().updateEnabledState(false);
                    }
                });
            }
        };

        USW800Application.getInstance().dispatch(r);
    }

    /**
     * Disconnect from a demultiplexer.
     */
    public void startDisconnect(final boolean closeConnect)
    {
        // A connect thread is cancelled only when closeConnect is set; every call in this class
        // passes true.
        if (closeConnect && connectThread != null && connectThread.isAlive())
        {
            connectThread.cancel();

            waitForConnectThread();
        }
        // A new SystemConfigRunner starts only when there is none yet or the previous one has
        // ended. A call made while one is still running starts nothing and returns.
        if ((disconnectThread == null) || !disconnectThread.isAlive())
        {
            disconnectThread = new SystemConfigRunner();
            disconnectThread.start();
        }
    }

    /**
     * Encode the given string using UTF-8 with a length of at most 200 bytes.
     * The string is trimmed before encoding.
     *
     * @param name the text to encode.
     * @return the encoded bytes, a single space if nothing remains.
     */
    private byte[] encodeBounded(final String name)
    {
        // null or empty input yields a single space byte 0x20. Text made only of spaces passes
        // this check, becomes empty after trim, and is turned into the same single space by the
        // length check further down.
        if (name != null && name.length() >= 1)
        {
            // The backing array of the buffer returned by Charset.encode can be longer than the
            // encoded bytes, with zero bytes at its end; the crop loop below removes them.
            byte[] output = Charset.forName("UTF-8").encode(name.trim()).array();

            byte[] b = output;

            final int maxLen = 200;

            // Output longer than 200 bytes keeps only its first 200 bytes, so a 250-byte encoding
            // is cut to bytes 0 through 199.
            if (b.length > maxLen)
            {
                byte[] tmp = new byte[maxLen];
                System.arraycopy(b, 0, tmp, 0, maxLen);
                b = tmp;
            }

            // crop null-bytes at the end.
            //
            int endIndex = b.length;

            // Walks back from the end over zero bytes. For {0x41, 0x42, 0, 0}, endIndex goes 4, 3,
            // 2 and the result is {0x41, 0x42}.
            while (endIndex > 0 && (b[endIndex - 1] == 0))
            {
                endIndex--;
            }

            if (endIndex != b.length)
            {
                byte[] t = new byte[endIndex];
                System.arraycopy(b, 0, t, 0, endIndex);
                b = t;
            }

            // A result left with no bytes becomes the single byte 0x20, matching the null and
            // empty case.
            if (b.length == 0)
            {
                b = new byte[1];
                b[0] = 0x20;
            }

            output = b;

            return output;
        }
        else
        {
            byte[] b = new byte[] { 0x20 };
            return b;
        }
    }

    /**
     * Connects to the given demultiplexer after handling unsaved changes.
     *
     * @param ip the dedicated IP.
     * @param gateway the port.
     * @param netmask the dedicated netmask.
     * @param baud the serial number.
     * @param retry the product number.
     *
     * {@inheritDoc}
     *
     * @see SystemConfigView#addDemux(HostName, UswPort, NetMask, SerialNumber,
     *      ProductNumber)
     */
    @Override
    public void addDemux(final HostName ip, final UswPort gateway,
            final NetMask netmask, final SerialNumber baud,
            final ProductNumber retry)
    {
        // page true shows the unsaved-changes sheet when needed. reload false means that
        // discarding keeps the dialog open, and that after a save the reset sheet queues
        // RefreshListTask.
        handleResult(new SystemConfigListener()
        {
            @Override
            public void onFinish()
            {
                // Reached on cancel: only the button states are refreshed and no connection is
                // made.
                getEditor().initState();
            }

            @Override
            public void onStart()
            {
                // All connecting happens on the application dispatcher. It closes the old system,
                // waits for the threads, stores the new address data in the frame, and then
                // connects.
                Runnable runnable = new Runnable()
                {
                    @Override
                    public void run()
                    {
                        try
                        {
                            BusyCursor.showBusy(USW800Frame.getInstance().getRootPane());

                            // Close the current system and wait for running threads.
                            //
                            closeSystem();
                            // Waits for the connect and disconnect threads from closeSystem() to end
                            // before the new address settings are stored.
                            waitForConnectionThreads();

                            // The frame's address settings are stored before startSystemConfig
                            // runs the connect engine.
                            USW800Frame.getInstance().setIpAddress(ip);
                            USW800Frame.getInstance().setPortNumber(
                                    gateway);

                            // The netmask goes to setNetmask, the serial number to setSerialNumber
                            // and the product number to setProductNumber.
                            USW800Frame.getInstance().setNetmask(netmask);
                            USW800Frame.getInstance().setSerialNumber(baud);
                            USW800Frame.getInstance().setProductNumber(retry);

                            // startSystemConfig runs the connect engine on this thread, so the
                            // connection attempt has finished when it returns.
                            startSystemConfig();
                        }

                        finally
                        {
                            // The busy cursor, the modified flag and the button states are reset
                            // even if connecting throws. In that case the exception leaves the
                            // runnable and the query below is skipped.
                            BusyCursor.hideBusy(USW800Frame.getInstance().getRootPane());

                            SaveController.getInstance().setModified(false);
                            getEditor().initState();
                        }

                        // Device queries are queued only after a successful connection, and their
                        // scheduler ends with a ReloadTask.
                        if (getDemultiplexer().isConnected())
                        {
                            queryDemultiplexers();
                        }
                    }
                };

                USW800Application.getInstance().dispatch(runnable);
            }

            @Override
            public void onProgress(final boolean success)
            {
                // The progress call from handleResult, whether there were no changes or a save has
                // finished, leads to the same connect sequence as a discard.
                onStart();
            }
        }, true, false);
    }

    /**
     * Hides the dialog and shows the demultiplexers that reported errors.
     *
     * @see SystemConfigView#stopDiscovery()
     */
    @Override
    public void stopDiscovery()
    {
        // Does nothing while no device key is pending. Otherwise it hides the dialog, shows the
        // pending keys as errors and empties the list, so each key is reported once.
        if (pendingKeys.isEmpty())
        {
            return;
        }

        setVisible(false);
        getEditor().showDemuxErrors(pendingKeys);
        pendingKeys.clear();
    }

    /**
     * Informs about the reset of the demultiplexers after writing a new config
     * and refreshes the data afterwards.
     *
     * @param listener the async callback listener.
     * @param onlyAddIp selects the status refresh instead of the list refresh.
     * @param error the errors of the save operation, or <code>null</code>.
     */
    private void resetDemuxes(final SystemConfigListener listener,
            final boolean onlyAddIp, final DemuxErrors error)
    {
        // The callback runs when the user closes the info sheet, whatever the option. It starts a
        // fresh scheduler with one refresh task followed by a SchedulerCancelTask.
        final SheetCallback callback = new SheetCallback()
        {
            @Override
            public void resultChosen(final int option)
            {
                Runnable runnable = new Runnable()
                {
                    @Override
                    public void run()
                    {
                        final TaskScheduler schedulerFinish =
                                new TaskScheduler();
                        schedulerFinish.start();

                        if (onlyAddIp)
                        {
                            schedulerFinish.enqueue(new StatusRefreshTask());
                        }
                        else
                        {
                            schedulerFinish.enqueue(new RefreshListTask());
                        }

                        // The cancel task gets Task.Priority.Low and schedulerFinish itself, and
                        // it is queued after the refresh task.
                        schedulerFinish.enqueue(new SchedulerCancelTask(
                                Task.Priority.Low, schedulerFinish));

                        // Polls isIdle every 250 ms, so the dispatched runnable blocks until the
                        // scheduler is idle. An interrupt only shortens one sleep; it does not end
                        // the wait.
                        while (true)
                        {
                            if (schedulerFinish.isIdle())
                            {
                                break;
                            }
                            else
                            {
                                try
                                {
                                    Thread.sleep(250);
                                }
                                catch (InterruptedException e)
                                {
                                    // Ignored.
                                }
                            }
                        }
                    }
                };

                USW800Application.getInstance().dispatch(runnable);
            }
        };

        Runnable r;

        // Without an error the info sheet shows the two common lines. With an error a warning
        // sheet adds the error's localized message between blank lines and a closing hint.
        if (error == null)
        {
            r = new Runnable()
            {
                @Override
                public void run()
                {
                    String[] options =
                        { demuxConfigStrings.getString("demuxconfig.reset.common.text1"),
                                demuxConfigStrings.getString("demuxconfig.reset.common.text2") };

                    JOptionPane pane =
                            new JOptionPane(options,
                                    JOptionPane.INFORMATION_MESSAGE);
                    USW800Frame.getInstance().showOptionSheet(pane, callback);
                }
            };
        }
        else
        {
            r = new Runnable()
            {
                @Override
                public void run()
                {
                    String[] options =
                        { demuxConfigStrings.getString("demuxconfig.reset.common.text1"),
                                demuxConfigStrings.getString("demuxconfig.reset.common.text2"),
                                "",
                                demuxConfigStrings.getString("demuxconfig.reset.common.error.text1"),
                                error.getLocalizedMessage(),
                                "",
                                demuxConfigStrings.getString("demuxconfig.reset.common.error.text2") };

                    JOptionPane pane =
                            new JOptionPane(options,
                                    JOptionPane.WARNING_MESSAGE);
                    USW800Frame.getInstance().showOptionSheet(pane, callback);
                }
            };
        }

        // onProgress(true) is called before the sheet runnable is dispatched, so a listener such
        // as addDemux's starts its next step without waiting for the user to close the sheet.
        listener.onProgress(true);
        SwingDispatcher.dispatch(r);
    }

    /**
     * Saves a given set of demultiplexer values to the server. The dedicated
     * name will be taken from the value given at the IP field.
     *
     * @param treeNode the dedicated progress node.
     * @param config the dedicated demultiplexer.
     * @throws StatusException if the operation fails.
     * @throws InterruptedException in case of an error.
     * @throws TimeoutException in case of an error.
     * @throws IOException in case of an error.
     * @throws CommException in case of an error.
     */
    private void saveDemux(final ProgressNode treeNode,
            final DemuxConfig config) throws StatusException, IOException,
            TimeoutException, InterruptedException, CommException
    {
        // The name written for every device is the current text of the IP field, not
        // config.getName(); saveAll later stores the same text as each row's baseline name.
        String ip = getEditor().getIpField().getText();

        try
        {
            writeConfig(config, ip);
        }

        finally
        {
            // The progress node is finished even when writeConfig throws, so a failed device still
            // completes its step in the progress dialog.
            treeNode.finish();
        }
    }

    @Override
    public void onEnd(final int prio)
    {
        // Priority 0 marks the primary discoverer created by setVisible(true) and restartDiscovery(). Clearing
        // the field lets cancel() skip stopping a finished search. Only the primary search resets
        // the progress bar.
        if (prio == 0)
        {
            // Mark the finished state of this discovery.
            //
            discoverer = null;

            // The reset happens only when the dialog exists; before the first show there is no
            // progress bar to reset.
            if (getEditor() != null)
            {
                SwingDispatcher.dispatch(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        getEditor().getProgressBar().setValue(0);
                    }
                });
            }

        }

        else
        {
            // Mark the finished state of this discovery.
            //
            altDiscoverer = null;
        }
    }

    /** @see SystemConfigView#getConfigModel() */
    /*
     * (non-Javadoc)
     *
     * @see de.zalbenex.usw800.gui.dialog.systemconfig.SystemConfigView#getConfigModel()
     */
    @Override
    public SystemConfigTableModel getConfigModel()
    {
        return configModel;
    }

    /**
     * Gets the editor.
     *
     * @return the editor
     *
     */
    @Override
    public DemuxConfigDialog getEditor()
    {
        return dialog;
    }

    /**
     * THIS method can be used to retrieve the demultiplexer connection.
     *
     * @return the demux connection.
     */
    private Demultiplexer getDemultiplexer()
    {
        return demultiplexer;
    }

    /*
     * (non-Javadoc)
     *
     * @see de.zalbenex.usw800.gui.dialog.systemconfig.SystemConfigView#getHistoryModel()
     */
    @Override
    public de.zalbenex.usw800.gui.demux.DemuxDiscoveryTableModel getHistoryModel()
    {
        return historyModel;
    }

    /**
     * Gets the names of the devices.
     *
     * @return the names
     *
     */
    @Override
    public List<String> getNames()
    {
        return names;
    }

    /**
     * Gets the configs of the devices.
     *
     * @return the configs
     *
     */
    @Override
    public List<DemuxConfig> getConfigs()
    {
        return configs;
    }

    /*
     * (non-Javadoc)
     *
     * @see de.zalbenex.usw800.gui.dialog.systemconfig.SystemConfigView#getDiscoveryModel()
     */
    @Override
    public DemuxDiscoveryTableModel getDiscoveryModel()
    {
        return discoveryModel;
    }

    /**
     * Gets the scheduler.
     *
     * @return the scheduler
     *
     */
    @Override
    public TaskScheduler getScheduler()
    {
        return scheduler;
    }

    /**
     * Enables the UFX support in demultiplexer configurator, and starts it.
     */
    @SuppressFBWarnings("RU_INVOKE_RUN")
    public void startSystemConfig()
    {
        // Set the device type to UFX.
        //
        UswPreferences.getInstance().setRemoteDevice(DeviceModel.UFX800);
        // A live connect thread is cancelled and awaited first, so only one engine is held in
        // connectThread at a time.
        if (connectThread != null && connectThread.isAlive())
        {
            connectThread.cancel();
            waitForConnectThread();
        }

        // run() is called directly rather than start(), so the engine's work runs on the calling
        // thread and ends before this method returns. addDemux and stopAll rely on this when they
        // check isConnected right afterwards.
        connectThread = new SystemConfigStartup(true);
        connectThread.run();
    }

    /**
     * Enables the UFX support in demultiplexer configurator, and starts the
     * connection test.
     */
    @SuppressFBWarnings("RU_INVOKE_RUN")
    public void startConnectionTest()
    {
        // Set the device type to UFX.
        //
        UswPreferences.getInstance().setRemoteDevice(DeviceModel.UFX800);
        if (connectThread != null && connectThread.isAlive())
        {
            connectThread.cancel();
            waitForConnectThread();
        }

        // Same pattern with ConnectionTestEngine. addDemuxWithoutSerial later checks connectThread
        // for this type to read the test result.
        connectThread = new ConnectionTestEngine();
        connectThread.run();
    }

    /**
     *
     * {@inheritDoc}
     *
     * @see DiscoveryListener#onStart(int)
     */
    @Override
    public void onStart(final int kind)
    {
        // Only the priority-0 discoverer resets the progress bar when its search starts; other
        // kinds are ignored.
        if (kind == 0)
        {
            if (getEditor() != null)
            {
                SwingDispatcher.dispatch(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        getEditor().getProgressBar().setValue(0);
                    }
                });
            }
        }
    }

    /**
     * Checks if there are entries with unsaved changes to the configuration.
     *
     * @return true, if there are entries with changes, otherwise false
     */
    private boolean hasChanges()
    {
        // configs is first sorted in place with entryComparator, so calling hasChanges also
        // reorders the baseline. Index i of configs is then compared with row i of the model.
        int entries = getConfigs().size();
        DemuxConfig[] configArray = new DemuxConfig[getConfigs().size()];
        DemuxConfig[] configArray2 = getConfigs().toArray(configArray);
        Arrays.sort(configArray2, entryComparator);
        getConfigs().clear();

        for (DemuxConfig c : configArray2)
        {
            getConfigs().add(c);
        }

        boolean noChanges = true;

        DemuxConfig a;
        DemuxConfig b;

        // Each pass stops at the first mismatch, and later passes skip completely once noChanges
        // is false. For example, with two entries whose gateways match but whose second mode
        // differs, the mode pass sets noChanges to false at i = 1 and the method returns true.
        // With zero entries no pass runs and the result is false.
        for (int i = 0; noChanges && (i < entries); i++)
        {
            a = getConfigs().get(i);
            b = getConfigModel().getEntry(i);

            noChanges = a.getGateway().equals(b.getGateway());
        }

        for (int i = 0; noChanges && (i < entries); i++)
        {
            a = getConfigs().get(i);
            b = getConfigModel().getEntry(i);

            // Modes are compared with == here, while gateways, IP addresses, netmasks and names use
            // equals().
            noChanges = (a.getMode() == b.getMode());
        }

        for (int i = 0; noChanges && (i < entries); i++)
        {
            a = getConfigs().get(i);
            b = getConfigModel().getEntry(i);

            noChanges = a.getIpAddress().equals(b.getIpAddress());
        }

        for (int i = 0; noChanges && (i < entries); i++)
        {
            a = getConfigs().get(i);
            b = getConfigModel().getEntry(i);

            noChanges = a.getNetmask().equals(b.getNetmask());
        }

        for (int i = 0; noChanges && (i < entries); i++)
        {
            a = getConfigs().get(i);
            b = getConfigModel().getEntry(i);

            noChanges = a.getName().equals(b.getName());
        }

        // The IP-field text is trimmed, encoded and compared byte by byte with each stored name.
        // For example, the field " Hall A " and the stored "Hall A" both encode to the same six
        // bytes and count as unchanged.
        String name = getEditor().getIpField().getText();
        byte[] compareThis = encodeBounded(name);
        byte[] withThis;

        for (int i = 0; noChanges && (i < entries); i++)
        {
            name = getNames().get(i);
            withThis = encodeBounded(name);

            // Lengths are compared first, so the byte loop only runs over arrays of equal length.
            noChanges = noChanges && (compareThis.length == withThis.length);

            for (int j = 0; noChanges && (j < compareThis.length); j++)
            {
                noChanges = noChanges && (compareThis[j] == withThis[j]);
            }
        }

        for (int i = 0; noChanges && (i < entries); i++)
        {
            a = getConfigs().get(i);
            b = getConfigModel().getEntry(i);

            // Groups are compared with ==, like the modes.
            noChanges = a.getGroup() == b.getGroup();
        }

        return !noChanges;
    }

    /**
     * Checks if the expert mode is on.
     *
     * @return true, if the expert mode is on
     *
     */
    @Override
    public boolean isExpertMode()
    {
        return expertMode;
    }

    /**
     * Checks if the dialog is shown.
     *
     * @return true, if the dialog is visible
     *
     */
    @Override
    public boolean isVisible()
    {
        // Reports false before the dialog has been built.
        return getEditor() != null ? getEditor().isVisible() : false;
    }

    // ===========================================================================================
    // INTERFACE TimeoutPolicy
    // ===========================================================================================

    @Override
    public TimeoutPolicy.Action resolveAction(final long millis)
    {
        // Called when the keep-alive times out. It reports the error in the status bar,
        // disconnects in the background and then asks the user whether to reconnect.
        USW800Frame.getInstance().showStatus(
                USW800Frame.messages.getString("keepalive.status"),
                SeverityDialogFactory.Severity.SEV_ERROR);

        // The closer is dispatched before the sheet runnable, so the disconnect is queued ahead of
        // the question.
        Runnable closer = new Runnable()
        {
            @Override
            public void run()
            {
                logger.debug(".run(...): Closing connection...");
                startDisconnect(true);

                getEditor().initState();
            }
        };
        USW800Application.getInstance().dispatch(closer);

        StringBuilder sb = new StringBuilder();
        sb.append(USW800Frame.messages.getString("keepalive.message1"));
        sb.append("\n\n");
        sb.append(USW800Frame.messages.getString("keepalive.message2"));
        sb.append('\n');
        sb.append(USW800Frame.messages.getString("keepalive.message3"));
        sb.append('\n');
        sb.append(USW800Frame.messages.getString("keepalive.message4"));
        sb.append("\n\n");

        final String[] options = new String[]
            { USW800Frame.messages.getString("keepalive.option1"),
                    USW800Frame.messages.getString("keepalive.option2") };

        final SheetCallback c = new SheetCallback()
        {
            @Override
            public void resultChosen(final int choice)
            {
                switch (choice)
                {
                    case 0:

                        // Choice 0 reconnects. After a 1.5 s pause startSystemConfig runs the
                        // connect engine again, then the busy cursor, the modified flag and the
                        // button states are reset.
                        Runnable r = new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                try
                                {
                                    Thread.sleep(1500);
                                }
                                catch (InterruptedException e)
                                {
                                    // Ignored.
                                }

                                startSystemConfig();
                                BusyCursor.hideBusy(USW800Frame.getInstance().getRootPane());

                                SaveController.getInstance().setModified(false);
                                getEditor().initState();
                            }
                        };

                        USW800Application.getInstance().dispatch(r);
                        break;

                    // Any choice other than the first, including closing the sheet, closes the
                    // system via closeSystem().
                    default:

                        Runnable closer = new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                closeSystem();
                            }
                        };

                        USW800Application.getInstance().dispatch(closer);
                }
            }
        };

        Runnable runnable = new Runnable()
        {
            @Override
            public void run()
            {
                //CHECKSTYLE:OFF
                JOptionPane pane =
                        new JOptionPane(sb.toString(),
                                JOptionPane.ERROR_MESSAGE,
                                JOptionPane.YES_NO_CANCEL_OPTION, null, options);

                USW800Frame.getInstance().showOptionSheet(pane, c);
                // CHECKSTYLE:ON
            }
        };

        USW800Application.getInstance().dispatch(runnable);
        // CANCEL_THREAD is returned at once. The user's answer is handled later by the sheet
        // callback and has no effect on this return value.
        return TimeoutPolicy.Action.CANCEL_THREAD;
    }

    /*
     * (non-Javadoc)
     *
     * @see de.zalbenex.usw800.gui.dialog.systemconfig.SystemConfigView#startDiscovery()
     */
    @Override
    public void startDiscovery()
    {
        // Rebuilds the history tab from the frame's last devices on the Swing thread. Each element
        // is cast to DemultiplexerSettings, so the list must hold only that type.
        SwingDispatcher.dispatch(new Runnable()
        {
            @Override
            public void run()
            {
                getHistoryModel().clear();
                getEditor().getHistoryTable().getSelectionModel().clearSelection();

                Iterator<?> recentFiles =
                        USW800Frame.getInstance().getLastDevices().iterator();

                while (recentFiles.hasNext())
                {
                    getHistoryModel().addDemultiplexer((DemultiplexerSettings) recentFiles.next());
                }
            }
        });
    }

    /**
     * Queries all demultiplexers of the opened compositions and reloads the
     * configuration afterwards.
     */
    @Override
    public void queryDemultiplexers()
    {
        // The pending error keys and the baseline configs are cleared before anything is queued;
        // the ReloadTask queued last comes after every query task.
        pendingKeys.clear();
        getConfigs().clear();

        BaseTask task;

        // The scheduler is built on demand and reused across calls until stopScheduler cancels it
        // and sets the field to null.
        if (getScheduler() == null)
        {
            setScheduler(new TaskScheduler(getEditor().getRootPane(), "QueryDemultiplexer/DisplayErroneousDevicesTask Scheduler"));
            getScheduler().start();
        }

        Iterable<Composition> comps =
                USW800Frame.getInstance().getCompositionController().getCompositions();

        // With no compositions the method returns after the scheduler is already started, and no
        // ReloadTask is queued.
        if (comps == null)
        {
            return;
        }

        for (Composition c : comps)
        {
            // UFOMINI uses the task variant that also receives the composition's route. Every
            // other application type uses the plain query with the name and key.
            switch (ApplicationType.getCurrent())
            {
                case UFOMINI:

                    task =
                            new QueryDemultiplexerWithInfoTask(c.getName(),
                                    c.getRoute(), c.getCompositionType().getKey());
                    break;

                default:

                    task =
                            new QueryDemultiplexerTask(c.getName(),
                                    c.getCompositionType().getKey());
                    break;
            }

            // Each query task is queued with the busy cursor. The reload task is queued last without it.
            task.setBusyCursor(true);
            getScheduler().enqueue(task);
        }

        // Reload configs!
        //
        task = new ReloadTask();
        task.setBusyCursor(false);
        getScheduler().enqueue(task);
    }

    @Override
    public void restartDiscovery()
    {
        // The whole restart runs on the application dispatcher.
        Runnable r = new Runnable()
        {
            @Override
            @SuppressFBWarnings("SWL_SLEEP_WITH_LOCK_HELD")
            public void run()
            {
                // LOCK is also held while setVisible(true) starts its discoverer, so the two never
                // replace the discoverer at the same time.
                synchronized (LOCK)
                {
                    if (discoverer != null || altDiscoverer != null)
                    {
                        // A running search is stopped and given one second before the field is
                        // replaced. The sleep happens while LOCK is held, so setVisible's start of
                        // a discoverer waits as well.
                        stopDiscoverers();

                        try
                        {
                            Thread.sleep(1000);
                        }

                        catch (InterruptedException e)
                        {
                            // Ignored.
                        }
                    }

                    SwingDispatcher.dispatch(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            getDiscoveryModel().clear();
                            getEditor().getDiscoveryTable().getSelectionModel().clearSelection();
                            getEditor().initState();
                        }
                    });

                    // UFOMINI searches for ServiceStrings.serviceType and every other type for
                    // "_ufx800._tcp.local.". Priority 0 makes this the primary discoverer, which
                    // drives the progress bar and the reset in onEnd.
                    switch (ApplicationType.getCurrent())
                    {
                        case UFOMINI:

                            discoverer = new DemuxDiscoverer(SystemConfigController.this, ServiceStrings.serviceType, 0, EthernetPrefs.getInstance().getServiceScanDuration());
                            break;

                        default:

                            discoverer = new DemuxDiscoverer(SystemConfigController.this, "_ufx800._tcp.local.", 0, EthernetPrefs.getInstance().getServiceScanDuration());
                            break;
                    }


                    discoverer.start();
                }
            }
        };

        USW800Application.getInstance().dispatch(r);
    }

    /**
     * Remove all listeners created when starting / refreshing the list.
     */
    private void removeListeners()
    {
        // Each listener must be removed with the same instance addListeners() registered. Every
        // setVisible(true) adds a fresh set, so a missed removal leaves a listener that fires twice
        // after the next show.
        getEditor().getIdentifyButton().removeActionListener(identifyAction);
        getEditor().getUpButton().removeActionListener(moveUpListener);
        getEditor().getDownButton().removeActionListener(moveDownAction);
        getEditor().getTimeSyncButton().removeActionListener(sendConfigListener);
        getEditor().getRefreshButton().removeActionListener(refreshAction);
        getEditor().getAddButton().removeActionListener(addEntryAction);
        getEditor().getRemoveButton().removeActionListener(removeEntryAction);
        getEditor().getExpertToggle().removeActionListener(toggleOptionAction);
        getEditor().getResetButton().removeActionListener(clearAllAction);
        getEditor().getEditButton().removeActionListener(editEntryAction);
        getEditor().getChangePasswordButton().removeActionListener(
                passwordChangeAction);
        getEditor().getApplyButton().removeActionListener(applyDialogAction);
        getEditor().getCloseButton().removeActionListener(refreshDialogAction);
        getEditor().getDiscoveryConnectionTestButton().removeActionListener(
                editSelectedAction);
        getEditor().getConnectionTestButton().removeActionListener(
                editSelectedAction);
        getEditor().getDiscoveryResetIpButton().removeActionListener(
                applyConfigListener);
        getEditor().getHistoryResetIpButton().removeActionListener(
                applyConfigListener);
        getEditor().getConfigResetIpButton().removeActionListener(
                resetAddressesListener);
        getEditor().getMainTable().getSelectionModel().removeListSelectionListener(
                tableSelectionListener);
        getEditor().getDiscoveryTable().getSelectionModel().removeListSelectionListener(
                selectionRefreshListener);
        getEditor().getHistoryTable().getSelectionModel().removeListSelectionListener(
                selectionRefreshListener);
        getEditor().getDiscoveryTable().removeMouseListener(rowDoubleClickListener);
        getEditor().getHistoryTable().removeMouseListener(rowDoubleClickListener);
        getEditor().getMainTable().removeMouseListener(doubleClickListener);

        // The fields are cleared so the next addListeners creates new instances, and the old ones
        // are no longer referenced while the dialog is hidden.
        identifyAction = null;
        refreshDialogAction = null;
        moveUpListener = null;
        clearAllAction = null;
        editSelectedAction = null;
        refreshAction = null;
        moveDownAction = null;
        removeEntryAction = null;
        applyConfigListener = null;
        editEntryAction = null;
        passwordChangeAction = null;
        applyDialogAction = null;
        toggleOptionAction = null;
        addEntryAction = null;
        sendConfigListener = null;
        resetAddressesListener = null;
        tableSelectionListener = null;
        rowDoubleClickListener = null;
        doubleClickListener = null;
        selectionRefreshListener = null;
    }

    /**
     * Resets the IP settings of the demultiplexer selected in the discovery or
     * history table.
     *
     * @see SystemConfigView#stopAll()
     */
    @Override
    public void stopAll()
    {
        // Resets the IP settings of the device chosen in the discovery tab (tab index 0) or in the
        // history tab. Nothing happens without a selected row, since ip then stays null and the
        // method returns before the busy cursor is shown.
        UswPreferences.getInstance().setRemoteDevice(DeviceModel.UFX800);

        HostName ip = null;
        UswPort port = new UswPort(0);
        NetMask netmask = null;
        boolean ok = false;

        Collection<UswDemultiplexerUniqueKey> keys =
                new HashSet<UswDemultiplexerUniqueKey>();
        boolean useUdp = false;

        // Discovery selected?
        //
        if (getEditor().getTabbedPane().getSelectedIndex() == 0)
        {
            // Get the selected entry!
            //
            int row = getEditor().getDiscoveryTable().getSelectedRow();

            // The view row is converted to a model row because the table view can be sorted
            // differently from its model.
            if (row >= 0)
            {
                // Get model indices!
                //
                DemuxDiscoveryEntry entry =
                        getDiscoveryModel().getEntry(getEditor().getDiscoveryTable().convertRowIndexToModel(row));
                ip = entry.getIp();
                port = entry.getPort();
                netmask = entry.getNetmask();
                SerialNumber serial = entry.getUniqueKey();
                ProductNumber pn = entry.getSerialNumber();

                // A device with the unknown serial adds no key. With an empty key set, the path
                // further down writes the unknown serial and product number into the frame.
                if (!DemultiplexerSettings.UNKNOWN_SERIAL.equals(serial))
                {
                    UswDemultiplexerUniqueKey k =
                            new UswDemultiplexerUniqueKey(serial, pn);
                    keys.add(k);

                    // First check for all slaves of entry.
                    //
                    Collection<UswDemultiplexerUniqueKey> slaves =
                            getDiscoveryModel().getSlaveKeys(k);

                    // A device with slave keys switches to the UDP path, where setLockState(false)
                    // is sent to the master and to each slave in turn.
                    if (!slaves.isEmpty())
                    {
                        // Add the clients!
                        //
                        keys.addAll(slaves);
                        useUdp = true;
                    }
                }
            }
        }

        // History!
        //
        else
        {
            int row = getEditor().getHistoryTable().getSelectedRow();

            if (row >= 0)
            {
                DemultiplexerSettings settings =
                        getHistoryModel().getDemultiplexer(getEditor().getHistoryTable().convertRowIndexToModel(row));

                ip = settings.getHostOrIp();
                port = settings.getPort();
                netmask = settings.getNetmask();

                // A history entry adds exactly one key and never sets useUdp, so the history tab
                // always takes the connect path below.
                keys.add(new UswDemultiplexerUniqueKey(settings.getSerial(), settings.getProductNumber()));
            }
        }

        if (ip == null)
        {
            return;
        }

        try
        {
            BusyCursor.showBusy(USW800Frame.getInstance().getRootPane());

            // ok starts true and is set to false by any failed key. Only then, or when UDP is not
            // used, does the connect path below run. For example, three keys with one failure give
            // ok false and fall through to the connect path.
            if (useUdp)
            {
                logger.info("Reset of IP settings using UDP packets...");
                ok = true;

                SwingDispatcher.dispatch(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // The status message is posted to the Swing thread while this method keeps
                        // working on the calling thread.
                        USW800Frame.getInstance().showStatusMessage(
                                commStrings.getString("status.initEthernet2"), true);
                    }
                });

                for (UswDemultiplexerUniqueKey k : keys)
                {
                    logger.info("Sending UDP packet to " + k + "...");
                    // The four options are set again for each key before setLockState, so each
                    // call targets that key over UDP with keep-alive off and a fresh session
                    // timeout option.
                    getDemultiplexer().setOption(new NetworkOption(NetworkType.NETWORK_UDP));
                    getDemultiplexer().setOption(new KeepAliveOption(Boolean.FALSE));
                    getDemultiplexer().setOption(new DemultiplexerKeyOption(k));
                    getDemultiplexer().setOption(new SessionTimeoutOption());

                    try
                    {
                        // Any exception for one key is logged and clears ok, and the loop goes on
                        // with the remaining keys.
                        getDemultiplexer().setLockState(false);
                        logger.info("Success.");
                    }

                    catch (Exception e)
                    {
                        logger.info("Failure: ", e);
                        ok = false;
                    }
                }
            }

            if (!ok)
            {
                try
                {
                    // The frame gets the selected device's address data, the same settings
                    // addDemux stores before connecting.
                    USW800Frame.getInstance().setIpAddress(ip);
                    // The port goes to setPortNumber and the netmask to setNetmask, the same
                    // mapping addDemux uses.
                    USW800Frame.getInstance().setPortNumber(port);
                    USW800Frame.getInstance().setNetmask(netmask);

                    if (keys.isEmpty())
                    {
                        USW800Frame.getInstance().setSerialNumber(
                                DemultiplexerSettings.UNKNOWN_SERIAL);
                        USW800Frame.getInstance().setProductNumber(
                                DemultiplexerSettings.UNKNOWN_PRODUCT_NUMBER);
                    }

                    // Some serials are known?
                    //
                    else
                    {
                        // With several keys, the first one returned by the set's iterator supplies
                        // the serial and product number.
                        UswDemultiplexerUniqueKey k = keys.iterator().next();
                        USW800Frame.getInstance().setSerialNumber(
                                k.getSerialNumber());
                        USW800Frame.getInstance().setProductNumber(
                                k.getProductNumber());
                    }

                    // Now start the connection creation.
                    //
                    startSystemConfig();

                    // startSystemConfig has already finished at this point, so isConnected
                    // reflects the connection attempt. Without a connection ok stays false and the
                    // preset error follows.
                    if (getDemultiplexer().isConnected())
                    {
                        Iterable<Composition> comps =
                                USW800Frame.getInstance().getCompositionController().getCompositions();
                        UswDemultiplexerUniqueKey master = null;

                        // Each composition other than the connected master has its IP config reset
                        // inside the loop, and the master's own reset is sent last, after the
                        // loop. Failures are only logged and do not change ok.
                        for (Composition c : comps)
                        {
                            UswDemultiplexerUniqueKey k =
                                    c.getCompositionType().getKey();

                            if (getDemultiplexer().getUniqueKey().equals(k))
                            {
                                master = k;
                            }

                            else
                            {
                                try
                                {
                                    CascadeService.resetIpConfig(k);
                                }

                                catch (Exception e)
                                {
                                    logger.error(e);
                                }
                            }
                        }

                        if (master != null)
                        {
                            try
                            {
                                CascadeService.resetIpConfig(master);
                            }

                            catch (Exception e)
                            {
                                logger.error(e);
                            }
                        }

                        try
                        {
                            // A 500 ms pause follows the resets, before the finally block
                            // disconnects.
                            Thread.sleep(500);
                        }

                        catch (InterruptedException e)
                        {
                            // Nothing here.
                        }

                        ok = true;
                    }
                }

                finally
                {
                    // The finally block disconnects, publishes the close events and shuts down the
                    // compositions whether the connection succeeded, failed or threw.
                    startDisconnect(true);

                    // close an existing system first
                    systemEventPublisher.publish(new SystemEvent(SystemEvent.SystemEventType.CLOSE_SYSTEM));
                    systemEventPublisher.publish(new SystemEvent(SystemEvent.SystemEventType.DELETE_LAST_LOGIN_CREDENTIALS));

                    USW800Frame.getInstance().getCompositionController().shutdown();
                }
            }
        }

        finally
        {
            // The busy cursor and the modified flag are reset on every exit from the try,
            // including after an exception.
            BusyCursor.hideBusy(USW800Frame.getInstance().getRootPane());

            SaveController.getInstance().setModified(false);
        }

        // ok is true here after all UDP unlocks succeeded, or after a connected reset; otherwise
        // the preset error is shown.
        if (ok)
        {
            logger.info("Successful reset of IP settings.");
            getEditor().showResetConfirm();
        }

        else
        {
            logger.info("Reset of IP settings failed.");
            getEditor().showIpPresetError();
        }
    }

    /**
     * Saves/applies the configuration, regardless of failures.
     *
     * @throws DemuxErrors if an error occurs.
     */
    private void saveAll() throws DemuxErrors
    {
        // count is the size of configs, taken before any reordering. It sizes the progress tree
        // and bounds the slot pass, the rebuild and the write loop, so model rows with an index at
        // or above it are not written.
        final int count = getConfigs().size();
        final String title = demuxConfigStrings.getString("demuxconfig.save.title");
        final int[] progressId = new int[] { 0 };

        // The progress dialog is built on the Swing thread with one node per config, each labelled
        // with that config's name in the current configs order.
        SwingDispatcher.dispatch(new Runnable()
        {
            @Override
            public void run()
            {
                ProgressDialog.getInstance().setTitle(title);
                progressId[0] = ProgressDialog.getInstance().addProgressTree(title, count);

                for (int i = 0; i < count; i++)
                {
                    DemuxConfig config = getConfigs().get(i);

                    String text = demuxConfigStrings.getString("demuxconfig.save.ip") + " \"" + config.getName() + "\"";

                    ProgressDialog.getInstance().getTreeNode(progressId[0], i).reset(title, text, false, 1);
                }

                ProgressDialog.getInstance().setVisible(true);
            }
        });

        // Create an array.
        //
        DemuxConfig[] configArray = new DemuxConfig[getConfigs().size()];
        DemuxConfig[] configArray2 = getConfigs().toArray(configArray);
        Arrays.sort(configArray2, entryComparator);

        // The list now contains the sorted values.
        //
        getConfigs().clear();

        for (DemuxConfig c : configArray2)
        {
            getConfigs().add(c);
        }

        // Check if slots must be updated?
        //
        boolean ok = true;
        int max = count;

        DemuxConfig a;
        DemuxConfig b;

        // Same gateway comparison as the first pass of hasChanges; any difference triggers the
        // slot renumbering below.
        for (int i = 0; ok && (i < max); i++)
        {
            a = getConfigs().get(i);
            b = getConfigModel().getEntry(i);

            ok = a.getGateway().equals(b.getGateway());
        }

        // Names have changed!
        //
        if (!ok)
        {

            // First step - set consecutive slots.
            //
            byte slot = 16;

            // Slots are renumbered by model row, starting at 16 in steps of 5: rows 0, 1 and 2 get
            // 16, 21 and 26.
            for (int i = 0; i < count; i++)
            {
                getConfigModel().getEntry(i).setSlot(slot);
                slot += 5;
            }

            // This rebuilds the configs list in model row order by matching each row's device
            // (its demux key), so a changed name still finds its stored copy. Each copy is used
            // once. A config whose device matches no row is dropped.
            List<DemuxConfig> copy =
                    new ArrayList<DemuxConfig>(getConfigs());
            getConfigs().clear();

            // Second step - match by device.
            //
            for (int i = 0; i < count; i++)
            {
                DemuxConfig e = getConfigModel().getEntry(i);

                for (int j = 0; j < copy.size(); j++)
                {
                    if (copy.get(j).getDemuxKey().equals(e.getDemuxKey()))
                    {
                        getConfigs().add(copy.get(j));
                        copy.remove(j);
                        break;
                    }
                }
            }
        }

        // treeNode starts at row 0 and is reassigned for each row. The master, saved after the
        // loop, is reported on the node of the last row.
        ProgressNode treeNode = ProgressDialog.getInstance().getTreeNode(progressId[0], 0);

        DemuxErrors errors = new DemuxErrors();
        DemuxConfig master = null;

        for (int i = 0; i < count; i++)
        {
            treeNode = ProgressDialog.getInstance().getTreeNode(progressId[0], i);

            // Values are written from the model entry, not from the baseline copy.
            DemuxConfig config = getConfigModel().getEntry(i);

            // THIS is the master connection!
            //
            if (getDemultiplexer().getUniqueKey().equals(config.getDemuxKey()))
            {
                master = config;
                continue;
            }

            try
            {
                // A failure for one device is logged and recorded in errors under its key, and the
                // loop goes on with the next row.
                saveDemux(treeNode, config);
            }

            catch (Exception e)
            {
                logger.error(
                        "SystemConfigController.save(...): ", e);

                // Notify/report the error.
                //
                errors.putError(config.getDemuxKey(), e);

            }
        }

        // The master connection is saved last.
        //
        if (master != null)
        {
            try
            {
                saveDemux(treeNode, master);
            }

            catch (Exception e)
            {
                logger.error(
                        "SystemConfigController.save(...): ", e);

                // Notify/report the error.
                //
                errors.putError(master.getDemuxKey(), e);
            }
        }

        // The IP-field text becomes the stored baseline name of every row written without an
        // error.
        String name = getEditor().getIpField().getText();

        // Update all names that have been written successfully.
        //
        for (int i = 0; i < getConfigModel().getRowCount(); i++)
        {
            DemuxConfig config = getConfigModel().getEntry(i);

            // Rows with a recorded error keep their old baseline entry and name, so hasChanges
            // still compares against the values from before the save.
            if (errors.getError(config.getDemuxKey()) == null)
            {
                // Entries are replaced by index. configs was rebuilt in model row order only when
                // a gateway differed; otherwise it keeps its sorted order.
                getConfigs().set(i, config.copy());
                getNames().set(i, name);
            }
        }

        // Errors are thrown only after every device has been tried and the baseline updated, so
        // the caller receives all failures together.
        if (errors.keys().hasNext())
        {
            throw errors;
        }
    }

    /**
     * Writes the config.
     *
     * @param c the config to write.
     * @param name the name.
     * @throws StatusException if the operation fails.
     * @throws InterruptedException in case of an error.
     * @throws TimeoutException in case of an error.
     * @throws IOException in case of an error.
     * @throws CommException in case of an error.
     */
    private void writeConfig(final DemuxConfig c, final String name)
            throws StatusException, IOException, TimeoutException,
            InterruptedException, CommException
    {
        InetAddress gateway = null;
        InetAddress ipAddress = null;
        NetMask netmask = null;

        // The slot assigned by saveAll becomes the interface id. The dialog's mode is mapped to a
        // config mode and then on to an IpSetupMode.
        UswIntegerValue id = new UswIntegerValue(c.getSlot());
        GroupId groupId = c.getGroup();
        IpSetupMode ipSetup =
                IpConfigMapper.toSetupMode(IpConfigMapper.toConfigModeFromDialog(c.getMode()));

        // Addresses are only written for manual setup.
        //
        if (ipSetup.equals(IpSetupMode.MANUAL))
        {
            try
            {
                // InetAddress.getByName treats an empty string as the loopback address. The check
                // keeps gateway null for an empty address instead.
                if (!c.getGateway().isEmpty())
                {
                    gateway = InetAddress.getByName(c.getGateway());
                }
            }

            catch (UnknownHostException e)
            {
                logger.error(
                        "SystemConfigController.saveDemultiplexerChanges(...): ",
                        e);
            }

            // The IP address is resolved as the second address. A resolution failure is only
            // logged, and the write goes on with null in that place.
            try
            {
                // The IP address is resolved with InetAddress.getByName, so a host name is looked
                // up as well as a numeric address.
                ipAddress = InetAddress.getByName(c.getIpAddress());
            }

            catch (UnknownHostException e)
            {
                logger.error(
                        "SystemConfigController.saveDemultiplexerChanges(...): ",
                        e);
            }

            netmask = c.getNetmask();
        }

        // Modes other than MANUAL send a null gateway, address and netmask, and the last two
        // IpConfig arguments are always null here.
        IpConfig ipTuple = new IpConfig(ipSetup, gateway, ipAddress, netmask, null, null);

        InterfaceSettings s =
                new InterfaceSettings(groupId, id, name, ipTuple);
        // The settings are sent for the device named by the config's demux key.
        CascadeService.setUfxConfig(c.getDemuxKey(), s);
    }

    /*
     * (non-Javadoc)
     *
     * @see DiscoveryListener#serviceDiscovered(java.net.NetworkInterface,
     * javax.jmdns.ServiceInfo)
     */
    //CHECKSTYLE:OFF
    @Override
    public void serviceDiscovered(final NetworkInterface ni,
            final ServiceInfo info)
    //CHECKSTYLE:ON
    {
        // Services found before the dialog has built its discovery model are ignored.
        if (getDiscoveryModel() != null)
        {

            switch (ApplicationType.getCurrent())
            {
                case UFOMINI:

                    addUfoMiniService(info);
                    break;

                default:

                    // Errors from UFX data are caught and logged here, so one malformed service
                    // does not break discovery handling; the UFO Mini path catches its own errors.
                    try
                    {
                        addUfxService(info);
                    }

                    catch (Exception e)
                    {
                        logger.error("Unable to add service due to invalid data", e);
                    }
                    break;
            }
        }
    }

    /**
     * Adds found UFX services to the internal service table.
     *
     * @param info the dedicated service info.
     */
    private void addUfxService(final ServiceInfo info)
    {
        String serviceName = info.getName();
        // Service names containing neither "ufx800_" nor "ufx800master_" are logged as a warning
        // and skipped.
        if ((serviceName.indexOf("ufx800_") < 0)
                && (serviceName.indexOf("ufx800master_") < 0))
        {
            logger.warn("Unable to identify service type: " + info);
            return;
        }

        final DemuxDiscoveryEntry entry = new DemuxDiscoveryEntry();

        String txt = info.getPropertyString("ip");
        int i = txt.indexOf('/');
        entry.setIp(new HostName(txt.substring(0, i)));
        entry.setPort(new UswPort(info.getPort()));

        // The role is ascertained by the service name.
        //
        if (serviceName.startsWith("ufx800_"))
        {
            // Names starting with "ufx800_" are slaves; every other name that passed the check
            // above, such as one starting with "ufx800master_", is a master.
            entry.setRole(DemuxDiscoveryEntry.Role.SLAVE);
        }

        else
        {
            entry.setRole(DemuxDiscoveryEntry.Role.MASTER);
        }

        String s = info.getPropertyString("sec");
        // The entry is secure only when "sec" is exactly "1".
        entry.setSecure((s != null) && "1".equals(s));

        // Group and serial are parsed from the service name. A missing group becomes an empty
        // GroupId and a missing serial becomes the unknown serial, which stopAll skips when
        // collecting keys.
        ServiceNameParser.ServiceNameInfo sni = ServiceNameParser.parseGroupSerial(serviceName);

        if (sni.getGroupId() == null)
        {
            entry.setGroup(new GroupId());
        }

        else
        {
            entry.setGroup(sni.getGroupId());
        }

        if (sni.getSerialNumber() == null)
        {
            entry.setUniqueKey(DemultiplexerSettings.UNKNOWN_SERIAL);
        }

        else
        {
            entry.setUniqueKey(sni.getSerialNumber());
        }

        // UFX services supply no product number, so it is set to null.
        entry.setSerialNumber((ProductNumber) null);

        entry.setComment(info.getPropertyString("comment"));

        NetMask netmask;

        netmask =
                new NetMask(
                        txt.substring(i + 1, i + 3));
        entry.setNetmask(netmask);

        logger.info("Found \'" + entry.getRole().name() + "\' demultiplexer " + entry.getUniqueKey() + ", group " + entry.getGroup() + ", " + entry.getIp() + ":" + entry.getPort() + ", "
                + entry.getNetmask());

        // The entry is added and the discovery columns resized on the Swing thread.
        SwingDispatcher.dispatch(new Runnable()
        {
            @Override
            public void run()
            {
                // Update the table model.
                //
                getDiscoveryModel().addEntry(entry);
                getEditor().sizeDiscoveryColumns();
            }
        });
    }

    /**
     * Adds found UFO Mini services to the internal service table.
     *
     * @param info the dedicated service info.
     */
    private void addUfoMiniService(ServiceInfo info)
    {
        // Any exception while reading this service is caught at the end of the method, so the
        // service is dropped and only logged.
        try
        {
            final String serviceName = info.getName();

            final DemuxDiscoveryEntry entry = new DemuxDiscoveryEntry();

            String txt = info.getPropertyString("ip");
            int i = txt.indexOf('/');
            entry.setIp(new HostName(txt.substring(0, i)));
            entry.setPort(new UswPort(info.getPort()));
            // Every UFO Mini service is a master with an empty group, and its whole service name
            // serves as the serial.
            entry.setRole(DemuxDiscoveryEntry.Role.MASTER);

            String s = info.getPropertyString("sec");
            entry.setSecure((s != null) && "1".equals(s));

            entry.setGroup(new GroupId());
            entry.setUniqueKey(new SerialNumber(serviceName));

            entry.setComment(info.getPropertyString("comment"));

            // Same '/'-separated "ip" layout as for UFX services: the two characters after the
            // slash give the netmask.
            entry.setNetmask(new NetMask(txt.substring(i + 1, i + 3)));

            s = info.getPropertyString("cnt");
            // "cnt" must parse as an int. A missing or non-numeric value makes Integer.parseInt
            // throw, and the catch below drops the service.
            entry.setSize(Integer.parseInt(s));

            logger.info("Found \'UfoMiniplus\' demultiplexer " + entry.getUniqueKey() + ", " + entry.getIp() + ":" + entry.getPort() + ", "
                    + entry.getNetmask());

            SwingDispatcher.dispatch(new Runnable()
            {
                @Override
                public void run()
                {
                    // Update the table model.
                    //
                    getDiscoveryModel().addEntry(entry);
                    getEditor().sizeDiscoveryColumns();
                }
            });
        }

        catch (Exception e)
        {
            logger.error("Unable to add service due to invalid data", e);
        }
    }

    /**
     * Setter for the member.
     *
     * @param c the {@link SystemConfigTableModel} instance.
     */
    public void setConfigModel(final SystemConfigTableModel c)
    {
        configModel = c;
    }

    // CHECKSTYLE:ON

    /**
     * Setter for the member.
     *
     * @param e the {@link DemuxConfigDialog} instance.
     */
    public void setDialog(final DemuxConfigDialog e)
    {
        dialog = e;
    }

    /*
     * (non-Javadoc)
     *
     * @see de.zalbenex.usw800.gui.dialog.systemconfig.SystemConfigView#setExpertMode(boolean)
     */
    @Override
    public void setExpertMode(final boolean expertMode)
    {
        this.expertMode = expertMode;
    }

    /**
     * Sets the model for the table in the history tab.
     *
     * @param v the model.
     */
    public void setHistoryModel(final de.zalbenex.usw800.gui.demux.DemuxDiscoveryTableModel v)
    {
        historyModel = v;
    }

    /**
     * Sets the model for the table in the discovery tab.
     *
     * @param v the model.
     */
    private void setDiscoveryModel(DemuxDiscoveryTableModel v)
    {
        discoveryModel = v;
    }

    /**
     * Sets the scheduler.
     *
     * @param s the new scheduler
     *
     */
    @Override
    public void setScheduler(final TaskScheduler s)
    {
        scheduler = s;
    }

    /**
     * Shows or hides this GUI.
     *
     * {@inheritDoc}
     *
     * @see SystemConfigView#setVisible(boolean)
     */
    @Override
    public void setVisible(final boolean visible)
    {
        // Returns early when the dialog is already in the requested state, so repeated calls
        // neither add listeners twice nor restart discovery.
        if (visible && getEditor() != null && getEditor().isVisible())
        {
            return;
        }
        else if (!visible && (getEditor() == null || !getEditor().isVisible()))
        {
            return;
        }

        if (visible)
        {
            // The models and the dialog are built once, on the first show, and reused on every
            // later show.
            if (getEditor() == null)
            {
                SwingDispatcher.dispatch(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        setConfigModel(new SystemConfigTableModel());
                        setDiscoveryModel(new DemuxDiscoveryTableModel());
                        setHistoryModel(new de.zalbenex.usw800.gui.demux.DemuxDiscoveryTableModel());
                        setDialog(new DemuxConfigDialog(getConfigModel(), getDiscoveryModel(), getHistoryModel()));

                        getEditor().storeHiddenColumns();
                        getEditor().setExpertMode(false);
                    }
                });
            }

            // Listeners are added on each show and removed again in the hide branch below.
            addListeners();

            SwingDispatcher.dispatch(new Runnable()
            {
                @Override
                public void run()
                {
                    // Each show starts empty: the history tab is reloaded, and the baseline lists,
                    // config table, discovery table, selections and both IP fields are cleared.
                    startDiscovery();

                    getConfigs().clear();
                    getNames().clear();

                    getConfigModel().clearEntries();
                    getDiscoveryModel().clear();
                    getEditor().getMainTable().getSelectionModel().clearSelection();
                    getEditor().getDiscoveryTable().getSelectionModel().clearSelection();
                    getEditor().getIpField().setText("");

                    getEditor().initState();

                    // Also reset the IP address field.
                    //
                    getEditor().getIpAddressField().setText("");
                    getEditor().getIpAddressField().setBackground(Color.WHITE);
                }
            });

            // On the application dispatcher any open system is closed, the primary discoverer is
            // started while LOCK is held, and then the dialog is centred and added to the desktop.
            Runnable r = new Runnable()
            {
                @Override
                public void run()
                {
                    // close an existing system first
                    systemEventPublisher.publish(new SystemEvent(SystemEvent.SystemEventType.CLOSE_SYSTEM));
                    systemEventPublisher.publish(new SystemEvent(SystemEvent.SystemEventType.DELETE_LAST_LOGIN_CREDENTIALS));

                    USW800Frame.getInstance().getCompositionController().shutdown();

                    // LOCK keeps this start from overlapping restartDiscovery's stop-and-replace
                    // of the discoverer.
                    synchronized (LOCK)
                    {
                        switch (ApplicationType.getCurrent())
                        {
                            case UFOMINI:

                                discoverer = new DemuxDiscoverer(SystemConfigController.this, ServiceStrings.serviceType, 0, EthernetPrefs.getInstance().getServiceScanDuration());
                                break;

                            default:

                                discoverer = new DemuxDiscoverer(SystemConfigController.this, "_ufx800._tcp.local.", 0, EthernetPrefs.getInstance().getServiceScanDuration());
                                break;
                        }

                        discoverer.start();
                    }

                    SwingDispatcher.dispatch(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            getEditor().centerOnParent(
                                    USW800Frame.getInstance().getDesktop().getSize());
                            USW800Frame.getInstance().getDesktop().add(
                                    getEditor());

                            guiUpdater.update();
                        }
                    });
                }
            };

            USW800Application.getInstance().dispatch(r);
        }

        else
        {
            // Hiding stops discovery and the scheduler and detaches the listeners right away, on
            // the caller's thread. Closing the system and removing the dialog follow on the
            // dispatcher.
            stopDiscoverers();
            stopScheduler();
            removeListeners();

            Runnable r = new Runnable()
            {
                @Override
                public void run()
                {
                    // close an existing system first
                    systemEventPublisher.publish(new SystemEvent(SystemEvent.SystemEventType.CLOSE_SYSTEM));
                    systemEventPublisher.publish(new SystemEvent(SystemEvent.SystemEventType.DELETE_LAST_LOGIN_CREDENTIALS));

                    USW800Frame.getInstance().getCompositionController().shutdown();
                    // closeSystem() also disconnects and clears the tables and baseline lists.
                    closeSystem();

                    SwingDispatcher.dispatch(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            USW800Frame.getInstance().getDesktop().remove(
                                    getEditor());

                            getEditor().setVisible(false);
                            guiUpdater.update();
                        }
                    });
                }
            };

            USW800Application.getInstance().dispatch(r);
        }
    }

    /**
     * Tests the connection to the given demultiplexer after handling unsaved
     * changes.
     *
     * @param ip the dedicated IP.
     * @param gateway the port.
     * @param netmask the dedicated netmask.
     * @param baud the serial number.
     */
    @Override
    public void addDemuxWithoutSerial(final HostName ip, final UswPort gateway,
            final NetMask netmask, final SerialNumber baud)
    {
        // Same unsaved-changes handling as addDemux, but it runs the connection test and sets no
        // product number.
        handleResult(new SystemConfigListener()
        {
            @Override
            public void onFinish()
            {
                getEditor().initState();
            }


            /**
             * @see de.zalbenex.usw800.gui.dialog.systemconfig.SystemConfigListener#onStart()
             */
            @Override
            public void onStart()
            {
                Runnable r = new Runnable()
                {
                    @Override
                    public void run()
                    {
                        try
                        {
                            BusyCursor.showBusy(USW800Frame.getInstance().getRootPane());

                            // Close the current system and wait for running threads.
                            //
                            closeSystem();
                            waitForConnectionThreads();

                            USW800Frame.getInstance().setIpAddress(ip);
                            USW800Frame.getInstance().setPortNumber(
                                    gateway);

                            USW800Frame.getInstance().setNetmask(netmask);
                            USW800Frame.getInstance().setSerialNumber(baud);

                            startConnectionTest();
                        }

                        finally
                        {
                            BusyCursor.hideBusy(USW800Frame.getInstance().getRootPane());

                            SaveController.getInstance().setModified(false);
                        }

                        // The outcome depends both on the demultiplexer's connection and on the
                        // test engine's own isConnected. A UDP connection shows the update
                        // instructions, a TCP/IP connection shows the TCP test error, and
                        // otherwise the no-connection dialog appears. Without any connection only
                        // a debug line is written.
                        if (getDemultiplexer().isConnected())
                        {

                            NetworkType type =
                                    getDemultiplexer().getOption(
                                            NetworkOption.class).getValue();

                            if ((type != null) && (connectThread instanceof ConnectionTestEngine) && ((ConnectionTestEngine) connectThread).isConnected())
                            {

                                // Connection type UDP?
                                //
                                if (NetworkType.NETWORK_UDP.equals(type))
                                {
                                    logger.debug("Got a UDP connection.");
                                    getEditor().showUpdateInstructions();
                                }

                                else
                                {
                                    logger.debug("Got a TCP/IP connection.");
                                    getEditor().showTcpipTestError();
                                }
                            }

                            else
                            {
                                logger.debug("Connection test failed!");
                                getEditor().showNoConnectionDialog();
                            }

                        }

                        else
                        {
                            logger.debug("Connection test failed!");
                        }

                        // The test connection is closed again afterwards, whatever the outcome.
                        closeSystem();
                    }
                };

                USW800Application.getInstance().dispatch(r);
            }

            /**
             * @see de.zalbenex.usw800.gui.dialog.systemconfig.SystemConfigListener#onProgress(boolean)
             */
            @Override
            public void onProgress(final boolean success)
            {
                onStart();
            }
        }, true, false);
    }

    /**
     * Sorts the configuration entries in place with the entry comparator.
     */
    @Override
    public void sortConfig()
    {
        // The same in-place sort that hasChanges and saveAll apply before comparing; names keeps
        // its order.
        final DemuxConfig[] sorted = getConfigs().toArray(new DemuxConfig[getConfigs().size()]);
        Arrays.sort(sorted, entryComparator);
        getConfigs().clear();
        getConfigs().addAll(Arrays.asList(sorted));
    }

    /**
     * Just initiate the GUI.
     *
     * {@inheritDoc}
     *
     * @see SystemConfigView#updateEditorState()
     */
    @Override
    public void updateEditorState()
    {
        if (getEditor() != null)
        {
            getEditor().initState();
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see DiscoveryListener#onProgress(int, int)
     */
    @Override
    public void onProgress(int priority, final int prog)
    {
        // Only the primary search, priority 0, moves the progress bar. Values above the bar's
        // maximum are dropped rather than clamped.
        if (getEditor() != null)
        {
            if (priority == 0)
            {
                if (prog <= getEditor().getProgressBar().getMaximum())
                {
                    SwingDispatcher.dispatch(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            getEditor().getProgressBar().setValue(prog);
                        }
                    });
                }
            }
        }
    }

    /**
     * Waits until the connect and the disconnect thread have ended.
     */
    @Override
    public void waitForConnectionThreads()
    {
        // Waits for the connect thread first, then for the disconnect thread. addDemux and
        // addDemuxWithoutSerial call this after closeSystem and before storing new address
        // settings.
        waitForConnectThread();
        waitForDisconnect();
    }

    private void waitForConnectThread()
    {
        // Polls isAlive every 100 ms. Interrupts are swallowed, so this returns only once the
        // thread has ended.
        if (connectThread != null)
        {
            // Wait for the termination.
            //
            while (connectThread.isAlive())
            {
                try
                {
                    Thread.sleep(100);
                }

                catch (InterruptedException e)
                {
                    // Nothing to be done here!
                }
            }
        }
    }

    private void waitForDisconnect()
    {
        // Same polling as waitForConnectThread, applied to the runner started by startDisconnect.
        if (disconnectThread != null)
        {
            // Wait for the termination.
            //
            while (disconnectThread.isAlive())
            {
                try
                {
                    Thread.sleep(100);
                }

                catch (InterruptedException e)
                {
                    // Nothing to be done here!
                }
            }
        }
    }
}
