/*
 * Manages one port of a composition. It finds out which module sits in the port, registers it in
 * the system-value model and reads its version strings. It then allocates the matching
 * channel-unit controller from the plug-ins and shows the result on a port panel. The main path is
 * update: it reads the module type from the cascade slot info, then either clears the port or
 * calls setState, which loads versions, swaps the controller and ends in publishPortState, which
 * fills the panel and registers for demultiplexer events. The fair controllerLock serialises
 * module commands and model changes, while stateMonitor guards every replacement of
 * channelUnitController. Several methods assert they run off the Swing event thread; panel changes
 * go back to it through SwingDispatcher, and clicks leave it through the application dispatcher.
 */
package de.zalbenex.usw800.composition.controller.compactplus;

import com.google.protobuf.InvalidProtocolBufferException;

import de.zalbenex.common.java5.helper.AssertUtil;
import de.zalbenex.common.java5.utils.HexBytes;
import de.zalbenex.common.java5.utils.HexUtils;
import de.zalbenex.common.swing.base.BusyCursor;
import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.common.swing.base.SwingDispatcher;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.common.CommonCommands.CmdRequest;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.common.CommonCommands.CmdResponse;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.common.CommonCommands.CmdStatus;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.common.SystemCommands.CmdReqGetInfo;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.common.SystemCommands.CmdRespGetInfo;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.common.SystemCommands.UcpInfoMsg;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.common.UcpCommon.UcpMessage;
import de.zalbenex.usw800.application.SeverityDialogFactory.Severity;
import de.zalbenex.usw800.application.USW800Application;
import de.zalbenex.usw800.application.USW800Frame;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.beans.AbstractBean2;
import de.zalbenex.usw800.beans.ClientInfoBean;
import de.zalbenex.usw800.comm.Connection;
import de.zalbenex.usw800.comm.ConnectionListener;
import de.zalbenex.usw800.comm.CommException;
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
import de.zalbenex.usw800.composition.carrier.PortView;
import de.zalbenex.usw800.composition.panel.InfoPanel;
import de.zalbenex.usw800.composition.panel.StatusPanel;
import de.zalbenex.usw800.config.ModuleInfo;
import de.zalbenex.usw800.systemvalue.ChannelUnit;
import de.zalbenex.usw800.systemvalue.Carrier;
import de.zalbenex.usw800.systemvalue.SystemValueController;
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
import de.zalbenex.usw800.util.Crc16Checksum;
import de.zalbenex.usw800.util.schedule.BaseTask;
import de.zalbenex.usw800.util.widgets.ProgressDialog;
import de.zalbenex.usw800.util.widgets.ProgressNode;
import de.zalbenex.usw800.a.a.f.b.info.InfoToProtoMapper;
import de.zalbenex.usw800.a.a.f.b.info.ProtoToInfoMapper;
import de.zalbenex.usw800.value.ClientInformationEntry;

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
 * Prototype scope makes Spring build a new instance for every lookup, so each controller has its
 * own lock, monitor and panel.
 */
@Service("CompactPlusPortController")
@Scope("prototype")
@SuppressFBWarnings(value = {"CD_CIRCULAR_DEPENDENCY"}, justification = "")
public class PortController extends AbstractController implements ConnectionListener
{
    // Resolved once when the class loads, by appending the frame's language code to the bundle
    // base name, so a later language change does not reach these strings. update uses it for the
    // error code text.
    private static final LocalizedResources commBundle = LocalizedResources.getInstance("resource.i18n.comm" + USW800Frame.getInstance().getLanguageCode());
    private static final Logger logger = Logger.getLogger(PortController.class);
    // Used only for full protobuf dumps of the info request and reply; the dumps are built only
    // when this logger's debug level is enabled.
    private static final Logger networkLogger = Logger.getLogger("comm.de.zalbenex.common.ufocompact.comm.NetworkManager (PortController)");
    // Lower bound used by loadVersionsViaPort: module types that compare below it are not asked
    // for version strings, and the call counts as success.
    private static final ModuleType requiredTypeMin = new ModuleType(183);
    // Takes its language suffix from LanguagePrefs rather than the frame; it supplies the port
    // captions, warnings and dialog texts.
    private static final LocalizedResources channelUnitBundle = LocalizedResources.getInstance("resource.i18n.channelunit" + LanguagePrefs.getInstance().getLanguage());

    // publishPortState adds this controller as a listener, and removePort and dispose remove it.
    // Message events therefore reach onMessage and onNotification between those calls.
    @Inject
    Demultiplexer demultiplexerRegistry;

	// Refreshed at the end of update and resume, whatever their outcome.
	@Inject
	private GuiUpdater guiEnabler;

	// Shown on a right click from handlePortClick, on the Swing thread.
	@Inject
	private PortPopupMenuController portPopupMenu;


    // update publishes ADDED_CHANNEL_UNIT and REMOVE_CHANNEL_UNIT events through this.
    @Inject
    private ISystemEventPublisher systemEventPublisher;


    // Fair, so waiting threads get it roughly in arrival order. It is reentrant: setState holds it
    // while loadVersionsFromPort locks it again on the same thread. It guards module commands and
    // model changes, not the controller field.
    private final ReentrantLock controllerLock = new ReentrantLock(true);
	// Guards replacement of channelUnitController and the creatingController flag. It is separate
	// from controllerLock, so getUnitType and stop do not wait for a module command that holds the
	// lock.
	private final Object stateMonitor = new Object();
	// True only while getUnitType allocates. synchronized is reentrant, so a call back into
	// getUnitType from the same thread during allocation sees true and returns the still-null
	// field instead of allocating a second controller.
	private boolean creatingController = false;
	// This is dropped in dispose.
	private PortMouseListener portMouseListener;

    // volatile so that isRunning, closeUnitController and resume can read the latest controller
    // without the monitor. Every write happens under stateMonitor.
    private volatile AbstractChannelUnitController<? extends ChannelNavigationUnit, ? extends Channel> channelUnitController;
    // The panel is created with the controller. It is released and nulled only in dispose.
    private volatile InfoPanel portPanel = new PortView(this);


	// Field initializers, including the PortView built with this, run after super returns and
	// before this body. portPanel is therefore non-null when the mouse listener is attached.
	public PortController(Composition composition, ModulePortId port)
	{
		super(composition, port);
		// The listener is kept so dispose can remove it from the panel.
		portMouseListener = new PortMouseListener();
		portPanel.addMouseListener(portMouseListener);
	}


    // Runs the base cancellation first, then asks the Swing thread to show the please-wait state.
    // setState and update check isCancelled and stop at their next checkpoint.
    @Override
	public void onCancel()
	{
		super.onCancel();
		SwingDispatcher.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				ProgressDialog.getInstance().showPleaseWait();
			}
		});
	}


	@Override
    public void onConnectionClosed() {}

	@Override
	public void onStateChanged(final Connection.NetworkType network) {}

	// Lights the receive indicator for traffic addressed to this port. The event is ignored unless
	// the panel is visible and active, a connection key exists, and both key and port match this
	// controller. A pending HidePopupTask is cancelled first. A worker task then switches the
	// indicator on through the Swing thread and schedules a fresh HidePopupTask with delay 300, so
	// a burst of messages keeps pushing the switch-off back.
	@Override
	public void onMessage(final long portId, final UswDemultiplexerUniqueKey key, final ModulePortId port)
	{
		if ((portPanel == null) || !portPanel.isVisible() || !portPanel.isActive()
			|| (key == null) || (port == null) || (getKey() == null)
			|| !getKey().equals(key) || !getUnitId().equals(port))
		{
            return;
		}

		// The scheduler is looked up per carrier route and port. Without one there is nowhere to
		// queue the switch-off, so the indicator is not lit at all.
		final USW800Frame.CarrierPort carrierPort = new USW800Frame.CarrierPort(this.composition.getRoute(), getUnitId());
		final USW800TaskScheduler scheduler = USW800Frame.getInstance().getScheduler(carrierPort);
        if (scheduler == null) {
            return;
        }

        scheduler.cancelByClass(HidePopupTask.class);

        final Runnable dispatchTask = new Runnable()
        {
            @Override
            public void run()
            {
                SwingDispatcher.invokeLater(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if ((portPanel != null) && portPanel.isVisible() && portPanel.isActive()) {
                            portPanel.setReceiveActive(true);
                        }
                    }
                });
                scheduler.scheduleDelayed(new HidePopupTask(), 300L);
            }
        };

        USW800Application.getInstance().dispatch(dispatchTask);
    }


	// Mirror of onMessage for the send indicator. It uses the same guards, but cancels and
	// reschedules ShowPopupTask, which is the task that switches the send indicator off again.
	@Override
	public void onNotification(final long portId, final UswDemultiplexerUniqueKey key, final ModulePortId port)
	{
		if ((portPanel == null)
			|| !portPanel.isVisible() || !portPanel.isActive()
			|| (key == null) || (port == null) || (getKey() == null)
			|| !getKey().equals(key) || !getUnitId().equals(port))
		{
            return;
		}

		final USW800Frame.CarrierPort carrierPort = new USW800Frame.CarrierPort(this.composition.getRoute(), getUnitId());
        final USW800TaskScheduler scheduler = USW800Frame.getInstance().getScheduler(carrierPort);
        if (scheduler == null) {
            return;
        }

        scheduler.cancelByClass(ShowPopupTask.class);

        final Runnable dispatchTask = new Runnable()
        {
            @Override
            public void run() {
                SwingDispatcher.invokeLater(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if ((portPanel != null) && portPanel.isVisible() && portPanel.isActive()) {
                            portPanel.setSendActive(true);
                        }
                    }
                });
                scheduler.scheduleDelayed(new ShowPopupTask(), 300L);
            }
        };

        USW800Application.getInstance().dispatch(dispatchTask);
    }


	// Tears the port down for good, off the Swing thread. The demultiplexer registration goes
	// first, then stop destroys any channel-unit controller. Afterwards composition and portPanel
	// are null: getStatusPanel returns null, removePort returns at once, and the indicator
	// handlers return early.
	@Override
	public void dispose()
	{
        AssertUtil.assertTrue(!EventQueue.isDispatchThread());

		// Unregister connection listener
		this.demultiplexerRegistry.removeListener(this);

		stop();

		this.composition = null;
		this.portPanel.removeMouseListener(this.portMouseListener);
		// Runs after the mouse listener is detached; this controller does not use the panel again.
		this.portPanel.cleanup();
		this.portPanel = null;
		this.portMouseListener = null;
	}


	// Takes the controller out of the field under stateMonitor and destroys it outside, so destroy
	// runs without the monitor held. When nothing is running the call does nothing, so repeated
	// calls are harmless.
	@Override
	public void stop()
	{
        AssertUtil.assertTrue(!EventQueue.isDispatchThread());

        AbstractChannelUnitController<? extends ChannelNavigationUnit, ? extends Channel> controller = null;

		synchronized (this.stateMonitor)
		{
			if (this.isRunning())
			{
				// isRunning has just found the field non-null and the monitor is held, so
				// getUnitType returns the existing controller here and allocates nothing.
				controller = getUnitType();
				this.channelUnitController = null;
			}
		}

		if (controller != null)
        {
			controller.destroy();
        }
	}


	@Override
	public ReentrantLock getLock()
	{
        return this.controllerLock;
    }


	@Override
	public Composition getCurrentComposition()
	{
        return this.composition;
    }


	@Override
	public UswDemultiplexerUniqueKey getKey()
	{
		UswDemultiplexerUniqueKey key = null;
		if ((composition != null) && (composition.getCompositionType() != null))
        {
			// The key is null while there is no composition or composition type. Callers treat a null
			// key as "not connected".
			key = composition.getCompositionType().getKey();
		}
		return key;
	}


	// Returns the channel-unit controller, allocating it lazily on first use. The type comes from
	// the channel unit the system-value model stores for this route and port, or NONE when there
	// is none. The finally block clears creatingController even when allocation throws, so a later
	// call can retry; the exception itself reaches the caller. A reentrant call made during
	// allocation gets null.
	@Override
	public AbstractChannelUnitController<? extends ChannelNavigationUnit, ? extends Channel> getUnitType()
	{
        synchronized (this.stateMonitor)
        {
			if ((this.channelUnitController == null) && !this.creatingController)
			{
				this.creatingController = true;

                try
                {
                    final ChannelUnit unit = SystemValueController.getInstance().getChannelUnit(this.composition.getRoute(), getUnitId());
                    this.channelUnitController = allocateController(unit == null ? ModuleType.NONE : unit.getType());
                }
				finally
				{
					this.creatingController = false;
				}
			}

			return this.channelUnitController;
		}
    }


	@Override
	public StatusPanel getStatusPanel()
	{
        // This can be null after dispose.
        return this.portPanel;
    }


	// Leaves channelUnitController in place, so isRunning stays true and a later stop still
	// destroys it.
	@Override
	public void closeUnitController()
	{
        AssertUtil.assertTrue(!EventQueue.isDispatchThread());

        if (this.channelUnitController != null) {
			this.channelUnitController.closeAndRemove();
		}
	}


	// Applies a detected module type while holding controllerLock. It registers the unit in the
	// carrier model, loads its version strings, looks up a plug-in and replaces the channel-unit
	// controller. The panel is updated only after unlocking, through publishPortState. An early
	// return inside the try, on cancellation or for NONE without a plug-in, skips publishing,
	// while finally still unlocks. ratio reaches the new controller through setX.
	@Override
	public void setState(final ModuleType moduleTypeConst, int ratio)
	{
        AssertUtil.assertTrue(!EventQueue.isDispatchThread());

        ModuleType moduleType = moduleTypeConst;
        StatusPanel.Status status = StatusPanel.Status.OK;
        String portLabel = null;

		this.getLock().lock();
        try
        {
            if (this.isCancelled())
            {
                return;
            }

            // *************************
            // *** Port creation step ***
            // *************************

            final ChannelUnit unit = SystemValueController.getInstance().getCarrier(composition.getRoute()).addChannelUnit(getUnitId(), moduleType);
            // The boolean result is ignored. A failed query leaves the unit's plug-in and USW800
            // values untouched, and setState carries on.
            loadVersionsFromPort(unit);

            if (this.isCancelled())
            {
                return;
            }

            // *****************************
            // *** Plugin checking step  ***
            // *****************************
            final Channel channelUnit = PluginController.getInstance().findUnit(moduleType, false);
            if (channelUnit == null)        // Plugin not found
            {
                // *********************************
                // *** Destroying the controller ***
                // *********************************
                synchronized (this.stateMonitor)
                {
                    // stop enters stateMonitor again, which is allowed because Java monitors are
                    // reentrant.
                    this.stop();
                    this.channelUnitController = null;
                }

                // With no module present, this return skips publishPortState, so the panel keeps
                // whatever it showed before.
                if (moduleType.equals(ModuleType.NONE)) {
                    return;
                }

                // The caption is the localized unknown-type text followed by the type's GUI string
                // in single quotes, shown as a Warning and logged as an error.
                portLabel = channelUnitBundle.getString("portctrl.unknowntype") + " '" + moduleType.getGuiString(null) + "'";
                unit.setName(portLabel);
                status = StatusPanel.Status.Warning;
                logger.error(portLabel);
            }
            else                            // Plugin found
            {
                portLabel = channelUnit.getDescription();
                unit.setName(portLabel);

                try
                {
                    // *********************************
                    // *** Destroying the controller ***
                    // *********************************
                    this.stop();   // Lock is held!!!!!

                    // *************************************************
                    // *** Allocating new controller (mutex-section) ***
                    // *************************************************
                    synchronized (this.stateMonitor)
                    {
                        // Because stop has just cleared the field, getUnitType allocates a new
                        // controller from the channel unit stored for this route and port. If
                        // allocation or setX throws, the catch below marks the port as Error.
                        this.channelUnitController = getUnitType();
                        this.channelUnitController.setX(ratio);
                    }

                    // **********************************************************
                    // *** A controller action (BLOCKING) must be performed  ***
                    // **********************************************************
                    if (getCurrentComposition().isActive())
                    {
                        this.channelUnitController.load();
                        if (this.channelUnitController.getFirmwareVersion() < this.channelUnitController.getMinimumFirmwareVersion()) {
                            status = StatusPanel.Status.OK_Warning;
                        }
                    }
                }
                catch (Exception ex)
                {
                    logger.error("", ex);
                    status = StatusPanel.Status.Error;
                }
            }
        }
        finally
        {
            this.getLock().unlock();
        }

        // Runs after unlock, so panel updates and event publishing happen without controllerLock.
        publishPortState(portLabel, status, moduleType);
    }


	// Reads the volatile field without the monitor, so the answer can be stale by the time the
	// caller acts; stop checks it again under stateMonitor.
	@Override
	public boolean isRunning()
	{
        return (this.channelUnitController != null);
    }


	@Override
	public boolean isHalfSize()
	{
		// Port id 0 counts as half size.
		return new ModulePortId(0).equals(getUnitId());
    }

    // Returns false when the version query could not be sent or its reply was unusable; setState
    // does not look at the result.
    public boolean loadVersionsFromPort(final ChannelUnit unit)
    {
        // UCP modules are queried via protobuf messages, others via the byte command
        if (unit.getType().isUfo())
        {
            return loadVersionsViaModule(unit);
        }
        return loadVersionsViaPort(unit);
    }

    // Finds the module type by reading the cascade slot list for the current connection key and
    // taking the first entry whose slot id equals this port. Each of these gives ModuleType.NONE,
    // which update treats as an empty port: a missing composition, composition type or port id, a
    // thrown exception, or an empty or non-matching list. controllerLock is held for the whole
    // read.
    @Override
    public ModuleType loadChannelUnitType()
    {
        ModuleType moduleType = ModuleType.NONE;
        getLock().lock();
        try
        {
            if (composition == null)
            {
                logger.error("USW800PortController.loadChannelUnitTypeByte(...): 'this.carrierController() == null'");
                return moduleType;
            }

            if (composition.getCompositionType() == null)
            {
                logger.error("USW800PortController.loadChannelUnitTypeByte(...): 'this.carrierController.getUfxConnection() == null'");
                return moduleType;
            }

            if (getUnitId() == null)
            {
                logger.error("USW800PortController.loadChannelUnitTypeByte(...): 'this.getPortPosition() == null'");
                return moduleType;
            }

            for (ModuleInfo moduleInfo : CascadeService.readSlotInfo(composition.getCompositionType().getKey())) {
                if (moduleInfo.getSlotId().equals(getUnitId()))
                {
                    moduleType = moduleInfo.getModuleType();
                    break;
                }
            }
        }
        catch (Exception ex)
        {
            logger.error("USW800PortController.loadChannelUnitTypeByte(...): ", ex);
        }
        finally
        {
            getLock().unlock();
        }

        return moduleType;
    }

	// ************************************
	// *** === Auxiliary methods === ***
	// ************************************

    private AbstractChannelUnitController<? extends ChannelNavigationUnit, ? extends Channel> allocateController(final ModuleType moduleType)
	{
		// Retrieve new controller
		final UnitPresenter presenter = PluginController.getInstance().createUnit(moduleType);
		// createUnit yields a presenter when a plug-in handles the type. Without one, the generic
		// UfoCompactControllerTemplate bean is built through the application context, with
		// moduleType as constructor argument.
		if (presenter == null)
		{
			return getApplicationContext().getBean(UfoCompactControllerTemplate.class, moduleType);
        }
		else
        {
            // The plug-in channel is bound to this carrier route and port before attach, so the
            // presenter receives a fully addressed unit.
            final Channel unit = PluginController.getInstance().findUnit(moduleType, true);
            unit.setCarrier(composition.getRoute());
            unit.setPortId(getUnitId());

            // The logged figure is the JVM's free heap divided by 1024, in kB.
            logger.info("Allocation task: " + unit.getLabel() + " [port: " + getUnitId().getGuiString(null)
                      + ", carrier: " + composition.getRoute() + "], cur. memory consumption: "
                      + (Runtime.getRuntime().freeMemory() / 1024) + " kB");

            presenter.attach(unit, this);

            // Disable GUI if the controller is not activated
            if (!composition.isActive()) {
                ((AbstractChannelUnitController)presenter).onClosed();
            }

            // The cast, like the onClosed call above, relies on createUnit returning an
            // AbstractChannelUnitController.
            return (AbstractChannelUnitController<? extends ChannelNavigationUnit, ? extends Channel>) presenter;
        }
	}



    // Reads version strings through the byte-level module command. The request is a fixed
    // four-byte command with a CRC16 appended by Crc16Checksum. The reply is expected to carry the
    // payload length in byte 3, the payload from byte 4, and at least two more bytes. Returns true
    // when the type is below requiredTypeMin or at least one string was found; otherwise false,
    // for no connection, no or short reply, or no strings.
    private boolean loadVersionsViaPort(final ChannelUnit unit)
    {
        if (unit.getType().compareId(requiredTypeMin) < 0) {
            return true;
        }

        // Precapturing some constant information
        final ModulePortId port = getUnitId();
        final UswDemultiplexerUniqueKey key = getKey();

        final byte[] ar = Crc16Checksum.appendChecksum(new byte[] {1, 0, 21, 0});
        byte[] response;
        // Checked only after the command is built, so the skipped command can be logged in hex.
        if ((port == null) || (key == null)) {
            logger.error("Command will NOT be executed (No connectieon!?): " + HexUtils.toHexString(ar));
            return false;
        }

        final ModuleInfo moduleInfo = new ModuleInfo(key, port);

        getLock().lock();
        try
        {
            // Timeout argument 1000 here, against 180000 for the protobuf request. Any exception
            // becomes a null response and thus a false result.
            response = ModuleCommands.sendModuleCommand(moduleInfo, ar, 1000);
        }
        catch (Exception ee) {
            response = null;
        }
        finally
        {
            getLock().unlock();
        }

        // Example: a 10-byte reply whose byte 3 is 4 passes (4 + 6 = 10) and bytes 4 to 7 become
        // the payload; the same header in a 9-byte reply fails. The mask & 0xff reads the length
        // byte as 0 to 255 instead of a negative value.
        if ((response == null) || (response.length < 4) || (response.length < ((response[3] & 0xff) + 6))) {
            return false;
        }

        final int len = response[3] & 0xff;
        final byte[] resp = new byte[len];
        System.arraycopy(response, 4, resp, 0, len);

        int pos = 0;
        int off = 0;

        final List<String> parts = new ArrayList<String>();
        // Split the payload into NUL-separated strings
        for (int cnt = 0; cnt < len; cnt++)
        {
            // A segment counts only when a zero byte ends it. Empty segments between consecutive
            // zeros are skipped, and bytes after the last zero are dropped. Example: payload a b 0
            // 0 c 0 d yields parts from a b and from c, while d is lost.
            if (resp[cnt] == 0)
            {
                if (pos != cnt) {
                    parts.add(HexBytes.bytesToAsciiRange(resp, pos, cnt - pos));
                }
                pos = cnt + 1;
            }
        }

        if (parts.isEmpty()) {
            return false;
        }

        // usw30compFound is set only when a USW800_COMP entry parses, and it makes that entry win.
        // A USW30_COMP before it is overwritten, and one after it is skipped. Example:
        // USW30_COMP:1.2 then USW800_COMP:1.5 leaves plugin 1.5, and the reverse order does too.
        boolean usw30compFound = false;

        for (String part : parts)
        {
            if (part.startsWith("USW30_COMP:") && !usw30compFound)
            {
                final String versionString = part.substring("USW30_COMP:".length());
                try
                {
                    // A parse failure is logged, leaves the plug-in value unchanged, and the loop
                    // goes on with the next part.
                    double plugInVersion = Double.parseDouble(versionString);
                    unit.setPlugin(plugInVersion);
                    logger.debug("USW800PortController.loadChannelUnitRequiredVersions(...): Setting plug-in version (USW30) to: " + plugInVersion);
                }
                catch (NumberFormatException ex)
                {
                    logger.error("USW800PortController.loadChannelUnitRequiredVersions(...): Unable to parse Usw30 plug-in version from: " + part);
                }
            }
            else if (part.startsWith("USW800_COMP:"))
            {
                final String versionString = part.substring("USW800_COMP:".length());
                try
                {
                    double plugInVersion = Double.parseDouble(versionString);
                    unit.setPlugin(plugInVersion);
                    usw30compFound = true;
                    logger.debug("USW800PortController.loadChannelUnitRequiredVersions(...): Setting plug-in version (USW800) " +
                            "to: " + plugInVersion);

                }
                catch (NumberFormatException ex)
                {
                    logger.error("USW800PortController.loadChannelUnitRequiredVersions(...): Unable to parse Usw800 plug-in " +
                            "version from: " + part);
                }
            }
            else if (part.startsWith("USW800_MAJOR:"))
            {
                // The major text is stored as is without parsing; a later entry with the same
                // prefix overwrites it.
                final String versionString = part.substring("USW800_MAJOR:".length());
                unit.setUsw800(versionString);
                logger.debug("USW800PortController.loadChannelUnitRequiredVersions(...): Setting USW800 version to: " +
                                versionString);
            }
        }

        // true even when no known prefix appeared, as long as the reply held at least one string.
        return true;
    }


    // Protobuf variant for UCP modules. It wraps a client-info message built from a fresh
    // ClientInfoBean in CmdReqGetInfo, CmdRequest and UcpMessage extensions, sends it as one
    // module command under controllerLock, and unpacks the reply in reverse order. Send failures
    // and malformed or unsuccessful replies return false; the reply cases also show a
    // no-connection error in the status bar. A valid reply without exactly one client-info bean
    // still returns true and changes nothing.
    private boolean loadVersionsViaModule(final ChannelUnit unit)
    {
        // **************************
        // *** Load port versions ***
        // **************************
        final ModulePortId port = getUnitId();
        final UswDemultiplexerUniqueKey key = getKey();

        final ModuleInfo moduleInfo = new ModuleInfo(key, port);

        // Send GETUCPINFO
        final UcpInfoMsg.Builder ucpInfoMsg = InfoToProtoMapper.buildClientInfoMsg(new ClientInfoBean());

        getLock().lock();
        try
        {
            final byte[] response;

            // Send request
            try
            {
                final CmdReqGetInfo.Builder data = CmdReqGetInfo.newBuilder();
                data.addUcpInfoMsg(ucpInfoMsg);

                final CmdRequest.Builder request = CmdRequest.newBuilder();
                request.setExtension(CmdReqGetInfo.cmdReqGetInfo, data.build());

                final UcpMessage.Builder builder = UcpMessage.newBuilder();
                builder.setExtension(CmdRequest.cmdRequest, request.build());

                final UcpMessage messageSent = builder.build();
                if (networkLogger.isDebugEnabled()) {
                    networkLogger.debug("################# SEND MODULE DATA START #################)");
                    networkLogger.debug(messageSent.toString());
                    networkLogger.debug("################# SEND MODULE DATA END   #################)");
                }

                // Send command and wait for response
                response = ModuleCommands.sendModuleCommand(moduleInfo, messageSent.toByteArray(), 3 * 60 * 1000);
            }
            catch (RuntimeException | IOException | TimeoutException | InterruptedException | CommException cause) {
                // Send failures are logged and return false.
                if (cause instanceof InterruptedException) {
                    // Restores the interrupt status that catching InterruptedException cleared, so
                    // code further up can still see it.
                    Thread.currentThread().interrupt();
                }
                logger.error("USW800PortController.loadChannelUnitRequiredVersions(...): Unable to send info request", cause);
                return false;
            }

            // Process response
            try
            {
                // The extension registry lets protobuf parse the nested request and response
                // extensions into typed fields instead of leaving them as unknown fields.
                final UcpMessage responseMessage = UcpMessage.parseFrom(response, ExtensionRegistryProvider.getExtensionRegistry());
                if (networkLogger.isDebugEnabled()) {
                    networkLogger.debug("################# RECEIVED MODULE DATA START #################)");
                    networkLogger.debug(responseMessage.toString());
                    networkLogger.debug("################# RECEIVED MODULE DATA END   #################)");
                }

                if (!responseMessage.hasExtension(CmdResponse.cmdResponse))
                {
                    logger.error("Required 'CmdResponse.cmdResponse' extension does not exist");
                    showErrorMessage(channelUnitBundle.getString("Module.error.noconnection"), Severity.SEV_ERROR);
                    return false;
                }

                final CmdResponse cmdResponse = responseMessage.getExtension(CmdResponse.cmdResponse);
                if (!cmdResponse.getStatus().equals(CmdStatus.STATUS_CMD_OK))
                {
                    logger.error("Illegal result state:" + cmdResponse.getStatus().name());
                    showErrorMessage(channelUnitBundle.getString("Module.error.noconnection"), Severity.SEV_ERROR);
                    return false;
                }

                if (!cmdResponse.hasExtension(CmdRespGetInfo.cmdRespGetInfo))
                {
                    logger.error("Illegal result: Extension CmdRespGetInfo.cmdRespGetInfo does not exist ");
                    showErrorMessage(channelUnitBundle.getString("Module.error.noconnection"), Severity.SEV_ERROR);
                    return false;
                }

                final CmdRespGetInfo cmdRespGetInfo = cmdResponse.getExtension(CmdRespGetInfo.cmdRespGetInfo);
                final List<AbstractBean2> infoList = ProtoToInfoMapper.convertUcpInfoMsgs(cmdRespGetInfo.getUcpInfoMsgList());
                // Exactly one info message is expected. Zero or several count as success with no
                // versions set.
                if (infoList.size() != 1)       // Constraint
                {
                    return true;
                }

                final AbstractBean2 bean = infoList.iterator().next();
                if (!(bean instanceof ClientInfoBean))
                {
                    logger.error("USW800PortController.loadChannelUnitRequiredVersions(...): Unable to parse Usw800 verison. Invalid response");
                    return true;
                }

                final ClientInfoBean clientInfo = (ClientInfoBean)bean;
                // findEntry gets the same prefixes the byte variant matches, trailing colon
                // included.
                final ClientInformationEntry entryComp = clientInfo.findEntry("USW800_COMP:");
                final ClientInformationEntry entryMajor = clientInfo.findEntry("USW800_MAJOR:");

                try
                {
                    if (entryComp != null)
                    {
                        double plugInVersion = Double.parseDouble(entryComp.getEntryValue());
                        unit.setPlugin(plugInVersion);
                        logger.debug("USW800PortController.loadChannelUnitRequiredVersions(...): Setting plug-in version (USW800) to: " + plugInVersion);
                    }
                }
                catch (NumberFormatException ex)
                {
                    // Parsing only runs when entryComp is non-null, so reading its value here is
                    // safe from null.
                    logger.error("USW800PortController.loadChannelUnitRequiredVersions(...): Unable to parse Usw800 plug-in version from: " + entryComp.getEntryValue());
                }

                // Unlike the plug-in entry, the major entry's value is checked for null before
                // use.
                if ((entryMajor != null) && (entryMajor.getEntryValue() != null))
                {
                    unit.setUsw800(entryMajor.getEntryValue());
                    logger.debug("USW800PortController.loadChannelUnitRequiredVersions(...): Setting USW800 version to: " + entryMajor.getEntryValue());
                }

                return true;
            }
            catch (InvalidProtocolBufferException ex)
            {
                logger.error("Unable to parse response message", ex);
                showErrorMessage(channelUnitBundle.getString("Module.error.noconnection"), Severity.SEV_ERROR);
                return false;
            }
        }
        finally
        {
            getLock().unlock();
        }
    }


    // Full refresh of the port. It notifies listeners, reads the module type, then either clears
    // an empty port or applies the type through setState. Exceptions are logged and reported in
    // the status bar with the error code text. The finally block refreshes the GUI enabler, closes
    // the progress indicator, clears updating and empties the listener list, whatever happened
    // before.
    @Override
    public void update(boolean progressed)
    {
        synchronized (listeners)
        {
            for (UnitListener listener : listeners) {
                listener.onUpdate(this);
            }
        }

        // The node is looked up by this.index and the port id only when progressed is set. With
        // progressed false, no progress UI is touched.
        ProgressNode progressNode = progressed ? ProgressDialog.getInstance().getTreeNode(
            this.index, getUnitId().getPortId()) : null;

        try
        {
            if (isCancelled()) {
                return;
            }

            final ModuleType type = loadChannelUnitType();
            // NONE or null means the slot list holds no module here. The removal event is
            // published before removePort clears the model, and stop then destroys any controller.
            if ((type == null) || type.equals(ModuleType.NONE))
            {
                systemEventPublisher.publish(new SystemEvent(SystemEvent.SystemEventType.REMOVE_CHANNEL_UNIT, composition == null ? CarrierId.UNDEFINED : composition.getRoute(), getUnitId()));
                logger.info("USW800PortController.run(): Uncommited port: [" +
                            (composition == null ? "?" : composition.getRoute()) + "/" + getUnitId().getGuiString(null) + "]");
                removePort();
                stop();
            }
            else
            {
                if (isCancelled()) {
                    return;
                }

                if (progressed)
                {
                    if (progressNode == null)
                    {
                        // Without a tree node the busy cursor is shown instead; finally hides it
                        // whenever progressed is set and there is no node.
                        BusyCursor.showBusy(USW800Frame.getInstance().getRootPane());
                    }
                    else
                    {
                        final Channel unit = PluginController.getInstance().findUnit(type, false);
                        if (unit != null) {
                            // reset needs the plug-in's description and index, so it is skipped
                            // for types without a plug-in.
                            progressNode.reset(unit.getDescription(), channelUnitBundle.getString("Module.read"), false, unit.getIndex());
                        }
                    }
                }

                // index is passed as the ratio that setState forwards through setX.
                setState(type, index);

                // publishPortState calls setActive(true); the early returns in setState do not
                // reach it.
                if (portPanel.isActive()) {
                    systemEventPublisher.publish(new SystemEvent(SystemEvent.SystemEventType.ADDED_CHANNEL_UNIT, composition == null ? CarrierId.UNDEFINED : composition.getRoute(), getUnitId()));
                }
            }

            // Counts one step only on the normal path. An exception skips increment, but finish
            // still runs in finally.
            if (progressed && (progressNode != null)) {
                progressNode.increment();
            }
        }
        catch (Exception ex)
        {
            logger.error("USW800PortController.run(...): Confused data report from unit [" +
                         (composition == null ? "?" : composition.getRoute()) + "/" + getUnitId().getGuiString(null) + "]", ex);

            USW800Frame.getInstance().showStatus(channelUnitBundle.getString("unreadable.message") + " ("
                    + commBundle.getString("error.code.002") + ")", Severity.SEV_ERROR);
        }
        finally
        {
            guiEnabler.update();
            if (progressed)
            {
                if (progressNode != null) {
                    progressNode.finish();
                }
                else {
                    BusyCursor.hideBusy(USW800Frame.getInstance().getRootPane());
                }
            }
            // Cleared on every outcome, including cancellation and failure.
            updating = false;

            // Each listener gets one final call and is then removed, leaving the list empty.
            // isCancelled picks the call: onAttach when cancelled, onDetach otherwise.
            synchronized (listeners)
            {
                for (Iterator<UnitListener> iter = listeners.iterator(); iter.hasNext();)
                {
                    if (isCancelled()) {
                        iter.next().onAttach(this);
                    }
                    else {
                        iter.next().onDetach(this);
                    }
                    iter.remove();
                }
            }
        }
    }

    // Switches the send indicator off on the Swing thread; onNotification schedules it and cancels
    // any earlier instance. The inherited interrupted flag, checked on the Swing thread,
    // suppresses the switch-off.
    private class ShowPopupTask extends BaseTask
    {
        @Override
        public void execute()
        {
            SwingDispatcher.invokeLater(new Runnable()
            {
                @Override
                public void run()
                {
                    if (!interrupted)
                    {
                        if ((portPanel != null) && portPanel.isVisible() && portPanel.isActive()) {
                            portPanel.setSendActive(false);
                        }
                    }
                }
            });
        }
    }

	// Counterpart for the receive indicator, scheduled and cancelled by onMessage. The panel is
	// checked for null again because dispose can clear it while the task waits.
	private class HidePopupTask extends BaseTask
	{
		@Override
		public void execute()
		{
			SwingDispatcher.invokeLater(new Runnable()
			{
				@Override
				public void run()
				{
					if (!interrupted)
					{
						if ((portPanel != null) && portPanel.isVisible() && portPanel.isActive()) {
							portPanel.setReceiveActive(false);
						}
					}
				}
			});
		}
	}


	// Only clears the panel and the model entry through removePort; the channel-unit controller is
	// left in place.
	@Override
	public void pause()
	{
		logger.info("USW800PortController.markAsEmpty(): Uncommited port: [" +
					(composition == null ? "?" : composition.getRoute()) + "/" + getUnitId().getGuiString(null) + "]");

		removePort();
	}


	// Shows the port as occupied: module type, the plug-in icon or none, caption, status and the
	// active flag. It then announces the port with a PortCreatedEvent. setState calls it after
	// releasing controllerLock, and resume calls it with the panel's current status.
	private void publishPortState(String status, StatusPanel.Status mode, final ModuleType moduleType)
    {
		final Channel unitType = PluginController.getInstance().findUnit(moduleType, false);

		Image icon = null;
		if (unitType != null) {
			icon = unitType.getIcon();
		}

		this.portPanel.setModuleType(moduleType);
		this.portPanel.setCustomImage(icon);
		this.portPanel.setCaption(status);
		this.portPanel.setStatus(mode);
		this.portPanel.setActive(true);

		// Occupying the port also registers this controller for demultiplexer events. removePort
		// and dispose undo the registration.
		this.portEventPublisher.publishPortCreatedEvent(new PortCreatedEvent(this, unitType, this));
		this.demultiplexerRegistry.addListener(this);
	}

	// Rebuilds the panel from the channel unit already stored in the model, without talking to the
	// module. A missing unit or type NONE clears the port. A type without a plug-in is marked
	// Warning. A port whose controller is the generic UfoCompactControllerTemplate gets a fresh
	// controller and placeholder firmware text. Otherwise only an outdated firmware changes the
	// status, to OK_Warning. The resulting panel status is then published.
	@Override
	public void resume()
	{
		final ChannelUnit unit = SystemValueController.getInstance().getChannelUnit(composition.getRoute(), getUnitId());
		if ((unit != null) && !unit.getType().equals(ModuleType.NONE))
		{
            String unitName = unit.getName();

			// Checking whether the unit type is still supported
			final ModuleType type = unit.getType();
			final Channel unitType = PluginController.getInstance().findUnit(type, false);
			if (unitType == null)
            {
				this.portPanel.setStatus(StatusPanel.Status.Warning);
            }
            else if (!type.equals(ModuleType.NONE) && (channelUnitController instanceof UfoCompactControllerTemplate))
			{
                unitName = unitType.getDescription();
				unit.setName(unitName);
				// Placeholder texts stay until version data is read again; resetFirmwareVersion
				// below clears the controller's side to match.
				unit.setFirmware(" [V???] ");
				unit.setBuildNumber("");
				unit.setGst("");

				// Must destroy the virtual unit controllers (only for UFOCompact channel units)
				try
				{
                    AbstractChannelUnitController<? extends ChannelNavigationUnit, ? extends Channel> previous;
                    synchronized (this.stateMonitor)
                    {
                        previous = this.channelUnitController;
                        this.channelUnitController = allocateController(type);
                        // setX gets -1 here, whereas setState passes its ratio.
                        this.channelUnitController.setX(-1);
                        this.channelUnitController.resetFirmwareVersion();
                    }
                    // The old controller is destroyed outside the monitor, as in stop().
                    if (previous != null) {
                        previous.destroy();
                    }

                    // ************************************************************
                    // *** A controller action (NON-BLOCKING) must be performed  ***
                    // **********************************************************
                    this.channelUnitController.notifyChannelUnits();
                    this.channelUnitController.refreshChannelUnits();
					this.portPanel.setStatus(StatusPanel.Status.OK);
				}
				catch (Exception ex)
				{
					// Any exception from allocation, destroy or the notifications marks the port
					// as Error; publishPortState below still runs.
					logger.error("USW800PortController.refresh(...): Unable to create " +
						"virtual channel unit for type "+type.toString()+".", ex);
					this.portPanel.setStatus(StatusPanel.Status.Error);
				}
			}
			else if ((channelUnitController != null) && (channelUnitController.getFirmwareVersion() < channelUnitController.getMinimumFirmwareVersion())) {
                this.portPanel.setStatus(StatusPanel.Status.OK_Warning);
            }

            // The caption is the plug-in description when the controller was reallocated,
            // otherwise the unit's stored name.
            publishPortState(unitName, portPanel.getStatus(), type);
        }
		else
        {
			removePort();
        }

		this.guiEnabler.update();
	}

	// Prefixes the message with ??? and the route and port GUI strings, as in ??? (route/port):
	// text, and shows it in the frame's status bar at the given severity. It needs a current
	// composition.
	public void showErrorMessage(String msg, Severity sev)
	{
		final StringBuilder message = new StringBuilder();

		message.append("??? (");
		message.append(getCurrentComposition().getRoute().getGuiString(null));
		message.append('/');
		message.append(getUnitId().getGuiString(null));
		message.append("): ");
		message.append(msg);

		USW800Frame.getInstance().showStatus(message.toString(), sev);
	}

	// Opens the frame of the port's channel unit, off the Swing thread. Nothing happens when the
	// model has no typed unit for this port or no plug-in supports the type. If showFrame
	// succeeds, up to two information sheets may follow: one when the controller's unit version is
	// below the plug-in version read from the module, one when the firmware is below the minimum.
	// If showFrame fails, a sheet says the type is not implemented, with the module's USW800 and
	// plug-in versions when known.
	@Override
	public void showPortFrame()
	{
        AssertUtil.assertTrue(!EventQueue.isDispatchThread());

        final ChannelUnit unit = SystemValueController.getInstance().getChannelUnit(this.composition.getRoute(), getUnitId());
		if ((unit == null) || (unit.getType() == null)
			|| !PluginController.getInstance().hasUnit(unit.getType()))
        {
			return;
        }

		// getUnitType allocates the controller here if none exists yet.
		if (getUnitType().showFrame())
		{
			// Check whether the plug-ins and the application is in matching versions
			double requiredVersion = unit.getPlugin();
			// A required version of 0 or less skips the version check.
			if (requiredVersion > 0)
			{
				final String version = getUnitType().getUnitVersion();
				double pluginVersion = 0;
				try {
					// An unparsable version leaves pluginVersion at 0, so any positive requirement
					// then shows the sheet. Example: a requirement of 2.5 with unit version " 2.4"
					// trims to 2.4, which is lower, so the sheet appears.
					pluginVersion = Double.parseDouble(version.trim());
                }
				catch (NumberFormatException ex)
				{
					logger.error("USW800PortController.showPortFrame(...): Unable to parse channel unit controller" +
								" version (type "+unit.getType().toString()+"): "+version);
				}

				if (pluginVersion < requiredVersion)
				{
					final StringBuilder message = new StringBuilder();
					message.append(channelUnitBundle.getString("portctrl.updaterequired1")).append(' ');
					message.append(unit.getName()).append('\n');
					message.append(channelUnitBundle.getString("portctrl.updaterequired2")).append('\n');
					message.append(channelUnitBundle.getString("portctrl.updaterequired3")).append("\n\n");
					message.append(channelUnitBundle.getString("portctrl.updaterequired4")).append(' ');
					message.append(requiredVersion).append('\n');
					message.append(channelUnitBundle.getString("portctrl.updaterequired5")).append(' ');
					message.append(unit.getUsw800() != null ? unit.getUsw800() : "?");

					final JOptionPane pane = new JOptionPane(message.toString(), JOptionPane.INFORMATION_MESSAGE,
                        JOptionPane.DEFAULT_OPTION);
					USW800Frame.getInstance().showOptionSheet(pane, null);
				}
			}

			/* If the ratio is not relevant for this controller or the HW version is sufficient */
			if ((channelUnitController.getFirmwareVersion() == 9999.99) || (channelUnitController.getFirmwareVersion() >= channelUnitController.getMinimumFirmwareVersion())) {
				// An exact firmware version of 9999.99 also ends here without a warning, as does
				// any version at or above the minimum.
				return;
            }

			/* HW Version is not sufficient, pop-up warning message */
			final StringBuilder message = new StringBuilder();
			message.append(channelUnitBundle.getString("portctrl.firmwareupdaterequired1")).append(' ');
			message.append(unit.getName()).append('\n');
			message.append(channelUnitBundle.getString("portctrl.firmwareupdaterequired2")).append('\n');
			message.append(channelUnitBundle.getString("portctrl.firmwareupdaterequired3")).append("\n\n");
			message.append(channelUnitBundle.getString("portctrl.firmwareupdaterequired4")).append(' ');
			message.append(channelUnitController.getRequiredFirmwareVersion()).append("\n ");
			final JOptionPane pane = new JOptionPane(message.toString(), JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION);
			USW800Frame.getInstance().showOptionSheet(pane, null);

		}
		else
		{
			StringBuilder message = new StringBuilder();
			message.append(channelUnitBundle.getString("portctrl.notimplemented1")).append(channelUnitController.getUnitType().toString())
				.append(channelUnitBundle.getString("portctrl.notimplemented2"))
				.append('\n')
				.append(channelUnitBundle.getString("portctrl.notimplemented3")).append(" '")
				.append(channelUnitController.getUnitType().toString()).append("'.\n")
				.append(channelUnitBundle.getString("portctrl.notimplemented4"));

			// The version paragraph is added only when the module reported a USW800 value.
			String usw800 = unit.getUsw800();
			if (usw800 != null)
			{
				message.append("\n\n").append(channelUnitBundle.getString("portctrl.notimplemented5")).append(' ')
					.append(usw800).append('\n')
					.append(channelUnitBundle.getString("portctrl.notimplemented6"))
					.append(' ').append(unit.getPlugin()).append('.');
			}

			final JOptionPane pane = new JOptionPane(message.toString(), JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION);
			USW800Frame.getInstance().showOptionSheet(pane, null);
		}
	}

	// Shows the port as empty and removes its channel unit from the carrier model. The
	// demultiplexer registration made by publishPortState is undone first.
	private void removePort()
    {
        // After dispose the panel is null and there is nothing left to clear.
        if (this.portPanel == null) {
            return;
        }

        // Unregister connection listener
        this.demultiplexerRegistry.removeListener(this);

        // Updating the panel
        this.portPanel.setCustomImage((Image)null);
		this.portPanel.setStatus(StatusPanel.Status.OK);
		this.portPanel.setActive(false);
		this.portPanel.setModuleType((ModuleType)null);

		// Removing from model and controller
		final Carrier carrier = SystemValueController.getInstance().getCarrier(this.composition.getRoute());
		if ((carrier != null) && carrier.hasChannelUnit(getUnitId()))
		{
			// BeforePortRemovedEvent is sent while the carrier still holds the unit, so listeners
			// can still read it. It is sent only when the carrier exists and has a unit for this
			// port.
			this.portEventPublisher.publishBeforePortRemovedEvent(new BeforePortRemovedEvent(this, this));
			carrier.removeChannelUnit(getUnitId());
		}
	}

	// Turns mouse gestures on the port panel into a hover border, a pressed look and click
	// handling; the click work runs on a worker thread through the application dispatcher.
	private class PortMouseListener extends MouseAdapter
	{
		@Override
		public void mouseClicked(MouseEvent event) {}

		@Override
		public void mouseEntered(final MouseEvent evt)
		{
			// The hover border appears only while the composition's status panel is selected;
			// leaving the panel always removes it.
			if (PortController.this.composition.getStatusPanel().isSelected()) {
				PortController.this.portPanel.setBordered(true);
			}
		}

		@Override
		public void mouseExited(final MouseEvent evt)
		{
			PortController.this.portPanel.setBordered(false);
		}

		@Override
		public void mousePressed(final MouseEvent evt)
		{
			PortController.this.portPanel.setSelected(true);
		}

		@Override
		public void mouseReleased(final MouseEvent evt)
        {
			PortController.this.portPanel.setSelected(false);

			// Events from a child component carry child-relative coordinates; shifting them by the
			// child's position makes them relative to its parent before the contains test.
			if (evt.getComponent() != PortController.this.portPanel)
			{
				Component origin = evt.getComponent();
				evt.translatePoint(origin.getX(), origin.getY());
			}

			// Only a release inside the panel counts as a click, so releasing after dragging off
			// the panel does nothing.
			if (PortController.this.portPanel.contains(evt.getX(), evt.getY()))
			{
                final Runnable dispatchTask = new Runnable()
				{
					@Override
					public void run() {
                        handlePortClick(evt);
                    }
				};
                // handlePortClick asserts it runs off the Swing thread, hence the dispatch.
                USW800Application.getInstance().dispatch(dispatchTask);
            }
		}
	}

	// A double left click opens the port frame on this worker thread. A right click shows the
	// popup menu, which is handed back to the Swing thread. Single left clicks and other buttons
	// do nothing.
	private void handlePortClick(final MouseEvent evt)
	{
        AssertUtil.assertTrue(!EventQueue.isDispatchThread());

        if (SwingUtilities.isLeftMouseButton(evt))
		{
			if (evt.getClickCount() == 2) {
				PortController.this.showPortFrame();
			}
		}
		else if (SwingUtilities.isRightMouseButton(evt))
		{
			SwingDispatcher.invokeLater(new Runnable()
			{
				@Override
				public void run() {
					PortController.this.portPopupMenu.show(PortController.this, PortController.this.portPanel, evt.getX(), evt.getY());
				}
			});
		}
	}
}
