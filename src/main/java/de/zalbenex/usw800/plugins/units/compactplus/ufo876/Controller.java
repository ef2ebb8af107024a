/*
 * Drives a QAM output unit: it adapts a loaded configuration to the unit's firmware, reports
 * spectrum bounds and the backends whose transport stream descriptors need attention, and enables
 * or disables the unit's GUI elements according to each backend's QAM mode. Most reads build a
 * template bean that carries a component index or bean registry, pass it to replaceBean or
 * readValue, and then read the bean that call returns. GUI state is refreshed after every refresh
 * and on every QAM mode change event, and both paths go through the same mode switch. unitPlugin
 * is set only once a channel unit is bound, so getLegacyController returns null before that.
 */
package de.zalbenex.usw800.plugins.units.compactplus.ufo876;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.addons.lcnnit.api.DeprecatedAddonService;
import de.zalbenex.usw800.addons.lcnnit.api.LegacyAddonService;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.BandWidthCalculator;
import de.zalbenex.usw800.common.TransmissionStandard;
import de.zalbenex.usw800.common.types.Frequency;
import de.zalbenex.usw800.common.types.UnsignedInt;
import de.zalbenex.usw800.common.xml.annotation.XMLCallback;
import de.zalbenex.usw800.base.CopyableBean;
import de.zalbenex.usw800.cache.ObjectCache;
import de.zalbenex.usw800.config.model.backend.BackendConfigurationBean;
import de.zalbenex.usw800.a.a.c.b.qam.QamBackendConfigurationBean;
import de.zalbenex.usw800.config.basic.LogicalChannelDescriptorConfigurationContainerBean;
import de.zalbenex.usw800.config.basic.ProtocolVersionBean;
import de.zalbenex.usw800.config.basic.ServiceConfigurationBean;
import de.zalbenex.usw800.config.basic.ServiceProcessingConfigurationBean;
import de.zalbenex.usw800.config.basic.TsIdOnIdSnapshotBean;
import de.zalbenex.usw800.config.basic.TsProcessingConfigurationBean;
import de.zalbenex.usw800.config.enums.QamModeEnum;
import de.zalbenex.usw800.config.enums.TsProcessingSubtableState;
import de.zalbenex.usw800.a.a.bean.BeanSource;
import de.zalbenex.usw800.status.beans.ServiceInformationBean;
import de.zalbenex.usw800.status.beans.SiTableStatesBean;
import de.zalbenex.usw800.status.beans.TransportStreamBasicInformationBean;
import de.zalbenex.usw800.status.beans.TransportStreamInformationBean;
import de.zalbenex.usw800.status.beans.TransportStreamProcessingStatusBean;
import de.zalbenex.usw800.value.BackendActive;
import de.zalbenex.usw800.value.ChangeSIdFlag;
import de.zalbenex.usw800.value.ComponentIndex;
import de.zalbenex.usw800.value.DataPresentFlag;
import de.zalbenex.usw800.value.NetworkId;
import de.zalbenex.usw800.value.SymbolRate;
import de.zalbenex.usw800.value.TransportStreamId;
import de.zalbenex.usw800.value.TransportStreamPresent;
import de.zalbenex.usw800.value.Version;
import de.zalbenex.usw800.plugins.channelsetup.ChannelUnitSetup;
import de.zalbenex.usw800.plugins.control.GuiElement;
import de.zalbenex.usw800.plugins.units.framework.lazy.LazyHandleUnit;
import de.zalbenex.usw800.plugins.units.framework.lazy.TabbedUnitFrame;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.log4j.Logger;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * Prototype scope makes Spring create a new Controller for each lookup or injection, so the
 * unitPlugin field is not shared between units.
 */
@Service("de.zalbenex.usw800.plugins.units.compactplus.ufo876.Controller")
@Scope(value = "prototype")
public class Controller extends LazyHandleUnit implements DeprecatedAddonService {

	private static final LocalizedResources commResources = LocalizedResources.getInstance(
			"resource.i18n.comm"+ LanguagePrefs.getInstance().getLanguage());

	/**
	 * Used only by the QAM mode switch, to log modes that it has no case for.
	 */
	public static final Logger logger12 = Logger.getLogger(Controller.class);
	/**
	 * Passed to the spectrum calculations in getSpectrumStart and getSpectrumEnd.
	 */
	private static final TransmissionStandard modulationType = TransmissionStandard.DVBC;
	public static final LocalizedResources channelUnitResources = LocalizedResources
		      .getInstance("resource.i18n.channelunit" + LanguagePrefs.getInstance().getLanguage());

	/**
	 * Stays null until onChannelUnitBound runs.
	 */
	private LegacyAddonService unitPlugin;

	/**
	 * Releases all acquired resources
	 * 
	 * @return true if released
	 */
	@Override
	protected boolean releaseResources() {
		// Holds no resources of its own, so there is nothing to release.
		return true;
	}

	/**
	 * Creates a new Unit Visualization
	 * 
	 */
	@Override
	protected TabbedUnitFrame createController() {
		// Passes itself to the Model, which hands it on to the TabbedUnitFrame constructor.
		return new Model(this);
	}

	/**
	 * Does nothing extra once the view is loaded.
	 */
	@Override
	protected void onViewLoaded() {
	}

	@Override
	protected void afterRefresh() {
		// The base refresh runs first, so the mode switch below reads the refreshed configuration.
		super.afterRefresh();
		// Re-applies the enabled state of the four GUI elements for each QAM backend configuration
		// item.
		for (ComponentIndex componentIndex : getConfigurationItems(QamBackendConfigurationBean.class)) {
			updateAfterQamModulationChange(componentIndex);
		}
	}

	@Override
	protected void onChannelUnitBound() {
		super.onChannelUnitBound();
		// Must run after the base binding; until it does, getLegacyController has no plugin to
		// return.
		unitPlugin = new ChannelUnitSetup(this);
	}

	/**
	 * Adjusts the loaded configuration to the features supported by this unit.
	 * 
	 * @return always true
	 */
	@Override
	protected boolean isDataValid(ObjectCache objectCache) {
		// The firmware version decides below whether service ID changes must be stripped.
		double ratio = getFirmwareVersion();
		for (TsProcessingConfigurationBean tsProcessingConfigurationBean : objectCache
				.findAll(TsProcessingConfigurationBean.class)) {
			// TS processing is cleared unconditionally on every TS processing bean.
			tsProcessingConfigurationBean.getBasicConfigurationBean().setTransportStreamProcessingActive(null);
			// Each changed bean is passed to applyVariables right after it is edited.
			applyVariables(new CopyableBean[] { tsProcessingConfigurationBean });
		}
		for (QamBackendConfigurationBean qamBackendConfigurationBean : objectCache
				.findAll(QamBackendConfigurationBean.class)) {
			// The unit's configuration is rewritten to TRANSPORT_STREAM wherever it is stored as
			// TS_CW_ON_ERR, and only those beans are applied again.
			if (QamModeEnum.TS_CW_ON_ERR.equals(qamBackendConfigurationBean.getQamMode())) {
				qamBackendConfigurationBean.setQamMode(QamModeEnum.TRANSPORT_STREAM);
				applyVariables(new CopyableBean[] { qamBackendConfigurationBean });
			}
		}
		// The comparison is strict, matching getMinimumFirmwareVersion: firmware 2.9 clears the
		// settings below, while 3.0 keeps them.
		if (ratio < 3.0) {
			for (TsProcessingConfigurationBean tsProcessingConfigurationBean : objectCache
					.findAll(TsProcessingConfigurationBean.class)) {
				for (ServiceProcessingConfigurationBean serviceProcessingConfigurationBean : tsProcessingConfigurationBean
						.getServiceProcessingConfigurationBeans()) {
					// Clears the default filter action and each service ID change, setting the
					// flag to FALSE and the new service ID to null.
					serviceProcessingConfigurationBean.setDefaultFilterAction(null);
					for (ServiceConfigurationBean serviceConfigurationBean : serviceProcessingConfigurationBean
							.getServiceConfigurationContainerBean().getServiceConfigurationBeans()) {
						serviceConfigurationBean.setChangeServiceId(ChangeSIdFlag.FALSE);
						serviceConfigurationBean.setChangedServiceId(null);
					}
				}
				applyVariables(new CopyableBean[] { tsProcessingConfigurationBean });
			}
		}
		// Always true, because invalid settings are adjusted rather than rejected.
		return true;
	}

	@Override
	public Collection<BackendConfigurationBean> getDescriptors() {
		Collection<BackendConfigurationBean> descriptors;
		// Keyed by bean registry, so results come out in key order, and a backend sharing a
		// registry with an earlier one replaces it.
		Map<Object, BackendConfigurationBean> map = new TreeMap<Object, BackendConfigurationBean>();
		List moduleDescriptors = new LinkedList();
		moduleDescriptors.add(QamBackendConfigurationBean.class);
		moduleDescriptors.add(TransportStreamProcessingStatusBean.class);
		// Builds one cache holding both the QAM backend configuration and the TS processing
		// status, so each backend's status can be looked up below.
		ObjectCache objectCache = createDataSourceFrom(moduleDescriptors);
		for (BackendConfigurationBean<?> backendConfigurationBean : objectCache
				.findAll(BackendConfigurationBean.class)) {
			// Backends that are not ACTIVE are never reported.
			if (BackendActive.ACTIVE.equals(backendConfigurationBean.getBackendActive())) {
				TransportStreamProcessingStatusBean transportStreamProcessingStatusBean;
				transportStreamProcessingStatusBean = new TransportStreamProcessingStatusBean();
				transportStreamProcessingStatusBean.setBeanRegistry(backendConfigurationBean.getBeanRegistry());
				// The template is matched by bean registry to the status of the same backend.
				transportStreamProcessingStatusBean = objectCache.find(transportStreamProcessingStatusBean);
				if (!TransportStreamPresent.ABSENT.equals(transportStreamProcessingStatusBean
						.getOutputTransportStreamStatusBean().getTransportStreamBasicStatusBean().getTransportStreamPresent())) {
					if (TsProcessingSubtableState.VALID
							.equals(transportStreamProcessingStatusBean.getPrimaryGroup().getSdtActualState())
							&& TsProcessingSubtableState.VALID
									.equals(transportStreamProcessingStatusBean.getPrimaryGroup().getPatState())) {
						// Skipped only when an output stream is present and both the SDT actual
						// and PAT states are VALID. For example, a present stream with an invalid
						// PAT is reported, and a backend with an ABSENT stream is reported
						// whatever its table states.
						continue;
					}
				}
				map.put(backendConfigurationBean.getBeanRegistry(), backendConfigurationBean);
			}
		}
		descriptors = map.values();
		return descriptors;
	}

	@Override
	public double getMinimumFirmwareVersion() {
		// Threshold for the firmware check in isDataValid; getRequiredFirmwareVersion gives the
		// same requirement as text.
		return 3.0;
	}

	@Override
	public String getRequiredFirmwareVersion() {
		return "V03";
	}

	@Override
	public LegacyAddonService getLegacyController() {
		// Null until a channel unit has been bound.
		return unitPlugin;
	}

	@Override
	public float getSpectrumStart(GuiElement.RomanLevel romanLevel) {
		if (!isLevelAllowed(romanLevel)) {
			// Returns 0 for levels that are not allowed, and for backends that are not active.
			return 0f;
		}
		if (!isReadyFor(romanLevel)) {
			return 0f;
		}
		QamBackendConfigurationBean qamBackendConfigurationBean = new QamBackendConfigurationBean();
		qamBackendConfigurationBean.setComponentIndex(romanLevel.toModel());
		// Zero placeholders for the template; the frequency and symbol rate read below come from
		// the bean that replaceBean returns.
		qamBackendConfigurationBean.setFrequency(new Frequency(0l));
		qamBackendConfigurationBean.setSymbolRate(new SymbolRate(0l));
		qamBackendConfigurationBean = replaceBean(qamBackendConfigurationBean);
		float freq = qamBackendConfigurationBean.getFrequency().toMhzDecimal().floatValue();
		float rate = qamBackendConfigurationBean.getSymbolRate().getMegaSymbols().floatValue();
		// Frequency is passed in MHz and symbol rate in megasymbols, always with the DVB-C
		// standard.
		return BandWidthCalculator.getDvbCSpectrumStart(modulationType, freq, rate);
	}

	/**
	 * Must build the same query as getSpectrumStart; only the start or end of the DVB-C spectrum
	 * differs.
	 */
	@Override
	public float getSpectrumEnd(GuiElement.RomanLevel romanLevel) {
		if (!isLevelAllowed(romanLevel)) {
			return 0f;
		}
		if (!isReadyFor(romanLevel)) {
			return 0f;
		}
		QamBackendConfigurationBean qamBackendConfigurationBean = new QamBackendConfigurationBean();
		qamBackendConfigurationBean.setComponentIndex(romanLevel.toModel());
		qamBackendConfigurationBean.setFrequency(new Frequency(0l));
		qamBackendConfigurationBean.setSymbolRate(new SymbolRate(0l));
		qamBackendConfigurationBean = replaceBean(qamBackendConfigurationBean);
		float freq = qamBackendConfigurationBean.getFrequency().toMhzDecimal().floatValue();
		float rate = qamBackendConfigurationBean.getSymbolRate().getMegaSymbols().floatValue();
		// Same inputs as getSpectrumStart; only the calculator call differs.
		return BandWidthCalculator.getDvbCSpectrumEnd(modulationType, freq, rate);
	}

	@Override
	public String getUnitVersion() {
		return "1.1";
	}

	/**
	 * Status updates are ignored by this unit.
	 */
	@Override
	protected void onStatusUpdated(final List<CopyableBean<?>> elements) {

	}

	@XMLCallback
	public void handleQAMModulationChangePostEvent(GuiElement element) {
		// The element's slot gives the component index whose mode is re-read to update the GUI.
		updateAfterQamModulationChange(element.getSlot().toModel());
	}

	@XMLCallback
	public void handleResetDataRateUtilizationFieldEvent(GuiElement element) {
		// Looks up the field by prefix plus the slot's enum constant name, unlike
		// updateAfterQamModulationChange, which appends the level symbol.
		doUpdateDataRateUtilizationField(getUnit()
				.findPort(ComponentId.DATARATEUTILIZATIONFIELD.toString() + element.getSlot().name()));
	}

	/**
	 * Status and error texts passed here are discarded.
	 */
	@Override
	public void setStatusText(String statusText) {
	}

	@Override
	public void setErrorText(String errorText) {
	}

	private boolean isReadyFor(GuiElement.RomanLevel romanLevel) {

		if (!isLevelAllowed(romanLevel)) {
			return false;
		}
		QamBackendConfigurationBean qamBackendConfigurationBean = new QamBackendConfigurationBean();
		qamBackendConfigurationBean.setComponentIndex(romanLevel.toModel());
		// INACTIVE is only the template value, so a level counts as ready only when the returned
		// bean reports ACTIVE; if the value comes back unchanged, the result is false.
		qamBackendConfigurationBean.setBackendActive(BackendActive.INACTIVE);
		qamBackendConfigurationBean = replaceBean(qamBackendConfigurationBean);
		return BackendActive.ACTIVE.equals(qamBackendConfigurationBean.getBackendActive());
	}
	
	public TransportStreamProcessingStatusBean buildQuery(BackendConfigurationBean<?> backendConfigurationBean, boolean withServiceInformationBean) {
		TransportStreamProcessingStatusBean transportStreamProcessingStatusBean;
		transportStreamProcessingStatusBean = new TransportStreamProcessingStatusBean();
		transportStreamProcessingStatusBean.setBeanRegistry(backendConfigurationBean.getBeanRegistry());
		// One input SI table states bean, an output SI table states bean and the basic stream
		// information make up the parts of the status that are requested.
		transportStreamProcessingStatusBean.addInputSiTableStatesBean(new SiTableStatesBean());
		transportStreamProcessingStatusBean.setOutputSiTableStatesBean(new SiTableStatesBean());
		TransportStreamInformationBean informationBean = new TransportStreamInformationBean();
		informationBean.setTransportStreamBasicInformationBean(new TransportStreamBasicInformationBean());
		if (withServiceInformationBean) {
			// A single empty service information bean is added to the query only when the caller
			// asks for service data.
			informationBean.addServiceInformationBean(new ServiceInformationBean());
		}
		transportStreamProcessingStatusBean.setOutputTransportStreamInformationBean(informationBean);
	    // Sent through readValue with true, and the result is cast back to the status type.
	    return (TransportStreamProcessingStatusBean) readValue(true, transportStreamProcessingStatusBean);
	}
	
	/**
	 * Query template with zero network and stream ids, not configured, protocol version 0 and an
	 * empty descriptor list. replaceBean yields the returned bean.
	 */
	@Override
	public TsProcessingConfigurationBean getDescriptorValue(BackendConfigurationBean<?> backendConfigurationBean) {
		TsProcessingConfigurationBean tsProcessingConfigurationBean = new TsProcessingConfigurationBean();
		tsProcessingConfigurationBean.setBeanRegistry(backendConfigurationBean.getBeanRegistry());
		LogicalChannelDescriptorConfigurationContainerBean logicalChannelDescriptorConfigurationContainerBean = new LogicalChannelDescriptorConfigurationContainerBean();
		TsIdOnIdSnapshotBean tsOnIdGroupBean = new TsIdOnIdSnapshotBean();
		tsOnIdGroupBean.setConfigured(DataPresentFlag.FALSE);
		tsOnIdGroupBean.setOriginalNetworkId(new NetworkId("0"));
		tsOnIdGroupBean.setTransportStreamId(new TransportStreamId("0"));
		ProtocolVersionBean protocolVersionBean = new ProtocolVersionBean();
		protocolVersionBean.setVersion(new Version(new UnsignedInt("0")));
		logicalChannelDescriptorConfigurationContainerBean.setProtocolVersionBean(protocolVersionBean);
		logicalChannelDescriptorConfigurationContainerBean.setTsOnIdGroupBean(tsOnIdGroupBean);
		logicalChannelDescriptorConfigurationContainerBean.setLogicalChannelDescriptors(new ArrayList());
		tsProcessingConfigurationBean.setLogicalChannelDescriptorConfigurationContainerBean(logicalChannelDescriptorConfigurationContainerBean);
		// The cast assumes replaceBean returns a bean of the same type as the template.
		return (TsProcessingConfigurationBean) replaceBean((CopyableBean) tsProcessingConfigurationBean);
	}

	private void updateAfterQamModulationChange(ComponentIndex componentIndex) {
		QamBackendConfigurationBean qamBackendConfigurationBean;
		qamBackendConfigurationBean = new QamBackendConfigurationBean();
		qamBackendConfigurationBean.setComponentIndex(componentIndex);
		// OFF is the template value; the switch below acts on the mode that replaceBean returns.
		qamBackendConfigurationBean.setQamMode(QamModeEnum.OFF);
		qamBackendConfigurationBean = replaceBean(qamBackendConfigurationBean);
		// The level derived from the component index supplies the symbol appended to each element
		// ID prefix; for a level whose symbol is "II", the combo box ID would be "qamModeComboII".
		final GuiElement.RomanLevel level = GuiElement.RomanLevel.fromNumber(componentIndex.getId().intValue());

		switch (qamBackendConfigurationBean.getQamMode()) {
		case OFF: // no break (Fall through)
		// OFF and CW disable all four elements.
		case CW:
			getUnit().findPort(ComponentId.DATARATEUTILIZATIONFIELD.getElementId(level.getSymbol()))
					.setEnabled(false);
			getUnit().findPort(ComponentId.DATARATEUTILIZATIONFIELDBUTTON.getElementId(level.getSymbol()))
					.setEnabled(false);
			getUnit().findPort(ComponentId.OUTPUTSYMBOLRATESPINNER.getElementId(level.getSymbol()))
					.setEnabled(false);
			getUnit().findPort(ComponentId.QAMMODECOMBO.getElementId(level.getSymbol())).setEnabled(false);
			break;
		// PRBS disables the data rate field and its button but keeps the symbol rate spinner and
		// the mode combo usable.
		case PRBS:
			getUnit().findPort(ComponentId.DATARATEUTILIZATIONFIELD.getElementId(level.getSymbol()))
					.setEnabled(false);
			getUnit().findPort(ComponentId.DATARATEUTILIZATIONFIELDBUTTON.getElementId(level.getSymbol()))
					.setEnabled(false);
			getUnit().findPort(ComponentId.OUTPUTSYMBOLRATESPINNER.getElementId(level.getSymbol()))
					.setEnabled(true);
			getUnit().findPort(ComponentId.QAMMODECOMBO.getElementId(level.getSymbol())).setEnabled(true);
			break;
		case TRANSPORT_STREAM: // no break (Fall through)
		// Both transport stream modes enable all four elements.
		case TS_CW_ON_ERR:
			getUnit().findPort(ComponentId.DATARATEUTILIZATIONFIELD.getElementId(level.getSymbol()))
					.setEnabled(true);
			getUnit().findPort(ComponentId.DATARATEUTILIZATIONFIELDBUTTON.getElementId(level.getSymbol()))
					.setEnabled(true);
			getUnit().findPort(ComponentId.OUTPUTSYMBOLRATESPINNER.getElementId(level.getSymbol()))
					.setEnabled(true);
			getUnit().findPort(ComponentId.QAMMODECOMBO.getElementId(level.getSymbol())).setEnabled(true);
			break;
		// An unknown mode is logged, and the elements keep their current state.
		default:
			logger12.error("Controller.updateAfterQAMModulationChange(...): "
					+ "Unknown QAM modulation: " + qamBackendConfigurationBean.getQamMode());
		}
	}

	@Override
	public BeanSource getDescriptorValues(BackendConfigurationBean backendConfigurationBean,
			boolean withServiceInformationBean) {
		// Delegates to buildQuery, which is also public for direct callers.
		return buildQuery(backendConfigurationBean, withServiceInformationBean);
	}

}
