/*
 * Drives the system networking dialog: it builds the view and its table models, discovers devices
 * over mDNS/DNS-SD, and connects to or disconnects from a demultiplexer. The post-construct hook
 * builds the view on the Swing event thread and then blocks until the view is hidden, so creating
 * this prototype bean blocks its caller for the dialog's whole lifetime; teardown follows in the
 * same method. Each resolved service becomes a NetworkEntry that is upserted into the master or
 * orphaned table model on the event thread. Connect requests go through the EventDispatcher and
 * run in order: close the current system, wait for the connect and disconnect threads, store the
 * new address and port, then reconnect. A volatile disposed flag makes event-thread updates that
 * arrive after teardown do nothing.
 */
package de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.main.controller;

import de.zalbenex.common.java5.utils.InetUtils;
import de.zalbenex.common.swing.base.BusyCursor;
import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.value.PortNumber;
import de.zalbenex.usw800.application.USW800Frame;
import de.zalbenex.usw800.application.DisconnectThread;
import de.zalbenex.usw800.application.EventDispatcher;
import de.zalbenex.usw800.application.prefs.UswPreferences;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.constants.DeviceModel;
import de.zalbenex.usw800.comm.Demultiplexer;
import de.zalbenex.usw800.comm.TimeoutPolicy;
import de.zalbenex.usw800.comm.discovery.DemuxDiscoverer;
import de.zalbenex.usw800.comm.discovery.ServiceNameParser;
import de.zalbenex.usw800.common.SaveController;
import de.zalbenex.usw800.common.types.UswPort;
import de.zalbenex.usw800.common.types.ProductNumber.ProductModel;
import de.zalbenex.usw800.common.types.SerialNumber;
import de.zalbenex.usw800.common.types.UnsignedInt;
import de.zalbenex.usw800.common.types.HostName;
import de.zalbenex.usw800.common.types.NetMask;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.listener.EntryListener;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.listener.Refreshable;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.networking.model.SystemEntry;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.main.network2.SelectionListener;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.main.unit.UnitColumnModel;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.main.unit.UnitTableModel;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.main.network.NetworkColumnModel;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.main.network.table.NetworkEntry;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.main.network.table.SystemNetworkColumnModel;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.main.network.table.NetworkTableModel;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.main.controller.eventhandler.EthernetPreferenceListener;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.main.controller.eventhandler.CurrentSystemPanelEventHandler;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.main.controller.eventhandler.ScanEventHandler;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.main.controller.eventhandler.HistoryPanelEventHandler;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.main.controller.eventhandler.ManualAddressInputPanelEventHandler;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.main.controller.eventhandler.MasterPanelEventHandler;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.main.controller.connect.ConnectCleanupThread;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.main.controller.connect.NetworkConnectThread;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.main.view.View;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.main.view.highlight.RowHighlighter;
import de.zalbenex.usw800.services.events.preferences.ethernetpreferences.ConnectionHistoryChangedEvent;
import de.zalbenex.usw800.services.events.systemevents.ISystemEventPublisher;
import de.zalbenex.usw800.services.events.systemevents.SystemEvent;
import de.zalbenex.usw800.services.events.systemevents.SystemEvent.SystemEventType;
import de.zalbenex.usw800.services.info.EnvironmentInfo;
import de.zalbenex.usw800.services.passwordchange.gui.PasswordChangeGui;
import de.zalbenex.usw800.services.preferences.EthernetPreferences;
import de.zalbenex.usw800.util.DemultiplexerSettings;
import de.zalbenex.usw800.util.schedule.BaseTask;
import de.zalbenex.usw800.util.schedule.TaskScheduler;
import de.zalbenex.usw800.util.highlight.AlphaBlendHighlighter;

import java.awt.Color;
import java.awt.Window;
import java.lang.reflect.InvocationTargetException;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.PostConstruct;
import javax.annotation.Resource;
import javax.inject.Inject;
import javax.jmdns.ServiceInfo;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Lookup;
import org.springframework.context.annotation.Scope;
import org.springframework.messaging.SubscribableChannel;

/**
 * Controller for the system networking dialog.
 *
 *
 */
@org.springframework.stereotype.Controller("de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.main.controller.Controller")
@Scope("prototype")
public class Controller implements TimeoutPolicy, EntryListener, SelectionListener {

	/**
	 * TXT properties for an ufficina compact plus service.
	 *
	 */
	private enum ServiceProperty {
		/** Comment of the device */
		Comment("comment"),
		/** Count of group members */
		GroupMembers("cnt"),
		/** Link local IPVv6 address */
		IpV6LinkLocalAddress("ipv6ll"),
		/** Netmask of the device */
		NetMask("nm"),
		/** Security only mode */
		Security("sec");

		/** Key for the property */
		private final String propertyKey;

		/**
		 * Stores the TXT record key that getKey returns; for example NetMask keeps "nm" and
		 * Security keeps "sec".
		 */
		ServiceProperty(final String key) {
			this.propertyKey = key;
		}

		/**
		 * Returns the key.
		 * @return The key of the TXT-field for this property.
		 */
		private String getKey() {
			return this.propertyKey;
		}
	}

	private static final Logger LOG = Logger.getLogger(Controller.class);

	/** Application resources */
	private static final LocalizedResources messages = LocalizedResources.getInstance("resource.i18n.systemnetworking" + LanguagePrefs.getInstance().getLanguage());

	/** The parent that owns this view */
	private Refreshable owner;

	/** The thread that performs the connection */
	private NetworkConnectThread connectThread;
	/**
	 * buildView subscribes connectionEventHandler to this channel, and showDialog's cleanup
	 * unsubscribes it.
	 */
	@Resource(name = "CONNECTIONHISTORYCHANGEDEVENTCHANNEL")
	private SubscribableChannel connectionHistoryChangedChannel;
	/**
	 * Keeps the history table model in step with the stored connection history; it is non-null
	 * only from buildView until showDialog's cleanup.
	 */
	private EthernetPreferenceListener connectionEventHandler;
	/**
	 * Holds the last entry passed to onSelectionChanged; closeSystem resets it to null.
	 */
	private SystemEntry selectedSystem;

	/** event handler to connect to a demultiplexer */
	private CurrentSystemPanelEventHandler currentSystemHandler;

	/** The thread that performs the disconnection */
	private DisconnectThread disconnectThread;
	/**
	 * Replaced by each restartDiscovery and set to null by tearDownDiscoverer; it is volatile
	 * because discovery callbacks and the dialog thread may read it from different threads.
	 */
	private volatile DemuxDiscoverer discoverer;
	private volatile ScanEventHandler discoveryHandler;

	/**
	 * Set to true only in showDialog's cleanup. The event-thread runnables of onSelectionChanged,
	 * addMasterEntry and addOrphanedEntry check it, so late results never reach models that are
	 * being released.
	 */
	private volatile boolean disposed = false;
	/**
	 * These table and column models are created in buildView. They are volatile because discovery
	 * callbacks and event-thread runnables read them, and cleanup sets the master and orphaned
	 * pairs to null.
	 */
	volatile SystemNetworkColumnModel orphanedDetailModel;
	volatile NetworkTableModel orphanedModel;
	volatile SystemNetworkColumnModel masterDetailModel;
	volatile NetworkTableModel masterModel;
	@Inject
	private EnvironmentInfo systemInfo;
	@Inject
	private EthernetPreferences preferences;
	@Inject
	private Demultiplexer connectionState;
	@Inject
	private EventDispatcher uiExecutor;
	volatile UnitColumnModel unitColumnModel;
	volatile UnitTableModel unitModel;
	/** event handler to connect to the historical demultiplexer */
	private HistoryPanelEventHandler historyHandler;
	volatile NetworkColumnModel historyDetailModel;
	volatile de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.main.network.NetworkTableModel historyModel;
	/** event handler to connect to a user-supplied IP address */
	private ManualAddressInputPanelEventHandler manualAddressHandler;
	/** event handler to connect to discovered demultiplexers */
	private MasterPanelEventHandler masterHandler;
	volatile de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.networking.model.table.NetworkColumnModel systemListViewModel;
	volatile de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.networking.model.table.NetworkTableModel systemListModel;

	@Inject
	private PasswordChangeGui passwordChangeController;

	/** Tracks whether the settings have unsaved changes */
	@Inject
	SaveController saveController;

	@Inject
	private ISystemEventPublisher eventPublisher;

	/** application scheduler */
	private TaskScheduler scheduler;

	/** The main window for the application */
	@Inject
	private USW800Frame mainFrame;

	/** lazy initialized form instance */
	private volatile View view = null;

	/**
	 * Stops the current discoverer and builds a new one with the same handler and service type,
	 * but with the timeout read from the preferences again. The new one stays idle until
	 * startDiscoverer is called.
	 */
	private void restartDiscovery() {
		discoverer.stop();
		discoverer = new DemuxDiscoverer(discoveryHandler, "_ufocp._tcp.local.", 1, preferences.getTimeout());
	}

	/**
	 * Releases our parent dialog.
	 */
	private void releaseDialog() {
		// Copying the field lets owner be cleared afterwards. Because owner is set to null, only
		// the first call after setOwner refreshes discovery and the owner; later calls do nothing.
		final Refreshable local = this.owner;
		if (local != null) {
			refreshDiscovery();
			local.refresh();
			this.owner = null;
		}
	}

	/**
	 * Workflow for disconnecting from the demultiplexer
	 */
	public void closeSystem() {
		// Both events are published even when no connection exists, so subscribers always hear
		// about the close and the discarded login.
		eventPublisher.publish(new SystemEvent(SystemEventType.CLOSE_SYSTEM));
		eventPublisher.publish(new SystemEvent(SystemEventType.DELETE_LAST_LOGIN_CREDENTIALS));

		// A disconnect thread is needed only for a live link; passing true first cancels and
		// awaits any running connect thread.
		if (connectionState.isConnected())
			startDisconnectThread(true);
		// The owner's refresh also restarts discovery through refreshDiscovery, so the tables are refilled
		// from scratch.
		releaseDialog();
		// Clearing the selection empties the master list row, the unit table and the view's system
		// entry.
		onSelectionChanged(null);
	}

	@Override
	public void disconnectIfConnected() {
		// Checks the link before dispatching, so nothing is queued when already disconnected.
		if (connectionState.isConnected()) {
			Runnable r = new Runnable() {

			@Override
			public void run() {
					try {
					BusyCursor.showBusy(view.getRootPane());

					eventPublisher.publish(new SystemEvent(SystemEventType.CLOSE_SYSTEM));
					eventPublisher.publish(new SystemEvent(SystemEventType.DELETE_LAST_LOGIN_CREDENTIALS));

					// Checked again because the link may drop between dispatch and execution; the
					// selection is cleared only when a disconnect is actually started.
					if (connectionState.isConnected()) {
						startDisconnectThread(true);
							onSelectionChanged(null);
							}
					// Blocks until both the connect and disconnect threads have ended, so the busy
					// cursor stays up until the link is down.
					joinThreads();
					} finally {
					BusyCursor.hideBusy(view.getRootPane());
							// Resets the unsaved-changes flag even if disconnecting threw, because
							// it sits in the finally block.
							saveController.setModified(false);
							}
			}
		};
		uiExecutor.dispatch(r);
		}
	}

	/**
	 * Starts the disconnect thread unless it is already running.
	 * @param cancelConnectThread <code>true</code> to cancel and join a running
	 * connect thread first.
	 */
	public void startDisconnectThread(final boolean cancelConnectThread) {
		// Only on request is a running connect thread cancelled and awaited
		// before the disconnect thread is started.
		if (cancelConnectThread && connectThread != null && connectThread.isAlive()) {
			connectThread.cancel();
			joinConnectThread();
		}
		// At most one disconnect thread runs at a time. A live one is left alone.
		if (disconnectThread == null || (! disconnectThread.isAlive())) {
			// The reference is kept so that joinDisconnectThread can wait for this thread and a
			// later call can see whether it is still alive.
			disconnectThread = new ConnectCleanupThread();
				disconnectThread.start();
			}
	}

	@Lookup
	protected CurrentSystemPanelEventHandler createNewCurrentSystemPanelEventHandler(@Nonnull Controller controller,
			@Nonnull View view) {
		return null;
	}

	@Lookup
	protected HistoryPanelEventHandler createNewHistoryPanelEventHandler(Controller controller) {
		return null;
	}

	@Lookup
	protected ManualAddressInputPanelEventHandler createNewManualAddressInputPanelEventHandler(Controller controller) {
		return null;
	}

	@Lookup
	protected MasterPanelEventHandler createNewMasterPanelEventHandler(Controller controller) {
		return null;
	}

	/**
	 * Looked up from the container like the handler factories; buildView calls it once per dialog.
	 */
	@Lookup
	protected View createNewView() {
		return null;
	}

	/**
	 * The handler is removed from the view before it is disposed, so the view stops delivering
	 * table actions to it. Both references are then dropped, which leaves restartDiscovery and
	 * refreshDiscovery unusable afterwards.
	 */
	private void tearDownDiscoverer() {
		if (discoveryHandler != null) {
			view.removeTableActionListener(discoveryHandler);
			discoveryHandler.dispose();
		}

		discoverer = null;
		discoveryHandler = null;
	}

	private void buildView() {
		// The models are created before the view because the populate calls below hand them to the
		// view's tables.
		masterModel = new NetworkTableModel(systemInfo);
		masterDetailModel = new SystemNetworkColumnModel(systemInfo);
		orphanedModel = new NetworkTableModel(systemInfo);
		orphanedDetailModel = new SystemNetworkColumnModel(systemInfo);
		systemListModel = new de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.networking.model.table.NetworkTableModel(systemInfo);
		systemListViewModel = new de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.networking.model.table.NetworkColumnModel(systemInfo);
		unitModel = new UnitTableModel(systemInfo);
		unitColumnModel = new UnitColumnModel(systemInfo);
		historyModel = new de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.main.network.NetworkTableModel(systemInfo);
		historyDetailModel = new NetworkColumnModel(systemInfo);

		// Comes from the container through createNewView, so each dialog gets its own view.
		this.view = createNewView();
		view.populateDiscoveredTable(masterModel, masterDetailModel);
		view.populateMasterTable(systemListModel, systemListViewModel);
		view.populateOrphanedTable(orphanedModel, orphanedDetailModel);

		final AlphaBlendHighlighter abh = new AlphaBlendHighlighter(Color.ORANGE, new RowHighlighter(unitModel));
		view.populateStripedTable(unitModel, unitColumnModel, abh);
		view.populateHistoryTable(historyModel, historyDetailModel);

		// Discovery starts as soon as the tables exist, so entries found early can be upserted
		// into masterModel and orphanedModel.
		initDiscoverer(view);
		startDiscoverer();

		// Sized and centred on the desktop's current size before being added to it.
		view.packWithMinWidth();
		view.setResizable(true);
		view.centerOn(mainFrame.getDesktop().getSize());
		mainFrame.getDesktop().add(view);

		currentSystemHandler = createNewCurrentSystemPanelEventHandler(this, view);
		view.addMainListener(currentSystemHandler);
		historyHandler = createNewHistoryPanelEventHandler(this);
		view.addTableListener(historyHandler);
		masterHandler = createNewMasterPanelEventHandler(this);
		view.addStatusListener(masterHandler);

		// The handler first receives an event built from the stored history, which fills the
		// history table at once; only then is it subscribed for later changes.
		connectionEventHandler = new EthernetPreferenceListener(historyModel);
		manualAddressHandler = createNewManualAddressInputPanelEventHandler(this);
		view.addHostListener(manualAddressHandler);

		final ConnectionHistoryChangedEvent latestHistory = new ConnectionHistoryChangedEvent(
			preferences.getConnectionHistory(), this);
		connectionEventHandler.handleEvent(latestHistory);
		connectionHistoryChangedChannel.subscribe(connectionEventHandler);

		// The scheduler is tied to this view and lives until showDialog's cleanup cancels it.
		scheduler = new TaskScheduler(view, "systemconfig");
		scheduler.start();
	}

	/**
	 * Valid only while the dialog is shown: the scheduler exists from the end of buildView until
	 * cleanup sets it to null.
	 */
	public void scheduleTask(final BaseTask task) {
		scheduler.enqueue(task);
	}

	/**
	 * Returns the currently selected system entry.
	 * @return The selected, detected system.
	 */
	public SystemEntry getSelectedSystem() {
		return selectedSystem;
	}

	@Lookup("USW800Frame")
	protected Window getMainWindow() {
		return null;
	}

	public PasswordChangeGui getPasswordChangeController() {
		return passwordChangeController;
	}

	public View getView() {
		return view;
	}

	/**
	 * The same ScanEventHandler serves as the view's table action listener and as the discoverer's
	 * callback.
	 */
	private void initDiscoverer(@Nonnull final View view) {
		discoveryHandler = new ScanEventHandler(this, view);
		view.addTableActionListener(discoveryHandler);
		discoverer = new DemuxDiscoverer(discoveryHandler, "_ufocp._tcp.local.", 1, preferences.getTimeout());
	}

	/**
	 * Connect to the demultiplexer configured in the preferences.
	 */
	public void reconnect() {
		// Sets the remote device model in the global preferences before any connection attempt.
		UswPreferences.getInstance().setRemoteDevice(DeviceModel.UFX800);

		// Before instantiating a new connect thread, first kill the current one
		if (connectThread != null && connectThread.isAlive()) {
			connectThread.cancel();
			joinConnectThread();
		}

		// A new thread object is created for every reconnect, with this controller registered as
		// its selection listener.
		connectThread = new NetworkConnectThread(this);
		connectThread.setSelectionListener(this);
		// Calling run() rather than start() runs the connect work on the calling thread, so
		// reconnect returns only after that work ends.
		connectThread.run();
	}

	private boolean isDisposed() {
		return disposed;
	}

	@Override
	public TimeoutPolicy.Action resolveAction(final long timeout) {
		// Closing is handed to the dispatcher, while the warning below is shown on the thread that
		// called resolveAction.
		final Runnable r = new Runnable() {

			@Override
			public void run() {
				LOG.debug(".run(...): Closing connection...");
				closeSystem();
			}
		};
		uiExecutor.dispatch(r);

		// createDialog yields a modal dialog, so setVisible(true) blocks until the user closes it.
		final JOptionPane pane = new JOptionPane(messages.getString("sysnetwork.connection.lost.warning"), JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
		final JDialog invoked = pane.createDialog(view, messages.getString("sysnetwork.connection.lost.warning.title"));
		invoked.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		invoked.setVisible(true);

		// Always asks the caller to cancel its thread, whatever the timeout value.
		return TimeoutPolicy.Action.CANCEL_THREAD;
	}

	@Override
	public void onSelectionChanged(@Nullable final SystemEntry system) {
		// Stored at once on the calling thread, so getSelectedSystem reflects the change before
		// the tables do.
		selectedSystem = system;
		final Runnable r = new Runnable() {

			@Override
			public void run() {
	        	// The runnable reads the field, not the parameter, so if another call changes it
	        	// first, the newer entry is shown.
	        	if (! isDisposed()) {
	    			systemListModel.setRow(selectedSystem);
	    			unitModel.setSource(selectedSystem);
	    			view.setSystemEntry(selectedSystem);
	        	}
			}
		};

		try {
			// Blocks until the tables are updated on the event thread; this must not be called
			// from the event thread itself. Failures are only logged.
			SwingUtilities.invokeAndWait(r);
		} catch (final InvocationTargetException | InterruptedException e) {
			LOG.error("Controller.updateDiscoveryTableModel(...): ", e);
		}
	}

	/**
	 * Connects to a remote device identified by an address and its port.
	 * @param address The address of the device.
	 * @param port The port of the device.
	 */
	public void connect(@Nonnull final HostName address, @Nonnull final UswPort port) {
		// All steps run inside one dispatched task, so the order below holds: close, wait, store,
		// reconnect.
		final Runnable r = new Runnable() {

			@Override
			public void run() {
				try {
					BusyCursor.showBusy(view.getRootPane());

					// closeSystem starts the disconnect, and joinThreads waits for it, so the new
					// connection never overlaps the old one.
					closeSystem();
					joinThreads();

					// The target is written to the preferences because reconnect reads its address
					// and port from there.
					preferences.setIpAddress(address);
					preferences.setPort(port);
					reconnect();
				} finally {
					BusyCursor.hideBusy(view.getRootPane());
					// Clears the unsaved-changes flag after the preferences were written, even
					// when reconnecting failed.
					saveController.setModified(false);
				}
			}
		};
		uiExecutor.dispatch(r);
	}

	public void saveConnectionHistory(List<DemultiplexerSettings> items, de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.main.network.NetworkTableModel model) {
		preferences.saveConnectionHistory(items, model);
	}

	@Override
	public void reconnectIfConnected() {
		// Reconnects with the stored address and port, which restarts an existing link and leaves
		// a closed one closed.
		if (connectionState.isConnected()) {
			connect(preferences.getIpAddress(), preferences.getPort());
		}
	}

	@Override
	public void connectIfDisconnected() {
		final HostName address = preferences.getIpAddress();
		final UswPort port = preferences.getPort();
		// Both values must be stored; with either one null nothing is dispatched.
		if (! connectionState.isConnected() && address != null && port != null) {
			connect(address, port);
		}
	}

	@Override
	public void refreshDiscovery() {
		// Update tables
		masterModel.clearRows();
		orphanedModel.clearRows();

		// Restart the discovery
		restartDiscovery();
		startDiscoverer();
	}

	public void onServiceResolved(@Nonnull final ServiceInfo info) {
		boolean orphan = false;

		// Classify the service by the prefix of its name
		final String serviceName = info.getName();
		// Name prefixes decide the table: "ufx800_..." and "ufx800master_..." go to the master
		// table, "ufx800orphaned_..." goes to the orphaned table, and any other name is logged and
		// dropped.
		if (serviceName.startsWith("ufx800master_") || serviceName.startsWith("ufx800_"))
			orphan = false;
		else
			if (serviceName.startsWith("ufx800orphaned_"))
				orphan = true;
			else {
				LOG.warn("Unable to identify service type: " + info);
				return;
			}

			final NetworkEntry entry = new NetworkEntry();
			// Set host name
			entry.setNameIp(new HostName(info.getInetAddresses()[0].getHostAddress()));
			// Set port
			entry.setPort(new PortNumber(UnsignedInt.fromInt(info.getPort())));
			// Fills the entry from the service's TXT properties, looked up by the keys of
			// ServiceProperty.
			entry.setNetmask(new NetMask(info.getPropertyString(ServiceProperty.NetMask.getKey())));
			try {
				// Only an IPv6 result is kept as the link-local address; a parse failure is logged
				// and the entry is still added without it.
				final InetAddress ll = InetUtils.parseAddress(info.getPropertyString(ServiceProperty.IpV6LinkLocalAddress.getKey()));
				if (ll instanceof Inet6Address)
					entry.setLinkLocalAddress(((Inet6Address) ll));
			}catch (UnknownHostException e1) {
				LOG.error("Controller.serviceAdded(...): ", e1);
			}
			// The type is decided by the local environment, not by anything in the service record.
			entry.setType(systemInfo.isUfoCompactPlus() ? ProductModel.UFX800_1.getNumber() : ProductModel.UNKNOWN.getNumber());

			String sec = info.getPropertyString(ServiceProperty.Security.getKey());
			// Only the exact value "1" marks the device secure; "0", any other value or a missing
			// key give false.
			entry.setSecure((sec != null) && "1".equals(sec));

			entry.setComment(info.getPropertyString(ServiceProperty.Comment.getKey()));

			final String groupMemberCount = info.getPropertyString(ServiceProperty.GroupMembers.getKey());
			// A missing or empty "cnt" value counts as 0, so "" gives 0 and "3" gives 3; a
			// non-numeric value makes parseInt throw NumberFormatException, and the entry is not
			// added.
			entry.setGroupMembers((groupMemberCount == null || groupMemberCount.isEmpty()) ? 0 : Integer.parseInt(groupMemberCount));

			// Set serial number
			final SerialNumber serialNumber = ServiceNameParser.parseSerial(serviceName);
			// Names whose serial cannot be parsed get the shared UNKNOWN_SERIAL placeholder.
			if (serialNumber == null)
				entry.setSerialNumber(DemultiplexerSettings.UNKNOWN_SERIAL);
			else
				entry.setSerialNumber(serialNumber);

			LOG.info("Found demultiplexer " + entry.getSerialNumber() + ", " + entry.getNameIp() + ":" + entry.getPort() + ", " + entry.getNetmask());

			// The choice uses the flag set by the prefix test above.
			if (orphan)
				addOrphanedEntry(entry);
			else
				addMasterEntry(entry);
	}

	/**
	 * Sets the parent of this view.
	 * @param parent The parent that called this view.
	 */
	public void setOwner(final Refreshable parent) {
		this.owner = parent;
	}

	/**
	 * Bean life-cycle method.
	 * Shows the system configuration dialog and cleans up once it is hidden.
	 */
	@PostConstruct
	protected void showDialog() {
		// buildView must run on the event thread, so it is wrapped in invokeAndWait; exceptions
		// from building or waiting are swallowed, so cleanup always runs.
		try {
			SwingUtilities.invokeAndWait(new Runnable() {

				@Override
				public void run() {
					buildView();
				}
			});
			// Blocks this bean's initialisation until the dialog is hidden.
			view.waitUntilHidden();
		} catch (Exception e) {
		} finally {
			// Set first so that runnables still queued on the event thread skip the models that
			// are released below.
			disposed = true;
			scheduler.cancel();
			scheduler = null;

			// Unsubscribed before the models are dropped, so history changes no longer reach this
			// dialog.
			if (connectionEventHandler != null) {
				connectionHistoryChangedChannel.unsubscribe(connectionEventHandler);
				connectionEventHandler = null;
			}

			// Closes any open connection; errors are swallowed so that the remaining cleanup still
			// happens.
			try {
				closeSystem();
			} catch (Exception e) {
			}
			// restartDiscovery stops the running discoverer, and tearDownDiscoverer then drops the
			// handler and both references.
			restartDiscovery();
			tearDownDiscoverer();

			// Each handler is removed from the view before it is disposed, and the view is
			// disposed last.
			if (view != null) {
				view.removeHostListener(manualAddressHandler);
				view.removeMainListener(currentSystemHandler);
				view.removeTableListener(historyHandler);
				view.removeStatusListener(masterHandler);

				manualAddressHandler.dispose();
				manualAddressHandler = null;
				masterHandler.dispose();
				masterHandler = null;
				historyHandler.dispose();
				historyHandler = null;
				currentSystemHandler.dispose();
				currentSystemHandler = null;
				view.dispose();
			}

			// Only the master and orphaned models are cleared here; the other models stay
			// referenced until this controller is collected.
			masterModel = null;
			masterDetailModel = null;
			orphanedModel = null;
			orphanedDetailModel = null;

			view = null;
		}
	}

	private void startDiscoverer() {
		discoverer.start();
	}

	private void addMasterEntry(@Nonnull final NetworkEntry entry) {
		final Runnable r = new Runnable() {

			@Override
			public void run() {
				// Upserting lets an entry found again replace its earlier row instead of
				// duplicating it, as far as upsertRow matches rows.
				if (! isDisposed()) {
					masterModel.upsertRow(entry);
				}
			}
		};

		try {
			SwingUtilities.invokeAndWait(r);
		} catch (final InvocationTargetException | InterruptedException e) {
			LOG.error("Controller.updateDiscoveryTableModel(...): ", e);
		}
	}

	/**
	 * Works like addMasterEntry but targets the orphaned table, with the same disposed check and
	 * blocking hand-off to the event thread.
	 */
	private void addOrphanedEntry(@Nonnull final NetworkEntry entry) {
		final Runnable r = new Runnable() {

			@Override
			public void run() {
		    	if (! isDisposed()) {
				orphanedModel.upsertRow(entry);
		        }
			}
		};

		try {
			SwingUtilities.invokeAndWait(r);
		} catch (final InvocationTargetException | InterruptedException e) {
			LOG.error("Controller.updateDiscoveryTableModel(...): ", e);
		}
	}

	/**
	 * Waits for the connect thread first, then for the disconnect thread.
	 */
	public void joinThreads() {
		joinConnectThread();
		joinDisconnectThread();
	}

	private void joinConnectThread() {
		if (connectThread != null) {
			// Each interrupt is swallowed and the join is repeated, so this returns only once the
			// thread is dead.
			while (connectThread.isAlive()) {
				try {
					connectThread.join();
				} catch (final InterruptedException e) {
				}
			}
		}
	}

	private void joinDisconnectThread() {
		if (disconnectThread != null) {
			while (disconnectThread.isAlive()) {
				// Repeats the join after each interrupt, just like joinConnectThread.
				try {
					disconnectThread.join();
				} catch (final InterruptedException e) {
				}
			}
		}
	}
}
