/*
 * Traces where the stream entering a backend or an external output comes from, walking input
 * references back until a frontend or a disconnected port is reached. Most steps do the same
 * thing. They build an empty bean carrying only a component index, let the ObjectCache of the
 * unit's ConfigurationBean objects return the stored bean for it, and read an input port's
 * PortRefIdBean. They then switch on its port type to pick the next step. External input ports
 * hand the walk to the neighbouring unit of the composition, where it resumes from that unit's
 * opposite external output with the same component index. Results are RoutedFrontend and
 * DisconnectedRoute entries; port types that cannot feed the current block raise
 * ConfigurationException, unlisted ones InitializationException.
 */
package de.zalbenex.usw800.util.routing;

import de.zalbenex.usw800.application.USW800Frame;
import de.zalbenex.usw800.common.exceptions.ConfigurationException;
import de.zalbenex.usw800.common.exceptions.InitializationException;
import de.zalbenex.usw800.common.types.ModulePortId;
import de.zalbenex.usw800.common.types.UnsignedInt;
import de.zalbenex.usw800.composition.controller.Composition;
import de.zalbenex.usw800.cache.ObjectCache;
import de.zalbenex.usw800.config.enums.UniversalDvbInputTypeSelection;
import de.zalbenex.usw800.config.model.ConfigurationBean;
import de.zalbenex.usw800.config.model.backend.BackendConfigurationBean;
import de.zalbenex.usw800.config.model.backend.cofdm.CofdmBackendConfigurationBean;
import de.zalbenex.usw800.config.model.backend.ip.IpBackendConfigurationBean;
import de.zalbenex.usw800.a.a.c.b.qam.QamBackendConfigurationBean;
import de.zalbenex.usw800.config.basic.TsProcessingConfigurationBean;
import de.zalbenex.usw800.a.a.c.beans.redundancy.RedundancyGroupConfigurationBean;
import de.zalbenex.usw800.backend.beans.BackendBean;
import de.zalbenex.usw800.backend.beans.CofdmBackendBean;
import de.zalbenex.usw800.backend.beans.ExternalOutLeftBean;
import de.zalbenex.usw800.backend.beans.ExternalOutRightBean;
import de.zalbenex.usw800.backend.beans.InputPortBean;
import de.zalbenex.usw800.backend.beans.IpBackendBean;
import de.zalbenex.usw800.backend.beans.PortRefIdBean;
import de.zalbenex.usw800.backend.beans.QamBackendBean;
import de.zalbenex.usw800.backend.beans.RedundancyGroupControllerBean;
import de.zalbenex.usw800.backend.beans.TsProcessingControllerBean;
import de.zalbenex.usw800.core.config.model.frontend.FrontendConfigurationBean;
import de.zalbenex.usw800.core.config.model.frontend.asi.AsiFrontendConfigurationBean;
import de.zalbenex.usw800.core.config.model.frontend.dvbc.DvbCFrontendConfigurationBean;
import de.zalbenex.usw800.core.config.model.frontend.dvbt.DvbTFrontendConfigurationBean;
import de.zalbenex.usw800.core.config.model.frontend.ip.IpFrontendConfigurationBean;
import de.zalbenex.usw800.core.config.model.frontend.sat.SatFrontendConfigurationBean;
import de.zalbenex.usw800.core.config.model.frontend.universal.UniversalDvbFrontendConfigurationBean;
import de.zalbenex.usw800.value.ComponentIndex;
import de.zalbenex.usw800.value.InputOutputIndex;
import de.zalbenex.usw800.plugins.control.ParameterContainer;
import de.zalbenex.usw800.plugins.units.framework.channel.AbstractChannelUnitController;
import de.zalbenex.usw800.plugins.units.framework.lazy.UnitDialogApi;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

/**
 * Holds only static methods and nested route types. Each public entry point calls selectByType on
 * its unit once, and the private steps reuse that cache until the walk crosses into another unit,
 * which is resolved with that unit's own cache.
 */
public final class InputRouter {

	/**
	 * Entry for an external left output: the probe ExternalOutLeftBean takes the route's component
	 * index, and the walk starts from that bean's input 0. routeInputConfig also calls this on the
	 * next unit to continue a walk there.
	 */
	public static Collection<UnitRouteBase> resolveLeftRoutes(UnitDialogApi unitApi, LoopRoute route) throws InitializationException, ConfigurationException {
		ExternalOutLeftBean bean = new ExternalOutLeftBean();
		bean.setComponentIndex(route.getConfig());
		ObjectCache cache = unitApi.getUnit().selectByType(new Class[] { ConfigurationBean.class });
		return routeInputConfig(cache, unitApi, bean);
	}

	/**
	 * Mirror of resolveLeftRoutes for an external right output; routeLeftLink calls it on the
	 * previous unit with a PassthroughRoute carrying the component index.
	 */
	public static Collection<UnitRouteBase> resolveRightRoutes(UnitDialogApi unitApi, PassthroughRoute route) throws InitializationException, ConfigurationException {
		ExternalOutRightBean bean = new ExternalOutRightBean();
		bean.setComponentIndex(route.getConfig());
		ObjectCache cache = unitApi.getUnit().selectByType(new Class[] { ConfigurationBean.class });
		return routeInputGroup(cache, unitApi, bean);
	}

	/**
	 * Starts a walk from a COFDM, QAM or IP backend configuration; any other backend configuration
	 * class ends in InitializationException inside routeSourceRoutes.
	 */
	public static Collection<UnitRouteBase> resolveRoutes(UnitDialogApi unitApi, BackendConfigurationBean<?> backend)
			throws InitializationException, ConfigurationException {
		ObjectCache cache = unitApi.getUnit().selectByType(new Class[] { ConfigurationBean.class });
		return routeSourceRoutes(cache, unitApi, backend);
	}

	/**
	 * Returns the input reference of one port of a TS processing block without following it
	 * further. Returns null when the controller bean is not in the cache or findInputPort yields
	 * null for the given index.
	 */
	public static PortRefIdBean findInputConnection(UnitDialogApi unitApi, TsProcessingConfigurationBean tsProcessingConfigurationBean, InputOutputIndex inputOutputIndex)
			throws InitializationException, ConfigurationException {
		ObjectCache cache = unitApi.getUnit().selectByType(new Class[] { ConfigurationBean.class });
		TsProcessingControllerBean controller = new TsProcessingControllerBean();
		controller.setComponentIndex(tsProcessingConfigurationBean.getComponentIndex());
		// find receives a probe holding only the component index and returns the stored bean or
		// null; reassigning the variable makes the later calls act on the stored bean, not on the
		// empty probe.
		controller = cache.find(controller);
		if (controller != null) {
			InputPortBean input = controller.findInputPort(inputOutputIndex);
			if (input != null) {
				return input.getInputRef();
			}
		}
		return null;
	}

	/**
	 * Follows input 0 of an external right output. A bean missing from the cache, an empty port
	 * list or a null reference all give an empty collection, while an explicit DISCONNECTED port
	 * gives one DisconnectedRoute.
	 */
	private static Collection<UnitRouteBase> routeInputGroup(ObjectCache cache, UnitDialogApi unitApi, ExternalOutRightBean bean) throws InitializationException, ConfigurationException {
		Collection<UnitRouteBase> dialogs = new LinkedList<UnitRouteBase>();
		bean = cache.find(bean);
		if (bean != null && !bean.getInputPorts().isEmpty()) {
			// Only input index 0 is followed here; any further input ports of the output bean are
			// not read.
			PortRefIdBean reference = bean.findInputPort(new InputOutputIndex(new UnsignedInt(0))).getInputRef();
			if (reference != null) {
				switch (reference.getPortType()) {
				case DISCONNECTED:
					dialogs.add(new DisconnectedRoute(unitApi));
					break;
				case TRANSPORTSTREAM_PROCESSING_BLOCK:
					// Returning directly leaves the local list unused; only the DISCONNECTED case
					// fills and returns it.
					return routeTsProcessing(cache, unitApi, reference.getComponentIndex());
				case CAM_REDUNDANCY_GROUP_CONTROLLER_PROCESSING_BLOCK:
					return routeRedundancyGroup(cache, unitApi, reference.getComponentIndex());
				case FRONTEND_ASI:
					return routeAsiFrontend(cache, unitApi, reference.getComponentIndex());
				case FRONTEND_IP:
					return routeIpFrontend(cache, unitApi, reference.getComponentIndex());
				case FRONTEND_DVB:
					return routeUniversalDvbFrontend(cache, unitApi, reference.getComponentIndex());
				case FRONTEND_DVBC:
					return routeDvbCFrontend(cache, unitApi, reference.getComponentIndex());
				case FRONTEND_SAT:
					return routeSatFrontend(cache, unitApi, reference.getComponentIndex());
				case FRONTEND_DVBT:
					return routeDvbTFrontend(cache, unitApi, reference.getComponentIndex());
				case EXTERNAL_INPUT_RIGHT:
					return routeExternalRight(cache, unitApi, reference.getComponentIndex());
				case EXTERNAL_INPUT_LEFT:
					return routeExternalLeft(cache, unitApi, reference.getComponentIndex());
				// Backends and external outputs are reported as configuration errors when an input
				// refers to them, with the port type name as message.
				case BACKEND_COFDM:
				case BACKEND_QAM:
				case EXTERNAL_OUTPUT_RIGHT:
				case EXTERNAL_OUTPUT_LEFT:
					throw new ConfigurationException(reference.getPortType().name());
				// Any port type not listed above is reported as an initialization error instead of
				// a configuration error.
				default:
					throw new InitializationException(reference.getPortType().name());
				}
			}
		}
		return dialogs;
	}

	// Continues the route at the next unit of the composition
	private static Collection<UnitRouteBase> routeInputConfig(ObjectCache cache, UnitDialogApi unitApi, ExternalRightRoute route) throws InitializationException, ConfigurationException {
		Collection<UnitRouteBase> dialogs = new LinkedList<UnitRouteBase>();
		// The LoopRoute carries the same component index to the next unit, where resolveLeftRoutes
		// looks up that unit's ExternalOutLeftBean with it. So an external right input with index
		// 3 here is fed by the left output with index 3 of the next unit.
		LoopRoute passThroughConfig = new LoopRoute();
		passThroughConfig.setConfig(route.getConfig());
		Composition composition = USW800Frame.getInstance().getCompositionController().createCompositionForRoute(unitApi.getUnit().getCarrier());
		ModulePortId modulePortId = unitApi.getUnit().getPortId().next();
		// Keeps the next port id inside the composition: with a unit map of 4 units, a next port
		// id of 4 fails the check and the route ends disconnected instead of asking getUnit for
		// that id.
		if (modulePortId.getPortId() < composition.getUnitMap().size()) {
			AbstractChannelUnitController whoam = composition.getUnit(modulePortId).getUnitType();
			// A neighbouring controller that does not implement UnitDialogApi cannot be walked, so
			// the route falls through to a DisconnectedRoute for this unit.
			if (whoam instanceof UnitDialogApi) {
				return resolveLeftRoutes((UnitDialogApi) whoam, passThroughConfig);
			}
		}
		dialogs.add(new DisconnectedRoute(unitApi));
		return dialogs;
	}

	/**
	 * Same dispatch as routeInputGroup, applied to an external left output; a change to port
	 * handling in one of the two does not reach the other.
	 */
	private static Collection<UnitRouteBase> routeInputConfig(ObjectCache cache, UnitDialogApi unitApi, ExternalOutLeftBean bean) throws InitializationException, ConfigurationException {
		Collection<UnitRouteBase> dialogs = new LinkedList<UnitRouteBase>();
		bean = cache.find(bean);
		if (bean != null && !bean.getInputPorts().isEmpty()) {
			PortRefIdBean reference = bean.findInputPort(new InputOutputIndex(new UnsignedInt(0))).getInputRef();
			if (reference != null) {
				switch (reference.getPortType()) {
				case DISCONNECTED:
					dialogs.add(new DisconnectedRoute(unitApi));
					break;
				case TRANSPORTSTREAM_PROCESSING_BLOCK:
					return routeTsProcessing(cache, unitApi, reference.getComponentIndex());
				case CAM_REDUNDANCY_GROUP_CONTROLLER_PROCESSING_BLOCK:
					return routeRedundancyGroup(cache, unitApi, reference.getComponentIndex());
				case FRONTEND_ASI:
					return routeAsiFrontend(cache, unitApi, reference.getComponentIndex());
				case FRONTEND_IP:
					return routeIpFrontend(cache, unitApi, reference.getComponentIndex());
				case FRONTEND_DVB:
					return routeUniversalDvbFrontend(cache, unitApi, reference.getComponentIndex());
				case FRONTEND_DVBC:
					return routeDvbCFrontend(cache, unitApi, reference.getComponentIndex());
				case FRONTEND_SAT:
					return routeSatFrontend(cache, unitApi, reference.getComponentIndex());
				case FRONTEND_DVBT:
					return routeDvbTFrontend(cache, unitApi, reference.getComponentIndex());
				case EXTERNAL_INPUT_RIGHT:
					return routeExternalRight(cache, unitApi, reference.getComponentIndex());
				case EXTERNAL_INPUT_LEFT:
					return routeExternalLeft(cache, unitApi, reference.getComponentIndex());
				case BACKEND_COFDM:
				case BACKEND_QAM:
				case EXTERNAL_OUTPUT_RIGHT:
				case EXTERNAL_OUTPUT_LEFT:
					throw new ConfigurationException(reference.getPortType().name());
				default:
					throw new InitializationException(reference.getPortType().name());
				}
			}
		}
		return dialogs;
	}

	/**
	 * Chooses the controller bean class for the backend configuration, then dispatches on its
	 * input 0. Unlike the external output dispatch, a redundancy group feeding a backend directly
	 * is a configuration error here.
	 */
	private static Collection<UnitRouteBase> routeSourceRoutes(ObjectCache cache, UnitDialogApi unitApi, BackendConfigurationBean<?> bean) throws InitializationException,
			ConfigurationException {
		LinkedList<UnitRouteBase> list = new LinkedList<UnitRouteBase>();
		BackendBean backendBean;
		// Each configuration class has its own bean type to probe the cache with; an unmatched
		// class fails before any cache lookup.
		if (bean instanceof CofdmBackendConfigurationBean) {
			backendBean = new CofdmBackendBean();
		} else if (bean instanceof QamBackendConfigurationBean) {
			backendBean = new QamBackendBean();
		} else if (bean instanceof IpBackendConfigurationBean) {
			backendBean = new IpBackendBean();
		} else {
			throw new InitializationException(bean.getClass().getName());
		}
		backendBean.setComponentIndex(bean.getComponentIndex());
		backendBean = cache.find(backendBean);
		// A null bean, no input ports or a null reference all yield an empty list, which differs
		// from the one-entry list returned for a DISCONNECTED port.
		if (backendBean != null && !backendBean.getInputPorts().isEmpty()) {
			PortRefIdBean connectedReferenceBean = backendBean.findInputPort(new InputOutputIndex(new UnsignedInt(0))).getInputRef();
			if (connectedReferenceBean != null) {
				switch (connectedReferenceBean.getPortType()) {
				case DISCONNECTED:
					list.add(new DisconnectedRoute(unitApi));
					break;
				case TRANSPORTSTREAM_PROCESSING_BLOCK:
					return routeTsProcessing(cache, unitApi, connectedReferenceBean.getComponentIndex());
				case EXTERNAL_INPUT_LEFT:
					return routeExternalLeft(cache, unitApi, connectedReferenceBean.getComponentIndex());
				case EXTERNAL_INPUT_RIGHT:
					return routeExternalRight(cache, unitApi, connectedReferenceBean.getComponentIndex());
				case FRONTEND_ASI:
					return routeAsiFrontend(cache, unitApi, connectedReferenceBean.getComponentIndex());
				case FRONTEND_DVBT:
					return routeDvbTFrontend(cache, unitApi, connectedReferenceBean.getComponentIndex());
				case FRONTEND_IP:
					return routeIpFrontend(cache, unitApi, connectedReferenceBean.getComponentIndex());
				case FRONTEND_DVBC:
					return routeDvbCFrontend(cache, unitApi, connectedReferenceBean.getComponentIndex());
				case FRONTEND_SAT:
					return routeSatFrontend(cache, unitApi, connectedReferenceBean.getComponentIndex());
				case FRONTEND_DVB:
					return routeUniversalDvbFrontend(cache, unitApi, connectedReferenceBean.getComponentIndex());
				case BACKEND_COFDM:
				case BACKEND_QAM:
				case EXTERNAL_OUTPUT_LEFT:
				case EXTERNAL_OUTPUT_RIGHT:
				case CAM_REDUNDANCY_GROUP_CONTROLLER_PROCESSING_BLOCK:
					throw new ConfigurationException(connectedReferenceBean.getPortType().name());
				default:
					throw new InitializationException(connectedReferenceBean.getPortType().name());
				}
			}
		}
		return list;
	}

	private static Collection<UnitRouteBase> routeTsProcessing(ObjectCache cache, UnitDialogApi unitApi, ComponentIndex componentIndex) throws InitializationException,
			ConfigurationException {
		TsProcessingConfigurationBean tsPc = new TsProcessingConfigurationBean();
		tsPc.setComponentIndex(componentIndex);
		// The configuration bean must be stored; its absence is an error, while a missing
		// controller bean in routeTsProcessingLink only gives an empty result.
		tsPc = cache.find(tsPc);
		if (tsPc != null) {
			return routeTsProcessingLink(cache, unitApi, tsPc);
		} else {
			throw new ConfigurationException("TsProcessingConfigurationBean: " + componentIndex + " not found");
		}
	}

	/**
	 * Unlike the other steps, this one visits every input port of the controller and concatenates
	 * their routes in the order getInputPorts returns them. A block with port 0 disconnected and
	 * port 1 on an ASI frontend yields a DisconnectedRoute followed by a RoutedFrontend.
	 */
	private static Collection<UnitRouteBase> routeTsProcessingLink(ObjectCache cache, UnitDialogApi unitApi, TsProcessingConfigurationBean bean) throws InitializationException,
			ConfigurationException {
		Collection<UnitRouteBase> dialogs = new LinkedList<UnitRouteBase>();
		TsProcessingControllerBean processing = new TsProcessingControllerBean();
		// The controller is looked up with the configuration bean's component index, so both beans
		// are keyed by the same index.
		processing.setComponentIndex(bean.getComponentIndex());
		TsProcessingControllerBean controller = cache.find(processing);
		if (controller != null && !controller.getInputPorts().isEmpty()) {
			for (InputPortBean inputPort : controller.getInputPorts()) {
				PortRefIdBean inputRef = inputPort.getInputRef();
				// Ports with a null reference add nothing, so the result can hold fewer entries
				// than there are ports.
				if (inputRef != null) {
					switch (inputRef.getPortType()) {
					case DISCONNECTED:
						dialogs.add(new DisconnectedRoute(unitApi));
						break;
					// A TS processing block may not be fed by another TS processing block or by a
					// redundancy group; such a reference is a configuration error.
					case TRANSPORTSTREAM_PROCESSING_BLOCK:
					case CAM_REDUNDANCY_GROUP_CONTROLLER_PROCESSING_BLOCK:
						throw new ConfigurationException(inputRef.getPortType().name());
					case FRONTEND_ASI:
						dialogs.addAll(routeAsiFrontend(cache, unitApi, inputRef.getComponentIndex()));
						break;
					case FRONTEND_IP:
						dialogs.addAll(routeIpFrontend(cache, unitApi, inputRef.getComponentIndex()));
						break;
					case FRONTEND_DVBT:
						dialogs.addAll(routeDvbTFrontend(cache, unitApi, inputRef.getComponentIndex()));
						break;
					case FRONTEND_DVBC:
						dialogs.addAll(routeDvbCFrontend(cache, unitApi, inputRef.getComponentIndex()));
						break;
					case FRONTEND_DVB:
						dialogs.addAll(routeUniversalDvbFrontend(cache, unitApi, inputRef.getComponentIndex()));
						break;
					case FRONTEND_SAT:
						dialogs.addAll(routeSatFrontend(cache, unitApi, inputRef.getComponentIndex()));
						break;
					// External inputs leave this unit; the routes found in the neighbouring unit
					// are merged into the same list as the local ones.
					case EXTERNAL_INPUT_RIGHT:
						dialogs.addAll(routeExternalRight(cache, unitApi, inputRef.getComponentIndex()));
						break;
					case EXTERNAL_INPUT_LEFT:
						dialogs.addAll(routeExternalLeft(cache, unitApi, inputRef.getComponentIndex()));
						break;
					case BACKEND_COFDM:
					case BACKEND_QAM:
					case EXTERNAL_OUTPUT_RIGHT:
					case EXTERNAL_OUTPUT_LEFT:
						throw new ConfigurationException(inputRef.getPortType().name());
					default:
						throw new InitializationException(inputRef.getPortType().name());
					}
				}
			}
		}
		return dialogs;
	}

	// Continues the route at the previous unit of the composition
	private static Collection<UnitRouteBase> routeLeftLink(ObjectCache cache, UnitDialogApi unitApi, final ExternalLeftRoute route) throws InitializationException, ConfigurationException {
		Collection<UnitRouteBase> dialogs = new LinkedList<UnitRouteBase>();
		// The PassthroughRoute takes the component index to the previous unit, where
		// resolveRightRoutes looks up that unit's ExternalOutRightBean with the same index.
		PassthroughRoute passThroughConfig = new PassthroughRoute();
		passThroughConfig.setConfig(route.getConfig());
		Composition composition = USW800Frame.getInstance().getCompositionController().createCompositionForRoute(unitApi.getUnit().getCarrier());
		ModulePortId modulePortId = unitApi.getUnit().getPortId().previous();
		// When the id from previous() equals this unit's own, no other unit is asked and the route
		// ends disconnected.
		if (!modulePortId.equals(unitApi.getUnit().getPortId())) {
			AbstractChannelUnitController whoam = composition.getUnit(modulePortId).getUnitType();
			if (whoam instanceof UnitDialogApi) {
				return resolveRightRoutes((UnitDialogApi) whoam, passThroughConfig);
			}
		}
		dialogs.add(new DisconnectedRoute(unitApi));
		return dialogs;
	}

	/**
	 * Wraps the component index in an ExternalLeftRoute and continues the walk in the previous
	 * unit through routeLeftLink.
	 */
	private static Collection<UnitRouteBase> routeExternalLeft(ObjectCache cache, UnitDialogApi unitApi, ComponentIndex componentIndex) throws InitializationException,
			ConfigurationException {
		ExternalLeftRoute dialog = new ExternalLeftRoute();
		dialog.setConfig(componentIndex);
		return routeLeftLink(cache, unitApi, dialog);
	}

	/**
	 * Wraps the component index in an ExternalRightRoute; overload resolution on that argument
	 * type selects the routeInputConfig variant that continues in the next unit.
	 */
	private static Collection<UnitRouteBase> routeExternalRight(ObjectCache cache, UnitDialogApi unitApi, ComponentIndex componentIndex) throws InitializationException,
			ConfigurationException {
		ExternalRightRoute dialog = new ExternalRightRoute();
		dialog.setConfig(componentIndex);
		return routeInputConfig(cache, unitApi, dialog);
	}

	/**
	 * Frontends end the walk: the stored configuration is wrapped in a single RoutedFrontend, and
	 * a missing bean is a configuration error rather than an empty result.
	 */
	private static Collection<UnitRouteBase> routeDvbTFrontend(ObjectCache cache, UnitDialogApi unitApi, ComponentIndex componentIndex) throws ConfigurationException {
		Collection<UnitRouteBase> dialogs = new LinkedList<UnitRouteBase>();
		DvbTFrontendConfigurationBean dvbTFec = new DvbTFrontendConfigurationBean();
		dvbTFec.setComponentIndex(componentIndex);
		dvbTFec = cache.find(dvbTFec);
		if (dvbTFec != null) {
			dialogs.add(new RoutedFrontend(unitApi, dvbTFec));
			return dialogs;
		} else {
			throw new ConfigurationException("DvbTFrontendConfigurationBean: " + componentIndex + " not found");
		}
	}

	/**
	 * Same pattern as routeDvbTFrontend, probing for a satellite frontend configuration.
	 */
	private static Collection<UnitRouteBase> routeSatFrontend(ObjectCache cache, UnitDialogApi unitApi, ComponentIndex componentIndex) throws ConfigurationException {
		Collection<UnitRouteBase> dialogs = new LinkedList<UnitRouteBase>();
		SatFrontendConfigurationBean satFec = new SatFrontendConfigurationBean();
		satFec.setComponentIndex(componentIndex);
		satFec = cache.find(satFec);
		if (satFec != null) {
			dialogs.add(new RoutedFrontend(unitApi, satFec));
			return dialogs;
		} else {
			throw new ConfigurationException("SatFrontendConfigurationBean: " + componentIndex + " not found");
		}
	}

	/**
	 * Same pattern as routeDvbTFrontend, probing for a DVB-C frontend configuration.
	 */
	private static Collection<UnitRouteBase> routeDvbCFrontend(ObjectCache cache, UnitDialogApi unitApi, ComponentIndex componentIndex) throws ConfigurationException {
		Collection<UnitRouteBase> dialogs = new LinkedList<UnitRouteBase>();
		DvbCFrontendConfigurationBean find = new DvbCFrontendConfigurationBean();
		find.setComponentIndex(componentIndex);
		find = cache.find(find);
		if (find != null) {
			dialogs.add(new RoutedFrontend(unitApi, find));
			return dialogs;
		} else {
			throw new ConfigurationException("DvbCFrontendConfigurationBean: " + componentIndex + " not found");
		}
	}

	// Picks the linked frontend that matches the selected input type
	private static Collection<UnitRouteBase> routeUniversalDvbFrontend(ObjectCache cache, UnitDialogApi unitApi, ComponentIndex componentIndex) throws ConfigurationException {
		Collection<UnitRouteBase> dialogs = new LinkedList<UnitRouteBase>();
		UniversalDvbFrontendConfigurationBean find = new UniversalDvbFrontendConfigurationBean();
		find.setComponentIndex(componentIndex);
		find = cache.find(find);
		if (find != null) {
			RoutedFrontend frontend = null;
			// The input type of the reference input decides which of the linked frontends stands
			// for this universal frontend.
			List<FrontendConfigurationBean<?>> linkedFrontends = find.getLinkedFrontends();
			UniversalDvbInputTypeSelection inputConfig = find.lookupReferenceInput().getInputType();
			// Every linked frontend is checked and each match overwrites the previous one, so with
			// two matching frontends the later one in the list is returned.
			for (FrontendConfigurationBean<?> feConfig : linkedFrontends) {
				switch (inputConfig) {
				case IP_INPUT:
					if (feConfig instanceof IpFrontendConfigurationBean) {
						frontend = new RoutedFrontend(unitApi, feConfig);
					}
					break;
				case CABLE_INPUT:
					if (feConfig instanceof DvbCFrontendConfigurationBean) {
						frontend = new RoutedFrontend(unitApi, feConfig);
					}
					break;
				case SAT_INPUT:
					if (feConfig instanceof SatFrontendConfigurationBean) {
						frontend = new RoutedFrontend(unitApi, feConfig);
					}
					break;
				// Any input type other than IP, cable or satellite selects a DVB-T frontend.
				default:
					if (feConfig instanceof DvbTFrontendConfigurationBean) {
						frontend = new RoutedFrontend(unitApi, feConfig);
					}
				}
			}
			// No linked frontend of the selected kind, including an empty linked list, is a
			// configuration error that names the input type.
			if (frontend != null) {
				dialogs.add(frontend);
				return dialogs;
			} else {
				throw new ConfigurationException("UniversalDvbFrontendConfigurationBean " + componentIndex + "for inputtype: " + inputConfig.name() + " not found");
			}
		} else {
			throw new ConfigurationException("UniversalDvbFrontendConfigurationBean: " + componentIndex + " not found");
		}
	}

	/**
	 * Every call throws, so a walk that reaches an IP frontend ends with InitializationException
	 * instead of returning a route.
	 */
	private static Collection<UnitRouteBase> routeIpFrontend(ObjectCache cache, UnitDialogApi unitApi, ComponentIndex componentIndex) throws ConfigurationException, InitializationException {
		throw new InitializationException("IP Frontends are not supported. Please add implementation!!");
	}

	/**
	 * Same pattern as the other frontend steps, probing for an ASI frontend configuration.
	 */
	private static Collection<UnitRouteBase> routeAsiFrontend(ObjectCache cache, UnitDialogApi unitApi, ComponentIndex componentIndex) throws ConfigurationException {
		Collection<UnitRouteBase> dialogs = new LinkedList<UnitRouteBase>();
		AsiFrontendConfigurationBean find = new AsiFrontendConfigurationBean();
		find.setComponentIndex(componentIndex);
		find = cache.find(find);
		if (find != null) {
			dialogs.add(new RoutedFrontend(unitApi, find));
			return dialogs;
		} else {
			throw new ConfigurationException("AsiFrontendConfigurationBean: " + componentIndex + " not found");
		}
	}

	/**
	 * Resolves the group's configuration bean first; a missing one is a configuration error before
	 * any controller lookup.
	 */
	private static Collection<UnitRouteBase> routeRedundancyGroup(ObjectCache cache, UnitDialogApi unitApi, ComponentIndex componentIndex) throws InitializationException, ConfigurationException {
		RedundancyGroupConfigurationBean guide = new RedundancyGroupConfigurationBean();
		guide.setComponentIndex(componentIndex);
		guide = cache.find(guide);
		if (guide != null) {
			return routeRedundancyGroupFound(cache, unitApi, guide);
		} else {
			throw new ConfigurationException("RedundancyGroupConfigurationBean: " + componentIndex + " not found");
		}
	}

	/**
	 * Follows only input 0 of the group controller. A group may be fed only from external inputs
	 * or from another redundancy group, which is followed recursively; frontends, TS processing,
	 * backends and outputs are configuration errors.
	 */
	private static Collection<UnitRouteBase> routeRedundancyGroupFound(ObjectCache cache, UnitDialogApi unitApi, RedundancyGroupConfigurationBean guide) throws InitializationException,
			ConfigurationException {
		Collection<UnitRouteBase> dialogs = new LinkedList<UnitRouteBase>();
		RedundancyGroupControllerBean processing = new RedundancyGroupControllerBean();
		// The controller bean shares the component index of the group configuration bean.
		processing.setComponentIndex(guide.getComponentIndex());
		RedundancyGroupControllerBean groupControllerBean = cache.find(processing);
		if (groupControllerBean != null && !groupControllerBean.getInputPorts().isEmpty()) {
			PortRefIdBean reference = groupControllerBean.findInputPort(new InputOutputIndex(new UnsignedInt(0))).getInputRef();
			if (reference != null) {
				switch (reference.getPortType()) {
				case DISCONNECTED:
					dialogs.add(new DisconnectedRoute(unitApi));
					break;
				case TRANSPORTSTREAM_PROCESSING_BLOCK:
				case FRONTEND_ASI:
				case FRONTEND_IP:
				case FRONTEND_DVB:
				case FRONTEND_DVBC:
				case FRONTEND_SAT:
				case FRONTEND_DVBT:
				case BACKEND_COFDM:
				case BACKEND_QAM:
				case EXTERNAL_OUTPUT_RIGHT:
				case EXTERNAL_OUTPUT_LEFT:
					throw new ConfigurationException(reference.getPortType().name());
				case EXTERNAL_INPUT_RIGHT:
					return routeExternalRight(cache, unitApi, reference.getComponentIndex());
				case EXTERNAL_INPUT_LEFT:
					return routeExternalLeft(cache, unitApi, reference.getComponentIndex());
				case CAM_REDUNDANCY_GROUP_CONTROLLER_PROCESSING_BLOCK:
					return routeRedundancyGroup(cache, unitApi, reference.getComponentIndex());
				default:
					throw new InitializationException(reference.getPortType().name());
				}
			}
		}
		return dialogs;
	}

	/**
	 * Base of the route holders created for external inputs (ExternalLeftRoute,
	 * ExternalRightRoute) before the walk moves to a neighbouring unit.
	 */
	public static abstract class ConfiguredRoute extends ConfigHolder {
	}

	/**
	 * Base of the route holders handed to a neighbouring unit's resolveLeftRoutes or
	 * resolveRightRoutes, where only the component index is read.
	 */
	public static abstract class SimpleRoute extends ConfigHolder {
	}

	/**
	 * Shared storage of the component index. It stays null until setConfig is called, and every
	 * holder built in this class has it set right after construction.
	 */
	private static abstract class ConfigHolder {
		private ComponentIndex config;

		public ComponentIndex getConfig() {
			return config;
		}

		public void setConfig(ComponentIndex config) {
			this.config = config;
		}
	}

	/**
	 * Common type of all result entries. It records the unit dialog being walked when the entry
	 * was created, which after a hop is the neighbouring unit rather than the one that started the
	 * walk.
	 */
	public static abstract class UnitRouteBase {
		private final UnitDialogApi unit;

		public UnitRouteBase(UnitDialogApi unit) {
			this.unit = unit;
		}
	}

	/**
	 * Created by routeExternalLeft for an external left input; routeLeftLink reads its index.
	 */
	public static class ExternalLeftRoute extends ConfiguredRoute {
	}

	/**
	 * Created by routeExternalRight for an external right input; routeInputConfig reads its index.
	 */
	public static class ExternalRightRoute extends ConfiguredRoute {
	}

	/**
	 * Passed to the next unit's resolveLeftRoutes to select its external left output.
	 */
	public static class LoopRoute extends SimpleRoute {
	}

	/**
	 * Passed to the previous unit's resolveRightRoutes to select its external right output.
	 */
	public static class PassthroughRoute extends SimpleRoute {
	}

	/**
	 * Result entry for a walk that ends at a frontend, holding that frontend's stored
	 * configuration bean.
	 */
	public static class RoutedFrontend extends UnitRouteBase {
		private final FrontendConfigurationBean<?> frontendConfig;

		public RoutedFrontend(UnitDialogApi unit, FrontendConfigurationBean<?> frontendConfig) {
			super(unit);
			this.frontendConfig = frontendConfig;
		}

		public FrontendConfigurationBean<?> getFrontendConfig() {
			return frontendConfig;
		}
	}

	/**
	 * Result entry for an input port marked DISCONNECTED, or for a hop that finds no usable
	 * neighbouring unit.
	 */
	public static class DisconnectedRoute extends UnitRouteBase {
		public DisconnectedRoute(UnitDialogApi unit) {
			super(unit);
		}
	}

}
