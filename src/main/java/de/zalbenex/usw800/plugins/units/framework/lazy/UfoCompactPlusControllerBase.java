/*
 * Drives one channel unit of a module. It sends protobuf UCP messages to the module (get
 * configuration, get status, get info, log dump, set configuration, send command), turns the
 * replies into beans, and writes them into the unit's configuration parameters and GUI controls.
 * Loading runs validateOnLoad and then reads the source item lists in onLoadComplete. The apply
 * task restores the module configuration and then reads the secondary lists; the polling listener
 * and pollNow read the feature lists again and again. Every UCP message passes through
 * transferData, which takes the port controller's lock, so callers that already hold that lock
 * nest inside it. XML-bound callbacks turn status beans into field texts, colours and tooltips,
 * and getChunits builds the export summary.
 */
package de.zalbenex.usw800.plugins.units.framework.lazy;

import com.google.protobuf.InvalidProtocolBufferException;

import de.zalbenex.common.java5.utils.HexUtils;
import de.zalbenex.common.java5.utils.NumberFormatUtils;
import de.zalbenex.common.swing.base.BusyCursor;
import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.common.swing.base.SwingDispatcher;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.common.CommonCommands.CmdRequest;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.common.CommonCommands.CmdResponse;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.common.CommonCommands.CmdStatus;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.common.ConfigurationCommands;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.common.ConfigurationCommands.CmdReqGetConfiguration;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.common.ConfigurationCommands.CmdRespGetConfiguration;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.common.ConfigurationCommands.UcpConfiguration;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.common.StatusCommands.CmdReqGetStatus;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.common.StatusCommands.CmdRespGetStatus;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.common.StatusCommands.Status;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.common.SystemCommands;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.common.SystemCommands.CmdReqGetInfo;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.common.SystemCommands.CmdReqGetLogDump;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.common.SystemCommands.CmdRespGetInfo;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.common.SystemCommands.CmdRespGetLogDump;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.common.SystemCommands.UcpInfoMsg;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.common.UcpCommon.UcpMessage;
import de.zalbenex.usw800.addons.export.ChunitList;
import de.zalbenex.usw800.application.USW800Application;
import de.zalbenex.usw800.application.USW800Frame;
import de.zalbenex.usw800.application.SeverityDialogFactory.Severity;
import de.zalbenex.usw800.application.prefs.LnbPrefs;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.comm.CommException;
import de.zalbenex.usw800.comm.cascade.CascadeService;
import de.zalbenex.usw800.comm.cascade.ModuleCommands;
import de.zalbenex.usw800.comm.protobuf.ExtensionRegistryProvider;
import de.zalbenex.usw800.common.ChannelPlan;
import de.zalbenex.usw800.common.TransmissionStandard;
import de.zalbenex.usw800.common.ValueSelector;
import de.zalbenex.usw800.common.channel.SatController;
import de.zalbenex.usw800.common.exceptions.ConfigurationException;
import de.zalbenex.usw800.common.exceptions.InitializationException;
import de.zalbenex.usw800.common.swing.LabeledTextField;
import de.zalbenex.usw800.common.types.CarrierId;
import de.zalbenex.usw800.common.types.Frequency;
import de.zalbenex.usw800.common.types.ModulePortId;
import de.zalbenex.usw800.common.types.UnsignedInt;
import de.zalbenex.usw800.common.types.UswDemultiplexerUniqueKey;
import de.zalbenex.usw800.common.xml.annotation.XMLCallback;
import de.zalbenex.usw800.composition.controller.CompositionUnit;
import de.zalbenex.usw800.composition.panel.StatusPanel;
import de.zalbenex.usw800.config.ModuleInfo;
import de.zalbenex.usw800.base.CopyableBean;
import de.zalbenex.usw800.cache.Cache;
import de.zalbenex.usw800.cache.ObjectCache;
import de.zalbenex.usw800.command.CommandBean;
import de.zalbenex.usw800.command.system.RestoreConfigurationSystemCommandBean;
import de.zalbenex.usw800.command.system.RestoreFactorySettingsSystemCommandBean;
import de.zalbenex.usw800.command.system.SaveConfigurationSystemCommandBean;
import de.zalbenex.usw800.config.model.ComponentConfigurationBean;
import de.zalbenex.usw800.config.model.backend.BackendConfigurationBean;
import de.zalbenex.usw800.config.model.backend.cofdm.CofdmBackendConfigurationBean;
import de.zalbenex.usw800.config.model.backend.ip.IpBackendConfigurationBean;
import de.zalbenex.usw800.config.model.backend.ip.IpStreamConfigurationBean;
import de.zalbenex.usw800.a.a.c.b.qam.QamBackendConfigurationBean;
import de.zalbenex.usw800.core.config.model.frontend.FrontendConfigurationBean;
import de.zalbenex.usw800.core.config.model.frontend.dvbc.DvbCFrontendConfigurationBean;
import de.zalbenex.usw800.core.config.model.frontend.dvbt.DvbTFrontendConfigurationBean;
import de.zalbenex.usw800.core.config.model.frontend.ip.IpFrontendConfigurationBean;
import de.zalbenex.usw800.core.config.model.frontend.sat.SatFrontendConfigurationBean;
import de.zalbenex.usw800.config.basic.PidProcessingConfigurationBean;
import de.zalbenex.usw800.config.basic.ServiceProcessingConfigurationBean;
import de.zalbenex.usw800.config.basic.TsProcessingConfigurationBean;
import de.zalbenex.usw800.config.enums.SatLnbBandEnum;
import de.zalbenex.usw800.config.enums.StreamingMode;
import de.zalbenex.usw800.config.enums.TsProcessingSubtableState;
import de.zalbenex.usw800.config.enums.UniversalDvbFrontendStandardSelection;
import de.zalbenex.usw800.beans.AbstractBean2;
import de.zalbenex.usw800.beans.TypeInfoBean;
import de.zalbenex.usw800.command.mapper.UcpCommandEncoder;
import de.zalbenex.usw800.command.mapper.UcpCommandMapper;
import de.zalbenex.usw800.frontend.convert.ConfigProtoMapper;
import de.zalbenex.usw800.config.convert.ProtoConfigConverter;
import de.zalbenex.usw800.a.a.f.b.info.InfoToProtoMapper;
import de.zalbenex.usw800.a.a.f.b.info.ProtoToInfoMapper;
import de.zalbenex.usw800.protobufmapping.FromProtobufMapper;
import de.zalbenex.usw800.protobufmapping.StatusProtobufMapper;
import de.zalbenex.usw800.parametermapping.BeanConverter;
import de.zalbenex.usw800.a.a.bean.ComponentBean;
import de.zalbenex.usw800.status.beans.TransportStreamProcessingStatusBean;
import de.zalbenex.usw800.a.a.bean.usage.UsageStatusBean;
import de.zalbenex.usw800.value.BackendActive;
import de.zalbenex.usw800.value.BuildNumber;
import de.zalbenex.usw800.value.BundleVersion;
import de.zalbenex.usw800.value.ChangeSIdFlag;
import de.zalbenex.usw800.value.ComponentIndex;
import de.zalbenex.usw800.value.CurrentUsage;
import de.zalbenex.usw800.value.DvbStringRaw;
import de.zalbenex.usw800.value.Gst;
import de.zalbenex.usw800.value.MaxUsage;
import de.zalbenex.usw800.value.NitProcessingActive;
import de.zalbenex.usw800.value.SoftwareBundleInformation;
import de.zalbenex.usw800.value.TransportStreamPresent;
import de.zalbenex.usw800.value.UswLnbType;
import de.zalbenex.usw800.value.UswSatId;
import de.zalbenex.usw800.gui.compactplus.guicontrol.GuiControl;
import de.zalbenex.usw800.plugins.control.GuiElementAction;
import de.zalbenex.usw800.plugins.control.ConfigAreaType;
import de.zalbenex.usw800.plugins.control.ConfigParameter;
import de.zalbenex.usw800.plugins.control.ControlElement;
import de.zalbenex.usw800.plugins.control.ElementInfo;
import de.zalbenex.usw800.plugins.control.GuiElement;
import de.zalbenex.usw800.plugins.control.ControlModule;
import de.zalbenex.usw800.plugins.control.LocalizedText;
import de.zalbenex.usw800.plugins.control.MultiCableFrontendControlElement;
import de.zalbenex.usw800.plugins.control.MultiCableInputControlElement;
import de.zalbenex.usw800.plugins.control.MultiFrontendControlElement;
import de.zalbenex.usw800.plugins.control.MultiInputControlElement;
import de.zalbenex.usw800.plugins.control.MultiIpFrontendControlElement;
import de.zalbenex.usw800.plugins.control.MultiIpInputControlElement;
import de.zalbenex.usw800.plugins.control.MultiSatFrontendControlElement;
import de.zalbenex.usw800.plugins.control.MultiSatInputControlElement;
import de.zalbenex.usw800.plugins.control.MultiTerFrontendControlElement;
import de.zalbenex.usw800.plugins.control.MultiTerInputControlElement;
import de.zalbenex.usw800.plugins.control.SatInputElement;
import de.zalbenex.usw800.plugins.control.ParameterContainer;
import de.zalbenex.usw800.plugins.control.PollingSpeed;
import de.zalbenex.usw800.plugins.control.SatControlElement;
import de.zalbenex.usw800.plugins.control.SatFrontendControl;
import de.zalbenex.usw800.plugins.control.SatFrontendStatusElement;
import de.zalbenex.usw800.plugins.units.framework.channel.AbstractChannelUnitController;
import de.zalbenex.usw800.services.events.systemevents.SystemEvent;
import de.zalbenex.usw800.systemvalue.ChannelUnit;
import de.zalbenex.usw800.systemvalue.SystemValueController;
import de.zalbenex.usw800.util.routing.InputRouter;
import de.zalbenex.usw800.util.routing.InputRouter.UnitRouteBase;
import de.zalbenex.usw800.util.routing.InputRouter.RoutedFrontend;
import de.zalbenex.usw800.util.widgets.ColorTheme;
import de.zalbenex.usw800.util.widgets.ProgressNode;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.Lock;

import javax.annotation.CheckForNull;
import javax.annotation.Nullable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;

/**
 * Base controller for UFOcompact plus channel units. Reads and writes the configuration, status and info data of a
 * module over UCP messages and keeps the unit's view and control elements up to date.
 */
@SuppressFBWarnings("CD_CIRCULAR_DEPENDENCY")
public abstract class UfoCompactPlusControllerBase extends AbstractChannelUnitController<TabbedUnitFrame, ParameterContainer> implements
		UnitDialogApi, ChunitList {

	/**
	 * Control element types that are handled as one group: initPanels starts them and afterRefresh
	 * updates them through elementsOf. The static initializer below fills the list.
	 */
	private static List<Class<? extends ControlElement>> pluginClasses;

	private static final Logger logger = Logger.getLogger(UfoCompactPlusControllerBase.class);
	/**
	 * Separate logger for raw message traffic. The send and receive banners are written at info
	 * level, and the full message text only at debug level.
	 */
	private static final Logger networkLogger = Logger.getLogger("comm.de.zalbenex.common.ufocompact.comm.NetworkManager (AbstractUfoCompactPlusControllerBase)");
	/**
	 * Shared by all controllers. Each logged send takes the next number, so its SEND and RECEIVED
	 * banners can be paired. The counter only advances when info logging is on; otherwise no
	 * banners are written and the id stays 0.
	 */
	private static final AtomicLong messageCounter = new AtomicLong(1);

	/**
	 * The bundle name is the base name with the current language string appended directly, with no
	 * separator. It is read once when the class loads, so a later language change does not reach
	 * this bundle.
	 */
	private static final LocalizedResources messages = LocalizedResources.getInstance("resource.i18n.channelunit"
			+ LanguagePrefs.getInstance().getLanguage());

	/**
	 * Returns the control element types that are attached and initialized as a group.
	 */
	private static List<Class<? extends ControlElement>> getPluginClasses() {
		return pluginClasses;
	}

	/**
	 * Build number and bundle version from the last info request in validateOnLoad. The catch path
	 * there sets both to null.
	 */
	private BuildNumber firmwareInfo = null;
	private BundleVersion firmwareVersion = null;
	/**
	 * One listener instance is added to every tab container that holds a control element panel.
	 * detachPorts sets it to null.
	 */
	private ComponentVisibilityListener visibilityListener = new ComponentVisibilityListener();

	/**
	 * Config areas this unit can show. onLoaded fills the set from the registry keys and attach
	 * clears it. validate, and through it checkAccess, accept only areas in this set. The TreeSet
	 * keeps the areas sorted, and the synchronized wrapper makes each single call atomic.
	 */
	private final Set<ConfigAreaType> pendingItems = Collections.synchronizedSet(new TreeSet<ConfigAreaType>());

	/**
	 * Configuration cache built in onChannelUnitBound from the unit's ComponentConfigurationBean
	 * entries. getDefinition returns it and getConfigurationItems reads it.
	 */
	private volatile ObjectCache deviceData;
	/**
	 * refreshView sets this to true. updateWithResponse sets it back to false once a poll response
	 * has been pushed to the controls.
	 */
	private volatile boolean needsReload = true;

	/**
	 * Hardware information from the info request. validateOnLoad shows it in the system value
	 * channel unit next to the firmware strings.
	 */
	private Gst hardwareInfo;

	/**
	 * Maps each tab container to the GUI controls whose panels it holds, so the visibility
	 * listener informs exactly those controls when the container is hidden or shown.
	 */
	private Map<Container, List<GuiControl>> componentControls = new HashMap<Container, List<GuiControl>>();

	/** Time stamp ({@link System#nanoTime()}) of the last timer change. */
	private volatile long lastCommandTime = Long.MIN_VALUE;

	static {
		// Each type listed here is started in initPanels and updated in afterRefresh through
		// elementsOf. This happens in addition to the per-type loops of attachPluginsByType and
		// initPlugins.
		pluginClasses = new LinkedList<Class<? extends ControlElement>>();
		pluginClasses.add(MultiIpInputControlElement.class);
		pluginClasses.add(MultiCableInputControlElement.class);
		pluginClasses.add(MultiSatInputControlElement.class);
		pluginClasses.add(MultiTerInputControlElement.class);
		pluginClasses.add(MultiInputControlElement.class);
		pluginClasses.add(MultiFrontendControlElement.class);
		pluginClasses.add(MultiTerFrontendControlElement.class);
		pluginClasses.add(MultiSatFrontendControlElement.class);
		pluginClasses.add(MultiCableFrontendControlElement.class);
		pluginClasses.add(MultiIpFrontendControlElement.class);

	}

	/**
	 * Refreshes the GUI controls of all control elements on the Swing thread.
	 */
	public void refreshPlugins() {
		// The loop is handed to SwingDispatcher, so the controls are refreshed on the Swing thread
		// whatever thread calls this method.
		SwingDispatcher.dispatch(new Runnable() {

			@Override
			public void run() {
				for (ControlElement el : getUnit().allElements()) {
					el.getGuiControl().refresh();
				}
			}
		});
	}

	/**
	 * An area is valid only when onLoaded has put it into pendingItems. The index is not checked,
	 * so any index of a known area passes.
	 */
	@Override
	public boolean validate(final ConfigAreaType area, @Nullable final ComponentIndex index) {
		return pendingItems.contains(area);
	}

	/**
	 * Waits up to ten seconds until the module's slot reports that the module has booted.
	 */
	@Override
	public void waitUntilReady() {
		// Without a connection (hasChanges is false), the user gets an info message and the method
		// returns at once without waiting.
		if (!hasChanges()) {
			logger.error("Command will NOT be executed (No connectieon!?): ");
			showMessage(messages.getString("Module.error.noconnection"), Severity.SEV_INFO);
			return;
		}
		final ModuleInfo info = new ModuleInfo(getPortController().getKey(), getPortController().getUnitId());

		// The deadline is wall-clock time, 1000 * 10 = 10000 ms from this point. Each pass reads
		// the slot list for the module's serial number again.
		long startTime = System.currentTimeMillis();

		while ((System.currentTimeMillis() - startTime) < 1000 * 10) {
			List<ModuleInfo> slotInfos;
			try {
				// Any read failure ends the wait with only a log entry, and the caller cannot tell
				// it apart from a successful return.
				slotInfos = CascadeService.readSlotInfo(info.getSerialNumber());
			} catch (IOException | TimeoutException | InterruptedException | CommException e2) {
				logger.error("AbstractUfoCompactPlusControllerBase.waitUntilReady(...): ", e2);
				return;
			}
			// inUse stays false only when the slot list is empty; in that case the slot cannot
			// exist and the method returns. A matching slot that is not ready waits 250 ms and
			// starts the next pass, and a ready slot returns.
			boolean inUse = false;
			for (ModuleInfo m_n : slotInfos) {
				inUse = true;
				if (m_n.getSlotId().equals(info.getSlotId())) {
					if (m_n.isReady()) {
						return;
					} else {
						pause(250);
						break;
					}
				}
			}
			if (!inUse) {
				logger.error("Reguested Slot does not exist!!");
				return;
			}
		}
	}

	/**
	 * @return the frame that shows this unit
	 */
	protected abstract TabbedUnitFrame createController();

	/**
	 * Starts the satellite-specific elements in a fixed order. Input controls first create their
	 * GUI against this controller; then the frontend, frontend status and operator id elements are
	 * started.
	 */
	private void attachPlugins() {
		for (SatInputElement el : getUnit().getInputControls()) {
			el.createControl(this);
		}

		for (SatFrontendControl el : getUnit().getFrontendControls()) {
			el.start(this);
		}

		for (SatFrontendStatusElement el : getUnit().getFrontendStatusControls()) {
			el.start(this);
		}
		for (SatControlElement el : getUnit().getOperatorIdControls()) {
			el.start(this);
		}
	}

	/**
	 * Starts each multi input type, then each multi frontend type, one type after another. All
	 * input elements are therefore running before any frontend element starts.
	 */
	private void attachPluginsByType() {
		for (ControlElement el : getUnit().elementsOfType(MultiTerInputControlElement.class)) {
			el.start(this);
		}
		for (ControlElement el : getUnit().elementsOfType(MultiSatInputControlElement.class)) {
			el.start(this);
		}
		for (ControlElement el : getUnit().elementsOfType(MultiCableInputControlElement.class)) {
			el.start(this);
		}
		for (ControlElement el : getUnit().elementsOfType(MultiIpInputControlElement.class)) {
			el.start(this);
		}
		for (ControlElement el : getUnit().elementsOfType(MultiInputControlElement.class)) {
			el.start(this);
		}

		for (ControlElement el : getUnit().elementsOfType(MultiFrontendControlElement.class)) {
			el.start(this);
		}
		for (ControlElement el : getUnit().elementsOfType(MultiTerFrontendControlElement.class)) {
			el.start(this);
		}
		for (ControlElement el : getUnit().elementsOfType(MultiSatFrontendControlElement.class)) {
			el.start(this);
		}
		for (ControlElement el : getUnit().elementsOfType(MultiCableFrontendControlElement.class)) {
			el.start(this);
		}
		for (ControlElement el : getUnit().elementsOfType(MultiIpFrontendControlElement.class)) {
			el.start(this);
		}
	}

	/**
	 * The returned listener polls the module on each change event it receives; see
	 * PollingChangeListener.
	 */
	@Override
	protected ChangeListener createChangeListener() {
		return new PollingChangeListener();
	}

	/**
	 * Left empty: initPanels starts the panel elements and createFrame builds the frame.
	 */
	@Override
	public void initComponents() {
	}

	/**
	 * Releases every control's GUI through the Swing dispatcher, in the same way refreshPlugins
	 * refreshes them.
	 */
	@Override
	protected void onBeforeClose() {
		SwingDispatcher.dispatch(new Runnable() {

			@Override
			public void run() {
				for (ControlElement el : getUnit().allElements()) {
					el.getGuiControl().release();
				}

			}
		});
	}

	/**
	 * Selects the configuration item that belongs to the specified area (also see {@link #selectItemByName(String)}).
	 * 
	 * @param area
	 *            the area of the item to select.
	 */
	public void selectItem(final ConfigAreaType area) {
		// Areas without registry info are ignored, so an unknown area leaves the selection
		// unchanged.
		ElementInfo info = getUnit().getRegistry().getInfo(area);

		if (info != null) {
			selectItemByName(info.getKey());
		}
	}

	/**
	 * Selects the configuration item with the specified <code>name</code>.
	 * 
	 * @param name
	 *            name of the configuration item to select
	 */
	public void selectItemByName(final String name) {
		getFrame().selectTabByKey(name);
	}

	/**
	 * After the base ports are detached, the visibility listener is removed from every frame
	 * container. Both the listener and the control map are then set to null, so
	 * linkComponentListeners and the visibility callbacks cannot be used again after this call.
	 */
	@Override
	public void detachPorts() {
		super.detachPorts();
		if (getFrame() != null) {
			Map<Container, List<Component>> cl = getFrame().getContainerComponents();
			for (Map.Entry<Container, List<Component>> entry : cl.entrySet()) {
				entry.getKey().removeComponentListener(visibilityListener);
			}
		}
		componentControls.clear();
		visibilityListener = null;
		componentControls = null;
	}

	protected abstract void onViewLoaded();

	/**
	 * Start order: satellite elements first, then the grouped plugin types, then the per-type
	 * pass.
	 */
	@Override
	protected void initPanels() {
		attachPlugins();
		for (ControlElement cl : getUnit().elementsOf(getPluginClasses())) {
			cl.start(this);
		}
		attachPluginsByType();
	}

	/**
	 * Registers every area from the registry as pending, which makes validate and checkAccess
	 * accept it.
	 */
	@Override
	protected void onLoaded() {
		collectItems(pendingItems);
	}

	/**
	 * After a refresh, input elements are started again against the unit, while the other
	 * satellite elements and the grouped types are updated. initPlugins then updates each multi
	 * type and refreshes its GUI.
	 */
	@Override
	protected void afterRefresh() {
		for (SatInputElement el : getUnit().getInputControls()) {
			el.start(getUnit());
		}

		for (SatFrontendControl el : getUnit().getFrontendControls()) {
			el.update(getUnit());
		}
		for (SatFrontendStatusElement el : getUnit().getFrontendStatusControls()) {
			el.update(getUnit());
		}
		for (SatControlElement el : getUnit().getOperatorIdControls()) {
			el.update(getUnit());
		}

		for (ControlElement cl : getUnit().elementsOf(getPluginClasses())) {
			cl.update(getUnit());
		}

		initPlugins();
	}

	/**
	 * The cache must exist before getDefinition or getConfigurationItems is used. Until this runs,
	 * getDefinition returns null.
	 */
	@Override
	protected void onChannelUnitBound() {
		deviceData = createDataSource(ComponentConfigurationBean.class);
	}

	/**
	 * Collects all available configuration items.
	 * 
	 * @param items
	 *            pending items collecting
	 */
	protected void collectItems(Set<ConfigAreaType> items) {
		// Only adds entries: items already in the set stay, and duplicates are ignored by the set.
		for (ConfigAreaType item : getUnit().getRegistry().getKeys()) {
			items.add(item);
		}
	}

	protected abstract boolean isDataValid(ObjectCache cache);

	/**
	 * Fills a text field from three bound beans. params[0] is a backend configuration; params[1]
	 * and params[2] are usage status beans that give the current and the maximum usage. Any other
	 * count or bean type leaves the unset text.
	 */
	@XMLCallback
	public Object doUpdateDataRateUtilizationField(GuiElement e, ConfigParameter... params) {
		// Threshold for the colour. A maximum below 91 keeps the default foreground; 91 or more
		// switches to the failure colour. For example, a maximum of 90 gives a null colour and 95
		// gives the failure colour.
		MaxUsage thresh = new MaxUsage((byte) 91);

		String percentageText = messages.getString("Module.utilization.unset");

		Color fg = null;

		// The value is computed only with a connection, an enabled element, exactly three
		// parameters and an active backend. In every other case the unset text and the default
		// colour are written.
		if (hasChanges() && e.isEnabled() && params.length == 3) {

			CopyableBean<?> bean0 = params[0].getBinding();
			if (bean0 instanceof BackendConfigurationBean) {
				BackendConfigurationBean cb = (BackendConfigurationBean) bean0;

				BackendActive isActive = cb.getBackendActive();

				if (isActive != null && isActive.equals(BackendActive.ACTIVE)) {
					CopyableBean<?> bean1 = params[1].getBinding();
					CopyableBean<?> bean2 = params[2].getBinding();

					if (bean1 instanceof UsageStatusBean && bean2 instanceof UsageStatusBean) {
						CurrentUsage current = ((UsageStatusBean) bean1).getCurrentUsage();
						MaxUsage max = ((UsageStatusBean) bean2).getMaxUsage();

						if (current != null && max != null) {

							percentageText = messages.getFormatted("Module.utilization.value", current.getGuiString(null), max.getGuiString(null));

							if (max.compareTo(thresh) < 0) {
								fg = null;
							} else {
								fg = ColorTheme.failureTextColor();
							}
						}
					}
				}
			}
		}
		// Written in every case, so a field whose backend became inactive falls back to the unset
		// text.
		e.setControlValue(percentageText, GuiElementAction.ValueSource.VALUE, false);
		if (e.getControl() instanceof LabeledTextField) {
			((LabeledTextField) e.getControl()).setTextForeground(fg);
		}

		return null;
	}

	/**
	 * Shows the NIT insertion mode from params[0] (stream presence), params[1] (NIT state),
	 * params[2] (TS processing configuration) and an optional params[3]. When params[3] is a COFDM
	 * backend, the DVB-T/H text is chosen instead of the DVB-C text.
	 */
	@XMLCallback
	public Object doUpdateNitInsertModeField(GuiElement e, ConfigParameter... params) {
		String labelText = messages.getString("Module.nit.unset");
		try {
			if (hasChanges() && e.isEnabled()) {
				// Fewer than three parameters, or parameters of the wrong types, throw
				// IllegalArgumentException. The finally block still writes the current label
				// before the exception leaves.
				if (params.length < 3) {
					throw new IllegalArgumentException("3 arguments expected, but received only " + params.length);
				}
				CopyableBean<?> bean0 = params[0].getBinding();
				CopyableBean<?> bean1 = params[1].getBinding();
				CopyableBean<?> bean2 = params[2].getBinding();
				CopyableBean<?> bean3 = null;
				if (params.length > 3) {
					bean3 = params[3].getBinding();
				}

				if (bean0 instanceof TransportStreamProcessingStatusBean && bean1 instanceof TransportStreamProcessingStatusBean
						&& bean2 instanceof TsProcessingConfigurationBean) {
					TransportStreamPresent present = getPresent((TransportStreamProcessingStatusBean) bean0);
					TsProcessingSubtableState nitStatus = getNitStatus((TransportStreamProcessingStatusBean) bean1);
					NitProcessingActive isActive = ((TsProcessingConfigurationBean) bean2).getNitActualProcessingConfigurationBean().getNitActualBasicConfiguration()
							.getProcessingActive();

					// Only a present stream with a valid NIT gets a mode text. Active NIT
					// processing yields the DVB-T/H or DVB-C text depending on params[3]; inactive
					// processing yields the user text. Otherwise the unset text stays.
					if (TransportStreamPresent.PRESENT.equals(present) && TsProcessingSubtableState.VALID.equals(nitStatus)) {
						if (NitProcessingActive.TRUE.equals(isActive)) {
							if (bean3 instanceof CofdmBackendConfigurationBean) {
								labelText = messages.getString("Module.nit.dvbth");
							} else {
								labelText = messages.getString("Module.nit.dvbc");
							}
						} else {
							labelText = messages.getString("Module.nit.user");
						}
					}
				} else {
					throw new IllegalArgumentException("At least one of the specified arguments does not meet the requirements!");
				}
			}
		} catch (Exception e1) {
			// The exception is logged and rethrown to the XML caller after the finally block has
			// written the current label.
			logger.error(e1);
			throw e1;
		} finally {

			e.setControlValue(labelText, GuiElementAction.ValueSource.VALUE, false);
		}

		return null;
	}

	/**
	 * Updates the transport stream state field and its tool tip with the SI table states.
	 */
	@XMLCallback
	public Object doUpdateTSStateField(GuiElement e, ConfigParameter... params) {
		// Shows the stream lock state plus a tooltip listing the NIT, CAT, PAT, PMT and SDT
		// states. It needs exactly six transport stream status beans: param 0 for presence and
		// params 1 to 5 for the five tables, in that order.
		String tsStatusText = messages.getString("ts.status.unknown");
		TsProcessingSubtableState tsStatus = null;
		// The warning colour and the unknown text are used when the method stops early or the
		// stream is not present.
		Color fg = ColorTheme.strongWarningColor();

		// The tooltip is HTML. The table is opened here, one row per table state is added below,
		// and the finally block closes it, so even an aborted call leaves a complete, possibly
		// empty, table.
		final StringBuilder tooltipSb = new StringBuilder(109);
		tooltipSb.append("<html><body><div align=\"left\">");
		tooltipSb.append("<table border=\"0\" cellpadding=\"4\" >");

		try {
			if (hasChanges() && e.isEnabled()) {

				if (params.length != 6) {
					throw new IllegalArgumentException("6 arguments expected, but received only " + params.length);
				}
				CopyableBean<?> bean0 = params[0].getBinding();
				CopyableBean<?> bean1 = params[1].getBinding();
				CopyableBean<?> bean2 = params[2].getBinding();
				CopyableBean<?> bean3 = params[3].getBinding();
				CopyableBean<?> bean4 = params[4].getBinding();
				CopyableBean<?> bean5 = params[5].getBinding();

				if (bean0 instanceof TransportStreamProcessingStatusBean && bean1 instanceof TransportStreamProcessingStatusBean
						&& bean2 instanceof TransportStreamProcessingStatusBean && bean3 instanceof TransportStreamProcessingStatusBean
						&& bean4 instanceof TransportStreamProcessingStatusBean && bean5 instanceof TransportStreamProcessingStatusBean) {

					TransportStreamPresent present = getPresent((TransportStreamProcessingStatusBean) bean0);
					TsProcessingSubtableState nitStatus = getNitStatus((TransportStreamProcessingStatusBean) bean1);
					TsProcessingSubtableState catStatus = getCatStatus((TransportStreamProcessingStatusBean) bean2);
					TsProcessingSubtableState patStatus = getPatStatus((TransportStreamProcessingStatusBean) bean3);
					TsProcessingSubtableState pmtStatus = getPmtStatus((TransportStreamProcessingStatusBean) bean4);
					TsProcessingSubtableState sdtStatus = getSdtStatus((TransportStreamProcessingStatusBean) bean5);

					tooltipSb.append("<tr><td align=\"left\" valign=\"center\">");
					tooltipSb.append(messages.getFormatted("ts.status.nit", new Object[] { nitStatus.getGuiString(null) }));

					tooltipSb.append("</td></tr><tr><td align=\"left\" valign=\"center\">");
					tooltipSb.append(messages.getFormatted("ts.status.cat", new Object[] { catStatus.getGuiString(null) }));

					tooltipSb.append("</td></tr><tr><td align=\"left\" valign=\"center\">");
					tooltipSb.append(messages.getFormatted("ts.status.pat", new Object[] { patStatus.getGuiString(null) }));

					tooltipSb.append("</td></tr><tr><td align=\"left\" valign=\"center\">");
					tooltipSb.append(messages.getFormatted("ts.status.pmt", new Object[] { pmtStatus.getGuiString(null) }));

					tooltipSb.append("</td></tr><tr><td align=\"left\" valign=\"center\">");
					tooltipSb.append(messages.getFormatted("ts.status.sdt", new Object[] { sdtStatus.getGuiString(null) }));
					tooltipSb.append("</td></tr>");

					// The combined state leaves CAT out. Only NIT, PAT, PMT and SDT go into
					// combineStatus; the CAT state appears in the tooltip only.
					if (TransportStreamPresent.PRESENT.equals(present)) {
						tsStatus = combineStatus(nitStatus, patStatus, pmtStatus, sdtStatus);
						tsStatusText = messages.getString("ts.status.locked");
						fg = ColorTheme.linkColor();
					} else {
						tsStatusText = messages.getString("ts.status.unknown");
						fg = ColorTheme.strongWarningColor();
					}

				} else {
					throw new IllegalArgumentException("At least one of the specified arguments does not meet the requirements!");
				}
			}
		} catch (Exception e1) {
			logger.error(e1);
			throw e1;
		} finally {

			// The tooltip is replaced only when its text has changed, so polls that report the
			// same states cause no tooltip update.
			tooltipSb.append("</table></div></body></html>");
			LocalizedText ltt = new LocalizedText(tooltipSb.toString());

			if ((e.getTooltip() == null) || !e.getTooltip().getText().equals(ltt.getText())) {
				e.setTooltip(ltt);
				e.updateTooltip();
			}

			// With a combined state, the field shows that state. NOTPRESENT shows the incomplete
			// SI data text in the warning colour, FAILURE uses the error colour, and WAITING the
			// warning colour. Without a combined state, the lock or unknown text chosen above is
			// shown.
			if (tsStatus != null) {
				String statusText = tsStatus.getGuiString(null);
				switch (tsStatus) {
				case NOTPRESENT:
					statusText = messages.getString("ts.sidata.incomplete");
					fg = ColorTheme.strongWarningColor();
					break;
				case FAILURE:
					fg = ColorTheme.errorTextColor();
					break;
				case WAITING:
					fg = ColorTheme.strongWarningColor();
					break;
				// VALID and NOT_DETERMINED end here, showing the state text with the link colour
				// set for a present stream.
				default:
					statusText = tsStatus.getGuiString(null);
					break;
				}
				e.setControlValue(statusText, GuiElementAction.ValueSource.VALUE, false);
			} else {
				e.setControlValue(tsStatusText, GuiElementAction.ValueSource.VALUE, false);
			}

			if (e.getControl() instanceof LabeledTextField) {
				((LabeledTextField) e.getControl()).setTextForeground(fg);
			}
		}

		return null;
	}

	/**
	 * Activates the configuration item that belongs to the specified area.
	 * 
	 * @param area
	 *            the area of the configuration item to activate
	 */
	public void activateItem(final ConfigAreaType area) {
		ElementInfo info = getUnit().getRegistry().getInfo(area);

		if (info != null) {
			activateItemByName(info.getKey());
		}
	}

	/**
	 * Activates the configuration item with the specified <code>name</code>.
	 * 
	 * @param name
	 *            name of the configuration item to select
	 */
	public void activateItemByName(final String name) {
		getFrame().selectTabByKey(name);
	}

	/**
	 * Merges nc into the cache. TS processing configurations are first cut down by
	 * applySubConfigFilter to the part that cc, the requested item, addresses.
	 */
	private void applyConfigurationFilter(ComponentConfigurationBean<?> cc, ComponentConfigurationBean<?> nc, ObjectCache cache) {

		if (nc instanceof TsProcessingConfigurationBean) {
			TsProcessingConfigurationBean nnc = (TsProcessingConfigurationBean) nc;
			applySubConfigFilter((TsProcessingConfigurationBean) cc, nnc, cache);

		} else {
			cache.merge(nc);
		}
	}

	/**
	 * Merges a copy of <code>nc</code> into the cache that only keeps the part which is set in <code>cc</code>.
	 */
	private void applySubConfigFilter(TsProcessingConfigurationBean cc, TsProcessingConfigurationBean nc, ObjectCache cache) {

		// The part that is kept follows the first non-null part of cc, in this order: logical
		// channel descriptors, CAT, NIT actual, NIT other, PID list, service list. For example, a
		// cc with both CAT and PIDs set keeps only the CAT part of the copy.
		if (cc.getLogicalChannelDescriptorConfigurationContainerBean() != null) {
			// LogicalChannelDescriptor
			TsProcessingConfigurationBean nclldf = nc.copyTsProcessingConfigurationBean();

			nclldf.setCatProcessingConfigurationBean(null);
			nclldf.setNitActualProcessingConfigurationBean(null);
			nclldf.setNitOtherProcessingConfigurationBean(null);
			nclldf.setPidProcessingConfigurationBeans(null);
			nclldf.setServiceProcessingConfigurationBeans(null);

			cache.merge(nclldf);

		} else if (cc.getCatProcessingConfigurationBean() != null) {
			// CAT
			TsProcessingConfigurationBean nclldf = nc.copyTsProcessingConfigurationBean();

			nclldf.setLogicalChannelDescriptorConfigurationContainerBean(null);
			nclldf.setNitActualProcessingConfigurationBean(null);
			nclldf.setNitOtherProcessingConfigurationBean(null);
			nclldf.setPidProcessingConfigurationBeans(null);
			nclldf.setServiceProcessingConfigurationBeans(null);

			cache.merge(nclldf);

		} else if (cc.getNitActualProcessingConfigurationBean() != null) {
			// NitActual

			TsProcessingConfigurationBean nclldf = nc.copyTsProcessingConfigurationBean();

			nclldf.setCatProcessingConfigurationBean(null);
			nclldf.setLogicalChannelDescriptorConfigurationContainerBean(null);
			nclldf.setNitOtherProcessingConfigurationBean(null);
			nclldf.setPidProcessingConfigurationBeans(null);
			nclldf.setServiceProcessingConfigurationBeans(null);
			cache.merge(nclldf);

		} else if (cc.getNitOtherProcessingConfigurationBean() != null) {
			// NitOther

			TsProcessingConfigurationBean nclldf = nc.copyTsProcessingConfigurationBean();

			nclldf.setCatProcessingConfigurationBean(null);
			nclldf.setLogicalChannelDescriptorConfigurationContainerBean(null);
			nclldf.setNitActualProcessingConfigurationBean(null);
			nclldf.setPidProcessingConfigurationBeans(null);
			nclldf.setServiceProcessingConfigurationBeans(null);
			cache.merge(nclldf);

		} else if (cc.getPidProcessingConfigurationBeans() != null) {
			// Pids
			TsProcessingConfigurationBean nclldf = nc.copyTsProcessingConfigurationBean();
			nclldf.setLogicalChannelDescriptorConfigurationContainerBean(null);
			nclldf.setCatProcessingConfigurationBean(null);
			nclldf.setNitActualProcessingConfigurationBean(null);
			nclldf.setNitOtherProcessingConfigurationBean(null);
			nclldf.setServiceProcessingConfigurationBeans(null);

			// Only the first entry of the requested PID list is used. Its input index selects the
			// entry of the copy that is kept.
			List<PidProcessingConfigurationBean> ppcb_lst_write = cc.getPidProcessingConfigurationBeans();
			PidProcessingConfigurationBean ppcb_w = ppcb_lst_write.get(0);
			// Without an input index, the copy keeps its whole PID list.
			if (ppcb_w.getInputIndex() != null) {
				PidProcessingConfigurationBean tps_read = nclldf.findPidProcessingConfigurationBean(ppcb_w.getInputIndex());
				if (tps_read != null) {
					PidProcessingConfigurationBean cppcb = nclldf.findPidProcessingConfigurationBean(ppcb_w.getInputIndex());

					if (ppcb_w.getPidConfigurationContainerBean() != null) {
						cppcb.setPidConfigurationContainerBean(null);
					} else if (ppcb_w.getTsIdOnIdSnapshotBean() != null) {
						cppcb.setTsIdOnIdSnapshotBean(null);

					}
					// The list is rebuilt with the single matching entry. If no entry has that
					// index, the PID list of the copy is set to null.
					nclldf.setPidProcessingConfigurationBeans(null);

					nclldf.addPidProcessingConfigurationBean(cppcb);
				} else {
					nclldf.setPidProcessingConfigurationBeans(null);
				}
			}

			cache.merge(nclldf);

		} else if (cc.getServiceProcessingConfigurationBeans() != null) {
			// Services
			TsProcessingConfigurationBean nclldf = nc.copyTsProcessingConfigurationBean();
			nclldf.setLogicalChannelDescriptorConfigurationContainerBean(null);
			nclldf.setCatProcessingConfigurationBean(null);
			nclldf.setNitActualProcessingConfigurationBean(null);
			nclldf.setNitOtherProcessingConfigurationBean(null);
			nclldf.setPidProcessingConfigurationBeans(null);

			// Same steps as for PIDs: the first requested service entry picks, by its input index,
			// the one service entry that is kept.
			List<ServiceProcessingConfigurationBean> spcb_lst_write = cc.getServiceProcessingConfigurationBeans();
			ServiceProcessingConfigurationBean spcb_w = spcb_lst_write.get(0);
			if (spcb_w.getInputIndex() != null) {
				ServiceProcessingConfigurationBean tss_read = nclldf.findServiceProcessingConfigurationBean(spcb_w.getInputIndex());
				if (tss_read != null) {
					ServiceProcessingConfigurationBean cspcb = nclldf.findServiceProcessingConfigurationBean(spcb_w.getInputIndex());
					if (spcb_w.getServiceConfigurationContainerBean() != null) {
						cspcb.setServiceConfigurationContainerBean(null);
					} else if (spcb_w.getTsIdOnIdSnapshotBean() != null) {
						cspcb.setTsIdOnIdSnapshotBean(null);
					}
					nclldf.setServiceProcessingConfigurationBeans(null);
					nclldf.addServiceProcessingConfigurationBean(cspcb);
				} else {
					nclldf.setServiceProcessingConfigurationBeans(null);
				}
			}
			cache.merge(nclldf);
		} else {
			// A TS configuration whose cc has none of these parts set is merged whole.
			cache.merge(nc);
		}
	}

	/**
	 * Tells the module to save its current configuration.
	 */
	@Override
	protected boolean persistValues(boolean force) {

		// Saving is one send-command message with a three-minute timeout (1000 * 60 * 3 = 180000
		// ms). The method returns true only for an OK outcome.
		SaveConfigurationSystemCommandBean cmd = new SaveConfigurationSystemCommandBean();

		List<CommandBean<?>> clist = new ArrayList<CommandBean<?>>(1);
		clist.add(cmd);

		WriteResult result = writeValues(true, clist, 1000 * 60 * 3);

		return (result.result == Outcome.OK);
	}

	/**
	 * Sends the restore configuration command to the module.
	 */
	@Override
	protected void clearEditors() {

		// Clearing editors restores the module's stored configuration through sendInitCommand. The
		// boolean result is not used here.
		sendInitCommand();
	}

	@SuppressWarnings("rawtypes")
	public Collection<ComponentIndex> getConfigurationItems(Class<? extends ComponentConfigurationBean> configClass) {
		// The TreeSet returns the indexes sorted and drops duplicates when several beans share one
		// index.
		Set<ComponentIndex> indexes = new TreeSet<ComponentIndex>();
		for (ComponentConfigurationBean bean : getDefinition().findAll(configClass)) {
			indexes.add(bean.getComponentIndex());
		}

		return indexes;
	}

	/**
	 * CAT state of the first input's SI table states, or of the primary group when the bean has no
	 * input entries. The NIT, PAT, PMT and SDT getters below follow the same rule.
	 */
	private TsProcessingSubtableState getCatStatus(TransportStreamProcessingStatusBean statusBean) {
		TsProcessingSubtableState catState;
		if (statusBean.getInputSiTableStatesBeans().isEmpty()) {
			catState = statusBean.getPrimaryGroup().getCatState();
		} else {
			catState = statusBean.getInputSiTableStatesBeans().get(0).getCatState();
		}
		return catState;
	}

	@Override
	public String getDesignation() {
		return messages.getString("plugin.channelunit.designation.channelunit");
	}

	@Override
	public String getLabel(GuiElement.RomanLevel instance) {
		// Codes start at 0 and labels at 1, so code 0 gives index 1.
		return messages.getFormatted("plugin.channelunit.designation.channelunit.index", Integer.valueOf(instance.getCode() + 1));
	}

	@Override
	public Cache getDefinition() {
		return deviceData;
	}

	/**
	 * Builds one export entry per backend in the channel data source. Output lines come from the
	 * backend type, and input lines from the routes that feed the backend.
	 */
	@Override
	public List<ChunitList.Chunit> getChunits() {
		final List<BackendConfigurationBean> bl = getChannelDataSource().findAll(BackendConfigurationBean.class);

		// The sorted set orders the units. An entry that compares equal to one already present is
		// not added again.
		final SortedSet<ChunitList.Chunit> units = new TreeSet<ChunitList.Chunit>();

		for (final BackendConfigurationBean b : bl) {
			final ChunitList.Chunit unit = new ChunitList.Chunit(b.getComponentIndex());
			final List<ChunitList.ChunitOutput> outList = new LinkedList<ChunitList.ChunitOutput>();

			unit.setOutputs(outList);

			// The unit is added before its outputs and inputs are filled; the output list is set
			// by reference and filled afterwards.
			units.add(unit);

			// QAM and COFDM backends give one output: the frequency in MHz with its channel label,
			// or "?" when no frequency is set.
			if (b instanceof QamBackendConfigurationBean) {
				final QamBackendConfigurationBean qamb = (QamBackendConfigurationBean) b;

				final ChunitList.ChunitOutput out = new ChunitList.ChunitOutput();

				// A unit added offline has no frequency yet.
				out.setTargetSettings(qamb.getFrequency() == null ? "?"
						: NumberFormatUtils.formatFloat(qamb.getFrequency().toMhzDecimal().floatValue(), 1, 2) + " / " + formatCable(qamb.getFrequency()));

				out.setActive(BackendActive.ACTIVE.equals(b.getBackendActive()));
				outList.add(out);

			} else if (b instanceof CofdmBackendConfigurationBean) {
				final CofdmBackendConfigurationBean cofdmb = (CofdmBackendConfigurationBean) b;

				final ChunitList.ChunitOutput out = new ChunitList.ChunitOutput();
				out.setTargetSettings(cofdmb.getFrequency() == null ? "?"
						: NumberFormatUtils.formatFloat(cofdmb.getFrequency().toMhzDecimal().floatValue(), 1, 2) + " / " + formatTerrestrial(cofdmb.getFrequency()));
				out.setActive(BackendActive.ACTIVE.equals(b.getBackendActive()));
				outList.add(out);
				out.setActive(BackendActive.ACTIVE.equals(b.getBackendActive()));

			} else if (b instanceof IpBackendConfigurationBean) {

				final IpBackendConfigurationBean ipbc = (IpBackendConfigurationBean) b;
				// MPTS mode gives one output for its single stream. Any other mode gives one
				// output per SPTS stream, each with its service id.
				if (StreamingMode.MPTS.equals(ipbc.getStreamingMode())) {
					final IpStreamConfigurationBean s;

					s = ipbc.getMptsConfigurationBean();

					final ChunitList.ChunitOutput out = new ChunitList.ChunitOutput();
					out.setTargetSettings((s.getDestIpAddress() != null ? s.getDestIpAddress().getGuiString(null) : "?") + " / "
							+ (s.getDestPortNumber() != null ? s.getDestPortNumber().getGuiString(null) : "?"));
					out.setActive(BackendActive.ACTIVE.equals(s.getBackendActive()));
					outList.add(out);
				} else {
					for (final IpStreamConfigurationBean s : ipbc.getSptsConfigurationBeans()) {
						final ChunitList.ChunitOutput out = new ChunitList.ChunitOutput();
						out.setTargetSettings((s.getDestIpAddress() != null ? s.getDestIpAddress().getGuiString(null) : "?") + " / "
								+ (s.getDestPortNumber() != null ? s.getDestPortNumber().getGuiString(null) : "?"));
						if (ChangeSIdFlag.TRUE.equals(s.getServiceIdConfigured())) {
							// In hex edit mode the service id is formatted by HexUtils with four
							// digits; otherwise its GUI string is used. Without a configured id
							// the text is "SID:---".
							if (getPreferences().isHexEditMode()) {
								out.setAdditionalInfo("SID:" + HexUtils.formatHex(s.getServiceId().getServiceId().intValue(), 4, true));
							} else {
								out.setAdditionalInfo("SID:" + s.getServiceId().getGuiString(null));
							}
						} else {
							out.setAdditionalInfo("SID:" + "---");
						}
						out.setActive(BackendActive.ACTIVE.equals(s.getBackendActive()));
						outList.add(out);
					}
				}
			} else {
				// Backend types not handled above still get one output line, with empty settings.
				final ChunitList.ChunitOutput out = new ChunitList.ChunitOutput();
				out.setTargetSettings("");
				outList.add(out);
			}
			// One input line per resolved route. Routes that are not frontends, and frontends of
			// an unknown type, get empty texts so that each route still has a line.
			final List<ChunitList.ChunitInput> inputList = new ArrayList<ChunitList.ChunitInput>();

			try {
				// A routing failure appends one "?" line. Lines added before the failure stay in
				// the list.
				for (UnitRouteBase eBackend : InputRouter.resolveRoutes(this, b)) {
					if (eBackend instanceof RoutedFrontend) {

						final FrontendConfigurationBean fe = ((RoutedFrontend) eBackend).getFrontendConfig();
						if (fe instanceof SatFrontendConfigurationBean) {
							final SatFrontendConfigurationBean satFeBean = (SatFrontendConfigurationBean) fe;
							// Satellite inputs show the tuned frequency in MHz. The description is
							// the program name that SatController returns for the satellite id and
							// the computed frequency; a failure while looking it up only blanks
							// the description.
							float satFreq = satFeBean.getFrequency().toMhzDecimal().floatValue();
							ChunitList.ChunitInput input = new ChunitList.ChunitInput();
							String freq = NumberFormatUtils.formatFloat(satFreq, 1, 2);
							input.setSourceSettings(freq);
							try {
								final SatFrontendConfigurationBean satFeBean1 = (SatFrontendConfigurationBean) fe;
								SatLnbBandEnum band = satFeBean1.lookupReferenceInput().getBand();
								Frequency fIf = satFeBean1.getFrequency();
								UswLnbType lnbType = satFeBean1.lookupReferenceInput().getLnbType();
								Frequency hiFreq = LnbPrefs.getInstance().getHiFreq(lnbType);
								Frequency fLo = LnbPrefs.getInstance().getLoFreq(lnbType);

								// The result of ValueSelector.selectSum, applied to the tuned
								// frequency, the LNB type's low and high values from LnbPrefs and
								// the band, is the frequency used for the program name lookup.
								Frequency freqLnb = ValueSelector.selectSum(fIf, fLo, hiFreq, band);
								UswSatId satId = satFeBean1.lookupReferenceInput().getSatId();

								final String pname = SatController.getInstance().getName(satId, freqLnb);
								input.setSourceDescription(pname);

							} catch (Exception e) {
								logger.error("Unable to get ProgramName", e);
								input.setSourceDescription("");
							}
							inputList.add(input);
						} else if (fe instanceof DvbCFrontendConfigurationBean) {
							final DvbCFrontendConfigurationBean conf = (DvbCFrontendConfigurationBean) fe;
							float dvbcFreq = conf.getFrequency().toMhzDecimal().floatValue();

							// Cable and terrestrial inputs show the frequency in MHz with the
							// channel plan label of their standard, and the standard's name in
							// brackets as the description.
							final String bwd = ChannelPlan.getLabel(TransmissionStandard.DVBC, conf.getFrequency());

							ChunitList.ChunitInput input = new ChunitList.ChunitInput();

							input.setSourceSettings(NumberFormatUtils.formatFloat(dvbcFreq, 1, 2) + " / " + bwd);

							input.setSourceDescription("(" + UniversalDvbFrontendStandardSelection.DVB_C.getGuiString(null) + ")");

							inputList.add(input);
						} else if (fe instanceof DvbTFrontendConfigurationBean) {
							final DvbTFrontendConfigurationBean conf = (DvbTFrontendConfigurationBean) fe;

							float dvbtFreq = conf.getFrequency().toMhzDecimal().floatValue();

							final String bwd = ChannelPlan.getLabel(TransmissionStandard.DVBT, conf.getFrequency());

							ChunitList.ChunitInput input = new ChunitList.ChunitInput();

							input.setSourceSettings(NumberFormatUtils.formatFloat(dvbtFreq, 1, 2) + " / " + bwd);

							input.setSourceDescription("(" + UniversalDvbFrontendStandardSelection.DVB_T.getGuiString(null) + ")");

							inputList.add(input);
						} else if (fe instanceof IpFrontendConfigurationBean) {
							final IpFrontendConfigurationBean conf = (IpFrontendConfigurationBean) fe;

							ChunitList.ChunitInput input = new ChunitList.ChunitInput();

							input.setSourceSettings((conf.getDestIpAddress() != null ? conf.getDestIpAddress().getGuiString(null) : "?") + " / "
									+ (conf.getPortNumber() != null ? conf.getPortNumber().getGuiString(null) : "?"));
							// An IP input uses its description only when that description is
							// non-empty; otherwise the description is blank.
							final DvbStringRaw sip = conf.getDescription();

							if (sip != null && !sip.getGuiString(null).isEmpty()) {
								input.setSourceDescription(sip.getGuiString(null));
							} else {
								input.setSourceDescription("");
							}
							inputList.add(input);

						} else {
							final ChunitList.ChunitInput input = new ChunitList.ChunitInput();
							input.setSourceSettings("");
							input.setSourceDescription("");
							inputList.add(input);
						}
					} else {
						final ChunitList.ChunitInput input = new ChunitList.ChunitInput();
						input.setSourceSettings("");
						input.setSourceDescription("");
						inputList.add(input);
					}
				}

				unit.setInputs(inputList);
			} catch (InitializationException | ConfigurationException e) {
				logger.error("Controller.getInputFrequencies(...): ", e);
				final ChunitList.ChunitInput input = new ChunitList.ChunitInput();
				input.setSourceSettings("?");
				input.setSourceDescription("?");
				inputList.add(input);
				unit.setInputs(inputList);
			}
		}

		// Copied into a list in the set's sorted order.
		return new ArrayList<ChunitList.Chunit>(units);
	}

	/**
	 * Source item lists, read once by onLoadComplete.
	 */
	protected List<ControlModule.ItemList<?>> getPluginConfigs() {
		return getUnit().getSourceLinks();
	}

	/**
	 * The task shows a busy cursor, then restores the module configuration and reads the secondary
	 * item lists under the port lock. It rebuilds the view after the lock is released, and the
	 * busy, suspended and initialized flags cover the whole run.
	 */
	@Override
	public Runnable createApplyTask() {
		return new Runnable() {

			@Override
			public void run() {
				BusyCursor.showBusy(USW800Frame.getInstance().getRootPane());
				showMessage(messages.getString("Module.loading"), Severity.SEV_INFO);
				// The selected tab is remembered here and restored at the very end, after
				// refreshView and refreshAfterUpdate have rebuilt the view.
				final int currentTab = frame.getChannelIndex();
				// setInitialized(true) and setSuspended(true) keep PollingChangeListener from
				// polling while the reload runs. Both flags are cleared after the view has been
				// rebuilt.
				setInitialized(true);
				setSuspended(true);
				final Lock lock = getPortController().getLock();

				lock.lock();

				// Route and port id are read once and reused for both events, so RELOAD and
				// RELOADED carry the same ids.
				CarrierId cid = getPortController().getCurrentComposition().getRoute();
				ModulePortId pid = getPortController().getUnitId();

				try {
					systemEventPublisher.publish(new SystemEvent(SystemEvent.SystemEventType.RELOAD_CHANNEL_UNIT, cid, pid));

					// Readable is set first. A failed restore makes the unit unreadable and skips
					// loadExtraConfigs, and loadExtraConfigs can also clear the flag itself.
					setReadable(true);

					if (!sendInitCommand()) {
						setReadable(false);
					} else {
						loadExtraConfigs();
					}
				}

				finally {
					// The lock is released and RELOADED is published even when the reload throws.
					lock.unlock();
					systemEventPublisher.publish(new SystemEvent(SystemEvent.SystemEventType.RELOADED_CHANNEL_UNIT, cid, pid));
				}

				showMessage(messages.getString("Module.success.load"), Severity.SEV_INFO);
				refreshOnSwingThread();
				refreshView();
				refreshAfterUpdate();
				setActive(false);
				setSuspended(false);
				setInitialized(false);
				BusyCursor.hideBusy(USW800Frame.getInstance().getRootPane());
				// A unit that is unreadable after the reload is treated as a lost connection and
				// closed by handleDisconnect.
				if (!isReadable()) {
					handleDisconnect();
				}
				frame.setChannelIndex(currentTab);
			}
		};
	}

	private TsProcessingSubtableState getNitStatus(TransportStreamProcessingStatusBean statusBean) {
		final TsProcessingSubtableState nitStatus;
		if (statusBean.getInputSiTableStatesBeans().isEmpty()) {
			nitStatus = statusBean.getPrimaryGroup().getNitActualState();
		} else {
			nitStatus = statusBean.getInputSiTableStatesBeans().get(0).getNitActualState();
		}
		return nitStatus;
	}

	/**
	 * The channel count equals the number of target item lists of the unit.
	 */
	@Override
	public int getChannelCount() {
		return getInputs().size();
	}

	private TsProcessingSubtableState getPatStatus(TransportStreamProcessingStatusBean statusBean) {
		final TsProcessingSubtableState patStatus;
		if (statusBean.getInputSiTableStatesBeans().isEmpty()) {
			patStatus = statusBean.getPrimaryGroup().getPatState();
		} else {
			patStatus = statusBean.getInputSiTableStatesBeans().get(0).getPatState();
		}
		return patStatus;
	}

	private TsProcessingSubtableState getPmtStatus(TransportStreamProcessingStatusBean statusBean) {
		TsProcessingSubtableState pmtStatus;
		if (statusBean.getInputSiTableStatesBeans().isEmpty()) {
			pmtStatus = statusBean.getPrimaryGroup().getPmtState();
		} else {
			pmtStatus = statusBean.getInputSiTableStatesBeans().get(0).getPmtState();
		}
		return pmtStatus;
	}

	/**
	 * Feature item lists; collectPollData reads these on each poll.
	 */
	protected List<ControlModule.ItemList<?>> getFeatureConfigs() {
		return getUnit().getExtraLinks();
	}

	/**
	 * Secondary item lists, read by loadExtraConfigs.
	 */
	protected List<ControlModule.ItemList<?>> getExtraConfigs() {
		return getUnit().getSecondaryLinks();
	}

	private TsProcessingSubtableState getSdtStatus(TransportStreamProcessingStatusBean statusBean) {
		TsProcessingSubtableState sdtStatus;
		if (statusBean.getInputSiTableStatesBeans().isEmpty()) {
			sdtStatus = statusBean.getPrimaryGroup().getSdtActualState();
		} else {
			sdtStatus = statusBean.getInputSiTableStatesBeans().get(0).getSdtActualState();
		}
		return sdtStatus;
	}

	/**
	 * The unit's element set. getChunits and handleEvent read the stored configuration from it.
	 */
	public ObjectCache getChannelDataSource() {
		return this.getUnit().getElementSet();
	}

	/**
	 * Creates an cache for the specific classes.
	 * 
	 * @param clazz
	 *            varargs, the types the cache has to contain.
	 * @return the cache
	 */
	@SafeVarargs
	public final ObjectCache createDataSource(Class<? extends CopyableBean>... clazz) {

		// The returned cache holds the beans of the given types, as the unit selects them.
		return this.getUnit().selectByTypes(Arrays.asList(clazz));
	}

	/**
	 * Creates an cache for the specific classes.
	 * 
	 * @param clazz
	 *            list with the types the cache has to contain.
	 * @return the cache
	 */
	public ObjectCache createDataSourceFrom(List<Class<? extends CopyableBean>> clazz) {
		return this.getUnit().selectByTypes(clazz);
	}

	/**
	 * Hands the bean to the controller for replacement.
	 * 
	 * @param bean
	 *            the new bean
	 * @return the controller's result, or <code>null</code> if no matching bean exists
	 */
	@CheckForNull
	public <T extends CopyableBean<T>> T replaceBean(final T bean) {
		// findSameType signals a missing bean with NoSuchElementException, which this method turns
		// into null.
		try {
			return this.getUnit().findSameType(bean);
		} catch (NoSuchElementException e) {
			return null;
		}
	}

	/**
	 * Presence comes from the first input transport stream status if there is one, otherwise from
	 * the output stream status.
	 */
	private TransportStreamPresent getPresent(TransportStreamProcessingStatusBean statusBean) {
		TransportStreamPresent presenState;
		if (statusBean.getInputTransportStreamStatusBeans().isEmpty()) {
			presenState = statusBean.getOutputTransportStreamStatusBean().getTransportStreamBasicStatusBean().getTransportStreamPresent();
		} else {
			presenState = statusBean.getInputTransportStreamStatusBeans().get(0).getTransportStreamBasicStatusBean().getTransportStreamPresent();
		}
		return presenState;
	}

	/**
	 * Target item lists. Their count is the channel count, and handleEvent writes their
	 * configurations.
	 */
	protected List<ControlModule.ItemList<?>> getInputs() {
		return getUnit().getTargetLinks();
	}

	/**
	 * Called after polled values have been pushed to the control elements.
	 * 
	 * @param criticalValues
	 *            the polled values
	 */
	protected abstract void onStatusUpdated(final List<CopyableBean<?>> criticalValues);

	/**
	 * Pushes the values to the controls, lets the subclass react, then clears needsReload. Being
	 * private, it is called only from the polling listener.
	 */
	private final void updateWithResponse(List<CopyableBean<?>> criticalValues) {

		pushValues(criticalValues);
		onStatusUpdated(criticalValues);
		needsReload = false;
	}

	/**
	 * Called when the configuration item with the specified name has been deselected. Does nothing
	 * by default.
	 */
	public void onItemDeselected(String name) {
	}

	/**
	 * Shows a status message to the user.
	 */
	public abstract void setStatusText(String status);

	/**
	 * Shows an error message to the user.
	 */
	public abstract void setErrorText(String status);

	/**
	 * Shows an error message to the user via {@link #setErrorText(String)}.
	 */
	protected final void showError(final String message) {
		setErrorText(message);
	}

	/**
	 * Pending areas are cleared before the base attach, so the controller starts without areas
	 * from an earlier unit. onLoaded fills them again.
	 */
	@Override
	public void attach(ParameterContainer controller, CompositionUnit unit) {
		pendingItems.clear();
		super.attach(controller, unit);
	}

	@Override
	public void refreshView() {
		// needsReload is set before the base refresh runs.
		needsReload = true;
		super.refreshView();
	}

	/**
	 * Links each frame container to the GUI controls whose panel is one of its components. It
	 * needs a frame, so it runs after setFrame in createFrame.
	 */
	private void linkComponentListeners() {

		Map<Container, List<Component>> cl = getFrame().getContainerComponents();
		for (Map.Entry<Container, List<Component>> entry : cl.entrySet()) {
			for (Component comp : entry.getValue()) {
				for (ControlElement controlElement : getUnit().allElements()) {
					if (controlElement.getGuiControl().getPanel().equals(comp)) {
						// Removing before adding keeps exactly one registration of the shared
						// listener per container, however many controls that container holds.
						entry.getKey().removeComponentListener(visibilityListener);
						entry.getKey().addComponentListener(visibilityListener);
						List<GuiControl> controlList = componentControls.get(entry.getKey());
						// A new list is created for the first control of a container; later
						// controls of the same container are appended to it.
						if (controlList == null) {
							controlList = new LinkedList<GuiControl>();
						}
						controlList.add(controlElement.getGuiControl());
						componentControls.put(entry.getKey(), controlList);
					}
				}
			}
		}
	}

	/**
	 * First updates every multi input and frontend type from the unit, then refreshes their GUIs
	 * in the same type order, so no GUI refreshes before all elements hold the new data.
	 */
	private void initPlugins() {
		for (MultiSatInputControlElement el : getUnit().elementsOfType(MultiSatInputControlElement.class)) {
			el.update(getUnit());
		}
		for (MultiIpInputControlElement el : getUnit().elementsOfType(MultiIpInputControlElement.class)) {
			el.update(getUnit());
		}
		for (MultiCableInputControlElement el : getUnit().elementsOfType(MultiCableInputControlElement.class)) {
			el.update(getUnit());
		}
		for (MultiTerInputControlElement el : getUnit().elementsOfType(MultiTerInputControlElement.class)) {
			el.update(getUnit());
		}
		for (MultiInputControlElement el : getUnit().elementsOfType(MultiInputControlElement.class)) {
			el.update(getUnit());
		}
		for (MultiSatFrontendControlElement el : getUnit().elementsOfType(MultiSatFrontendControlElement.class)) {
			el.update(getUnit());
		}
		for (MultiIpFrontendControlElement el : getUnit().elementsOfType(MultiIpFrontendControlElement.class)) {
			el.update(getUnit());
		}
		for (MultiCableFrontendControlElement el : getUnit().elementsOfType(MultiCableFrontendControlElement.class)) {
			el.update(getUnit());
		}
		for (MultiTerFrontendControlElement el : getUnit().elementsOfType(MultiTerFrontendControlElement.class)) {
			el.update(getUnit());
		}
		for (MultiFrontendControlElement el : getUnit().elementsOfType(MultiFrontendControlElement.class)) {
			el.update(getUnit());
		}
		for (MultiSatInputControlElement el : getUnit().elementsOfType(MultiSatInputControlElement.class)) {
			el.getGuiControl().refresh();
		}
		for (MultiIpInputControlElement el : getUnit().elementsOfType(MultiIpInputControlElement.class)) {
			el.getGuiControl().refresh();
		}
		for (MultiCableInputControlElement el : getUnit().elementsOfType(MultiCableInputControlElement.class)) {
			el.getGuiControl().refresh();
		}
		for (MultiTerInputControlElement el : getUnit().elementsOfType(MultiTerInputControlElement.class)) {
			el.getGuiControl().refresh();
		}
		for (MultiInputControlElement el : getUnit().elementsOfType(MultiInputControlElement.class)) {
			el.getGuiControl().refresh();
		}
		for (MultiSatFrontendControlElement el : getUnit().elementsOfType(MultiSatFrontendControlElement.class)) {
			el.getGuiControl().refresh();
		}
		for (MultiIpFrontendControlElement el : getUnit().elementsOfType(MultiIpFrontendControlElement.class)) {
			el.getGuiControl().refresh();
		}
		for (MultiCableFrontendControlElement el : getUnit().elementsOfType(MultiCableFrontendControlElement.class)) {
			el.getGuiControl().refresh();
		}
		for (MultiTerFrontendControlElement el : getUnit().elementsOfType(MultiTerFrontendControlElement.class)) {
			el.getGuiControl().refresh();
		}
		for (MultiFrontendControlElement el : getUnit().elementsOfType(MultiFrontendControlElement.class)) {
			el.getGuiControl().refresh();
		}

	}

	@Override
	public void createFrame() {
		// An existing frame is kept; only a call made while there is no frame builds one.
		if (getFrame() != null) {
			return;
		}
		// The steps run in this order because linkComponentListeners needs the frame and
		// onViewLoaded comes after the listeners are linked.
		SwingDispatcher.dispatch(new Runnable() {

			@Override
			public void run() {
				initializeOnce();
				setFrame(createController());
				linkComponentListeners();
				onViewLoaded();
			}
		});
	}

	/**
	 * Turns the firmware string into firmwareVersionNumber; for example, "V12RC3" gives 12.0.
	 */
	private void parseFirmwareVersion(String fw) {

		final Double value = parseVersion(fw);
		if (value != null) {
			firmwareVersionNumber = value;
		} else {
			// A malformed version sets firmwareVersionNumber to 0.0 and marks the unit unreadable.
			firmwareVersionNumber = 0.0;
			setReadable(false);
			setErrorMessage(messages.getFormatted("Module.error.firmwareversion.format", new Object[] { fw }));
			logger.error(messages.getFormatted("Module.error.firmwareversion.format", new Object[] { fw }));
			showMessage(messages.getFormatted("Module.error.firmwareversion.format", new Object[] { fw }), Severity.SEV_ERROR);
		}
	}

	/**
	 * On close the version number is reset, then set again from the cached type info if that info
	 * holds a parsable bundle version.
	 */
	@Override
	public void onClosed() {
		resetFirmwareVersion();
		// Only the first TypeInfoBean is used.
		final List<TypeInfoBean> infoList = createDataSource(TypeInfoBean.class).findAll(TypeInfoBean.class);
		if (!infoList.isEmpty()) {
			final SoftwareBundleInformation softwareInfo = infoList.get(0).getSwBundleInfo();
			if (softwareInfo != null) {
				final BundleVersion version = softwareInfo.getBundleVersion();

				if (version != null) {

					// Unlike parseFirmwareVersion, an unparsable version here leaves firmwareVersionNumber as
					// resetFirmwareVersion set it, with no error.
					final Double value = parseVersion(version.getVersion());
					if (value != null) {
						firmwareVersionNumber = value;
					}
				}
			}
		}
	}

	protected boolean isLevelAllowed(GuiElement.RomanLevel instance) {
		// Codes start at 0: with a count of 2, instance indexes 0 and 1 pass.
		return instance.getCode() < getMultiplicity().getCount();
	}

	/**
	 * Returns <code>true</code> if the frame of this unit exists and is showing.
	 * 
	 * @return whether the frame is currently shown or not
	 */
	@Override
	public boolean isReady() {
		TabbedUnitFrame frame = getFrame();
		return (frame != null) && frame.isShowing();
	}

	/**
	 * Reads each source item list in turn while the unit stays readable. The first failed request
	 * clears readable, and the lists after it are skipped. Channel units are notified and
	 * onInitialized runs only for a fully read unit; active is cleared in every case.
	 */
	@Override
	protected void onLoadComplete() {
		for (ControlModule.ItemList<?> itemList : getPluginConfigs()) {
			if (isReadable()) {
				if (itemList instanceof ControlModule.ComponentConfigurationItemList) {
					// Configuration lists are read with get-configuration requests and status
					// lists with get-status requests. Other list kinds are skipped.
					List<ComponentConfigurationBean<?>> cil = sendConfigRequestList(true, ((ControlModule.ComponentConfigurationItemList) itemList).getItems());
					if (cil != null) {
						applyVariables(cil.toArray(new ComponentConfigurationBean[cil.size()]));
					} else {
						setReadable(false);
					}
				} else if (itemList instanceof ControlModule.StatusItemList) {
					List<ComponentBean<?>> cil = sendStatusRequestList(true, ((ControlModule.StatusItemList) itemList).getItems());
					if (cil != null) {
						applyVariables(cil.toArray(new ComponentBean[cil.size()]));
					} else {
						setReadable(false);
					}
				}
			}
		}
		if (isReadable()) {
			notifyChannelUnits();
			onInitialized();
		}
		setActive(false);
	}

	/**
	 * Reads the module's type info with one info request and publishes the firmware, build and
	 * hardware strings. A failure clears readable and sets the error message that load throws.
	 */
	@Override
	public void validateOnLoad() {

		try {
			TypeInfoBean bean = new TypeInfoBean();
			List<AbstractBean2<?>> ucbList = new ArrayList<AbstractBean2<?>>();
			ucbList.add(bean);

			List<AbstractBean2<?>> retChalist = sendInfoRequest(true, ucbList);

			// Exactly one bean must come back. Null, an empty list or several beans count as a
			// failure.
			if (retChalist != null && retChalist.size() == 1) {
				final TypeInfoBean firmwareInfoBean = (TypeInfoBean) retChalist.get(0);
				firmwareVersion = firmwareInfoBean.getSwBundleInfo().getBundleVersion();
				firmwareInfo = firmwareInfoBean.getSwBundleInfo().getBuildNumber();
				hardwareInfo = firmwareInfoBean.getGstInfo();
				applyVariables(firmwareInfoBean);

			} else {
				setReadable(false);
				logger.error("Unable to reade modules firmware version!!");
				setErrorMessage(messages.getString("Module.error.firmwareversion"));
				showMessage(messages.getString("Module.error.firmwareversion"), Severity.SEV_ERROR);
			}
		} catch (Exception e) {
			setReadable(false);
			firmwareVersion = null;
			firmwareInfo = null;
			logger.error("Unable to reade modules firmware version!!", e);
			setErrorMessage(messages.getString("Module.error.firmwareversion"));
			showMessage(messages.getString("Module.error.firmwareversion"), Severity.SEV_ERROR);
		}

		// The reset happens in every case, before the version is parsed again below.
		resetFirmwareVersion();
		ChannelUnit cu = SystemValueController.getInstance().getChannelUnit(getPortController().getCurrentComposition().getRoute(), getPortController().getUnitId());

		// Strings are wrapped in brackets with spaces; for example, version "V12" becomes " [V12]
		// ". A missing value gives an empty string.
		if (isReadable() && cu != null) {
			cu.setFirmware((firmwareVersion != null ? " [" + firmwareVersion.getVersion() + "] " : ""));
			cu.setBuildNumber((firmwareInfo != null ? " [" + firmwareInfo.getGuiString(null) + "] " : ""));
			cu.setGst((hardwareInfo != null ? " [" + hardwareInfo.getGuiString(null) + "] " : ""));
		}
		// Parsing can still clear readable when the version string has an unexpected form.
		if (isReadable() && firmwareVersion != null) {
			parseFirmwareVersion(firmwareVersion.getVersion());
		}
	}

	/**
	 * Folds the table states by rank: FAILURE, then WAITING, then NOTPRESENT, then NOT_DETERMINED,
	 * then VALID. The result is the highest-ranked state present, whatever the order. For example,
	 * (VALID, NOT_DETERMINED, NOTPRESENT, VALID) ends as NOTPRESENT; with no arguments the result
	 * is VALID.
	 */
	private TsProcessingSubtableState combineStatus(TsProcessingSubtableState... states) {
		TsProcessingSubtableState status = TsProcessingSubtableState.VALID;

		for (TsProcessingSubtableState state : states) {
			switch (state) {
			case VALID:
				break;
			case NOTPRESENT:
				status = status.equals(TsProcessingSubtableState.FAILURE) || status.equals(TsProcessingSubtableState.WAITING) ? status
						: TsProcessingSubtableState.NOTPRESENT;
				break;
			case FAILURE:
				status = TsProcessingSubtableState.FAILURE;
				break;
			case WAITING:
				status = status.equals(TsProcessingSubtableState.FAILURE) ? status : TsProcessingSubtableState.WAITING;
				break;
			case NOT_DETERMINED:
				status = status.equals(TsProcessingSubtableState.FAILURE) || status.equals(TsProcessingSubtableState.WAITING)
						|| status.equals(TsProcessingSubtableState.NOTPRESENT) ? status : TsProcessingSubtableState.NOT_DETERMINED;
				break;
			default:

				break;
			}

		}
		return status;
	}

	private Double parseVersion(String version) {

		Double value = null;
		// The whole string must match: a V or v, digits, and at most one suffix of a, M or RC
		// followed by digits. Replacing the match with group 2 keeps only the main number, so "v7"
		// gives 7.0, "V12a3" gives 12.0 and "V1.2" gives null.
		String regexp = "([Vv])([0-9]+)((a|M|RC)[0-9]+){0,1}";
		if (version.matches(regexp)) {

			String result = version.replaceAll(regexp, "$2");
			try {
				value = Double.parseDouble(result);

			} catch (NumberFormatException e) {
				// not a number, the result stays null
			}
		}

		return value;
	}

	/**
	 * Collects all values of the feature configurations.
	 * 
	 * @return a list with all values, or null if the collecting process has failed
	 */
	private List<CopyableBean<?>> collectPollData() {
		// Requests each feature item list in order. A single failed request discards everything
		// read so far and returns null.
		List<CopyableBean<?>> out = new ArrayList<CopyableBean<?>>();
		for (final ControlModule.ItemList<?> g : getFeatureConfigs()) {
			if (g instanceof ControlModule.ComponentConfigurationItemList) {
				List<ComponentConfigurationBean<?>> cil = sendConfigRequestList(true, ((ControlModule.ComponentConfigurationItemList) g).getItems());
				if (cil != null) {
					for (CopyableBean<?> bean : cil) {
						out.add(bean);
					}
				} else {
					return null;
				}
			} else if (g instanceof ControlModule.StatusItemList) {
				List<ComponentBean<?>> cil = sendStatusRequestList(true, ((ControlModule.StatusItemList) g).getItems());
				if (cil != null) {
					for (CopyableBean<?> bean : cil) {
						out.add(bean);
					}
				} else {
					return null;
				}
			}
		}

		return out;
	}

	/**
	 * Polls once on demand under the port lock. Unlike the polling listener, it only applies the
	 * values to the parameters and does not push them to the GUI controls.
	 */
	@Override
	public void pollNow() {
		// Returns without polling when no unit is attached.
		if (getUnit() == null) {
			return;
		}
		final Lock lock = getPortController().getLock();

		lock.lock();

		try {
			setSuspended(false);

			final List<CopyableBean<?>> criticalValues = collectPollData();

			if (criticalValues != null) {
				if (!criticalValues.isEmpty()) {
					applyVariables(criticalValues.toArray(new CopyableBean[criticalValues.size()]));
					logger.info("--- polling --- [" + getPortController().getKey() + "] ("
							+ getPortController().getUnitId().getGuiString(null) + "/" + getPortController().getCurrentComposition().getRoute() + ")");
				}
			} else {
				showMessage(messages.getString("Module.error.unexpected") + " " + messages.getString("Module.error.module.firmware"),
						Severity.SEV_ERROR);

			}
		} finally {
			lock.unlock();
		}

	}

	/**
	 * Sends a configuration request to the electronic unit and returns the result.
	 * 
	 * @param cb
	 *            the requested configuration
	 * 
	 * @return the response from the electronic, or <code>null</code> in case of an error
	 */
	public ComponentConfigurationBean<?> readConfiguration(boolean isPollCommand, ComponentConfigurationBean<?> cb) {
		// Wraps the single bean in a list and sends one get-configuration request for it.
		List<ComponentConfigurationBean<?>> il = new ArrayList<ComponentConfigurationBean<?>>();
		il.add(cb);

		List<ComponentConfigurationBean<?>> result = sendConfigRequestList(isPollCommand, il);

		if (result != null) {
			if (result.size() != 1) {
				// the first element is returned even if the amount of elements does not match the request
				logger.error("Received '" + result.size() + "' AbstractUcpConfigurationComponentBeans but expected exactly 1");

				return result.iterator().next();
			}
			return result.iterator().next();
		}
		return null;
	}

	/**
	 * Builds a get-configuration request for all beans in cbl, sends it with a 5000 ms timeout and
	 * converts the returned configurations to beans. Any transfer, parse or protocol failure
	 * returns null; with isPollCommand the user also sees an error.
	 */
	public List<ComponentConfigurationBean<?>> sendConfigRequestList(boolean isPollCommand, List<ComponentConfigurationBean<?>> cbl) {

		final CmdReqGetConfiguration.Builder cmdbuilder = CmdReqGetConfiguration.newBuilder();
		// An empty list still sends a request, just with no configuration entries.
		if (!cbl.isEmpty()) {

			for (UcpConfiguration.Builder uuu : ConfigProtoMapper.toUcpConfigurations(cbl)) {
				cmdbuilder.addUcpConfigurations(uuu);
			}
		}

		// The request extension goes into a CmdRequest, which goes into a UcpMessage; the response
		// is unpacked in the reverse order below.
		final CmdRequest.Builder cbuild = CmdRequest.newBuilder();
		cbuild.setExtension(CmdReqGetConfiguration.cmdReqGetConfiguration, cmdbuilder.build());

		final UcpMessage.Builder umb = UcpMessage.newBuilder();
		umb.setExtension(CmdRequest.cmdRequest, cbuild.build());

		UcpMessage cmdMessage = umb.build();

		long now = 0;
		if (networkLogger.isInfoEnabled()) {
			now = messageCounter.incrementAndGet();
			networkLogger.info("################# SEND MODULE DATA START (" + now + ") #################)");
			if (networkLogger.isDebugEnabled()) {
				networkLogger.debug(cmdMessage.toString());
			}
			networkLogger.info("################# SEND MODULE DATA END (" + now + ")   #################)");
		}

		byte[] result = transferData(UnitDialogApi.AccessMode.READ, cmdMessage.toByteArray(), 1000 * 5, isPollCommand);

		if (null != result) {

			try {
				// The extension registry lets the parser read CmdResponse and the reply extensions
				// inside the message.
				final UcpMessage umsg = UcpMessage.parseFrom(result, ExtensionRegistryProvider.getExtensionRegistry());

				if (networkLogger.isInfoEnabled()) {
					networkLogger.info("################# RECEIVED MODULE DATA START (" + now + ") #################)");
					if (networkLogger.isDebugEnabled()) {
						networkLogger.debug(umsg.toString());
					}
					networkLogger.info("################# RECEIVED MODULE DATA END (" + now + ")   #################)");
				}

				if (!umsg.hasExtension(CmdResponse.cmdResponse)) {
					logger.error("Required 'CmdResponse.cmdResponse' extension does not exist");
					if (isPollCommand) {
						showMessage(messages.getString("Module.error.invalidresponse"), Severity.SEV_ERROR);
					}
					return null;
				}

				final CmdResponse resp = umsg.getExtension(CmdResponse.cmdResponse);
				// Any status other than STATUS_CMD_OK returns null, and for poll commands it is
				// reported to the user as a lost connection.
				if (!resp.getStatus().equals(CmdStatus.STATUS_CMD_OK)) {
					logger.error("Illegal result state:"
							+ resp.getStatus().name());
					if (isPollCommand) {
						showMessage(messages.getString("Module.error.noconnection"), Severity.SEV_ERROR);
					}
					return null;

				} else if (resp.hasExtension(CmdRespGetConfiguration.cmdRespGetConfiguration)) {

					final CmdRespGetConfiguration r = resp.getExtension(CmdRespGetConfiguration.cmdRespGetConfiguration);
					// Converted configurations are returned as they arrive; readConfiguration
					// takes only the first.
					final List<ComponentConfigurationBean<?>> locallist = ProtoConfigConverter.toUcpConfigurations(r.getUcpConfigurationsList());

					return locallist;

				} else {
					logger.error("Illegal result: Extension CmdRespGetConfiguration.cmdRespGetConfiguration does not exist ");
					if (isPollCommand) {
						showMessage(messages.getString("Module.error.invalidresponse"), Severity.SEV_ERROR);
					}
					return null;
				}
			} catch (InvalidProtocolBufferException e) {
				logger.error("Unable to parse response message", e);
				if (isPollCommand) {
					showMessage(messages.getString("Module.error.invalidresponse"), Severity.SEV_ERROR);
				}
				return null;
			}

		} else {
			logger.error("Result is null");
			if (isPollCommand) {
				showMessage(messages.getString("Module.error.invalidresponse"), Severity.SEV_ERROR);
			}
			return null;
		}
	}

	/**
	 * Validation and auto save run under the port lock. onLoadComplete runs after the lock is
	 * released, and its requests take the lock one at a time in transferData. Either stage can end
	 * the load with an exception that carries getErrorMessage.
	 */
	@Override
	public void load() throws Exception {

		final Lock lock = getPortController().getLock();

		lock.lock();

		try {
			validateOnLoad();

			if (!isReadable()) {
				throw new Exception(getErrorMessage());
			}

			autoSaveIfDirty();
		}

		finally {
			lock.unlock();
		}
		onLoadComplete();

		if (!isReadable()) {
			throw new Exception(getErrorMessage());
		}

	}

	/**
	 * Same request and response steps as sendConfigRequestList, but for info messages and with a
	 * timeout of 1000 * 60 * 3 = 180000 ms.
	 */
	public List<AbstractBean2<?>> sendInfoRequest(boolean isPollCommand, List<AbstractBean2<?>> cbl) {

		final CmdReqGetInfo.Builder cmdbuilder = CmdReqGetInfo.newBuilder();
		if (!cbl.isEmpty()) {

			for (UcpInfoMsg.Builder uuu : InfoToProtoMapper.buildUcpInfoMsgs(cbl)) {
				cmdbuilder.addUcpInfoMsg(uuu);
			}
		}

		final CmdRequest.Builder cbuild = CmdRequest.newBuilder();
		cbuild.setExtension(CmdReqGetInfo.cmdReqGetInfo, cmdbuilder.build());

		final UcpMessage.Builder umb = UcpMessage.newBuilder();
		umb.setExtension(CmdRequest.cmdRequest, cbuild.build());

		UcpMessage cmdMessage = umb.build();

		long now = 0;
		if (networkLogger.isInfoEnabled()) {
			now = messageCounter.incrementAndGet();
			networkLogger.info("################# SEND MODULE DATA START (" + now + ") #################)");
			if (networkLogger.isDebugEnabled()) {
				networkLogger.debug(cmdMessage.toString());
			}
			networkLogger.info("################# SEND MODULE DATA END (" + now + ")   #################)");
		}

		byte[] result = transferData(UnitDialogApi.AccessMode.READ, cmdMessage.toByteArray(), 1000 * 60 * 3, isPollCommand);

		if (null != result) {

			try {
				final UcpMessage umsg = UcpMessage.parseFrom(result, ExtensionRegistryProvider.getExtensionRegistry());

				if (networkLogger.isInfoEnabled()) {
					networkLogger.info("################# RECEIVED MODULE DATA START (" + now + ") #################)");
					if (networkLogger.isDebugEnabled()) {
						networkLogger.debug(umsg.toString());
					}
					networkLogger.info("################# RECEIVED MODULE DATA END (" + now + ")   #################)");
				}

				if (!umsg.hasExtension(CmdResponse.cmdResponse)) {
					logger.error("Required 'CmdResponse.cmdResponse' extension does not exist");
					if (isPollCommand) {
						showMessage(messages.getFormatted("Module.error.invalidresponse", new Object[] { "'CmdResponse.cmdResponse' extension does not exist" }), Severity.SEV_ERROR);
					}
					return null;
				}

				final CmdResponse resp = umsg.getExtension(CmdResponse.cmdResponse);
				if (!resp.getStatus().equals(CmdStatus.STATUS_CMD_OK)) {
					logger.error("Illegal result state:"
							+ resp.getStatus().name());
					if (isPollCommand) {
						showMessage(messages.getString("Module.error.noconnection"), Severity.SEV_ERROR);
					}
					return null;

				} else if (resp.hasExtension(CmdRespGetInfo.cmdRespGetInfo)) {

					final CmdRespGetInfo r = resp.getExtension(CmdRespGetInfo.cmdRespGetInfo);
					final List<AbstractBean2<?>> locallist = new ArrayList<AbstractBean2<?>>();
					// Each converted info bean is copied into a new list.
					for (AbstractBean2<?> info : ProtoToInfoMapper.convertUcpInfoMsgs(r.getUcpInfoMsgList())) {
						locallist.add(info);
					}

					return locallist;

				} else {
					logger.error("Illegal result: Extension CmdRespGetInfo.cmdRespGetInfo does not exist ");
					if (isPollCommand) {
						showMessage(messages.getFormatted("Module.error.invalidresponse", new Object[] { "Extension CmdRespGetInfo.cmdRespGetInfo does not exist" }), Severity.SEV_ERROR);
					}
					return null;
				}
			} catch (InvalidProtocolBufferException e) {
				logger.error("Unable to parse response message", e);
				if (isPollCommand) {
					showMessage(messages.getFormatted("Module.error.invalidresponse", new Object[] { e.getLocalizedMessage() }), Severity.SEV_ERROR);
				}
				return null;
			}

		} else {
			logger.error("Result is null");
			if (isPollCommand) {
				showMessage(messages.getFormatted("Module.error.noconnection", new Object[] { "Result is null" }), Severity.SEV_ERROR);
			}
			return null;
		}
	}

	/**
	 * Reads the module's log dump block by block.
	 * 
	 * @return the dump data as String, or <code>null</code> if the command could not be executed
	 */
	public String readLogDump(boolean isPollCommand) {
		// Without a connection, no request is sent and null is returned.
		if (!hasChanges()) {
			return null;
		}

		final StringBuilder sb = new StringBuilder();

		// Block protocol: the first request has start set to true and later ones false. Blocks
		// must arrive numbered 0, 1, 2 and so on, and the dump ends with a block flagged as last.
		boolean isStart = true;
		UnsignedInt requestedBlockNum = new UnsignedInt(0);
		int countFailed = 0;
		// Up to three restarts from block 0 are allowed after an out-of-order block; a fourth
		// out-of-order block returns null.
		int MAX_DUMP_FAILURE = 3;
		do {

			final CmdReqGetLogDump.Builder cmdbuilder = CmdReqGetLogDump.newBuilder();
			cmdbuilder.setStart(isStart);

			final CmdRequest.Builder cbuild = CmdRequest.newBuilder();
			cbuild.setExtension(CmdReqGetLogDump.cmdReqGetLogDump, cmdbuilder.build());

			final UcpMessage.Builder umb = UcpMessage.newBuilder();
			umb.setExtension(CmdRequest.cmdRequest, cbuild.build());

			UcpMessage cmdMessage = umb.build();

			byte[] result = transferData(UnitDialogApi.AccessMode.READ, cmdMessage.toByteArray(), 1000 * 60 * 3, isPollCommand);

			if (null != result) {

				try {
					final UcpMessage umsg = UcpMessage.parseFrom(result, ExtensionRegistryProvider.getExtensionRegistry());

					if (!umsg.hasExtension(CmdResponse.cmdResponse)) {
						logger.error("Required 'CmdResponse.cmdResponse' extension does not exist");
						if (isPollCommand) {
							showMessage(messages.getString("Module.error.invalidresponse"), Severity.SEV_ERROR);
						}
						return null;
					}

					final CmdResponse resp = umsg.getExtension(CmdResponse.cmdResponse);
					if (!resp.getStatus().equals(CmdStatus.STATUS_CMD_OK)) {
						logger.error("Illegal result state:"
								+ resp.getStatus().name());
						if (isPollCommand) {
							showMessage(messages.getString("Module.error.noconnection"), Severity.SEV_ERROR);
						}
						return null;

					} else if (resp.hasExtension(CmdRespGetLogDump.cmdRespGetLogDump)) {

						final CmdRespGetLogDump r = resp.getExtension(CmdRespGetLogDump.cmdRespGetLogDump);
						// The block's data is appended before its number is checked, and the
						// number of the last block is not checked.
						sb.append(r.getLogDumpData());
						if (!Boolean.TRUE.equals(r.getIsLastBlock())) {
							// Example: after blocks 0 and 1 the expected number is 2. A reply
							// numbered 3 restarts the dump and counts one failure; a reply
							// numbered 2 moves the expected number to 3.
							if (!requestedBlockNum.equals(new UnsignedInt(r.getBlockNum()))) {
								if (countFailed < MAX_DUMP_FAILURE) {
									isStart = true;
									requestedBlockNum = new UnsignedInt(0);
									countFailed++;
									continue;
								}
								return null;
							}
							// The next request asks for the following block with start set to
							// false. continue jumps to the loop condition, which is always true.
							requestedBlockNum = new UnsignedInt(requestedBlockNum.longValue() + 1);
							isStart = false;
							continue;
						}

						return sb.toString();

					} else {
						logger.error("Illegal result: Extension CmdRespGetConfiguration.cmdRespGetConfiguration does not exist ");
						if (isPollCommand) {
							showMessage(messages.getString("Module.error.invalidresponse"), Severity.SEV_ERROR);
						}
						return null;
					}
				} catch (InvalidProtocolBufferException e) {
					logger.error("Unable to parse response message", e);
					if (isPollCommand) {
						showMessage(messages.getString("Module.error.invalidresponse"), Severity.SEV_ERROR);
					}
					return null;
				}

			} else {
				logger.error("Result is null");
				if (isPollCommand) {
					showMessage(messages.getString("Module.error.invalidresponse"), Severity.SEV_ERROR);
				}
				return null;
			}

		} while (true);

	}

	/**
	 * Sends a status request to the electronic unit and returns the result.
	 * 
	 * @param b
	 *            the requested status
	 * 
	 * @return the response from the electronic, or <code>null</code> in case of an error
	 */
	@Override
	public ComponentBean<?> readValue(boolean isPollCommand, ComponentBean<?> b) {

		// Like readConfiguration, but sends a status request for the single bean.
		List<ComponentBean<?>> il = new ArrayList<ComponentBean<?>>();
		il.add(b);

		List<ComponentBean<?>> result = sendStatusRequestList(isPollCommand, il);

		if (result != null) {
			if (result.size() != 1) {
				// the first element is returned even if the amount of elements does not match the request
				logger.error("Received '" + result.size() + "' AbstractUcpStatusBeans but expected exactly 1");

				return result.iterator().next();
			}
			return result.iterator().next();
		}
		return null;

	}

	/**
	 * Same protocol steps as sendConfigRequestList, but for status beans and with the 180000 ms
	 * timeout.
	 */
	public List<ComponentBean<?>> sendStatusRequestList(boolean isPollCommand, List<ComponentBean<?>> cbl) {

		final CmdReqGetStatus.Builder cmdbuilder = CmdReqGetStatus.newBuilder();
		if (!cbl.isEmpty()) {

			for (Status.Builder uuu : StatusProtobufMapper.toStatusList(cbl)) {
				cmdbuilder.addStatusRequests(uuu);
			}
		}

		final CmdRequest.Builder cbuild = CmdRequest.newBuilder();
		cbuild.setExtension(CmdReqGetStatus.cmdReqGetStatus, cmdbuilder.build());

		final UcpMessage.Builder umb = UcpMessage.newBuilder();
		umb.setExtension(CmdRequest.cmdRequest, cbuild.build());

		UcpMessage cmdMessage = umb.build();

		long now = 0;
		if (networkLogger.isInfoEnabled()) {
			now = messageCounter.incrementAndGet();
			networkLogger.info("################# SEND MODULE DATA START (" + now + ") #################)");
			if (networkLogger.isDebugEnabled()) {
				networkLogger.debug(cmdMessage.toString());
			}
			networkLogger.info("################# SEND MODULE DATA END (" + now + ")   #################)");
		}

		byte[] result = transferData(UnitDialogApi.AccessMode.READ, cmdMessage.toByteArray(), 1000 * 60 * 3, isPollCommand);

		if (null != result) {

			try {
				final UcpMessage umsg = UcpMessage.parseFrom(result, ExtensionRegistryProvider.getExtensionRegistry());

				if (networkLogger.isInfoEnabled()) {
					networkLogger.info("################# RECEIVED MODULE DATA START (" + now + ") #################)");
					if (networkLogger.isDebugEnabled()) {
						networkLogger.debug(umsg.toString());
					}
					networkLogger.info("################# RECEIVED MODULE DATA END (" + now + ")   #################)");
				}

				if (!umsg.hasExtension(CmdResponse.cmdResponse)) {
					logger.error("Required 'CmdResponse.cmdResponse' extension does not exist");
					if (isPollCommand) {
						showMessage(messages.getFormatted("Module.error.invalidresponse", new Object[] { "'CmdResponse.cmdResponse' extension does not exist" }), Severity.SEV_ERROR);
					}
					return null;
				}

				final CmdResponse resp = umsg.getExtension(CmdResponse.cmdResponse);
				if (!resp.getStatus().equals(CmdStatus.STATUS_CMD_OK)) {
					logger.error("Illegal result state:"
							+ resp.getStatus().name());
					if (isPollCommand) {
						showMessage(messages.getString("Module.error.noconnection"), Severity.SEV_ERROR);
					}
					return null;

				} else if (resp.hasExtension(CmdRespGetStatus.cmdRespGetStatus)) {

					final CmdRespGetStatus r = resp.getExtension(CmdRespGetStatus.cmdRespGetStatus);
					final List<ComponentBean<?>> locallist = FromProtobufMapper.toStatusList(r.getStatusResponsesList());

					return locallist;

				} else {
					// An OK response without the status extension returns null, with no log entry
					// and no message, even for poll commands.
					return null;
				}
			} catch (InvalidProtocolBufferException e) {
				logger.error("Unable to parse response message", e);
				if (isPollCommand) {
					showMessage(messages.getFormatted("Module.error.invalidresponse", new Object[] { e.getLocalizedMessage() }), Severity.SEV_ERROR);
				}
				return null;
			}

		} else {
			logger.error("Result is null");
			if (isPollCommand) {
				showMessage(messages.getFormatted("Module.error.invalidresponse",
						new Object[] { "Result is null"
						}), Severity.SEV_ERROR);
			}
			return null;
		}
	}

	/**
	 * Same read loop as onLoadComplete, but over the secondary item lists. The apply task calls it
	 * after the configuration restore.
	 */
	protected void loadExtraConfigs() {
		for (ControlModule.ItemList<?> itemList : getExtraConfigs()) {
			if (isReadable()) {
				if (itemList instanceof ControlModule.ComponentConfigurationItemList) {
					List<ComponentConfigurationBean<?>> cil = sendConfigRequestList(true, ((ControlModule.ComponentConfigurationItemList) itemList).getItems());
					if (cil != null) {
						applyVariables(cil.toArray(new ComponentConfigurationBean[cil.size()]));
					} else {
						setReadable(false);
					}
				} else if (itemList instanceof ControlModule.StatusItemList) {
					List<ComponentBean<?>> cil = sendStatusRequestList(true, ((ControlModule.StatusItemList) itemList).getItems());
					if (cil != null) {
						applyVariables(cil.toArray(new ComponentBean[cil.size()]));
					} else {
						setReadable(false);
					}
				}
			}
		}
		if (isReadable()) {
			notifyChannelUnits();
			onInitialized();
		}
		setActive(false);
	}

	/**
	 * Called when the selection of a configuration item changed.
	 * 
	 * @param e
	 *            the item event of the combo box
	 */
	protected final void onItemStateChanged(final ItemEvent e) {
		// A combo change can deliver both SELECTED and DESELECTED events. A deselected item is
		// only passed to onItemDeselected.
		if (e.getStateChange() == ItemEvent.SELECTED) {
			ElementInfo el = getUnit().getRegistry().findInfo(((TabbedUnitFrame.ComboItem) e.getItem()).getValue());
			// No polling info resumes the timer. A speed other than OFF restarts the timer with its interval,
			// and OFF suspends the timer. An info without speed leaves the timer as it is. The event
			// item must be a ComboItem.
			if (el == null || el.getElement() == null) {
				resumeTimer();
			} else if (el.getElement().getBackend() == null) {
				// the timer stays as it is
			} else if (!el.getElement().getBackend().equals(PollingSpeed.OFF)) {
				restartWithDelay(el.getElement().getBackend().getIntervalMillis());
			} else {
				suspendTimer();
			}
			setSelectedItem(((TabbedUnitFrame.ComboItem) e.getItem()).getValue());
		} else {
			onItemDeselected(((TabbedUnitFrame.ComboItem) e.getItem()).getValue());
		}
	}

	/**
	 * Sends a command list in one message. If the module does not acknowledge the message the whole call fails.
	 * 
	 * @param isPollCommand
	 *            if <code>true</code>, errors are shown to the user
	 * @param cb
	 *            list of the commands
	 * @param timeout
	 *            the timeout for the transfer in miliseconds
	 * @return the write result, containing the rejected commands on failure
	 */
	@Override
	public WriteResult writeValues(boolean isPollCommand, List<CommandBean<?>> cb, int timeout) {
		// Without a connection nothing is sent, and the same default result as for an acknowledged
		// send is returned, as it is for an empty command list.
		if (!hasChanges()) {
			WriteResult r = new WriteResult();
			return r;
		}

		SystemCommands.CmdReqSendCommand.Builder cmdbuilder = SystemCommands.CmdReqSendCommand.newBuilder();
		if (!cb.isEmpty()) {

			for (SystemCommands.UcpCommand.Builder uuu : UcpCommandEncoder.encodeCommands(cb)) {
				cmdbuilder.addUcpCommand(uuu);
			}
		} else {
			//nothing to send
			WriteResult r = new WriteResult();
			return r;
		}

		final CmdRequest.Builder cbuild = CmdRequest.newBuilder();
		cbuild.setExtension(SystemCommands.CmdReqSendCommand.cmdReqSendCommand, cmdbuilder.build());

		final UcpMessage.Builder umb = UcpMessage.newBuilder();
		umb.setExtension(CmdRequest.cmdRequest, cbuild.build());

		UcpMessage cmdMessage = umb.build();

		long now = 0;
		if (networkLogger.isInfoEnabled()) {
			now = messageCounter.incrementAndGet();
			networkLogger.info("################# SEND MODULE DATA START (" + now + ") #################)");
			if (networkLogger.isDebugEnabled()) {
				networkLogger.debug(cmdMessage.toString());
			}
			networkLogger.info("################# SEND MODULE DATA END (" + now + ")   #################)");
		}

		// Sent in write mode with the caller's timeout; persistValues and the restore commands
		// pass 180000 ms.
		byte[] result = transferData(UnitDialogApi.AccessMode.WRITE, cmdMessage.toByteArray(), timeout, isPollCommand);

		if (null != result) {

			try {
				final UcpMessage umsg = UcpMessage.parseFrom(result, ExtensionRegistryProvider.getExtensionRegistry());

				if (networkLogger.isInfoEnabled()) {
					networkLogger.info("################# RECEIVED MODULE DATA START (" + now + ") #################)");
					if (networkLogger.isDebugEnabled()) {
						networkLogger.debug(umsg.toString());
					}
					networkLogger.info("################# RECEIVED MODULE DATA END (" + now + ")   #################)");
				}

				if (!umsg.hasExtension(CmdResponse.cmdResponse)) {
					logger.error("Required 'CmdResponse.cmdResponse' extension does not exist");
					if (isPollCommand) {
						showMessage(messages.getFormatted("Module.error.invalidresponse", new Object[] { "'CmdResponse.cmdResponse' extension does not exist" }), Severity.SEV_ERROR);
					}
				} else {
					final CmdResponse resp = umsg.getExtension(CmdResponse.cmdResponse);
					if (!resp.getStatus().equals(CmdStatus.STATUS_CMD_OK)) {
						// On a rejection, the module's reply lists the commands it did not accept.
						// They are returned together with the FAILURE outcome.
						final SystemCommands.CmdRespSendCommand r = resp.getExtension(SystemCommands.CmdRespSendCommand.cmdRespSendCommand);
						final List<CommandBean<?>> nackCommands = UcpCommandMapper.convertCommands(r.getUcpCommandList());
						logger.error("Illegal result state:"
								+ resp.getStatus().name());
						if (isPollCommand) {
							showMessage(messages.getString("Module.error.noconnection"), Severity.SEV_ERROR);
						}
						return new WriteResult(Outcome.FAILURE, nackCommands);

					} else if (resp.hasExtension(SystemCommands.CmdRespSendCommand.cmdRespSendCommand)) {
						return new WriteResult();
					} else {
						logger.error("Illegal result: Extension SystemCommands.CmdRespSendCommand.cmdRespSendCommand does not exist ");
						if (isPollCommand) {
							showMessage(messages.getFormatted("Module.error.invalidresponse", new Object[] { "Extension SystemCommands.CmdRespSendCommand.cmdRespSendCommand does not exist" }),
									Severity.SEV_ERROR);
						}
					}
				}
			} catch (InvalidProtocolBufferException e) {
				logger.error("Unable to parse response message", e);
				if (isPollCommand) {
					showMessage(messages.getFormatted("Module.error.invalidresponse", new Object[] { e.getLocalizedMessage() }), Severity.SEV_ERROR);
				}
			}

		} else {
			logger.error("Result is null");
			if (isPollCommand) {
				showMessage(messages.getFormatted("Module.error.invalidresponse", new Object[] { "Result is null" }), Severity.SEV_ERROR);
			}
		}

		// A missing reply, a parse error and a reply without the send-command extension all end
		// here as FAILURE, with no rejected commands.
		return new WriteResult(Outcome.FAILURE, null);
	}

	/**
	 * The single configuration is wrapped in a list and sent through readValues.
	 */
	@Override
	public ReadResult readSingleValue(boolean isPollCommand, ComponentConfigurationBean<?> cb, int timeout) {
		List<ComponentConfigurationBean<?>> l = new LinkedList<ComponentConfigurationBean<?>>();
		l.add(cb);
		return readValues(isPollCommand, l, timeout);
	}

	/**
	 * Sends cb to the module as one set-configuration request in write mode. It returns the
	 * default result on acknowledgement, or FAILURE with the configurations the module rejected.
	 */
	@Override
	public ReadResult readValues(boolean isPollCommand, List<ComponentConfigurationBean<?>> cb, int timeout) {

		if (!hasChanges()) {
			ReadResult r = new ReadResult();
			return r;
		}

		// The connection check and an empty list behave as in writeValues.
		ConfigurationCommands.CmdReqSetConfiguration.Builder cmdbuilder = ConfigurationCommands.CmdReqSetConfiguration.newBuilder();
		if (!cb.isEmpty()) {

			for (UcpConfiguration.Builder uuu : ConfigProtoMapper.toUcpConfigurations(cb)) {
				cmdbuilder.addUcpConfigurations(uuu);
			}
		} else {
			//nothing to send
			ReadResult r = new ReadResult();
			return r;
		}

		final CmdRequest.Builder cbuild = CmdRequest.newBuilder();
		cbuild.setExtension(ConfigurationCommands.CmdReqSetConfiguration.cmdReqSetConfiguration, cmdbuilder.build());

		final UcpMessage.Builder umb = UcpMessage.newBuilder();
		umb.setExtension(CmdRequest.cmdRequest, cbuild.build());

		UcpMessage cmdMessage = umb.build();

		long now = 0;
		if (networkLogger.isInfoEnabled()) {
			now = messageCounter.incrementAndGet();
			networkLogger.info("################# SEND MODULE DATA START (" + now + ") #################)");
			if (networkLogger.isDebugEnabled()) {
				networkLogger.debug(cmdMessage.toString());
			}
			networkLogger.info("################# SEND MODULE DATA END (" + now + ")   #################)");
		}

		byte[] result = transferData(UnitDialogApi.AccessMode.WRITE, cmdMessage.toByteArray(), timeout, isPollCommand);

		if (null != result) {

			try {
				final UcpMessage umsg = UcpMessage.parseFrom(result, ExtensionRegistryProvider.getExtensionRegistry());

				if (networkLogger.isInfoEnabled()) {
					networkLogger.info("################# RECEIVED MODULE DATA START (" + now + ") #################)");
					if (networkLogger.isDebugEnabled()) {
						networkLogger.debug(umsg.toString());
					}
					networkLogger.info("################# RECEIVED MODULE DATA END (" + now + ")   #################)");
				}

				if (!umsg.hasExtension(CmdResponse.cmdResponse)) {
					logger.error("Required 'CmdResponse.cmdResponse' extension does not exist");
					if (isPollCommand) {
						showMessage(messages.getFormatted("Module.error.invalidresponse", new Object[] { "'CmdResponse.cmdResponse' extension does not exist" }), Severity.SEV_ERROR);
					}
				} else {
					final CmdResponse resp = umsg.getExtension(CmdResponse.cmdResponse);
					if (!resp.getStatus().equals(CmdStatus.STATUS_CMD_OK)) {
						final ConfigurationCommands.CmdRespSetConfiguration r = resp.getExtension(ConfigurationCommands.CmdRespSetConfiguration.cmdRespSetConfiguration);
						final List<ComponentConfigurationBean<?>> nackConfigs = ProtoConfigConverter.toUcpConfigurations(r.getUcpConfigurationsList());
						logger.error("Illegal result state:"
								+ resp.getStatus().name());
						if (isPollCommand) {
							showMessage(messages.getString("Module.error.noconnection"), Severity.SEV_ERROR);
						}
						return new ReadResult(Outcome.FAILURE, nackConfigs);

					} else if (resp.hasExtension(ConfigurationCommands.CmdRespSetConfiguration.cmdRespSetConfiguration)) {
						return new ReadResult();
					} else {
						logger.error("Illegal result: Extension CmdRespSetConfiguration.cmdRespSetConfiguration does not exist ");
						if (isPollCommand) {
							showMessage(messages.getFormatted("Module.error.invalidresponse", new Object[] { "Extension CmdRespSetConfiguration.cmdRespSetConfiguration does not exist" }),
									Severity.SEV_ERROR);
						}
					}
				}
			} catch (InvalidProtocolBufferException e) {
				logger.error("Unable to parse response message", e);
				if (isPollCommand) {
					showMessage(messages.getFormatted("Module.error.invalidresponse", new Object[] { e.getLocalizedMessage() }), Severity.SEV_ERROR);
				}
			}

		} else {
			logger.error("Result is null");
			if (isPollCommand) {
				showMessage(messages.getFormatted("Module.error.noconnection", new Object[] { "Result is null" }), Severity.SEV_ERROR);
			}
		}

		return new ReadResult(Outcome.FAILURE, null);

	}

	/**
	 * Sent a power on reset to the electronic unit.
	 * 
	 * @return <code>true</code> if success <code>false</code> if not
	 */
	public boolean sendPowerOnReset() {

		// The reset goes through ModuleCommands directly, not as a UCP message, and this method
		// takes no port lock. Any exception yields false.
		ModuleInfo info = new ModuleInfo(getPortController().getKey(), getPortController().getUnitId());
		try {
			ModuleCommands.resetModule(info);
		} catch (Exception e) {
			logger.error("AbstractUfoCompactPlusControllerBase.sendPowerOnReset(...): ", e);
			return false;
		}
		return true;
	}

	/**
	 * Sends the restore configuration command to the module.
	 * 
	 * @return <code>true</code> if success <code>false</code> if not
	 */
	public boolean sendInitCommand() {

		// Restores the module's stored configuration with a 180000 ms timeout; clearEditors and
		// the apply task use it.
		RestoreConfigurationSystemCommandBean restore = new RestoreConfigurationSystemCommandBean();

		List<CommandBean<?>> clist = new ArrayList<CommandBean<?>>(1);
		clist.add(restore);

		WriteResult result = writeValues(true, clist, 1000 * 60 * 3);

		return (result.result == Outcome.OK);
	}

	/**
	 * Sends the restore factory settings command to the module.
	 * 
	 * @return <code>true</code> if success <code>false</code> if not
	 */
	public boolean sendCheckCommand() {

		// Same as sendInitCommand, but sends the restore factory settings command.
		RestoreFactorySettingsSystemCommandBean restore = new RestoreFactorySettingsSystemCommandBean();

		List<CommandBean<?>> clist = new ArrayList<CommandBean<?>>(1);
		clist.add(restore);

		WriteResult result = writeValues(true, clist, 1000 * 60 * 3);

		return (result.result == Outcome.OK);

	}

	/**
	 * Sets the configuration item with the specified <code>index</code>.
	 * 
	 * @param index
	 *            index of the configuration item
	 */
	public void setItemIndex(final int index) {
		getFrame().selectItem(index);
	}

	/**
	 * Selects the configuration item with the specified <code>name</code> in the frame.
	 * 
	 * @param name
	 *            the name of the item to select
	 */
	public void setSelectedItem(final String name) {
		getFrame().selectItemByKey(name);
	}

	/**
	 * Shows the frame with the page of the specified area and, if given, the item with the specified index.
	 * 
	 * @return <code>true</code> if the area is known to this unit, <code>false</code> otherwise
	 */
	@Override
	public boolean checkAccess(final ConfigAreaType area, final ComponentIndex index) {
		// Returns false at once for areas that onLoaded did not collect. Otherwise it returns
		// true, possibly before the runnable has run.
		if (validate(area, index)) {
			Runnable r = new Runnable() {

				@Override
				public void run() {
					showFrame();
					showPage(area);
					if (index != null) {
						try {
							setItemIndex(index.getId().intValue());
						} catch (Exception e) {
							logger.warn("Unable to show Item: " + index.toString() + " in configarea " + area.name(), e);
						}
					}
				}
			};
			// On the event dispatch thread the work is handed to the application dispatcher; on
			// any other thread it runs directly on that thread.
			if (EventQueue.isDispatchThread()) {
				USW800Application.getInstance().dispatch(r);
			} else {
				r.run();
			}
			return true;
		}
		return false;
	}

	@Override
	public boolean showFrame() {

		// The current page is activated again (its polling starts) and the plugins refreshed only
		// when the superclass showed it and a frame exists; the superclass has brought the frame
		// to the front.
		if (super.showFrame()) {
			if (getFrame() != null) {
				getFrame().refreshCurrentTab();
				refreshPlugins();
			}
			return true;
		}
		return false;
	}

	/**
	 * Activates the page of the configuration item that belongs to the specified area.
	 * 
	 * @param area
	 *            the area of the item
	 */
	public void showPage(final ConfigAreaType area) {
		ElementInfo info = getUnit().getRegistry().getInfo(area);

		if (info != null) {
			activatePage(info.getKey());
		}
	}

	/**
	 * Marks the configuration item with the specified <code>name</code> as selected.
	 * 
	 * @param name
	 *            the name of the item to mark
	 */
	public void markItemSelected(final String name) {
		getFrame().selectItemByKey(name);
	}

	/**
	 * Adjusts the polling timer for the configuration item with the specified <code>name</code> and marks it as
	 * selected.
	 * 
	 * @param name
	 *            name of the configuration item to select
	 */
	protected final void activatePage(final String name) {
		// Timer handling matches onItemStateChanged. No element info resumes the timer, a speed
		// other than OFF restarts it with that speed's interval, OFF suspends it, and no speed
		// leaves it unchanged. The item is marked selected in every case.
		ElementInfo info = getUnit().getRegistry().findInfo(name);
		if (info != null && info.getElement() != null) {
			if (info.getElement().getBackend() == null) {
				markItemSelected(name);
			} else if (!info.getElement().getBackend().equals(PollingSpeed.OFF)) {
				restartWithDelay(info.getElement().getBackend().getIntervalMillis());
				markItemSelected(name);
			} else {
				suspendTimer();
				markItemSelected(name);
			}
		} else {
			resumeTimer();
			markItemSelected(name);
		}

	}

	/**
	 * Both timer changes stamp lastCommandTime, which the polling listener compares with the tick
	 * time.
	 */
	@Override
	public void resumeTimer() {
		lastCommandTime = System.nanoTime();
		super.resumeTimer();
	}

	@Override
	public void suspendTimer() {
		lastCommandTime = System.nanoTime();
		super.suspendTimer();
	}

	/**
	 * Sends the data to the module and returns the response.
	 * 
	 * @param isPollCommand
	 *            if <code>true</code>, errors are shown to the user
	 */
	public byte[] transferData(AccessMode mode, byte[] data, final int timeout, boolean isPollCommand) {

		// All module traffic of a unit runs under the unit's lock. pollNow, load, the apply
		// task and the polling listener already hold it when their requests end up here, so this
		// lock must allow reentry.
		final Lock lock = getPortController().getLock();

		lock.lock();

		byte[] result;
		try {
			// Port controller, unit id and key must all be present; otherwise no command is sent
			// and null is returned.
			CompositionUnit unit = getPortController();
			ModulePortId modPortId = unit != null ? getPortController().getUnitId() : null;
			UswDemultiplexerUniqueKey demuxId = unit != null ? getPortController().getKey() : null;
			if (unit == null || modPortId == null || demuxId == null) {
				logger.error("AbstractUfoCompactPlusControllerBase.transferData(...): Command will NOT be executed (No connectieon!?): ");
				if (isPollCommand) {
					showMessage(messages.getString("Module.error.noconnection"), Severity.SEV_INFO);
				}
				return null;
			}
			ModuleInfo info = new ModuleInfo(demuxId, modPortId);

			try {
				// Each failure kind stores its message as the error message and returns null. For
				// poll commands, a timeout shows its own timeout text and the other failures show
				// the unexpected-error text.
				result = ModuleCommands.sendModuleCommand(info, data, timeout);

			} catch (IOException e) {
				setErrorMessage(e.getLocalizedMessage());
				logger.error("AbstractUfoCompactPlusControllerBase.transferData(...): ", e);
				if (isPollCommand) {
					showMessage(messages.getFormatted("Module.error.unexpected", new Object[] { e.getLocalizedMessage() }), Severity.SEV_ERROR);
				}
				return null;
			} catch (TimeoutException e) {
				setErrorMessage(e.getLocalizedMessage());
				logger.error("AbstractUfoCompactPlusControllerBase.transferData(...): ", e);
				if (isPollCommand) {
					showMessage(messages.getString("Module.error.timeout"), Severity.SEV_ERROR);
				}
				return null;
			} catch (InterruptedException e) {
				setErrorMessage(e.getLocalizedMessage());
				logger.error("AbstractUfoCompactPlusControllerBase.transferData(...): ", e);
				if (isPollCommand) {
					showMessage(messages.getFormatted("Module.error.unexpected", new Object[] { e.getLocalizedMessage() }), Severity.SEV_ERROR);
				}
				return null;
			} catch (CommException e) {
				setErrorMessage(e.getLocalizedMessage());
				logger.error("AbstractUfoCompactPlusControllerBase.transferData(...): ", e);
				if (isPollCommand) {
					showMessage(messages.getFormatted("Module.error.unexpected", new Object[] { e.getLocalizedMessage() }), Severity.SEV_ERROR);
				}
				return null;
			}

		} finally {
			lock.unlock();
		}

		return result;
	}

	/**
	 * Updates the configured parameters with the values of the specified beans. Parameters that are not configured
	 * are reported as warning.
	 * 
	 * @param components
	 *            the beans received from the module
	 */
	@Override
	public void applyVariables(CopyableBean<?>... components) {

		// Converts all beans to named parameters. A name configured for this unit gets the new
		// value; any other name is only logged as a warning.
		final Map<String, ConfigParameter> varMap = BeanConverter.convertAll(components);

		for (Map.Entry<String, ConfigParameter> entry : varMap.entrySet()) {
			ConfigParameter param = getUnit().getElementByName(entry.getKey());
			if (param != null) {
				final Object previousValue = param.getValue();
				param.setValue(entry.getValue().getValue());
				if (logger.isDebugEnabled()) {
					logger.debug("Updated parameter: '" + entry.getKey() + "', old value='" + previousValue + "', new value='" + param.getValue() + "'");
				}
			} else {
				logger.warn("Unable to update parameter: '" + entry.getKey() + "' of type '" + entry.getValue().getValueType().toString() + "'. A parameter with this name is not configured for modules of type: '"
						+ this.getUnitType().getGuiString(null) + "'!!!");
			}
		}
	}

	/**
	 * Parameters are set on the controls on the calling thread. The refresh of status controls,
	 * input controls and port polling objects goes through the Swing dispatcher.
	 */
	public void pushValues(List<CopyableBean<?>> criticalValues) {
		for (final ControlElement control : getUnit().allElements()) {
			control.getGuiControl().setParameters(criticalValues);
		}

		SwingDispatcher.dispatch(new Runnable() {

			@Override
			public void run() {

				for (SatFrontendStatusElement input : getUnit().getFrontendStatusControls()) {
					input.getControl().refresh();
				}
				for (SatInputElement backend : getUnit().getInputControls()) {
					backend.getControl().initialize();
				}
				for (GuiElement el : getUnit().getPorts()) {
					el.updatePollingGuiObject();
				}
			}
		});
	}

	/**
	 * Marks the unit unreadable, closes and removes it, and shows the frame again. It then sets
	 * the status panel to the error state and asks the port controller to dispatch an update.
	 */
	private void handleDisconnect() {

		setReadable(false);
		closeAndRemove();
		showFrame();
		getPortController().getStatusPanel().setStatus(StatusPanel.Status.Error);
		getPortController().dispatchUpdate();
	}

	/**
	 * Writes the configuration of all inputs that is present in the channel data source back to the module.
	 * 
	 * @return whether the channel data source is valid
	 */
	@Override
	public boolean handleEvent(ProgressNode node) {
		// Validity is computed before any write and is returned whatever the writes report.
		ObjectCache cache = this.getChannelDataSource();
		boolean valid = this.isDataValid(cache);

		List<List<ComponentConfigurationBean<?>>> all_bundles = new ArrayList<List<ComponentConfigurationBean<?>>>();

		// Each configuration item list of the inputs becomes one bundle. For every template bean,
		// all cached beans of its class go into a fresh cache: whole when the template has no
		// index, or filtered when the template equals the cached bean.
		for (ControlModule.ItemList<?> itemList : this.getInputs()) {
			if (itemList instanceof ControlModule.ComponentConfigurationItemList) {
				List<?> cbl = ((ControlModule.ComponentConfigurationItemList) itemList).getItems();
				ObjectCache filtered_cache = new ObjectCache();

				for (Object noe : cbl) {
					ComponentConfigurationBean<?> co = (ComponentConfigurationBean<?>) noe;

					for (Object oe : cache.findAll(co.getClass())) {

						ComponentConfigurationBean<?> ce = (ComponentConfigurationBean<?>) oe;

						if (co.getComponentIndex() == null) {

							filtered_cache.merge(ce);

						} else if (co.equals(ce)) {

							this.applyConfigurationFilter(co, ce, filtered_cache);
						}
					}
				}

				List<ComponentConfigurationBean> all_components = filtered_cache.findAll(ComponentConfigurationBean.class);

				// Empty bundles are skipped, so they send nothing and do not advance the progress
				// node.
				if (!all_components.isEmpty()) {
					List<ComponentConfigurationBean<?>> new_bundles = new ArrayList<ComponentConfigurationBean<?>>();
					for (ComponentConfigurationBean<?> nb : all_components) {
						new_bundles.add(nb);
					}
					all_bundles.add(new_bundles);
				}
			}
		}
		// Each bundle goes to the module as one set-configuration request. The node is incremented
		// once per bundle and once more at the end; for example, three bundles give four
		// increments.
		for (List<ComponentConfigurationBean<?>> gg : all_bundles) {
			readValues(true, gg, 1000 * 60 * 3);
			node.increment();
		}

		node.increment();
		return valid;
	}

	/**
	 * Notifies the GUI controls of a tab when the tab gets hidden or shown.
	 */
	private class ComponentVisibilityListener extends ComponentAdapter {
		/**
		 * A list exists for every container this listener was added to, because
		 * linkComponentListeners adds both together.
		 */
		@Override
		public void componentHidden(ComponentEvent event) {
			for (GuiControl control : componentControls.get(event.getComponent())) {
				control.onHidden();
			}
		}

		@Override
		public void componentShown(ComponentEvent event) {
			for (GuiControl control : componentControls.get(event.getComponent())) {
				control.onShown();
			}
		}
	}

	/**
	 * Polls the module on each change event it receives, under the port lock.
	 */
	private final class PollingChangeListener implements ChangeListener {
		@Override
		public void stateChanged(final ChangeEvent e) {
			// The tick time is taken before waiting for the lock, so a timer change made during
			// the wait is later than this stamp.
			long at = System.nanoTime();

			// A tick polls only while the controller is not suspended, has a unit, is not busy
			// and its frame is showing. Hidden frames cause no module traffic.
			if (!isSuspended() && getUnit() != null && getFrame() != null && !isInitialized() && getFrame().isShowing()) {
				final Lock lock = getPortController().getLock();

				lock.lock();

				try {
					setSuspended(false);
					List<CopyableBean<?>> criticalValues = collectPollData();

					if (criticalValues == null) {
						showMessage(messages.getString("Module.error.noconnection") + " "
								+ messages.getString("Module.error.module.firmware"),
								Severity.SEV_ERROR);

					} else if (!criticalValues.isEmpty() || at > lastCommandTime) {

						// Values are applied when the poll returned any, or when no timer change
						// happened after this tick began. lastCommandTime starts at
						// Long.MIN_VALUE, so before the first timer change every tick applies. An
						// empty result from a tick older than a timer change is dropped.
						applyVariables(criticalValues.toArray(new CopyableBean[criticalValues.size()]));
						updateWithResponse(criticalValues);
						logger.info("--- polling --- [" + getPortController().getKey() + "] ("
								+ getPortController().getUnitId().getGuiString(null) + "/" + getPortController().getCurrentComposition().getRoute() + ")");
					}
				} finally {
					lock.unlock();
				}
			}
		}
	}
}
