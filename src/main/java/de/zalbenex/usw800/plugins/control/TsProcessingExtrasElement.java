/*
 * Hosts the TS processing extras controller, configured to show any of the transport stream id,
 * original network id and operator id. isValid requires a name and at least one shown id. It then
 * builds a configuration bean and a status bean that fill in only the shown ids, converts each
 * with BeanConverter and requires every resulting parameter name in the container. start obtains
 * the controller from the dialog's application context, update reloads it and stop disposes it.
 */
package de.zalbenex.usw800.plugins.control;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.config.basic.BasicConfigurationBean;
import de.zalbenex.usw800.config.basic.CatProcessingConfigurationBean;
import de.zalbenex.usw800.config.basic.TsProcessingConfigurationBean;
import de.zalbenex.usw800.parametermapping.BeanConverter;
import de.zalbenex.usw800.status.beans.TransportStreamBasicInformationBean;
import de.zalbenex.usw800.status.beans.TransportStreamInformationBean;
import de.zalbenex.usw800.status.beans.TransportStreamProcessingStatusBean;
import de.zalbenex.usw800.value.ChangeOnId;
import de.zalbenex.usw800.value.ChangeOperatorId;
import de.zalbenex.usw800.value.ChangeTsIdFlag;
import de.zalbenex.usw800.value.ComponentIndex;
import de.zalbenex.usw800.value.DataPresentFlag;
import de.zalbenex.usw800.value.InputOutputIndex;
import de.zalbenex.usw800.value.NetworkId;
import de.zalbenex.usw800.value.OperatorId;
import de.zalbenex.usw800.value.TransportStreamId;
import de.zalbenex.usw800.gui.compactplus.guicontrol.GuiControl;
import de.zalbenex.usw800.gui.compactplus.guicontrol.tsprocessingextras.Controller;
import de.zalbenex.usw800.plugins.units.framework.lazy.UnitDialogApi;

import java.util.Map;

import org.apache.log4j.Logger;

/**
 * This class is a container to the underlying Controller GUI element
 * It has some specific configuration possibilities it, e.g. allows
 * different configurations (suppress TS id, OnId, operatorId).  
 */
public class TsProcessingExtrasElement implements ControlElement, Cloneable {

	private static final Logger logger = Logger.getLogger(TsProcessingExtrasElement.class);
	public static final LocalizedResources i18nBundle = LocalizedResources.getInstance("resource.i18n.channelunit"+LanguagePrefs.getInstance().getLanguage());

	final private ComponentIndex backendRef;
	private Controller controller;
	/**
	 * Used only as the index of the input stream information in checkServiceFilterParams; start
	 * does not pass it on.
	 */
	final private InputOutputIndex identifier;
	final private String name;
	/**
	 * The three show flags shape both the probe beans and the controller arguments; isValid
	 * rejects the case where all three are false.
	 */
	final private boolean showOnId;
	final private boolean showOperatorId;
	final private boolean showTsId;

	public TsProcessingExtrasElement(final String name, final ComponentIndex backendRef,
			final InputOutputIndex identifier, final boolean showTsId, final boolean showOnId, final boolean showOperatorId) {
		this.name = name;
		this.backendRef = backendRef;
		this.identifier = identifier;
		this.showTsId = showTsId;
		this.showOnId = showOnId;
		this.showOperatorId = showOperatorId;
	}

	/**
	 * Fills the basic and CAT parts of a configuration bean only for the shown ids: network id for
	 * showOnId, TS id for showTsId, operator id for showOperatorId. Every converted parameter name
	 * must exist in the container. Each missing one is logged with its full parameter text and the
	 * loop continues, so one pass reports all of them.
	 */
	private boolean checkTsProcessingParams(final ParameterContainer container) {
		TsProcessingConfigurationBean bean = new TsProcessingConfigurationBean();
		bean.setComponentIndex(backendRef);

		BasicConfigurationBean basicBean = new BasicConfigurationBean();
		if (this.showOnId) {
			basicBean.setChangedOriginalNetworkId(new NetworkId("2"));
			basicBean.setChangeOriginalNetworkId(ChangeOnId.FALSE);
		}
		if (this.showTsId) {
			basicBean.setChangedTransportStreamId(new TransportStreamId("2"));
			basicBean.setChangeTsId(ChangeTsIdFlag.TRUE);
		}
		// The basic and CAT beans are attached even when nothing was filled in. For example, with
		// only showTsId set, the CAT bean carries no operator fields.
		bean.setBasicConfigurationBean(basicBean);

		CatProcessingConfigurationBean catBean = new CatProcessingConfigurationBean();
		if (this.showOperatorId) {
			catBean.setChangedOperatorId(new OperatorId("2"));
			catBean.setChangeOperatorId(ChangeOperatorId.TRUE);
		}
		bean.setCatProcessingConfigurationBean(catBean);

		final Map<String, ConfigParameter> toCheck = BeanConverter.convertAll(bean);
		boolean errorOccured = false;

		for (final String key : toCheck.keySet()) {
			if (container.getElementByName(key) == null) {
				logger.fatal("The following paramater has to be declared inside the modules configuration file:");
				logger.fatal(toCheck.get(key).toString());
				errorOccured = true;
			}
		}

		return !errorOccured;
	} // checkTsProcessingParams()

	@Override
	public boolean isValid(final ParameterContainer container) {
		boolean valid = name != null && name.length() > 0;
		
		if (!valid)
			logger.error("TsProcessingExtrasControlElement <???> is inconsistent. Name not set!");
			
		// Example: flags false, false and false fail here even when the name is valid.
		if (!this.showTsId && !this.showOnId && !this.showOperatorId) {
			logger.error("TsProcessingExtrasControlElement <"+name+"> is inconsistent. " +
					"At least one of the GuiElements (TsId, OnId or OperatorId) has to be shown");
			valid = false;
		}

		// Non-short-circuit & runs both parameter checks even when the name or flags already
		// failed, so every missing parameter still gets logged.
		return valid & checkTsProcessingParams(container) & checkServiceFilterParams(container);
	}

	/**
	 * Builds a status bean with one input stream information entry at the element's identifier,
	 * filling the TS id and network id only when shown; the operator id plays no part here. Like
	 * the configuration check, it logs every missing parameter name instead of stopping at the
	 * first.
	 */
	private boolean checkServiceFilterParams(final ParameterContainer container) {
		TransportStreamProcessingStatusBean bean = new TransportStreamProcessingStatusBean();
		bean.setComponentIndex(backendRef);

		TransportStreamInformationBean inInfoBeans = new TransportStreamInformationBean();
		inInfoBeans.setIndex(identifier);
		
		TransportStreamBasicInformationBean transportStreamBasicInformationBean = new TransportStreamBasicInformationBean();
		if (this.showTsId) {
			transportStreamBasicInformationBean.setTransportStreamId(new TransportStreamId("2"));
			transportStreamBasicInformationBean.setTransportStreamIdPresent(DataPresentFlag.TRUE);
		}

		if (this.showOnId) {
			transportStreamBasicInformationBean.setNetworkId(new NetworkId("2"));
			transportStreamBasicInformationBean.setNetworkIdPresent(DataPresentFlag.TRUE);
		}
		inInfoBeans.setTransportStreamBasicInformationBean(transportStreamBasicInformationBean);

		bean.addInputTransportStreamInformationBean(inInfoBeans);

		final Map<String, ConfigParameter> toCheck = BeanConverter.convertAll(bean);

		boolean errorOccured = false;
		for (final String key : toCheck.keySet()) {
			if (container.getElementByName(key) == null) {
				logger.fatal("The following paramater has to be declared inside the modules configuration file:");
				logger.fatal(toCheck.get(key).toString());
				errorOccured = true;
			}
		} // for

		return !errorOccured;
	} // checkServiceFilterParams()

	public TsProcessingExtrasElement copy() {
		try {
			// Shallow clone: every field, including the current controller reference, is shared
			// with the original.
			return (TsProcessingExtrasElement) super.clone();
		} catch (CloneNotSupportedException ex) {
			logger.error("ServiceFilterControlElement.clone(...): ", ex);
			throw new RuntimeException("This should never happen!!", ex);
		} // try-catch
	} // copy()

	@Override
	public void start(final UnitDialogApi dialogApi) {
		// The controller comes from the dialog's own application context rather than the global
		// context holder used by the other routing elements.
		controller = dialogApi.getAppContext().getBean(Controller.class, 
				name, dialogApi, backendRef, showTsId, showOnId, showOperatorId);
	} // start()

	@Override
	public void stop() {
		if (controller != null) {
			controller.dispose();
			controller = null;
		}
	} // stop()

	public ComponentIndex getBackendRef() {
		return backendRef;
	} // getBackendRef()

	public Controller getController() {
		return controller;
	} // getController()

	@Override
	public String getName() {
		return name;
	} // getName()

	@Override
	public void update(final ParameterContainer container) {
		// Requires start; the controller is null before it and after stop.
		controller.reload();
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
