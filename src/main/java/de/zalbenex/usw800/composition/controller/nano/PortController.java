/*
 * Controls one port slot of a composition. It finds which module type sits in the slot, builds or
 * tears down the matching channel-unit controller, reads the required plug-in and firmware
 * versions from the module, and keeps the slot view, the shared value model and published system
 * events in step. The main path is update(): it reads the slot's module type through
 * CascadeService, then either unregisters a free port or calls setState(). setState() registers
 * the unit at the carrier, loads versions, swaps the controller under the port lock, and ends with
 * updatePortView(), which refreshes the view and subscribes to the demultiplexer. Traffic for the
 * port then arrives through onMessage() and onNotification(), which briefly light an indicator.
 * Many entry points assert they run off the Swing event thread and hand view work to it; after
 * dispose() the view is null, so late callbacks and unregisterPort() return early.
 */
package de.zalbenex.usw800.composition.controller.nano;

import com.google.protobuf.InvalidProtocolBufferException;

import de.zalbenex.common.java5.helper.AssertUtil;
import de.zalbenex.common.java5.utils.HexBytes;
import de.zalbenex.common.java5.utils.HexUtils;
import de.zalbenex.common.swing.base.BusyCursor;
import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.common.swing.base.SwingDispatcher;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.common.CommonCommands;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.common.SystemCommands;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.common.UcpCommon;
import de.zalbenex.usw800.application.USW800Application;
import de.zalbenex.usw800.application.USW800Frame;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.application.SeverityDialogFactory.Severity;
import de.zalbenex.usw800.comm.CommException;
import de.zalbenex.usw800.comm.Connection;
import de.zalbenex.usw800.comm.ConnectionListener;
import de.zalbenex.usw800.comm.Demultiplexer;
import de.zalbenex.usw800.comm.cascade.CascadeService;
import de.zalbenex.usw800.comm.cascade.ModuleCommands;
import de.zalbenex.usw800.comm.protobuf.ExtensionRegistryProvider;
import de.zalbenex.usw800.common.schedule.USW800TaskScheduler;
import de.zalbenex.usw800.common.types.CarrierId;
import de.zalbenex.usw800.common.types.ModulePortId;
import de.zalbenex.usw800.common.types.ModuleType;
import de.zalbenex.usw800.common.types.UswDemultiplexerUniqueKey;
import de.zalbenex.usw800.composition.controller.Composition;
import de.zalbenex.usw800.composition.controller.base.AbstractController;
import de.zalbenex.usw800.composition.controller.CompositionUnit.UnitListener;
import de.zalbenex.usw800.composition.view.carrier.PortSlot;
import de.zalbenex.usw800.composition.panel.InfoPanel;
import de.zalbenex.usw800.composition.panel.StatusPanel;
import de.zalbenex.usw800.composition.panel.StatusPanel.Status;
import de.zalbenex.usw800.config.ModuleInfo;
import de.zalbenex.usw800.beans.AbstractBean2;
import de.zalbenex.usw800.beans.ClientInfoBean;
import de.zalbenex.usw800.a.a.f.b.info.InfoToProtoMapper;
import de.zalbenex.usw800.a.a.f.b.info.ProtoToInfoMapper;
import de.zalbenex.usw800.value.ClientInformationEntry;
import de.zalbenex.usw800.gui.guiendisabler.GuiUpdater;
import de.zalbenex.usw800.gui.menu.portpopupmenu.PortPopupMenuController;
import de.zalbenex.usw800.plugins.PluginController;
import de.zalbenex.usw800.plugins.control.Channel;
import de.zalbenex.usw800.plugins.units.framework.channel.AbstractChannelUnitController;
import de.zalbenex.usw800.plugins.units.framework.channel.ChannelNavigationUnit;
import de.zalbenex.usw800.plugins.units.framework.channel.UnitPresenter;
import de.zalbenex.usw800.plugins.units.framework.compact.UfoCompactControllerTemplate;
import de.zalbenex.usw800.services.events.port.BeforePortRemovedEvent;
import de.zalbenex.usw800.services.events.port.PortCreatedEvent;
import de.zalbenex.usw800.services.events.systemevents.ISystemEventPublisher;
import de.zalbenex.usw800.services.events.systemevents.SystemEvent;
import de.zalbenex.usw800.systemvalue.Carrier;
import de.zalbenex.usw800.systemvalue.ChannelUnit;
import de.zalbenex.usw800.systemvalue.SystemValueController;
import de.zalbenex.usw800.util.Crc16Checksum;
import de.zalbenex.usw800.util.schedule.BaseTask;
import de.zalbenex.usw800.util.widgets.ProgressDialog;
import de.zalbenex.usw800.util.widgets.ProgressNode;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.locks.ReentrantLock;

import javax.inject.Inject;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * Prototype scope gives every lookup of this bean name a fresh controller, one per port position.
 * Each instance owns its own view, locks and channel-unit controller.
 */
@Service("NanoPortController")
@Scope("prototype")
@SuppressFBWarnings("CD_CIRCULAR_DEPENDENCY")
public class PortController extends AbstractController implements ConnectionListener {

    /**
     * The resource bundle name is built by appending the frame's language code to a fixed base
     * name. The lookup therefore runs once, when the class is initialised.
     */
    private static final LocalizedResources commBundle = LocalizedResources.getInstance("resource.i18n.comm"
            + USW800Frame.getInstance().getLanguageCode());

    private static final Logger log = Logger.getLogger(PortController.class);
    /**
     * Module request and response dumps go to this separate logger, so they can be switched on
     * without enabling the class logger.
     */
    private static final Logger networkLog =
            Logger.getLogger("comm.de.zalbenex.common.ufocompact.comm.NetworkManager (PortController)");

    /**
     * Used only by loadVersionsFromCommand(): module types whose id compares below this one are
     * not asked for version strings.
     */
    private static final ModuleType minPluginVersion = new ModuleType(0xB7);
    /**
     * Unlike commBundle, the language suffix here comes from LanguagePrefs rather than from the
     * frame.
     */
    private static final LocalizedResources channelUnitBundle = LocalizedResources.getInstance("resource.i18n.channelunit"
            + LanguagePrefs.getInstance().getLanguage());

    /**
     * A fair lock hands the lock to the longest-waiting thread. It serialises module commands,
     * setState() and loadChannelUnitType() for this port, and getLock() exposes it to other code.
     */
    private final ReentrantLock portLock = new ReentrantLock(true);
    /**
     * Guards channelUnitController and controllerLoading whenever the controller is created,
     * replaced or cleared.
     */
    private final Object lockMonitor = new Object();

    /**
     * Set while getUnitType() is building a controller. Java monitors are reentrant, so a nested
     * getUnitType() call on the same thread would otherwise start a second build; with the flag
     * set, that nested call just returns the current (null) field.
     */
    private boolean controllerLoading = false;

    /**
     * Kept in a field so that dispose() can detach exactly this listener from the view.
     */
    private PortMouseListener mouseListener;

    /**
     * Volatile because the field is read from worker threads, the event thread and scheduler
     * callbacks, often without holding lockMonitor. Null means the port is not running (see
     * isRunning()).
     */
    private volatile AbstractChannelUnitController<? extends ChannelNavigationUnit, ? extends Channel> channelUnitController;
    /**
     * Volatile because dispose() sets it to null while callbacks may still be running. Readers
     * test it for null before use.
     */
    private volatile InfoPanel portView;

    @Inject private GuiUpdater guiEnabler;
    @Inject private PortPopupMenuController portPopupMenu;
    @Inject private ISystemEventPublisher systemEventPublisher;
    
    /**
     * The demultiplexer that this controller subscribes to in updatePortView() and leaves again in
     * unregisterPort() and dispose().
     */
    @Inject 
    Demultiplexer portRegistry;
    
    /**
     * Creates a new port controller.
     * 
     * @param composition
     *            back-reference to the UI of the USW800.
     * @param portPosition
     *            the port's position in the composition.
     */
    public PortController(final Composition composition, final ModulePortId portPosition) {
        // The view is built right after the superclass is set up, so portView is non-null for the
        // whole life of the controller until dispose().
        super(composition, portPosition);
        portView = new PortSlot(this);
        mouseListener = new PortMouseListener();
        // The same listener is removed again in dispose().
        portView.addMouseListener(mouseListener);
    }

//    ----------------------------------------------------
//    -- Private class(es)
//    ----------------------------------------------------

    private class PortHoverResetTask extends BaseTask {

        /**
         * Runs on the scheduler thread and hands the view change to the Swing thread. It switches
         * off the send indicator that onNotification() switched on.
         */
        @Override
        public void execute() {
            SwingDispatcher.dispatch(new Runnable() {
                @Override
                public void run() {
                    // The interrupted flag is checked so that a task cancelled by cancelByClass()
                    // does not clear an indicator that a newer notification has just turned on.
                    // The view checks cover a disposed or hidden port.
                    if (!interrupted && portView != null && portView.isVisible() && portView.isActive()) {
                        portView.setSendActive(false);
                    }
                }
            });
        }
    }

    /**
     * Counterpart of PortHoverResetTask for the receive indicator that onMessage() switches on.
     */
    private class PortPressResetTask extends BaseTask {

        @Override
        public void execute() {
            SwingDispatcher.dispatch(new Runnable() {
                @Override
                public void run() {
                    if (!interrupted && portView != null && portView.isVisible() && portView.isActive()) {
                        portView.setReceiveActive(false);
                    }
                }
            });
        }
    }

    /**
     * Implements the listener interface for port slots / details.
     */
    private class PortMouseListener extends MouseAdapter {

        /**
         * Clicks are handled in mouseReleased() instead, so that only a release inside the port
         * counts.
         */
        @Override
        public void mouseClicked(final MouseEvent e) {
        }

        @Override
        public void mouseEntered(final MouseEvent e) {
            // The hover border is shown only while the status panel reports itself as selected.
            if (composition.getStatusPanel().isSelected()) {
                portView.setBordered(true);
            }
        }

        @Override
        public void mouseExited(final MouseEvent e) {
            portView.setBordered(false);
        }

        @Override
        public void mousePressed(final MouseEvent e) {
            // Shows the pressed look until the button is released.
            portView.setSelected(true);
        }

        @Override
        public void mouseReleased(final MouseEvent event) {
            // The pressed look is cleared on every release, including releases outside the port.
            portView.setSelected(false);
            // Events can come from a child component of the view. Adding that child's x and y
            // moves the point into the parent's coordinate space before the contains() test.
            // Example: a release at (3,4) on a child placed at (10,20) becomes (13,24).
            if (event.getComponent() != portView) {
                final Component c = event.getComponent();
                event.translatePoint(c.getX(), c.getY());
            }

            // A press that is dragged off the port and released elsewhere is dropped here, so only
            // a release inside the port triggers an action.
            if (portView.contains(event.getX(), event.getY())) {
                // handleMouseClick() asserts it is off the event thread, so it is handed to the
                // application dispatcher and not run on the Swing thread that delivered the event.
                USW800Application.getInstance().dispatch(new Runnable() {
                    @Override
                    public void run() {
                        handleMouseClick(event);
                    }
                });
            }
        }
    }

    /**
     * Handles a mouse click on a port - either a left (single or double click) or a right click or a mouse release after a
     * drag action.
     * 
     * @param event
     *            a {@link MouseEvent}.
     */
    private void handleMouseClick(final MouseEvent event) {

        // must not run in the event dispatch thread
        AssertUtil.assertTrue(!EventQueue.isDispatchThread());

        // A single left click does nothing; only a left click with a click count of exactly two
        // opens the port frame. Right clicks open the popup menu.
        if (SwingUtilities.isLeftMouseButton(event)) {

            if (event.getClickCount() == 2) {
                /*
                 * double-click
                 */
                showPortFrame(); // showPortFrame (double-click)
            }

        } else if (SwingUtilities.isRightMouseButton(event)) {
            // The popup is a Swing component, so it is shown back on the event thread. The
            // coordinates used are the ones mouseReleased() may already have translated into the
            // view's space.
            SwingDispatcher.dispatch(new Runnable() {
                @Override
                public void run() {
                    portPopupMenu.show(PortController.this, portView, event.getX(), event.getY());
                }
            });

        }
    }

    @Override
    public void onCancel() {
        // The superclass does the cancel itself; this override only adds the waiting feedback.
        super.onCancel();

        /*
         * Ensure 'Please wait' will be visible
         */
        SwingDispatcher.dispatch(new Runnable() {
            @Override
            public void run() {
                // Showing the dialog is pushed to the event thread, because onCancel() may be
                // called from any thread.
                ProgressDialog.getInstance().showPleaseWait();
            }
        });
    }

    @Override
    public void stop() {
        // destroy() on the old controller may block, so stop() must be called off the event
        // thread.
        AssertUtil.assertTrue(!EventQueue.isDispatchThread());

        AbstractChannelUnitController<?, ?> unitType = null;
        // The old controller is taken and the field cleared as one step under the monitor. This
        // way no other thread can grab the old controller after the field is cleared, and
        // destroy() runs outside the monitor.
        synchronized (lockMonitor) {
            if (isRunning()) {
                // Inside isRunning() the field is already non-null, so getUnitType() returns it
                // without building a new controller.
                unitType = getUnitType();
                channelUnitController = null;
            }
        }
        if (unitType != null) {
            // Destroying the controller after the monitor is released keeps getUnitType() callers
            // from waiting on a slow teardown.
            unitType.destroy();
        }

    }

    @Override
    public ReentrantLock getLock() {
        return portLock;
    }

    @Override
    public Composition getCurrentComposition() {
        return composition;
    }

    /**
     * Returns null when there is no composition or no composition type. Callers compare against it
     * before sending.
     */
    @Override
    public UswDemultiplexerUniqueKey getKey() {
        // The key comes from the composition type. Callers such as loadVersionsFromCommand() and
        // the message handlers check for null before using it.
        UswDemultiplexerUniqueKey key = null;

        if (composition != null && composition.getCompositionType() != null) {
            key = composition.getCompositionType().getKey();
        }

        return key;
    }

    @Override
    public AbstractChannelUnitController<? extends ChannelNavigationUnit, ? extends Channel> getUnitType() {
        synchronized (lockMonitor) {
            // Lazy creation: the controller is built only when none exists and no build is in
            // progress on this thread.
            if (channelUnitController == null && !controllerLoading) {
                controllerLoading = true;
                try {
                    // The module type comes from the value model. A missing channel unit makes the
                    // build fall back to ModuleType.NONE, which createController() resolves like
                    // any other type.
                    ChannelUnit dc = SystemValueController.getInstance().getChannelUnit(composition.getRoute(), getUnitId());
                    channelUnitController =
                            createController(dc == null ? ModuleType.NONE : dc.getType());
                } finally {
                    // The flag is cleared in finally, so a failed build does not block later
                    // attempts.
                    controllerLoading = false;
                }
            }
            // May still return null, for example from a nested call made while a build is running.
            return channelUnitController;
        }
    }

    /**
     * Returns the {@link StatusPanel} view.
     * 
     * @return the configured status panel implementation - some visual component extends {@link Component}
     */
    @Override
    public StatusPanel getStatusPanel() {
        // The same object is both the InfoPanel view and the StatusPanel.
        return portView;
    }

    @Override
    public void closeUnitController() {
        AssertUtil.assertTrue(!EventQueue.isDispatchThread());

        // The field is read only once here, without the monitor. A controller cleared in the
        // meantime by stop() on another thread can still be closed.
        if (channelUnitController != null) {
            channelUnitController.closeAndRemove();
        }
    }

    @Override
    public void setState(final ModuleType stateByte, final int current) {
        AssertUtil.assertTrue(!EventQueue.isDispatchThread());

        // Starts as OK and is downgraded below. Warning means an unknown type, OK_Warning means
        // old firmware, Error means the controller failed.
        Status status = Status.OK;
        String caption = null;
        getLock().lock();
        try {
            // Cancellation is checked before and after the version query, because that query can
            // block for minutes.
            if (isCancelled()) {
                return;
            }

            /*
             * register the channel unit at the carrier's value model
             */
            final ChannelUnit vcUnit = SystemValueController.getInstance().getCarrier(composition.getRoute()).addChannelUnit(getUnitId(), stateByte);
            // The return value is ignored. A failed version read only leaves the plug-in and
            // main-version fields of the unit unset.
            loadRequiredVersions(vcUnit);

            if (isCancelled()) {
                return;
            }

            // A null result means no plug-in handles this module type.
            final Channel channel = PluginController.getInstance().findUnit(stateByte, false);
            if (channel == null) {

                synchronized (lockMonitor) {
                    // stop() clears the field itself. The extra null assignment under the monitor
                    // also covers a controller that was set between the two steps.
                    stop();
                    channelUnitController = null;
                }

                // An empty slot returns here without the view update at the end, and so does every
                // cancelled path.
                if (stateByte.equals(ModuleType.NONE)) {
                    return;
                }

                /*
                 * unknown type
                 */
                caption = channelUnitBundle.getString("portctrl.unknowntype") + " '" + stateByte.getGuiString(null) + "'";
                // An unknown type still gets a named unit in the value model. The name combines
                // the localized "unknown type" text with the type's GUI string.
                vcUnit.setName(caption);
                status = Status.Warning;
                log.error(caption);

            } else {
                caption = channel.getDescription();
                vcUnit.setName(caption);

                try {
                    // The old controller is destroyed first. With the field null, getUnitType()
                    // then builds a fresh controller for the new module type.
                    stop();
                    synchronized (lockMonitor) {
                        channelUnitController = getUnitType();
                        // The building index passed in by update() is handed to the new
                        // controller.
                        channelUnitController.setX(current);
                    }

                    // The controller only loads, and firmware is only checked, for an active
                    // composition; inactive compositions keep the status OK.
                    if (getCurrentComposition().isActive()) {
                        channelUnitController.load();
                        // Example: firmware 1.2 against a minimum of 1.5 gives OK_Warning, while
                        // the port is still usable.
                        if (channelUnitController.getFirmwareVersion() < channelUnitController.getMinimumFirmwareVersion()) {
                            status = Status.OK_Warning;
                        }
                    }

                } catch (final Exception ex) {
                    // Any failure while building or loading marks the port as Error, but the view
                    // is still updated below.
                    log.error("", ex);
                    status = Status.Error;
                }
            }

        } finally {
            // The view update runs after the port lock is released, so UI work does not hold up
            // module I/O on this port.
            getLock().unlock();
        }

        /*
         * update user interface
         */
        updatePortView(caption, status, stateByte);
    }

    @Override
    public boolean isRunning() {
        // Running is defined only by whether a channel-unit controller is currently set.
        return channelUnitController != null;
    }

    @Override
    public boolean isHalfSize() {
        // Only the port at position 0 is treated as half size.
        return new ModulePortId(0).equals(getUnitId());
    }

    public boolean loadRequiredVersions(final ChannelUnit channelUnit) {
        // Modules that report isUfo() are asked through the protobuf info request. All others get
        // the raw byte command with a checksum.
        if (channelUnit.getType().isUfo()) {
            return loadUswRequiredVersions(channelUnit);
        } else {
            return loadVersionsFromCommand(channelUnit);
        }
    }

    @Override
    public ModuleType loadChannelUnitType() {
        // ModuleType.NONE is the fallback for every failure below, so callers treat errors the
        // same way as an empty slot.
        ModuleType moduleType = ModuleType.NONE;
        getLock().lock();
        try {
            if (composition == null) {
                log.error("USW800PortController.loadChannelUnitTypeByte(...): 'this.carrierController() == null'");
                return moduleType;
            }

            if (composition.getCompositionType() == null) {
                log.error("USW800PortController.loadChannelUnitTypeByte(...): 'this.carrierController.getUfxConnection() == null'");
                return moduleType;
            }

            if (getUnitId() == null) {
                log.error("USW800PortController.loadChannelUnitTypeByte(...): 'this.getPortPosition() == null'");
                return moduleType;
            }

            // Reads the full slot list of the cascade and takes the first entry whose slot id
            // equals this port's id. If no entry matches, the result is NONE.
            List<ModuleInfo> slots = CascadeService.readSlotInfo(composition.getCompositionType().getKey());
            for (ModuleInfo slotInfo : slots) {
                if (slotInfo.getSlotId().equals(getUnitId())) {
                    moduleType = slotInfo.getModuleType();
                    break;
                }
            }
        } catch (Exception ex) {
            // Exceptions from the cascade read are logged and not thrown, so update() goes on as
            // if the port were free.
            log.error("USW800PortController.loadChannelUnitTypeByte(...): ", ex);
        } finally {
            getLock().unlock();
        }
        return moduleType;
    }

    private boolean loadUswRequiredVersions(final ChannelUnit channel) {
        ModulePortId key = getUnitId();

        UswDemultiplexerUniqueKey uswKey = getKey();
        // Addresses the request to this port within the composition's demultiplexer key.
        ModuleInfo moduleInfo = new ModuleInfo(uswKey, key);

        // A fresh ClientInfoBean supplies the single info message that goes with the get-info
        // request.
        SystemCommands.UcpInfoMsg.Builder uci = InfoToProtoMapper.buildClientInfoMsg(new ClientInfoBean());
        CommonCommands.CmdResponse response;

        // The port lock is held over both sending and parsing, so no other command for this port
        // runs in between.
        getLock().lock();
        byte[] responsePayload;
        try {
            try {
                // The request is nested in three layers: a get-info command inside a CmdRequest
                // extension, inside a UcpMessage extension.
                SystemCommands.CmdReqGetInfo.Builder cmdReqGetInfoB = SystemCommands.CmdReqGetInfo.newBuilder();
                cmdReqGetInfoB.addUcpInfoMsg(uci);
                CommonCommands.CmdRequest.Builder reqB = CommonCommands.CmdRequest.newBuilder();
                reqB.setExtension(SystemCommands.CmdReqGetInfo.cmdReqGetInfo, cmdReqGetInfoB.build());
                UcpCommon.UcpMessage.Builder ucpMsgB = UcpCommon.UcpMessage.newBuilder();
                ucpMsgB.setExtension(CommonCommands.CmdRequest.cmdRequest, reqB.build());
                UcpCommon.UcpMessage ucpMsg = ucpMsgB.build();
                if (networkLog.isDebugEnabled()) {
                    networkLog.debug("################# SEND MODULE DATA START #################)");
                    networkLog.debug(ucpMsg.toString());
                    networkLog.debug("################# SEND MODULE DATA END   #################)");
                }

                // The timeout of 3 * 60 * 1000 ms is 180000 ms, three minutes. This call can
                // therefore hold the port lock for that long.
                responsePayload = ModuleCommands.sendModuleCommand(moduleInfo, ucpMsg.toByteArray(), 3 * 60 * 1000L);
            } catch (RuntimeException | IOException | TimeoutException | InterruptedException | CommException ex) {
                // The interrupt flag is set again, so code higher up the thread still sees the
                // interruption after it was caught here.
                if (ex instanceof InterruptedException) {
                    Thread.currentThread().interrupt();
                }
                log.error("Unable to send module command", ex);
                return false;
            }

            try {
                // The extension registry must be passed to the parser. Without it, the CmdResponse
                // extensions would not be recognised and the checks below would fail.
                UcpCommon.UcpMessage responseCmd = UcpCommon.UcpMessage.parseFrom(responsePayload,
                        ExtensionRegistryProvider.getExtensionRegistry());

                if (networkLog.isDebugEnabled()) {
                    networkLog.debug("################# RECEIVED MODULE DATA START #################)");
                    networkLog.debug(responseCmd.toString());
                    networkLog.debug("################# RECEIVED MODULE DATA END   #################)");
                }
                // There are three checks in a row: a missing response extension, a non-OK status,
                // or a missing get-info extension. Each one logs, shows a "no connection" status
                // for this port and returns false.
                if (!responseCmd.hasExtension(CommonCommands.CmdResponse.cmdResponse)) {
                    log.error("Required 'CmdResponse.cmdResponse' extension does not exist");
                    showMessage(channelUnitBundle.getString("Module.error.noconnection"), Severity.SEV_ERROR);
                    return false;
                }

                response = responseCmd.getExtension(CommonCommands.CmdResponse.cmdResponse);
                if (!response.getStatus().equals(CommonCommands.CmdStatus.STATUS_CMD_OK)) {
                    log.error("Illegal result state:" + response.getStatus().name());
                    showMessage(channelUnitBundle.getString("Module.error.noconnection"), Severity.SEV_ERROR);
                    return false;
                }
                if (!response.hasExtension(SystemCommands.CmdRespGetInfo.cmdRespGetInfo)) {
                    log.error("Illegal result: Extension CmdRespGetInfo.cmdRespGetInfo does not exist ");
                    showMessage(channelUnitBundle.getString("Module.error.noconnection"), Severity.SEV_ERROR);
                    return false;
                }

                SystemCommands.CmdRespGetInfo cmdRespGetInfo = response.getExtension(SystemCommands.CmdRespGetInfo.cmdRespGetInfo);
                List<AbstractBean2> listValues = ProtoToInfoMapper.convertUcpInfoMsgs(cmdRespGetInfo.getUcpInfoMsgList());
                // Only a response that maps to exactly one bean is read. Any other count skips the
                // version update, but the method still returns true.
                if (listValues.size() == 1) {
                    AbstractBean2 dto = listValues.iterator().next();
                    if (dto instanceof ClientInfoBean) {
                        ClientInfoBean empfangen = (ClientInfoBean) dto;
                        // The plug-in version and the main version are looked up as separate
                        // entries by their prefixes; either may be missing.
                        ClientInformationEntry compVersion = empfangen.findEntry("USW800_COMP:");
                        ClientInformationEntry major = empfangen.findEntry("USW800_MAJOR:");

                        try {
                            if (compVersion != null) {
                                // The entry value must parse as a double. Example: "2.5" becomes
                                // 2.5 and is stored as the plug-in version; anything that does not
                                // parse is logged and leaves the old value.
                                double uswComp = Double.parseDouble(compVersion.getEntryValue());
                                channel.setPlugin(uswComp);
                                log.debug("USW800PortController.loadChannelUnitRequiredVersions(...): Setting plug-in version (USW800) to: "
                                        + uswComp);
                            }
                        } catch (NumberFormatException nfe) {
                            log.error("USW800PortController.loadChannelUnitRequiredVersions(...): Unable to parse Usw800 plug-in version from: "
                                    + compVersion.getEntryValue());
                        }

                        // The main version is stored as text, unparsed, and only when it has a
                        // value.
                        if (major != null && major.getEntryValue() != null) {
                            channel.setUsw800(major.getEntryValue());
                            log.debug("USW800PortController.loadChannelUnitRequiredVersions(...): Setting USW800 version to: "
                                    + major.getEntryValue());
                        }
                    } else {
                        log.error("USW800PortController.loadChannelUnitRequiredVersions(...): Unable to parse Usw800 verison. Invalid response");
                    }
                }

                return true;
            } catch (InvalidProtocolBufferException ex) {
                log.error("Unable to parse response message", ex);
                showMessage(channelUnitBundle.getString("Module.error.noconnection"), Severity.SEV_ERROR);
                return false;
            }
        } finally {
            getLock().unlock();
        }
    }

    @Override
    public void update(boolean progress) {
        // Listeners are told first, so they see the update starting before any module I/O.
        synchronized (listeners) {
            for (final UnitListener li : listeners) {
                li.onUpdate(this);
            }
        }
        // A progress node exists only when progress was asked for and the dialog has a node for
        // this building index and port. Without a node, a busy cursor is used instead.
        final ProgressNode node = (progress) ? ProgressDialog.getInstance().getTreeNode(index, getUnitId().getPortId()) : null;

        try {
            try {
                if (isCancelled()) {
                    return;
                }

                // Each update reads the module type fresh from the cascade. Failures arrive here
                // as NONE.
                ModuleType state = loadChannelUnitType();

                // A null or NONE type means the slot is empty. Removal is announced, the port is
                // unregistered and the controller is stopped.
                if (state == null || state.equals(ModuleType.NONE)) {
                    /*
                     * free port
                     */

                    SystemEvent.SystemEventType eventtype;
                    eventtype = SystemEvent.SystemEventType.REMOVE_CHANNEL_UNIT;

                    CarrierId carrierId = composition == null ? CarrierId.UNDEFINED : composition.getRoute();
                    SystemEvent evt = new SystemEvent(eventtype, carrierId, getUnitId());
                    // The carrier id falls back to UNDEFINED only when the composition is already
                    // gone.
                    systemEventPublisher.publish(evt);

                    String message = composition == null ? "?" : String.valueOf(composition.getRoute());
                    log.info("USW800PortController.run(): Uncommited port: [" + message + "/"
                            + getUnitId().getGuiString(null) + "]");

                    // unregisterPort() runs before stop(), so the view is reset and the unit
                    // removed from the carrier before the controller is destroyed.
                    unregisterPort();
                    stop();
                } else {

                    // Checked again because loadChannelUnitType() can block on the cascade read.
                    if (isCancelled()) {
                        return;
                    }

                    if (progress) {
                        if (node != null) {
                            /*
                             * set the device description and current action on the progress node
                             */
                            Channel channel = PluginController.getInstance().findUnit(state, false);
                            if (channel != null) {
                                // The node is labelled with the plug-in's description and the
                                // localized "reading" text before setState() starts its possibly
                                // long module I/O.
                                node.reset(channel.getDescription(), channelUnitBundle.getString("Module.read"), false,
                                        channel.getIndex());
                            }
                        } else {
                            BusyCursor.showBusy(USW800Frame.getInstance().getRootPane());
                        }
                    }

                    // setState() registers the unit, loads versions and builds the controller. The
                    // index is the building position passed on to the controller.
                    setState(state, index);

                    // The view becomes active only when setState() reached updatePortView(). The
                    // added event is therefore skipped for empty slots and cancelled runs.
                    if (portView.isActive()) {
                        SystemEvent.SystemEventType eventtype;
                        eventtype = SystemEvent.SystemEventType.ADDED_CHANNEL_UNIT;

                        CarrierId carrierId = composition == null ? CarrierId.UNDEFINED : composition.getRoute();
                        SystemEvent evt = new SystemEvent(eventtype, carrierId, getUnitId());
                        systemEventPublisher.publish(evt);
                    }
                }

                if (progress && node != null) {
                    // Counts the port as done on its progress node, in both the empty-port and the
                    // occupied-port case.
                    node.increment();
                }

            } catch (Exception ex) {
                // Any failure in the update is logged with route and port, and shown as an
                // "unreadable" status with a communication error code. It is not thrown on.
                String message = (composition == null) ? "?" : String.valueOf(composition.getRoute());
                log.error("USW800PortController.run(...): Confused data report from unit [" + message + "/"
                        + getUnitId().getGuiString(null) + "]", ex);
                USW800Frame.getInstance().showStatus(channelUnitBundle.getString("unreadable.message") + " ("
                        + commBundle.getString("error.code.002") + ")", Severity.SEV_ERROR);
            }
        } finally {

            // Runs on every path, including cancelled and failed ones, so that GUI enabling
            // matches the new port state.
            guiEnabler.update();

            if (progress) {
                if (node != null) {
                    // finish() or hideBusy() matches the node or busy cursor chosen at the start,
                    // so a busy cursor is never left showing.
                    node.finish();
                } else {
                    BusyCursor.hideBusy(USW800Frame.getInstance().getRootPane());
                }
            }

            updating = false;

            // After the update each listener gets exactly one callback, chosen by whether the run
            // was cancelled, and is then removed. Every update therefore needs listeners
            // registered again.
            synchronized (listeners) {
                Iterator<UnitListener> listeners = this.listeners.iterator();
                UnitListener li;
                while (listeners.hasNext()) {

                    if (isCancelled()) {
                        li = listeners.next();
                        li.onAttach(this);
                    } else {
                        li = listeners.next();
                        li.onDetach(this);
                    }

                    listeners.remove();
                }
            }
        }
    }

    private AbstractChannelUnitController<? extends ChannelNavigationUnit, ? extends Channel> createController(
            ModuleType channelUnitType) {
        // A null presenter means the plug-in gives no dedicated unit for this type. The generic
        // compact-controller bean is then fetched from the Spring context with the type as its
        // constructor argument.
        UnitPresenter instance = PluginController.getInstance().createUnit(channelUnitType);
        if (instance == null) {
            return (AbstractChannelUnitController) getApplicationContext().getBean(UfoCompactControllerTemplate.class, channelUnitType);
        } else {
            // The plug-in's channel object is tied to this carrier and port before the presenter
            // is attached, so the attached controller knows where it lives.
            Channel unit = PluginController.getInstance().findUnit(channelUnitType, true);
            unit.setCarrier(composition.getRoute());
            unit.setPortId(getUnitId());

            // The memory figure is free heap divided by 1024. Example: 52428800 free bytes are
            // logged as 51200 kB.
            log.info("Allocation task: " + unit.getLabel() + " [port: " + getUnitId().getGuiString(null) + ", carrier: " + composition.getRoute() + "], cur. memory consumption: "
                    + (Runtime.getRuntime().freeMemory() / 1024L) + " kB");

            instance.attach(unit, this);
            // For an inactive composition the new controller is closed at once, so it exists but
            // shows nothing until its composition is activated.
            if (!composition.isActive()) {
                AbstractChannelUnitController<? extends ChannelNavigationUnit, ? extends Channel> controller = (AbstractChannelUnitController<? extends ChannelNavigationUnit, ? extends Channel>) instance;
                controller.onClosed();
            }
            return (AbstractChannelUnitController) instance;
        }
    }

    private boolean loadVersionsFromCommand(final ChannelUnit channelUnit) {

        /* module types below the minimum version are not queried */
        if (channelUnit.getType().compareId(minPluginVersion) < 0) {
            // Types that compare below minPluginVersion are never asked and count as a success, so
            // setState() goes on as usual.
            return true;
        }

        /*
         * get carrier port position
         */
        ModulePortId key = getUnitId();

        UswDemultiplexerUniqueKey comp = this.getKey();

        // A fixed four-byte request with a checksum appended by Crc16Checksum. The exact bytes
        // sent are the ones this method parses the reply of.
        byte[] versionReq = Crc16Checksum.appendChecksum(new byte[]{(byte) 0x01, (byte) 0x00, (byte) 0x15, (byte) 0x00});

        /*
         * collect version info
         */
        byte[] data = null;
        // Without a port id or a composition key no module can be addressed, so the call logs the
        // request bytes in hex and returns false.
        if (key != null && comp != null) {
            ModuleInfo moduleInfo = new ModuleInfo(comp, key);
            getLock().lock();
            try {
                // A one-second timeout. Any exception, including a timeout, is turned into null
                // data and handled as "no data" below.
                data = ModuleCommands.sendModuleCommand(moduleInfo, versionReq, 1000L);
            } catch (Exception ex) {
                data = null;
            } finally {
                getLock().unlock();
            }
        } else {
            log.error("Command will NOT be executed (No connectieon!?): " + HexUtils.toHexString(versionReq));
            return false;
        }

        // Byte 3 gives the payload length. The frame must hold 4 header bytes, the payload and 2
        // more bytes. Example: data[3] = 10 needs at least 16 bytes; a 15-byte reply is rejected.
        if (data == null || data.length < 4 || data.length < (data[3] & 0xFF) + 6) {
            /*
             * no data
             */
            return false;
        }

        /*
         * payload length is in byte 3, payload starts at byte 4
         */
        int len = (data[3] & 0xFF);
        byte[] response = new byte[len];
        // Copies exactly the payload, bytes 4 to 4 + len - 1, dropping the header and the trailing
        // bytes.
        System.arraycopy(data, 4, response, 0, len);

        /*
         * split by 0x00
         */
        int from = 0;
        final List<String> verInfos = new ArrayList<>();
        // Splits the payload into ASCII strings at each zero byte. Empty runs are skipped, and
        // bytes after the last zero are dropped. Example: "AB\0\0CD\0EF" yields "AB" and "CD"
        // only.
        for (int idx = 0; idx < len; idx++) {
            if (response[idx] == 0x00) {
                int to = idx;
                if (from != to) {
                    String info = HexBytes.bytesToAsciiRange(response, from, to - from);
                    verInfos.add(info);
                }

                from = to + 1;
            }
        }

        // A reply with no zero-terminated string is handled like a failed read.
        if (verInfos.isEmpty()) {
            return false;
        }

        /*
         * check for USW30 plug-in version and USW800 plug-in and major version
         */
        boolean msgParsedOnce = false;

        // Entries are read in order. Once a plug-in version with the second compact prefix has
        // parsed, later entries with the first prefix are ignored. An earlier one is applied and
        // then overwritten.
        for (String info : verInfos) {
            if (info.startsWith("USW30_COMP:") && !msgParsedOnce) {
                String version = info.substring("USW30_COMP:".length());
                try {
                    // Example: an entry carrying "1.3" after its prefix sets the plug-in version
                    // to 1.3. A value that does not parse is logged and skipped.
                    double uwsComp = Double.parseDouble(version);
                    channelUnit.setPlugin(uwsComp);
                    log.debug("USW800PortController.loadChannelUnitRequiredVersions(...): Setting plug-in version (USW30) to: "
                            + uwsComp);
                } catch (NumberFormatException nfe) {
                    log.error("USW800PortController.loadChannelUnitRequiredVersions(...): Unable to parse Usw30 plug-in version from: "
                            + info);
                }

            } else if (info.startsWith("USW800_COMP:")) {
                String version = info.substring("USW800_COMP:".length());
                try {
                    double uwsComp = Double.parseDouble(version);
                    channelUnit.setPlugin(uwsComp);
                    // Set only after a successful parse, so a broken entry of this kind still lets
                    // a later first-prefix entry set the version.
                    msgParsedOnce = true;
                    log.debug("USW800PortController.loadChannelUnitRequiredVersions(...): Setting plug-in version (USW800) to: "
                            + uwsComp);
                } catch (NumberFormatException nfe) {
                    log.error("USW800PortController.loadChannelUnitRequiredVersions(...): Unable to parse Usw800 plug-in version from: "
                            + info);
                }

            } else if (info.startsWith("USW800_MAJOR:")) {
                String version = info.substring("USW800_MAJOR:".length());
                // The main version is stored as the raw text after its prefix, without checks.
                channelUnit.setUsw800(version);
                log.debug("USW800PortController.loadChannelUnitRequiredVersions(...): Setting USW800 version to: "
                        + version);
            }
        }
        // True once at least one string was parsed out, even if none of them carried a known
        // prefix.
        return true;
    }

//    ----------------------------------------------------
//    -- Overrides from ConnectionListener interface
//    ----------------------------------------------------
//
    @Override
    public void onConnectionClosed() {
    }

    @Override
    public void onStateChanged(Connection.NetworkType network) {
    }

    @Override
    public void onMessage(long id, UswDemultiplexerUniqueKey key, ModulePortId frequency) {
        // portView is null after dispose, so late callbacks from the registry end here.
        if (portView == null || !portView.isVisible() || !portView.isActive()) {
            return;
        }

        // Only messages whose demultiplexer key and port id both match this controller are
        // handled. The null checks keep equals() from running on a missing key or id.
        if (key != null && frequency != null && getKey() != null && getKey().equals(key) && getUnitId().equals(frequency)) {
            final USW800Frame.CarrierPort portID = new USW800Frame.CarrierPort(composition.getRoute(), getUnitId());
            final USW800TaskScheduler scheduler = USW800Frame.getInstance().getScheduler(portID);
            // No scheduler for this carrier port means no indicator can be reset later, so the
            // flash is skipped entirely.
            if (scheduler == null) {
                return;
            }

            // A pending reset is cancelled first, so steady traffic keeps the receive indicator
            // lit instead of letting it flicker.
            scheduler.cancelByClass(PortPressResetTask.class);
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    SwingDispatcher.dispatch(new Runnable() {
                        @Override
                        public void run() {
                            if (portView != null && portView.isVisible() && portView.isActive()) {
                                // The view is checked again on the Swing thread, because the port
                                // may have been disposed since the check at the top.
                                portView.setReceiveActive(true);
                            }
                        }
                    });
                    // The indicator goes off again 300 ms after the last message, unless a newer
                    // message cancels this reset.
                    scheduler.scheduleDelayed(new PortPressResetTask(), 300L);
                }
            };
            // Handed to the application dispatcher, so that the callback thread of the
            // demultiplexer does not wait on the scheduler or the Swing queue.
            USW800Application.getInstance().dispatch(r);
        }
    }

    @Override
    public void onNotification(long messageId, UswDemultiplexerUniqueKey key, ModulePortId frequency) {
        if (portView == null || !portView.isVisible() || !portView.isActive()) {
            return;
        }

        if (key != null && frequency != null && getKey() != null && getKey().equals(key) && getUnitId().equals(frequency)) {

            final USW800Frame.CarrierPort portID = new USW800Frame.CarrierPort(composition.getRoute(), getUnitId());
            final USW800TaskScheduler scheduler = USW800Frame.getInstance().getScheduler(portID);
            if (scheduler == null) {
                return;
            }

            // Same pattern as onMessage(), but for the send indicator and its PortHoverResetTask.
            scheduler.cancelByClass(PortHoverResetTask.class);
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    SwingDispatcher.dispatch(new Runnable() {
                        @Override
                        public void run() {
                            if (portView != null && portView.isVisible() && portView.isActive()) {
                                portView.setSendActive(true);
                            }
                        }
                    });
                    // Notifications also keep the send indicator on for 300 ms after the most
                    // recent one.
                    scheduler.scheduleDelayed(new PortHoverResetTask(), 300L);
                }
            };
            USW800Application.getInstance().dispatch(r);
        }
    }

    @Override
    public void dispose() {
        // stop() may destroy a controller, which is expected to happen off the event thread.
        AssertUtil.assertTrue(!EventQueue.isDispatchThread());

        // Leaving the demultiplexer first stops new message callbacks before the controller is
        // torn down.
        portRegistry.removeListener(this);
        stop();
        // Clearing the composition makes the guarded code paths in update() and pause() log "?" in
        // place of a route.
        composition = null;

        portView.removeMouseListener(mouseListener);
        portView.cleanup();
        // After this, onMessage(), onNotification(), the reset tasks and unregisterPort() all see
        // a null view and return early.
        portView = null;
        mouseListener = null;
    }

    @Override
    public void pause() {

        // The route is read defensively, because pause() may run after dispose() has cleared the
        // composition.
        String message = composition == null ? "?" : String.valueOf(composition.getRoute());
        log.info("USW800PortController.markAsEmpty(): Uncommited port: [" + message + "/" + getUnitId().getGuiString(null) + "]");
        // Pausing only resets the view and removes the unit from the carrier. The channel-unit
        // controller is kept, so resume() can reuse or rebuild it.
        unregisterPort();

    }

    /**
     * Updates the port view and registers this controller for connection messages.
     * 
     * @param caption
     *            the caption to show.
     * @param status
     *            the port status.
     * @param channelUnitType
     *            the module type of the port.
     */
    private void updatePortView(final String caption, final Status status, final ModuleType channelUnitType) {
        // The plug-in lookup only supplies an optional custom icon and the channel for the created
        // event; null is fine for both.
        Channel channel = PluginController.getInstance().findUnit(channelUnitType, false);
        Image customIcon = null;
        if (channel != null) {
            customIcon = channel.getIcon();
        }
        portView.setModuleType(channelUnitType);
        portView.setCustomImage(customIcon);
        portView.setCaption(caption);
        portView.setStatus(status);
        // Marking the view active enables the indicator flashes and the added event in update().
        portView.setActive(true);

        PortCreatedEvent event = new PortCreatedEvent(this, channel, this);
        // The created event is published only after the view holds its final caption, type and
        // status.
        portEventPublisher.publishPortCreatedEvent(event);

        // Subscribing last means messages only start flashing the indicators once the view is
        // fully set up.
        portRegistry.addListener(this);
    }

    @Override
    public void resume() {
        String caption;

        // resume() works only from the value model, without asking the module again.
        ChannelUnit channelUnit = SystemValueController.getInstance().getChannelUnit(composition.getRoute(), getUnitId());
        // A unit that is missing or empty is handled like a free port.
        if (channelUnit == null || channelUnit.getType().equals(ModuleType.NONE)) {
            unregisterPort();
        } else {

            caption = channelUnit.getName();
            ModuleType channelUnitType = channelUnit.getType();
            Channel find = PluginController.getInstance().findUnit(channelUnitType, false);
            // Without a plug-in the port keeps its stored name but shows Warning.
            if (find == null) {
                portView.setStatus(Status.Warning);
            } else if (!channelUnitType.equals(ModuleType.NONE) && channelUnitController instanceof UfoCompactControllerTemplate) {
                caption = find.getDescription();
                channelUnit.setName(caption);
                // Firmware, build and extra fields are set to placeholders until the new
                // controller reads real values.
                channelUnit.setFirmware(" [V???] ");
                channelUnit.setBuildNumber("");
                channelUnit.setGst("");
                try {
                    AbstractChannelUnitController<?, ?> previous;
                    synchronized (lockMonitor) {
                        previous = channelUnitController;
                        // The field is built straight through createController() under the
                        // monitor, unlike the lazy path in getUnitType(). Index -1 and the
                        // firmware reset are applied before any other thread can see the new
                        // controller.
                        channelUnitController = createController(channelUnitType);
                        channelUnitController.setX(-1);
                        channelUnitController.resetFirmwareVersion();
                    }
                    // The old controller is destroyed outside the monitor, like in stop().
                    previous.destroy();
                    channelUnitController.notifyChannelUnits();
                    channelUnitController.refreshChannelUnits();
                    // OK is set only after the new controller has notified and refreshed its
                    // channel units.
                    portView.setStatus(Status.OK);
                } catch (Exception ex) {
                    log.error("USW800PortController.refresh(...): Unable to create virtual channel unit for type "
                            + channelUnitType.toString()
                            + ".", ex);
                    portView.setStatus(Status.Error);
                }
            } else {
                // Other cases keep the status already on the view, lowering it to OK_Warning only
                // when the current controller's firmware is below its minimum.
                if (channelUnitController != null
                        && channelUnitController.getFirmwareVersion() < channelUnitController.getMinimumFirmwareVersion()) {
                    portView.setStatus(Status.OK_Warning);
                }
            }
            // Passes along whatever status the branches above left on the view, and subscribes the
            // port to messages again.
            updatePortView(caption, portView.getStatus(), channelUnitType);
        }
        // Runs on both the unregister and the refresh path.
        guiEnabler.update();
    }

    public void showMessage(final String message, final Severity severity) {
        StringBuilder builder = new StringBuilder();
        // The status line reads "??? (route/port): message". This needs a live composition and
        // port id when it is called.
        builder.append("??? (");
        builder.append(getCurrentComposition().getRoute().getGuiString(null));
        builder.append('/');
        builder.append(getUnitId().getGuiString(null));
        builder.append("): ");
        builder.append(message);
        USW800Frame.getInstance().showStatus(builder.toString(), severity);
    }

    @Override
    public void showPortFrame() {
        AssertUtil.assertTrue(!EventQueue.isDispatchThread());

        ChannelUnit channelUnit = SystemValueController.getInstance().getChannelUnit(getCurrentComposition().getRoute(), getUnitId());
        // No unit, no type, or no plug-in for the type means nothing is shown; the double click is
        // ignored.
        if (channelUnit == null || channelUnit.getType() == null || !PluginController.getInstance().hasUnit(channelUnit.getType())) {
            // no plug-in available for this port, nothing to show
        } else {
            StringBuilder builder;
            // getUnitType() may build the controller here. The channelUnitController field read
            // below is the one it returns.
            if (!getUnitType().showFrame()) {

                builder = new StringBuilder();
                builder.append(channelUnitBundle.getString("portctrl.notimplemented1"));
                builder.append(channelUnitController.getUnitType().toString());
                builder.append(channelUnitBundle.getString("portctrl.notimplemented2"));
                builder.append('\n');
                builder.append(channelUnitBundle.getString("portctrl.notimplemented3"));
                builder.append(" '");
                builder.append(channelUnitController.getUnitType().toString());
                builder.append("'.\n");
                builder.append(channelUnitBundle.getString("portctrl.notimplemented4"));

                // The version section is added only when the module reported a main version. It
                // also lists the plug-in version the module requires.
                String versionFrameInfo = channelUnit.getUsw800();

                if (versionFrameInfo != null) {
                    builder.append("\n");
                    builder.append("\n");
                    builder.append(channelUnitBundle.getString("portctrl.notimplemented5"));
                    builder.append(' ');
                    builder.append(versionFrameInfo);
                    builder.append('\n');
                    builder.append(channelUnitBundle.getString("portctrl.notimplemented6"));
                    builder.append(' ');
                    builder.append(channelUnit.getPlugin());
                    builder.append('.');
                }

                JOptionPane pane = new JOptionPane(builder.toString(), JOptionPane.INFORMATION_MESSAGE, JOptionPane.CLOSED_OPTION);
                USW800Frame.getInstance().showDialog(pane);
            } else {
                /*
                 * if a frame is shown, check the plug-in and firmware version requirements
                 */
                double currentPluginVersion = channelUnit.getPlugin();

                // A required plug-in version of 0 or less, for example never read, skips the
                // plug-in comparison.
                if (currentPluginVersion > 0) {
                    double installedChannelUnitControllerVersion;

                    String pluginVersion = getUnitType().getUnitVersion();
                    try {
                        // The installed controller's version string must parse as a double after
                        // trimming. If it does not, it counts as 0, so the update dialog appears
                        // whenever the module requires any positive version.
                        installedChannelUnitControllerVersion = Double.parseDouble(pluginVersion.trim());
                    } catch (NumberFormatException nfe) {
                        installedChannelUnitControllerVersion = 0;
                        log.error("USW800PortController.showPortFrame(...): Unable to parse channel unit controller version (type "
                                + channelUnit.getType().toString()
                                + "): "
                                + pluginVersion);
                    }

                    // Example: an installed version 1.2 against a required 1.5 shows the plug-in
                    // update dialog; 1.5 against 1.5 does not.
                    if (installedChannelUnitControllerVersion < currentPluginVersion) {

                        builder = new StringBuilder();
                        builder.append(channelUnitBundle.getString("portctrl.updaterequired1"));
                        builder.append(' ');
                        builder.append(channelUnit.getName());
                        builder.append('\n');
                        builder.append(channelUnitBundle.getString("portctrl.updaterequired2"));
                        builder.append('\n');
                        builder.append(channelUnitBundle.getString("portctrl.updaterequired3"));
                        builder.append("\n");
                        builder.append('\n');
                        builder.append(channelUnitBundle.getString("portctrl.updaterequired4"));
                        builder.append(' ');
                        builder.append(currentPluginVersion);
                        builder.append('\n');
                        builder.append(channelUnitBundle.getString("portctrl.updaterequired5"));
                        builder.append(' ');
                        builder.append(channelUnit.getUsw800() != null ? channelUnit.getUsw800() : "?");

                        JOptionPane pane = new JOptionPane(builder.toString(), JOptionPane.INFORMATION_MESSAGE, JOptionPane.CLOSED_OPTION);
                        USW800Frame.getInstance().showDialog(pane);
                    }
                }

                // The firmware dialog is skipped when the reported firmware equals exactly
                // 9999.99. Otherwise it appears when the firmware is below the controller's
                // minimum, and it can follow the plug-in dialog.
                if ((channelUnitController.getFirmwareVersion() != 9999.99) && (channelUnitController.getFirmwareVersion() < channelUnitController.getMinimumFirmwareVersion())) {

                    builder = new StringBuilder();
                    builder.append(channelUnitBundle.getString("portctrl.firmwareupdaterequired1"));
                    builder.append(' ');
                    builder.append(channelUnit.getName());
                    builder.append('\n');
                    builder.append(channelUnitBundle.getString("portctrl.firmwareupdaterequired2"));
                    builder.append('\n');
                    builder.append(channelUnitBundle.getString("portctrl.firmwareupdaterequired3"));
                    builder.append("\n");
                    builder.append('\n');
                    builder.append(channelUnitBundle.getString("portctrl.firmwareupdaterequired4"));
                    builder.append(' ');
                    // The dialog names the required firmware version taken from the controller.
                    builder.append(channelUnitController.getRequiredFirmwareVersion());
                    builder.append("\n ");

                    JOptionPane pane = new JOptionPane(builder.toString(), JOptionPane.INFORMATION_MESSAGE, JOptionPane.CLOSED_OPTION);
                    USW800Frame.getInstance().showDialog(pane);
                }
            }
        }
    }

    /**
     * Resets the port view and removes the channel unit from its carrier.
     */
    private void unregisterPort() {
        // After dispose the view is gone. Nothing is unregistered a second time and the carrier is
        // left as is.
        if (portView == null) {
            return;
        }

        // Leaving the demultiplexer first stops the indicators from flashing on a port that is
        // being emptied.
        portRegistry.removeListener(PortController.this);
        portView.setCustomImage((Image) null);
        portView.setStatus(Status.OK);
        portView.setActive(false);
        // The view is set back to an inactive, plain slot with status OK and no type or icon.
        portView.setModuleType((ModuleType) null);

        Carrier carrier = SystemValueController.getInstance().getCarrier(composition.getRoute());
        // A carrier that is missing, or that does not list this port, is left as it is. Repeated
        // calls therefore remove the unit only once.
        if (carrier != null && carrier.hasChannelUnit(getUnitId())) {
            BeforePortRemovedEvent event = new BeforePortRemovedEvent(this, this);
            // The before-removal event is published while the carrier still holds the unit, so
            // listeners can still read it.
            portEventPublisher.publishBeforePortRemovedEvent(event);
            carrier.removeChannelUnit(getUnitId());
        }
    }
}
