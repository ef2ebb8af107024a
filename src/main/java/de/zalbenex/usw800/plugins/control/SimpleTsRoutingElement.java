/*
 * Validates and hosts the simple TS routing controller. isValid requires a non-empty instance name
 * and runs six probes. Each probe builds a throw-away routing bean with one input port at index
 * "0", converts it with BeanConverter and demands that the single resulting parameter name exists
 * in the container. Backend probes use a QAM or COFDM bean depending on the controller type, and
 * the left and right external output probes use their own beans. start fetches the controller from
 * the application context with all constructor values, update refreshes it and stop disposes it.
 */
package de.zalbenex.usw800.plugins.control;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.ApplicationContextHolder;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.backend.beans.CofdmBackendBean;
import de.zalbenex.usw800.backend.beans.ExternalOutLeftBean;
import de.zalbenex.usw800.backend.beans.ExternalOutRightBean;
import de.zalbenex.usw800.backend.beans.InputPortBean;
import de.zalbenex.usw800.backend.beans.PortRefIdBean;
import de.zalbenex.usw800.backend.beans.QamBackendBean;
import de.zalbenex.usw800.backend.beans.RoutingConfigBean;
import de.zalbenex.usw800.config.enums.TsRoutingPortType;
import de.zalbenex.usw800.parametermapping.BeanConverter;
import de.zalbenex.usw800.value.ComponentIndex;
import de.zalbenex.usw800.value.InputOutputIndex;
import de.zalbenex.usw800.gui.compactplus.guicontrol.GuiControl;
import de.zalbenex.usw800.gui.compactplus.guicontrol.simpletsrouting.Controller;
import de.zalbenex.usw800.plugins.units.framework.lazy.UnitDialogApi;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * SimpleTsRoutingElement is a ControlElement container that hosts the
 * simple TS routing controller.
 */
public class SimpleTsRoutingElement implements ControlElement, Cloneable {
	private static final Logger logger = Logger.getLogger(SimpleTsRoutingElement.class);
	public static final LocalizedResources i18nBundle = LocalizedResources.getInstance("resource.i18n.channelunit"+LanguagePrefs.getInstance().getLanguage());

	/**
	 * Selects QAM backend beans in the probes; any other value selects COFDM.
	 */
	final private Controller.BackendType controllerType;
	/**
	 * Component index set on every probe bean and, in the ref-index probes, also on the port's
	 * input reference.
	 */
	final private ComponentIndex backendRef;
	/**
	 * Null until start and again after stop; copies start out with null.
	 */
	private Controller controller;
	final private Controller.FrontendType controllerKind;
	final private InputOutputIndex identifier;
	/**
	 * Not final, unlike the other identity fields, because copy assigns it on the clone.
	 */
	private String instanceName;
	final private Integer index;
	/**
	 * Only passed on to the controller in start; the probes do not use it.
	 */
	final private boolean enabledFlag;

	public SimpleTsRoutingElement(String instanceName,
			InputOutputIndex identifier, ComponentIndex backendRef, Integer index, Controller.FrontendType controllerKind,
			Controller.BackendType controllerType, boolean enabledFlag) {
		this.instanceName = instanceName;
		this.backendRef = backendRef;
		this.identifier = identifier;
		this.index = index;
		this.controllerKind = controllerKind;
		this.controllerType = controllerType;
		this.enabledFlag = enabledFlag;
	}

	/**
	 * Probes the port-type parameter of the backend routing bean. The input reference carries only
	 * a DISCONNECTED port type. The converted map must hold exactly one entry whose name the
	 * container knows; any other count, or an unknown name, logs an error and returns false.
	 */
	private boolean checkBackendPortType(ParameterContainer container) {
		RoutingConfigBean bean = null;
		
		// The bean gets a one-element port list, which is why the check below expects a single
		// mapped parameter.
		InputPortBean port = new InputPortBean();
		port.setIndex(new InputOutputIndex("0"));
		
		List<InputPortBean> ports = new LinkedList<InputPortBean>();
		ports.add(port);

		PortRefIdBean val = new PortRefIdBean();
		val.setPortType(TsRoutingPortType.DISCONNECTED);
		port.setInputRef(val);
		
		if (controllerType.equals(Controller.BackendType.QAM)) {
			bean = new QamBackendBean();
		} else {
			bean = new CofdmBackendBean();
		}
		bean.setComponentIndex(backendRef);
		bean.setInputPorts(ports);
		
		// Example: a converter result with two entries, or with none, fails here before the
		// container is even asked.
		Map<String, ConfigParameter> toCheck = BeanConverter.convertAll(bean);
		if (toCheck.size() != 1) {
			logger.error("BackendBeanPortTypeParamter is not defined in XML!!"
					+ " It is used by SimpleTsRoutingControl '"
					+ instanceName + "'");
			return false;
		}

		// With exactly one entry, this is its only key.
		final String key = toCheck.keySet().iterator().next();
		if (container.getElementByName(key) == null) {
			logger.error("Parameter '" + key
					+ "' is not defined in XML!! It is used by SimpleTsRoutingControl '"
					+ instanceName + "'");
			return false;
		}
		return true;
	}

	/**
	 * Same probe as checkBackendPortType, but the input reference carries the backend component
	 * index instead of a port type. This checks the reference-index parameter of the same QAM or
	 * COFDM bean type.
	 */
	private boolean checkBackendRefIndex(ParameterContainer container) {
		RoutingConfigBean bean = null;
		
		InputPortBean port = new InputPortBean();
		port.setIndex(new InputOutputIndex("0"));

		List<InputPortBean> ports = new LinkedList<InputPortBean>();
		ports.add(port);
		
		PortRefIdBean ref = new PortRefIdBean();
		ref.setComponentIndex(backendRef);
		port.setInputRef(ref);
		
		if (controllerType.equals(Controller.BackendType.QAM)) {
			bean = new QamBackendBean();
		} else {
			bean = new CofdmBackendBean();
		}
		bean.setComponentIndex(backendRef);
		bean.setInputPorts(ports);
		
		Map<String, ConfigParameter> toCheck = BeanConverter.convertAll(bean);
		if (toCheck.size() != 1) {
			logger.error("BackendBeanRefIndexParamter is not defined in XML!!"
					+ " It is used by SimpleTsRoutingControl '"
					+ instanceName + "'");
			return false;
		}

		final String key = toCheck.keySet().iterator().next();
		if (container.getElementByName(key) == null) {
			logger.error("Parameter '" + key
					+ "' is not defined in XML!! It is used by SimpleTsRoutingControl '"
					+ instanceName + "'");
			return false;
		}
		return true;
	}

	/**
	 * Checks that the parameters used by this element are defined.
	 * 
	 * It is expected that the call also raises logger errors in case of
	 * problems
	 * 
	 * @return true if everything is ok, false if not
	 */
	@Override
	public boolean isValid(ParameterContainer container) {
		boolean valid = instanceName != null && instanceName.length() > 0;

	    if (!valid)
			logger.error("SimpleTsRoutingControlElement.checkConsistency(): SimpleTsRoutingControl <???> is inconsistent.");
		
	    // Single & instead of && evaluates every probe even after a failure, so each missing
	    // parameter is logged in one validation pass. The result is true only when the name check
	    // and all six probes pass.
	    return valid & checkBackendPortType(container) & checkBackendRefIndex(container)
	    & checkExternalOutLeftPortType(container) & checkExternalOutLeftRefIndex(container)
	    & checkExternalOutRightPortType(container) & checkExternalOutRightRefIndex(container) ;
	}
	
	
	/**
	 * Probes the port-type parameter of the left external output bean. It is built like the
	 * backend probe, with a DISCONNECTED input reference and the same component index. It fails on
	 * a converted map of any size but one, or on a name missing from the container.
	 */
	private boolean checkExternalOutLeftPortType(ParameterContainer container) {
		ExternalOutLeftBean bean = null;
		
		InputPortBean port = new InputPortBean();
		port.setIndex(new InputOutputIndex("0"));
		
		List<InputPortBean> ports = new LinkedList<InputPortBean>();
		ports.add(port);

		PortRefIdBean val = new PortRefIdBean();
		val.setPortType(TsRoutingPortType.DISCONNECTED);
		port.setInputRef(val);
		
		bean = new ExternalOutLeftBean();
		bean.setComponentIndex(backendRef);
		bean.setInputPorts(ports);
		
		Map<String, ConfigParameter> toCheck = BeanConverter.convertAll(bean);
		if (toCheck.size() != 1) {
			logger.error("ExternalOutLeftBeanPortTypeParamter is not defined in XML!!"
					+ " It is used by SimpleTsRoutingControl '"
					+ instanceName + "'");
			return false;
		}

		final String key = toCheck.keySet().iterator().next();
		if (container.getElementByName(key) == null) {
			logger.error("Parameter '" + key
					+ "' is not defined in XML!! It is used by SimpleTsRoutingControl '"
					+ instanceName + "'");
			return false;
		}
		return true;
	}

	/**
	 * Left external output counterpart of checkBackendRefIndex: the input reference carries the
	 * component index instead of a port type.
	 */
	private boolean checkExternalOutLeftRefIndex(ParameterContainer container) {
		ExternalOutLeftBean bean = null;
		
		InputPortBean port = new InputPortBean();
		port.setIndex(new InputOutputIndex("0"));

		List<InputPortBean> ports = new LinkedList<InputPortBean>();
		ports.add(port);
		
		PortRefIdBean ref = new PortRefIdBean();
		ref.setComponentIndex(backendRef);
		port.setInputRef(ref);
		
		bean = new ExternalOutLeftBean();
		bean.setComponentIndex(backendRef);
		bean.setInputPorts(ports);
		
		Map<String, ConfigParameter> toCheck = BeanConverter.convertAll(bean);
		if (toCheck.size() != 1) {
			logger.error("ExternalOutLeftBeanRefIndexParamter is not defined in XML!!"
					+ " It is used by SimpleTsRoutingControl '"
					+ instanceName + "'");
			return false;
		}

		final String key = toCheck.keySet().iterator().next();
		if (container.getElementByName(key) == null) {
			logger.error("Parameter '" + key
					+ "' is not defined in XML!! It is used by SimpleTsRoutingControl '"
					+ instanceName + "'");
			return false;
		}
		return true;
	}

	/**
	 * Right external output counterpart of checkExternalOutLeftPortType, with the same one-entry
	 * and container-lookup rules.
	 */
	private boolean checkExternalOutRightPortType(ParameterContainer container) {
		ExternalOutRightBean bean = null;
		
		InputPortBean port = new InputPortBean();
		port.setIndex(new InputOutputIndex("0"));
		
		List<InputPortBean> ports = new LinkedList<InputPortBean>();
		ports.add(port);

		PortRefIdBean val = new PortRefIdBean();
		val.setPortType(TsRoutingPortType.DISCONNECTED);
		port.setInputRef(val);
		
		bean = new ExternalOutRightBean();
		bean.setComponentIndex(backendRef);
		bean.setInputPorts(ports);
		
		Map<String, ConfigParameter> toCheck = BeanConverter.convertAll(bean);
		if (toCheck.size() != 1) {
			logger.error("ExternalOutRightBeanPortTypeParamter is not defined in XML!!"
					+ " It is used by SimpleTsRoutingControl '"
					+ instanceName + "'");
			return false;
		}

		final String key = toCheck.keySet().iterator().next();
		if (container.getElementByName(key) == null) {
			logger.error("Parameter '" + key
					+ "' is not defined in XML!! It is used by SimpleTsRoutingControl '"
					+ instanceName + "'");
			return false;
		}
		return true;
	}

	/**
	 * Right external output counterpart of checkExternalOutLeftRefIndex, with the same one-entry
	 * and container-lookup rules.
	 */
	private boolean checkExternalOutRightRefIndex(ParameterContainer container) {
		ExternalOutRightBean bean = null;
		
		InputPortBean port = new InputPortBean();
		port.setIndex(new InputOutputIndex("0"));

		List<InputPortBean> ports = new LinkedList<InputPortBean>();
		ports.add(port);
		
		PortRefIdBean ref = new PortRefIdBean();
		ref.setComponentIndex(backendRef);
		port.setInputRef(ref);
		
		bean = new ExternalOutRightBean();
		bean.setComponentIndex(backendRef);
		bean.setInputPorts(ports);
		
		Map<String, ConfigParameter> toCheck = BeanConverter.convertAll(bean);
		if (toCheck.size() != 1) {
			logger.error("ExternalOutRightBeanRefIndexParamter is not defined in XML!!"
					+ " It is used by SimpleTsRoutingControl '"
					+ instanceName + "'");
			return false;
		}

		final String key = toCheck.keySet().iterator().next();
		if (container.getElementByName(key) == null) {
			logger.error("Parameter '" + key
					+ "' is not defined in XML!! It is used by SimpleTsRoutingControl '"
					+ instanceName + "'");
			return false;
		}
		return true;
	}
	
	public SimpleTsRoutingElement copy() {
		SimpleTsRoutingElement newObj;
		
		try {
			// Shallow copy. The final fields are shared with the original; the copy gets no
			// controller until it is started.
			newObj = (SimpleTsRoutingElement)super.clone();
		} catch (CloneNotSupportedException ex) {
			logger.error("SimpleTsRoutingControlElement.clone(...): ", ex);
			throw new RuntimeException("This should never happen!!", ex);
		} // try-catch
		
		newObj.instanceName = instanceName;
		newObj.controller = null;
		
		return newObj;
	} // copy()
	
	@Override
	public void start(UnitDialogApi dialogApi) {
		// Spring's getBean with explicit arguments hands them to the bean's constructor or factory
		// method, so their order must match that signature. Each call yields the controller that
		// start stores here.
		controller = ApplicationContextHolder.getInstance().getContext().getBean(Controller.class, instanceName, 
                dialogApi, controllerKind, controllerType, identifier, backendRef, index,enabledFlag);
	} // start()

	@Override
	public void stop() {
		if (controller != null) {
			controller.dispose();
			controller = null;
		}
	} // stop()

	public Controller getController() {
		return controller;
	} // getController()

	@Override
	public String getName() {
		return instanceName;
	} // getName()

	@Override
	public void update(ParameterContainer container) {
		// Requires start to have run; the controller is null before it and after stop.
		controller.refresh();
	} // update()

	@Override
	public Object clone() throws CloneNotSupportedException {
		return copy();
	}
	
	@Override
	public GuiControl getGuiControl() {
		return getController();
	} // getGuiControl()

	@Override
	public ControlElement duplicate() {
		return copy();
	} // duplicate()
}
