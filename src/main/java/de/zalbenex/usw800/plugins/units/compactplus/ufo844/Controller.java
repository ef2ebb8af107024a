/*
 * Drives a unit view whose IP backends have a streaming mode that decides whether the TS
 * processing, program table and PID table areas are activated or only selected. initPanels runs
 * collectPollData, initPlugins and linkComponentListeners in that order. These store one event
 * name per backend parameter, map backend indexes to GUI controls in guiControls, and register one
 * listener that reacts to streaming-mode changes. detachPorts unregisters that listener and
 * empties the map. isDataValid rewrites cached beans into settings this unit accepts: it copies
 * stream protocol types from the read-back configuration and removes IPv6 addresses, IPv6 masks
 * and non-IPv4 network types, returning false when anything changed.
 */
package de.zalbenex.usw800.plugins.units.compactplus.ufo844;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.types.NetMask;
import de.zalbenex.usw800.common.types.UnsignedInt;
import de.zalbenex.usw800.base.CopyableBean;
import de.zalbenex.usw800.cache.ObjectCache;
import de.zalbenex.usw800.config.model.backend.ip.IpBackendConfigurationBean;
import de.zalbenex.usw800.config.model.backend.ip.IpStreamConfigurationBean;
import de.zalbenex.usw800.config.basic.TsProcessingConfigurationBean;
import de.zalbenex.usw800.config.network.NetworkIfConfigurationBean;
import de.zalbenex.usw800.config.output.ip.IpOutputConfigurationBean;
import de.zalbenex.usw800.config.enums.NetworkTypeEnum;
import de.zalbenex.usw800.config.enums.StreamingMode;
import de.zalbenex.usw800.parametermapping.BeanConverter;
import de.zalbenex.usw800.value.ComponentIndex;
import de.zalbenex.usw800.value.IpAddress;
import de.zalbenex.usw800.value.TransportStreamProcessingActive;
import de.zalbenex.usw800.gui.compactplus.guicontrol.GuiControl;
import de.zalbenex.usw800.plugins.control.ConfigAreaType;
import de.zalbenex.usw800.plugins.control.ConfigParameter;
import de.zalbenex.usw800.plugins.control.Item;
import de.zalbenex.usw800.plugins.control.GuiElement.RomanLevel;
import de.zalbenex.usw800.plugins.control.ParameterContainer;
import de.zalbenex.usw800.plugins.control.ServiceFilterControlElement;
import de.zalbenex.usw800.plugins.control.ServiceFilterElement;
import de.zalbenex.usw800.plugins.control.TsProcessingExtrasElement;
import de.zalbenex.usw800.plugins.paramlistener.ParameterListener;
import de.zalbenex.usw800.plugins.paramlistener.ParameterListenerManager;
import de.zalbenex.usw800.plugins.units.framework.lazy.TabbedUnitFrame;
import de.zalbenex.usw800.plugins.units.framework.lazy.UfoCompactPlusControllerBase;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.net.Inet6Address;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;
import javax.swing.SwingUtilities;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * Controller for 844 Module
 */
@Service("de.zalbenex.usw800.plugins.units.compactplus.ufo844.Controller")
@Scope("prototype")
@SuppressFBWarnings("CD_CIRCULAR_DEPENDENCY")
public class Controller extends UfoCompactPlusControllerBase {
	
	/**
	 * Listener for the streaming mode change of backends.
	 */
	private class BackendStreamingModeListener implements ParameterListener {

		/**
		 * Copy of parameterNames, filled on the first getEventNames call that finds it set and
		 * never refreshed afterwards. While parameterNames is null the list stays empty and each
		 * call tries again.
		 */
		final List<String> names = new ArrayList<>();

		@Override
		public List<String> getEventNames() {
			if (names.isEmpty() && parameterNames != null) {
				names.addAll(parameterNames);
			}
			return names;
		}

		@Override
		public String getListenerName() {
			return "Ufo844.IPBackendStreamingModeParameterListener";
		}

		@Override
		public void valueChanged(String paramName, final Item param, Object value) {
			// Reacts only to ConfigParameter items of this controller's unit. parseBean turns the
			// parameter into a bean, and anything other than an IP backend bean is ignored.
			if (param.getChannel() == getUnit() && param instanceof ConfigParameter) {
				CopyableBean<?> bean = BeanConverter.parseBean((ConfigParameter)param);
				if (!(bean instanceof IpBackendConfigurationBean)) {
					return;
				}
				final IpBackendConfigurationBean backend = (IpBackendConfigurationBean)bean;
				// The GUI work is queued on the Swing event dispatch thread; backend is final so
				// the runnable can capture it.
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						// Areas are toggled only while the backend tab is shown and the combo box
						// index equals this backend's component index. For example, selected index
						// 2 matches a backend whose ComponentIndex was built from 2.
						if ("backendtab".equals(getFrame().getSelectedKey())) {
							int selectedIndex = getFrame().getComboBox("backendSelectioncontainerMulti").getSelectedIndex();
							if (backend.getComponentIndex().equals(new ComponentIndex(UnsignedInt.fromInt(selectedIndex)))) {
								boolean mpts = StreamingMode.MPTS.equals(backend.getStreamingMode());
								if (mpts) {
									activateItem(ConfigAreaType.TSPROCESSING);
									activateItem(ConfigAreaType.PROGRAMTABLE);
									activateItem(ConfigAreaType.PIDTABLE);
								} else {
									// Any mode other than MPTS, including UNKNOWN, uses selectItem
									// instead of activateItem.
									selectItem(ConfigAreaType.TSPROCESSING); 
									selectItem(ConfigAreaType.PROGRAMTABLE);
									selectItem(ConfigAreaType.PIDTABLE);									
								}
							}
						}
						// Outside the tab check, every control that initPlugins registered for
						// this backend index is resumed for MPTS and paused for any other mode. A
						// missing entry means no controls exist for that index.
						List<GuiControl> controlList = guiControls.get(backend.getComponentIndex());
						if (controlList != null) {
							for (GuiControl control: controlList) {
								boolean mpts = StreamingMode.MPTS.equals(backend.getStreamingMode());
								if (mpts) {
									control.onResume();
								} else {
									control.onPause();
								}
							}
						}
					}
				});
			}
		}

		@Override
		public void valueWillChange(String paramName, Item param, Object value) {
		}
	}
	
	/**
	 * The bundle name is the base name with the current language appended, resolved once when the
	 * class loads.
	 */
	private static final LocalizedResources commBundle = LocalizedResources.getInstance("resource.i18n.comm"+LanguagePrefs.getInstance().getLanguage()); //$NON-NLS-1$

	public static final org.apache.log4j.Logger logger10 = org.apache.log4j.Logger.getLogger(Controller.class);


	public static final LocalizedResources channelUnitBundle =  LocalizedResources.getInstance("resource.i18n.channelunit"+LanguagePrefs.getInstance().getLanguage());   //$NON-NLS-1$

	/**
	 * Maps a component index to its GUI controls. initPlugins fills it, the listener reads it on
	 * the event thread, and detachPorts clears it.
	 */
	private final Map<ComponentIndex, List<GuiControl>> guiControls = new HashMap<>();

	/**
	 * Holds one event name per backend index found by collectPollData. It stays null if that
	 * method returns early because a parameter declares no listeners.
	 */
	private List<String> parameterNames;
	
	/** Listener for the streaming mode parameter change. Used to activate or deactivate the PID table and Transport Stream Processing depending on the streaming mode. */
	private volatile BackendStreamingModeListener parameterListener = null;
	
	/**
	 * Guards creation and removal of parameterListener, so at most one instance is registered with
	 * the manager.
	 */
	private final Object lock5 = new Object();

	@Override
	public boolean validate(ConfigAreaType config, @Nullable ComponentIndex index) {
		if (super.validate(config, index)) {
			switch (config) {
			case PIDTABLE:
			case PROGRAMTABLE:
			case TSPROCESSING: {
				// For these three areas with an index, a probe bean carrying only the component
				// index (mode UNKNOWN) is passed to replaceBean. If a bean comes back, the area is
				// valid only in MPTS mode; with no bean or no index it stays valid.
				if (index != null) {
					IpBackendConfigurationBean backendBean = new IpBackendConfigurationBean();
					backendBean.setComponentIndex(index);
					backendBean.setStreamingMode(StreamingMode.UNKNOWN);
					backendBean = replaceBean(backendBean);
					if (backendBean != null) {
						return StreamingMode.MPTS.equals( backendBean.getStreamingMode());
					} else {
						return true;
					}
				} else {
					return true;
				}
			}
			default:
				return true;
			}
		} else {
			return false;
		}
	}
	
	@Override
	protected boolean releaseResources() {
		return true;
	}
	
	@Override
	protected TabbedUnitFrame createController() {
		return new UnitControllerAdapter(this);
	}

	/**
	 * Unregisters the listener and clears the field under lock5, so a later linkComponentListeners
	 * call registers a fresh instance.
	 */
	private void getPluginClasses() {
		synchronized (lock5) {
			if (parameterListener != null) {
				ParameterListenerManager.getInstance().removeListener(parameterListener);
				parameterListener = null;
			}
		}
	}

	@Override
	public void detachPorts() {
		// The listener is removed before guiControls is cleared, so it stops receiving changes
		// before its lookup map is emptied.
		getPluginClasses();
		guiControls.clear();
		super.detachPorts();
	}

	@Override
	protected void onViewLoaded() {
	}

	@Override
	protected void initPanels() {
		super.initPanels();

		// collectPollData must run before linkComponentListeners, because the listener takes its
		// event names from parameterNames. initPlugins fills the guiControls map the listener
		// reads.
		collectPollData();

		initPlugins();
		linkComponentListeners();
	}
	
	private boolean attachPlugins() {
		// Always false, so the IPv6 and network type checks in isDataValid always run
		return false;
	}
	
	private boolean attachPluginsByType() {
		// Always false, so the stream protocol type check in isDataValid always runs
		return false;
	}

	@Override
	protected boolean isDataValid(ObjectCache cache) {
		// Becomes false when any bean is rewritten. All rewrites still run, so one call corrects
		// every bean it finds.
		boolean valid = true;
		for (TsProcessingConfigurationBean element: cache.findAll(TsProcessingConfigurationBean.class)) {
			// Clears TS processing on each of these beans unconditionally; this step never changes
			// valid.
			element.getBasicConfigurationBean().setTransportStreamProcessing((TransportStreamProcessingActive) null);
			applyVariables(element);
		}
		if (!attachPluginsByType()) {
			for (IpBackendConfigurationBean backend: cache.findAll(IpBackendConfigurationBean.class)) {				
				// Compares against the configuration read back for this backend; backends with no
				// read-back result are skipped.
				IpBackendConfigurationBean received = (IpBackendConfigurationBean)readConfiguration(true, backend);
				if (received == null) {
					continue;
				}
				boolean notValid = false;
				IpStreamConfigurationBean t = received.getMptsConfigurationBean();
				IpStreamConfigurationBean t2 = backend.getMptsConfigurationBean();
				// The cached MPTS stream takes the protocol type of the read-back MPTS stream when
				// the two differ.
				if (t2 != null && !t.getStreamProtocolType().equals(t2.getStreamProtocolType())) {
					t2.setStreamProtocolType(t.getStreamProtocolType());
					valid = false;
					notValid = true;
				}
				// Each SPTS stream is matched to the read-back stream with the same stream index.
				for (IpStreamConfigurationBean element: backend.getSptsConfigurationBeans()) {
					t = received.findByStreamIndex(element.getStreamIndex());
					if (!t.getStreamProtocolType().equals(element.getStreamProtocolType())) {
						element.setStreamProtocolType(t.getStreamProtocolType());
						valid = false;
						notValid = true;
					}
				}
				// applyVariables runs only for backends that were actually changed.
				if (notValid) {
					applyVariables(backend);
				}
			}
		}
		if (!attachPlugins()) {
			for (IpBackendConfigurationBean backend: cache.findAll(IpBackendConfigurationBean.class)) {
				boolean hasError = false;
				IpStreamConfigurationBean t2 = backend.getMptsConfigurationBean();
				// IPv6 destination addresses are cleared on the MPTS stream and on every SPTS
				// stream. Any such case marks the data invalid.
				if (t2 != null &&t2.getDestIpAddress().getAddress() instanceof Inet6Address) {
					t2.setDestIpAddress((IpAddress)null);
					valid = false;
					hasError = true;
				}
				for (IpStreamConfigurationBean element: backend.getSptsConfigurationBeans()) {
					if (element.getDestIpAddress().getAddress() instanceof Inet6Address) {
						element.setDestIpAddress((IpAddress)null);
						valid = false;
						hasError = true;
					}
				}
				if (hasError) {
					applyVariables(backend);
				}						
			}

			// On each network interface, an IPv6 gateway, IPv6 address or IPv6 subnet mask is
			// cleared and the network type is forced to IP_V4. Every such change sets valid to
			// false.
			for (IpOutputConfigurationBean element: cache.findAll(IpOutputConfigurationBean.class)) {
				boolean hasError = false;
				NetworkIfConfigurationBean netConf = element.getNetworkIfConfiguration();  
				if (netConf.getDefaultGateway().getAddress() instanceof Inet6Address) {
					netConf.setDefaultGateway((IpAddress)null);
					valid = false;
					hasError = true;
				}
				if (netConf.getIpAddress().getAddress() instanceof Inet6Address) {
					netConf.setIpAddress((IpAddress)null);
					valid = false;
					hasError = true;
				}
				if (!NetworkTypeEnum.IP_V4.equals(element.getNetworkIfConfiguration().getNetworkType())) {
					netConf.setNetworkType(NetworkTypeEnum.IP_V4);
					valid = false;
					hasError = true;
				}
				if (netConf.getSubNetMask().isIpv6()) {
					netConf.setSubNetMask((NetMask)null);
					valid = false;
					hasError = true;				
				}
				if (hasError) {
					applyVariables(element);
				}						
			}
		}		
		return valid;
	}

	private void linkComponentListeners() {
		synchronized (lock5) {
			// Registers only when no listener exists, so repeated initPanels calls do not add
			// duplicates.
			if (parameterListener == null) {
				parameterListener = new BackendStreamingModeListener();
				ParameterListenerManager.getInstance().addListener(parameterListener);
			}
		}
	}


	/**
	 * Groups the controllers of three element types under their reference key: backend ref, filter
	 * definition or descriptor. Elements sharing a key append to the same list, for example two
	 * extras elements for backend 0 give one list of two controls.
	 */
	private void initPlugins() {
		for (TsProcessingExtrasElement element: getUnit().elementsOfType(TsProcessingExtrasElement.class)) {
			List<GuiControl> controlList = guiControls.get(element.getBackendRef());
			if (controlList == null) {
				controlList = new LinkedList<>();
				guiControls.put(element.getBackendRef() , controlList);
			} 
			controlList.add(element.getController());				
		}
		for (ServiceFilterControlElement element: getUnit().elementsOfType(ServiceFilterControlElement.class)) {
			List<GuiControl> controlList = guiControls.get(element.getFilterDefinition());
			if (controlList == null) {
				controlList = new LinkedList<>();
				guiControls.put(element.getFilterDefinition() , controlList);
			} 
			controlList.add(element.getController());				
		}
		for (ServiceFilterElement element: getUnit().elementsOfType(ServiceFilterElement.class)) {
			List<GuiControl> controlList = guiControls.get(element.getDescriptor());
			if (controlList == null) {
				controlList = new LinkedList<>();
				guiControls.put(element.getDescriptor() , controlList);
			} 
			controlList.add(element.getController());				
		}
	}

	/**
	 * Walks component indexes from "0" through nextIndex until nextIndex returns null or the unit
	 * has no element for that index's parameter key. For each index it records the first listener
	 * tag, so backends 0 and 1 present and 2 absent yield two names.
	 */
	private void collectPollData() {
		List<String> paramter = new LinkedList<>();
		IpBackendConfigurationBean backendConfigurationBean = new IpBackendConfigurationBean();
		backendConfigurationBean.setStreamingMode(StreamingMode.UNKNOWN);

		ComponentIndex index = new ComponentIndex("0");

		do {
			backendConfigurationBean.setComponentIndex(index);
			// convertAll turns the probe bean into parameters; only the first value is used, and
			// its key names the unit element to look up.
			Object bean = BeanConverter.convertAll(backendConfigurationBean).values().iterator().next();
			ConfigParameter configParam = getUnit().getElementByName(((ConfigParameter)bean).getKey());
			if (configParam == null) {
				break;
			}
			Collection<String> tags = configParam.getListeners();
			if (tags.isEmpty()) {
				logger10.error("Parameter "+configParam.getKey()+"has to define at least one EVENT. The name of the event does not matter. " + //$NON-NLS-1$ //$NON-NLS-2$
				"Event is required by the TsRoutingContol.");  //$NON-NLS-1$
				// Returns without assigning parameterNames, so names already collected are dropped
				// and the listener receives no event names.
				return;
			} else {
				paramter.add(tags.iterator().next());
			}
			index = index.nextIndex();
		} while (index !=  null);

		parameterNames = paramter;
	}
	
	@Override
	public double getMinimumFirmwareVersion() {
		return 0.0;
	}
	
	@Override
	public String getRequiredFirmwareVersion() {
		return "V00";
	}
	
	/**
	 * Spectrum start and end are 0 for every level.
	 */
	@Override
	public float getSpectrumStart(RomanLevel level) {
		return 0.0f;
	}
	
	@Override
	public float getSpectrumEnd(RomanLevel level) {
		return 0.0f;
	}
	
	@Override
	public String getUnitVersion() {
		return "1.0";
	}
	
	/**
	 * Status updates and status and error texts are ignored by this controller.
	 */
	@Override
	protected void onStatusUpdated(List<CopyableBean<?>> statusElements) {
	}

	@Override
	public void setStatusText(String message) {
	}
	
	@Override
	public void setErrorText(String message) {		
	}
	

	@Override
	public void setSelectedItem(String key) {
		super.setSelectedItem(key);
		ComponentIndex index = null;
		// Backend selection keys A to D map to component indexes 0 to 3; any other key leaves
		// index null.
		if ("backendSelectioncontainerMulti.channelUnitSelectionA".equals(key)) { //$NON-NLS-1$
			index = new ComponentIndex("0"); //$NON-NLS-1$
		} else if ("backendSelectioncontainerMulti.channelUnitSelectionB".equals(key)) { //$NON-NLS-1$
			 index = new ComponentIndex("1"); //$NON-NLS-1$
		} else if ("backendSelectioncontainerMulti.channelUnitSelectionC".equals(key)) { //$NON-NLS-1$
			 index = new ComponentIndex("2"); //$NON-NLS-1$
		} else if ("backendSelectioncontainerMulti.channelUnitSelectionD".equals(key)) { //$NON-NLS-1$
			 index = new ComponentIndex("3"); //$NON-NLS-1$
		}
		if (index != null) {
			IpBackendConfigurationBean backendConfigurationBean = new IpBackendConfigurationBean();
			backendConfigurationBean.setStreamingMode(StreamingMode.UNKNOWN);
			backendConfigurationBean.setComponentIndex(index);
			backendConfigurationBean = replaceBean(backendConfigurationBean);
			// Only a backend found in SPTS mode gets its areas selected instead of activated.
			// Other keys, a missing bean, MPTS and UNKNOWN all fall through to activation. For
			// example, key ...SelectionB with backend 1 in SPTS selects the areas and returns.
			if (backendConfigurationBean != null && StreamingMode.SPTS.equals(backendConfigurationBean.getStreamingMode())) {
				selectItem(ConfigAreaType.TSPROCESSING);
				selectItem(ConfigAreaType.PROGRAMTABLE);
				selectItem(ConfigAreaType.PIDTABLE);				
				return;
			}
		}
		activateItem(ConfigAreaType.TSPROCESSING);
		activateItem(ConfigAreaType.PROGRAMTABLE);
		activateItem(ConfigAreaType.PIDTABLE);
	}
	
	@Override
	public void markItemSelected(String itemName) {
		super.markItemSelected(itemName);
		// Leaving for any tab other than backendtab re-activates the three areas. On backendtab
		// they keep the state set by setSelectedItem or the listener.
		if (!"backendtab".equals(itemName)
				) {
			activateItem(ConfigAreaType.TSPROCESSING);
			activateItem(ConfigAreaType.PROGRAMTABLE);
			activateItem(ConfigAreaType.PIDTABLE);
		}
	}
}
