/*
 * Hosts the TS routing controller and prepares two event lists it needs. isValid walks component
 * indexes from "0". For each index the container defines, it records the first listener of the
 * automatic-standard frontend parameter and of the unknown-streaming-mode IP backend parameter.
 * Those lists are kept as state: start passes them with the six enable flags to the controller
 * from the application context, and copy duplicates them, so isValid must have succeeded before
 * either. update refreshes the controller and stop calls onDestroy.
 */
package de.zalbenex.usw800.plugins.control;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.ApplicationContextHolder;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.config.model.backend.ip.IpBackendConfigurationBean;
import de.zalbenex.usw800.core.config.model.frontend.universal.UniversalDvbFrontendConfigurationBean;
import de.zalbenex.usw800.config.enums.StreamingMode;
import de.zalbenex.usw800.config.enums.UniversalDvbFrontendStandardSelection;
import de.zalbenex.usw800.parametermapping.BeanConverter;
import de.zalbenex.usw800.value.ComponentIndex;
import de.zalbenex.usw800.gui.compactplus.guicontrol.GuiControl;
import de.zalbenex.usw800.gui.compactplus.guicontrol.tsrouting.Controller;
import de.zalbenex.usw800.plugins.units.framework.lazy.UnitDialogApi;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * This class is a container to the underlying Controller GUI element.
 */
public class TsRoutingElement implements ControlElement, Cloneable {
	private static final Logger logger = Logger.getLogger(TsRoutingElement.class);
	public static final LocalizedResources i18nBundle = LocalizedResources.getInstance("resource.i18n.channelunit"+LanguagePrefs.getInstance().getLanguage());

	private Controller controller;
	/**
	 * Set by isValid; null before that call, or when a parameter without listeners was found.
	 */
	private List<String> automaticEvents;
	final private boolean enableC;
	final private boolean enableB;
	final private boolean enableA;
	private List<String> unknownEvents;
	final private String name;
	final private boolean enableD;
	final private boolean enableF;
	final private boolean enableE;
	
	public TsRoutingElement(final String name, final boolean enableA,
			final boolean enableB, final boolean enableC, final boolean enableD, final boolean enableE,
			final boolean enableF) {
		this.name = name;
		this.enableA = enableA;
		this.enableB = enableB;
		this.enableC = enableC;
		this.enableD = enableD;
		this.enableE = enableE;
		this.enableF = enableF;
	}

	@Override
	public boolean isValid(final ParameterContainer container) {
		// Both collectors run before the result is combined, so each one logs its own errors.
		unknownEvents = collectUnknownEvents(container);
		automaticEvents = collectAutomaticEvents(container);
		
		// Valid only when both walks finished without meeting a listener-less parameter; an empty
		// list still counts as valid.
		return unknownEvents!=null && automaticEvents!=null;
	}

	public TsRoutingElement copy() {
		TsRoutingElement newObj;

		try {
			newObj = (TsRoutingElement) super.clone();
		} catch (CloneNotSupportedException ex) {
			logger.error("TsRoutingControlElement.clone(...): ", ex);
			throw new RuntimeException("This should never happen!!", ex);
		} // try-catch

		// Fresh lists, so the copy does not share event lists with the original. Both source lists
		// must be non-null, which holds after a successful isValid.
		newObj.unknownEvents = new LinkedList<String>(unknownEvents);
		newObj.automaticEvents = new LinkedList<String>(automaticEvents);

		return newObj;
	} // copy()

	@Override
	public void start(final UnitDialogApi dialogApi) {
		controller = ApplicationContextHolder.getInstance().getContext().getBean(Controller.class, name, dialogApi, 
				enableA, enableB, enableD, enableE, enableC, enableF, unknownEvents, this.automaticEvents);
	} // start()

	@Override
	public void stop() {
		if (controller != null) {
			// This controller is torn down with onDestroy rather than dispose.
			controller.onDestroy();
			controller = null;
		}
	} // stop()

	public Controller getController() {
		return controller;
	} // getController()

	/**
	 * Returns one event name per consecutive component index, starting at "0", for which the
	 * container defines the automatic-standard parameter. The walk stops at the first undefined
	 * index or when nextIndex returns null. Example: parameters defined for indexes 0 and 1 but
	 * not 2 give a two-element list. A defined parameter with no listeners logs an error and makes
	 * the method return null.
	 */
	private List<String> collectAutomaticEvents(final ParameterContainer container) {
		final List<String> events = new LinkedList<String>();
		final UniversalDvbFrontendConfigurationBean bean = new UniversalDvbFrontendConfigurationBean();
		bean.setDvbStandardSelection(UniversalDvbFrontendStandardSelection.AUTOMATIC);

		// walk the component indexes until no parameter is defined for one
		ComponentIndex cIdx = new ComponentIndex("0");
		do {
			bean.setComponentIndex(cIdx);
			final Map<String, ConfigParameter> toCheck = BeanConverter.convertAll(bean);
			// Takes the key of the first converted value, so the converter must yield at least one
			// entry for this bean; any further entries are ignored.
			final String key = toCheck.values().iterator().next().getKey();
			final ConfigParameter param = container.getElementByName(key);
			if (param == null) {
				break;
			}
			final Collection<String> evs = param.getListeners();
			if (evs.isEmpty()) {
				logger.error("Parameter " + param.getKey() + 
						"has to define at least one EVENT. The name of the event does not matter."
						+ " Event is required by the TsRoutingContol.");
				return null;
			}

			// Only the first listener is used, and which one that is depends on the collection's
			// iteration order.
			events.add(evs.iterator().next());
			cIdx = cIdx.nextIndex();
		} while (cIdx != null);

		return events;
	} // collectAutomaticEvents()

	/**
	 * Same walk as collectAutomaticEvents, but over the IP backend parameter with streaming mode
	 * UNKNOWN; it returns null on a parameter without listeners.
	 */
	private List<String> collectUnknownEvents(final ParameterContainer container) {
		final List<String> events = new LinkedList<String>();
		final IpBackendConfigurationBean bean = new IpBackendConfigurationBean();
		bean.setStreamingMode(StreamingMode.UNKNOWN);

		ComponentIndex cIdx = new ComponentIndex("0");
		do {
			bean.setComponentIndex(cIdx);
			final Map<String, ConfigParameter> toCheck = BeanConverter.convertAll(bean);
			final String key = toCheck.values().iterator().next().getKey();
			final ConfigParameter param = container.getElementByName(key);
			if (param == null) {
				break;
			}
			final Collection<String> evs = param.getListeners();
			if (evs.isEmpty()) {
				logger.error("Parameter " + param.getKey()
						+ "has to define at least one EVENT. The name of the event does not matter. Event is required by the TsRoutingContol.");
				return null;
			}
			events.add(evs.iterator().next());
			cIdx = cIdx.nextIndex();
		} while (cIdx != null);

		return events;
	} // collectUnknownEvents()

	@Override
	public String getName() {
		return name;
	} // getName()

	@Override
	public void update(final ParameterContainer container) {
		// Requires start; the controller is null before it and after stop.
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
