/*
 * Drives the GUI and data rules for a COFDM output unit: GUI callbacks read and write ports whose
 * names are a ControlId base name plus a slot symbol, and backend beans are fetched by building a
 * template bean keyed by component index and passing it to replaceBean or findSameType. Control
 * enabling follows each backend's output mode and is applied both after a refresh and after a QAM
 * mode change event. isDataValid rewrites settings in the cache, some only below firmware 3.0,
 * while getDescriptors picks active backends whose stream or SDT/PAT tables aren't valid. The
 * spectrum methods turn a backend's stored frequency and bandwidth into DVB-T spectrum edges, and
 * getLegacyController returns a helper only after the channel unit has been bound.
 */
package de.zalbenex.usw800.plugins.units.compactplus.ufo834;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.addons.lcnnit.api.DeprecatedAddonService;
import de.zalbenex.usw800.addons.lcnnit.api.LegacyAddonService;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.BandWidthCalculator;
import de.zalbenex.usw800.common.ChannelPlan;
import de.zalbenex.usw800.common.TransmissionStandard;
import de.zalbenex.usw800.common.types.Frequency;
import de.zalbenex.usw800.common.types.UnsignedInt;
import de.zalbenex.usw800.common.xml.annotation.XMLCallback;
import de.zalbenex.usw800.base.CopyableBean;
import de.zalbenex.usw800.cache.ObjectCache;
import de.zalbenex.usw800.config.model.backend.BackendConfigurationBean;
import de.zalbenex.usw800.config.model.backend.cofdm.CofdmBackendConfigurationBean;
import de.zalbenex.usw800.config.basic.LogicalChannelDescriptorConfigurationContainerBean;
import de.zalbenex.usw800.config.basic.ProtocolVersionBean;
import de.zalbenex.usw800.config.basic.ServiceConfigurationBean;
import de.zalbenex.usw800.config.basic.ServiceProcessingConfigurationBean;
import de.zalbenex.usw800.config.basic.TsIdOnIdSnapshotBean;
import de.zalbenex.usw800.config.basic.TsProcessingConfigurationBean;
import de.zalbenex.usw800.config.enums.CofdmBandwidth;
import de.zalbenex.usw800.config.enums.QamModeEnum;
import de.zalbenex.usw800.config.enums.TsProcessingFilterAction;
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
import de.zalbenex.usw800.value.ServiceId;
import de.zalbenex.usw800.value.TransportStreamId;
import de.zalbenex.usw800.value.TransportStreamPresent;
import de.zalbenex.usw800.value.TransportStreamProcessingActive;
import de.zalbenex.usw800.value.Version;
import de.zalbenex.usw800.plugins.control.ChannelControlElement;
import de.zalbenex.usw800.plugins.control.GuiElement;
import de.zalbenex.usw800.plugins.control.GuiElementAction;
import de.zalbenex.usw800.plugins.control.GuiElementAction.ValueSource;
import de.zalbenex.usw800.plugins.control.ParameterContainer;
import de.zalbenex.usw800.plugins.channelsetup.CofdmRequestBuilder;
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

@Service("de.zalbenex.usw800.plugins.units.compactplus.ufo834.Controller")
@Scope("prototype")
public class Controller extends LazyHandleUnit implements DeprecatedAddonService {

	/**
	 * Built once at class initialisation from the bundle base name with the language code current
	 * at that moment appended, so a later language change does not reload it.
	 */
	private static final LocalizedResources commonBundle = LocalizedResources.getInstance("resource.i18n.comm" + LanguagePrefs.getInstance().getLanguage());

	public static final Logger log = Logger.getLogger(Controller.class);
	/**
	 * DVB-T is the standard passed both to the channel-plan step lookup and to the spectrum edge
	 * calculations.
	 */
	private static final TransmissionStandard bandwidthStandard = TransmissionStandard.DVBT;

	/**
	 * Built like commonBundle, once at class load, from the channel-unit bundle base name plus the
	 * current language code.
	 */
	public static final LocalizedResources channelUnitBundle = LocalizedResources.getInstance("resource.i18n.channelunit" + LanguagePrefs.getInstance().getLanguage());
	/**
	 * Set only in onChannelUnitBound, so getLegacyController returns null before binding.
	 */
	private LegacyAddonService channelHelper;

	/**
	 * Always reports success without releasing anything here.
	 */
	@Override
	protected boolean releaseResources() {
		return true;
	}

	/**
	 * Hands this controller to the frame, which takes it as its controlled instance.
	 */
	@Override
	protected TabbedUnitFrame createController() {
		return new UnitModel(this);
	}

	@Override
	protected void onViewLoaded() {
	}

	/**
	 * After the base refresh, re-applies the output-mode enable rules to each component index
	 * configured for a COFDM backend, so the controls match the refreshed configuration.
	 */
	@Override
	protected void afterRefresh() {
		super.afterRefresh();
		for (ComponentIndex componentIndex : getConfigurationItems(CofdmBackendConfigurationBean.class)) {
			updateAfterQamModulationChange(componentIndex);
		}
	}

	/**
	 * The request builder is created only once the channel unit is bound, and only after the base
	 * class has done its own binding.
	 */
	@Override
	protected void onChannelUnitBound() {
		super.onChannelUnitBound();
		channelHelper = new CofdmRequestBuilder(this);
	}

	/**
	 * Forwards the channel selection to the GUI control held as the element's value; that value
	 * must be a ChannelControlElement or the cast fails.
	 */
	@XMLCallback
	public void handleOutputChannelEvent(GuiElement control) {
		((ChannelControlElement) control.getValue()).getGuiControl().applySelectedChannel();
	}

	/**
	 * Reads the frequency port of the event's slot and sets that slot's bandwidth to 7 or 8 MHz,
	 * touching the bean and the combo only when the stored bandwidth differs.
	 */
	@XMLCallback
	public void handleOutputFrequencyEvent(GuiElement control) {
		float frequency = (Float) getUnit().findPort(ControlId.OUTPUTCHANNELCONTROLFREQ.withSuffix(control.getSlot().getSymbol())).getControlValue(ValueSource.VALUE);
		CofdmBandwidth desiredBandwidth = CofdmBandwidth.BW_8MHZ;

		// 7 MHz is chosen only when the channel-plan step minus the frequency is not 8 and the
		// frequency is at most 300; e.g. at 500 the second test fails, so 8 MHz stays.
		boolean displayChannelNumber = (ChannelPlan.stepOf(bandwidthStandard, frequency) - frequency != 8) && !(frequency > 300);

		if (displayChannelNumber) {
			desiredBandwidth = CofdmBandwidth.BW_7MHZ;
		}

		//get actual bandwidth setting
		CofdmBackendConfigurationBean bandwidthFetcher = new CofdmBackendConfigurationBean();
		// The template is keyed by the slot's component index; it is the bandwidth of the bean
		// findSameType returns, not the template's BW_5MHZ, that is compared below.
		bandwidthFetcher.setComponentIndex(control.getSlot().toModel());
		bandwidthFetcher.setBandwidth(CofdmBandwidth.BW_5MHZ);
		CofdmBackendConfigurationBean actualSettings = getUnit().findSameType(bandwidthFetcher);

		if (!actualSettings.getBandwidth().equals(desiredBandwidth)) {
			//updating bean with new bandwidth
			actualSettings.setBandwidth(desiredBandwidth);

			//updating GUI control
			String selectedDescription = CofdmBandwidth.BW_8MHZ == desiredBandwidth ? "8" : "7";
			// The combo gets the text "8" or "7" to match the new bandwidth, with the true flag
			// passed through to the port alongside the value.
			getUnit().findPort(ControlId.BANDWIDTHCOMBO.withSuffix(control.getSlot().getSymbol())).setControlValue(selectedDescription, ValueSource.VALUE, true);
		}
	}

	@Override
	protected void onStatusUpdated(List<CopyableBean<?>> changedBeans) {
	}

	/**
	 * Rewrites the cached configuration and always reports it valid. Every TS processing bean
	 * loses its processing-active flag, and each COFDM backend in TS_CW_ON_ERR mode is switched to
	 * TRANSPORT_STREAM; each rewritten bean goes through applyVariables.
	 */
	@Override
	protected boolean isDataValid(ObjectCache cache) {
		double ratio = getFirmwareVersion();

		// transport stream processing
		for (TsProcessingConfigurationBean tsProcessing : cache.findAll(TsProcessingConfigurationBean.class)) {
			tsProcessing.getBasicConfigurationBean().setTransportStreamProcessing((TransportStreamProcessingActive) null);
			applyVariables(tsProcessing);
		}

		// no TS_CW_ON_ERR output mode
		for (CofdmBackendConfigurationBean cofdm : cache.findAll(CofdmBackendConfigurationBean.class)) {
			if (QamModeEnum.TS_CW_ON_ERR.equals(cofdm.getOutputMode())) {
				cofdm.setOutputMode(QamModeEnum.TRANSPORT_STREAM);
				applyVariables(cofdm);
			}
		}

		// Below firmware 3.0, the same threshold getMinimumFirmwareVersion returns, each service
		// processing bean loses its default filter action, and each of its services has its ID
		// change turned off and its changed ID cleared.
		if (ratio < 3.0) {
			// no filter action / service id changes
			for (TsProcessingConfigurationBean tsProcessing : cache.findAll(TsProcessingConfigurationBean.class)) {
				for (ServiceProcessingConfigurationBean serviceProcessing : tsProcessing.getServiceProcessingConfigurationBeans()) {
					serviceProcessing.setDefaultFilterAction((TsProcessingFilterAction) null);
					for (ServiceConfigurationBean serviceConfig : serviceProcessing.getServiceConfigurationContainerBean().getServiceConfigurationBeans()) {
						serviceConfig.setChangeServiceId(ChangeSIdFlag.FALSE);
						serviceConfig.setChangedServiceId((ServiceId) null);
					}
				}
				applyVariables(tsProcessing);
			}
		}

		return true;
	}

	/**
	 * A disallowed level returns false without a lookup. Otherwise a template seeded with INACTIVE
	 * goes through replaceBean, and only an ACTIVE result counts as supported.
	 */
	private boolean hasSupportedType(GuiElement.RomanLevel romanLevel) {
		if (!isLevelAllowed(romanLevel)) {
			return false;
		}

		CofdmBackendConfigurationBean backend = new CofdmBackendConfigurationBean();
		backend.setComponentIndex(romanLevel.toModel());
		backend.setBackendActive(BackendActive.INACTIVE);
		CofdmBackendConfigurationBean tempBackend = (CofdmBackendConfigurationBean) replaceBean((CopyableBean) backend);
		return BackendActive.ACTIVE.equals(tempBackend.getBackendActive());
	}

	@Override
	public Collection<BackendConfigurationBean> getDescriptors() {
		// A TreeMap keyed by component index makes the result come back sorted by index, with at
		// most one backend per index.
		Map<ComponentIndex, BackendConfigurationBean> backends = new TreeMap<ComponentIndex, BackendConfigurationBean>();
		List<Class<? extends CopyableBean>> requestedBeans = new LinkedList<Class<? extends CopyableBean>>();
		requestedBeans.add(CofdmBackendConfigurationBean.class);
		requestedBeans.add(TransportStreamProcessingStatusBean.class);

		// Both bean types are requested in one cache so each backend's status can be found in the
		// same place as its configuration.
		ObjectCache cache = createDataSourceFrom(requestedBeans);
		Collection<BackendConfigurationBean> backendList = cache.findAll(BackendConfigurationBean.class);

		for (BackendConfigurationBean backend : backendList) {
			// Inactive backends are never reported.
			if (!BackendActive.ACTIVE.equals(backend.getBackendActive())) {
				continue;
			}

			// gather information
			TransportStreamProcessingStatusBean statusBean = new TransportStreamProcessingStatusBean();
			statusBean.setComponentIndex(backend.getComponentIndex());
			statusBean = cache.find(statusBean);

			// extraction
			TransportStreamPresent transportStreamPresent = statusBean.getOutputTransportStreamStatusBean().getTransportStreamBasicStatusBean().getTransportStreamPresent();
			TsProcessingSubtableState sdtState = statusBean.getPrimaryGroup().getSdtActualState();
			TsProcessingSubtableState patState = statusBean.getPrimaryGroup().getPatState();

			// decision
			if (TransportStreamPresent.ABSENT.equals(transportStreamPresent) || !TsProcessingSubtableState.VALID.equals(sdtState) || !TsProcessingSubtableState.VALID.equals(patState)) {
				backends.put(backend.getComponentIndex(), backend);
			}
		}
		return backends.values();
	}

	/**
	 * The same threshold isDataValid uses to decide whether to strip filter actions and service ID
	 * changes.
	 */
	@Override
	public double getMinimumFirmwareVersion() {
		return 3.0;
	}

	@Override
	public String getRequiredFirmwareVersion() {
		return "V03";
	}

	/**
	 * Null until onChannelUnitBound has run.
	 */
	@Override
	public LegacyAddonService getLegacyController() {
		return this.channelHelper;
	}

	/**
	 * Returns 0 for a disallowed or inactive output; otherwise it fetches the backend's stored
	 * frequency and bandwidth through a template and passes them, in MHz, to the DVB-T start
	 * calculation.
	 */
	@Override
	public float getSpectrumStart(GuiElement.RomanLevel output) {
		if (!isLevelAllowed(output)) {
			return 0.0F;
		}

		if (!hasSupportedType(output)) {
			return 0.0F;
		}

		CofdmBackendConfigurationBean cofdm = new CofdmBackendConfigurationBean();
		cofdm.setComponentIndex(output.toModel());
		cofdm.setFrequency(new Frequency(0L));
		cofdm.setBandwidth(CofdmBandwidth.BW_5MHZ);
		cofdm = (CofdmBackendConfigurationBean) replaceBean((CopyableBean) cofdm);

		float fFreq = cofdm.getFrequency().toMhzDecimal().floatValue();
		Float fBW = null;
		// Maps the bandwidth constant to MHz, e.g. BW_7MHZ to 7; a constant outside these four
		// leaves fBW null as it is passed on.
		switch (cofdm.getBandwidth()) {
			case BW_5MHZ:
				fBW = new Float(5);
				break;
			case BW_6MHZ:
				fBW = new Float(6);
				break;
			case BW_7MHZ:
				fBW = new Float(7);
				break;
			case BW_8MHZ:
				fBW = new Float(8);
				break;
		}
		return BandWidthCalculator.getDvbTSpectrumStart(bandwidthStandard, fFreq, fBW);
	}

	/**
	 * Uses the same lookup and bandwidth mapping as getSpectrumStart but ends in the spectrum end
	 * calculation, and returns 0 for a disallowed or inactive output.
	 */
	@Override
	public float getSpectrumEnd(GuiElement.RomanLevel output) {
		if (!isLevelAllowed(output)) {
			return 0.0F;
		}

		if (!hasSupportedType(output)) {
			return 0.0F;
		}

		CofdmBackendConfigurationBean cofdm = new CofdmBackendConfigurationBean();
		cofdm.setComponentIndex(output.toModel());
		cofdm.setFrequency(new Frequency(0L));
		cofdm.setBandwidth(CofdmBandwidth.BW_5MHZ);
		cofdm = (CofdmBackendConfigurationBean) replaceBean((CopyableBean) cofdm);

		float fFreq = cofdm.getFrequency().toMhzDecimal().floatValue();
		Float fBW = null;
		switch (cofdm.getBandwidth()) {
			case BW_5MHZ:
				fBW = new Float(5);
				break;
			case BW_6MHZ:
				fBW = new Float(6);
				break;
			case BW_7MHZ:
				fBW = new Float(7);
				break;
			case BW_8MHZ:
				fBW = new Float(8);
				break;
		}
		return BandWidthCalculator.getDvbTSpectrumEnd(bandwidthStandard, fFreq, fBW);
	}

	@Override
	public String getUnitVersion() {
		return "1.1";
	}

	/**
	 * Status and error texts are ignored by this unit.
	 */
	@Override
	public void setStatusText(String text) {
	}

	@Override
	public void setErrorText(String text) {
	}

	/**
	 * Builds a request skeleton for one backend with one input and one output SI table bean and
	 * stream information holding its basic part, adding one service information entry only when
	 * servicePresent is true; readValue(true, ...) then reads the status for this skeleton.
	 */
	public TransportStreamProcessingStatusBean createDataRequest(BackendConfigurationBean<?> backend, boolean servicePresent) {
		TransportStreamProcessingStatusBean statusBean = new TransportStreamProcessingStatusBean();
		statusBean.setComponentIndex(backend.getComponentIndex());
		statusBean.addInputSiTableStatesBean(new SiTableStatesBean());
		statusBean.setOutputSiTableStatesBean(new SiTableStatesBean());
		TransportStreamInformationBean streamInformation = new TransportStreamInformationBean();
		streamInformation.setTransportStreamBasicInformationBean(new TransportStreamBasicInformationBean());
		if (servicePresent) {
			streamInformation.addServiceInformationBean(new ServiceInformationBean());
		}
		statusBean.setOutputTransportStreamInformationBean(streamInformation);

		return (TransportStreamProcessingStatusBean) readValue(true, statusBean);
	}

	/**
	 * Builds a TS processing template for the backend's index in which only the logical channel
	 * descriptor part is filled, then resolves it through replaceBean.
	 */
	@Override
	public TsProcessingConfigurationBean getDescriptorValue(BackendConfigurationBean<?> backend) {
		TsProcessingConfigurationBean tsProcessing = new TsProcessingConfigurationBean();
		tsProcessing.setComponentIndex(backend.getComponentIndex());

		// Logical channel descriptors
		LogicalChannelDescriptorConfigurationContainerBean logicalChannelDescriptors = new LogicalChannelDescriptorConfigurationContainerBean();

		// TS on ID
		TsIdOnIdSnapshotBean tsIdOnId = new TsIdOnIdSnapshotBean();
		// These are neutral defaults: no TS/ON ID configured, ids 0, protocol version 0 and an
		// empty descriptor list. replaceBean then returns the stored configuration.
		tsIdOnId.setConfigured(DataPresentFlag.FALSE);
		tsIdOnId.setOriginalNetworkId(new NetworkId("0"));
		tsIdOnId.setTransportStreamId(new TransportStreamId("0"));

		logicalChannelDescriptors.setTsOnIdGroupBean(tsIdOnId);

		// Protocol version
		ProtocolVersionBean protocolVersion = new ProtocolVersionBean();
		protocolVersion.setVersion(new Version(new UnsignedInt("0")));
		logicalChannelDescriptors.setProtocolVersionBean(protocolVersion);

		// Flat list
		logicalChannelDescriptors.setLogicalChannelDescriptors(new ArrayList<>());

		tsProcessing.setLogicalChannelDescriptorConfigurationContainerBean(logicalChannelDescriptors);

		return (TsProcessingConfigurationBean) replaceBean((CopyableBean) tsProcessing);
	}

	/**
	 * Converts the event's slot to its component index and re-applies the enable rules for that
	 * backend.
	 */
	@XMLCallback
	public void handleQAMModulationChangePostEvent(GuiElement controls) {
		ComponentIndex backendIndex = controls.getSlot().toModel();
		updateAfterQamModulationChange(backendIndex);
	}

	/**
	 * Looks up the backend's stored output mode through an OFF template and enables the six
	 * per-slot controls to match. TS_CW_ON_ERR and TRANSPORT_STREAM enable all six, PRBS disables
	 * only the data-rate field and its button, CW and OFF disable all six, and any other mode only
	 * logs an error.
	 */
	private void updateAfterQamModulationChange(ComponentIndex backendIndex) {
		CofdmBackendConfigurationBean backend = new CofdmBackendConfigurationBean();
		backend.setComponentIndex(backendIndex);
		backend.setOutputMode(QamModeEnum.OFF);

		CofdmBackendConfigurationBean backendConfig = (CofdmBackendConfigurationBean) replaceBean((CopyableBean) backend);
		// The slot symbol used in the port names is derived from the numeric id of the component
		// index.
		GuiElement.RomanLevel romanLevel = GuiElement.RomanLevel.fromNumber(backendIndex.getId().intValue());

		switch (backendConfig.getOutputMode()) {
			case TS_CW_ON_ERR:
				getUnit().findPort(ControlId.DATARATEUTILIZATIONFIELD.withSuffix(romanLevel.getSymbol())).setEnabled(true);
				getUnit().findPort(ControlId.DATARATEUTILIZATIONFIELDBUTTON.withSuffix(romanLevel.getSymbol())).setEnabled(true);
				getUnit().findPort(ControlId.BANDWIDTHCOMBO.withSuffix(romanLevel.getSymbol())).setEnabled(true);
				getUnit().findPort(ControlId.QAMMODECOMBO.withSuffix(romanLevel.getSymbol())).setEnabled(true);
				getUnit().findPort(ControlId.GUARDINTERVALLCOMBO.withSuffix(romanLevel.getSymbol())).setEnabled(true);
				getUnit().findPort(ControlId.CODERATECOMBO.withSuffix(romanLevel.getSymbol())).setEnabled(true);
				break;

			case TRANSPORT_STREAM:
				getUnit().findPort(ControlId.DATARATEUTILIZATIONFIELD.withSuffix(romanLevel.getSymbol())).setEnabled(true);
				getUnit().findPort(ControlId.DATARATEUTILIZATIONFIELDBUTTON.withSuffix(romanLevel.getSymbol())).setEnabled(true);
				getUnit().findPort(ControlId.BANDWIDTHCOMBO.withSuffix(romanLevel.getSymbol())).setEnabled(true);
				getUnit().findPort(ControlId.QAMMODECOMBO.withSuffix(romanLevel.getSymbol())).setEnabled(true);
				getUnit().findPort(ControlId.GUARDINTERVALLCOMBO.withSuffix(romanLevel.getSymbol())).setEnabled(true);
				getUnit().findPort(ControlId.CODERATECOMBO.withSuffix(romanLevel.getSymbol())).setEnabled(true);
				break;

			case PRBS:
				getUnit().findPort(ControlId.DATARATEUTILIZATIONFIELD.withSuffix(romanLevel.getSymbol())).setEnabled(false);
				getUnit().findPort(ControlId.DATARATEUTILIZATIONFIELDBUTTON.withSuffix(romanLevel.getSymbol())).setEnabled(false);
				getUnit().findPort(ControlId.BANDWIDTHCOMBO.withSuffix(romanLevel.getSymbol())).setEnabled(true);
				getUnit().findPort(ControlId.QAMMODECOMBO.withSuffix(romanLevel.getSymbol())).setEnabled(true);
				getUnit().findPort(ControlId.GUARDINTERVALLCOMBO.withSuffix(romanLevel.getSymbol())).setEnabled(true);
				getUnit().findPort(ControlId.CODERATECOMBO.withSuffix(romanLevel.getSymbol())).setEnabled(true);
				break;

			case CW:
				getUnit().findPort(ControlId.DATARATEUTILIZATIONFIELD.withSuffix(romanLevel.getSymbol())).setEnabled(false);
				getUnit().findPort(ControlId.DATARATEUTILIZATIONFIELDBUTTON.withSuffix(romanLevel.getSymbol())).setEnabled(false);
				getUnit().findPort(ControlId.BANDWIDTHCOMBO.withSuffix(romanLevel.getSymbol())).setEnabled(false);
				getUnit().findPort(ControlId.QAMMODECOMBO.withSuffix(romanLevel.getSymbol())).setEnabled(false);
				getUnit().findPort(ControlId.GUARDINTERVALLCOMBO.withSuffix(romanLevel.getSymbol())).setEnabled(false);
				getUnit().findPort(ControlId.CODERATECOMBO.withSuffix(romanLevel.getSymbol())).setEnabled(false);
				break;

			case OFF:
				getUnit().findPort(ControlId.DATARATEUTILIZATIONFIELD.withSuffix(romanLevel.getSymbol())).setEnabled(false);
				getUnit().findPort(ControlId.DATARATEUTILIZATIONFIELDBUTTON.withSuffix(romanLevel.getSymbol())).setEnabled(false);
				getUnit().findPort(ControlId.BANDWIDTHCOMBO.withSuffix(romanLevel.getSymbol())).setEnabled(false);
				getUnit().findPort(ControlId.QAMMODECOMBO.withSuffix(romanLevel.getSymbol())).setEnabled(false);
				getUnit().findPort(ControlId.GUARDINTERVALLCOMBO.withSuffix(romanLevel.getSymbol())).setEnabled(false);
				getUnit().findPort(ControlId.CODERATECOMBO.withSuffix(romanLevel.getSymbol())).setEnabled(false);
				break;

			default:
				log.error("Controller.updateAfterQAMModulationChange(...): Unknown QAM modulation: " + backendConfig.getOutputMode());
		}
	}

	/**
	 * Updates the data-rate field of the event's slot; here the port name is the base name from
	 * toString followed by the slot's name().
	 */
	@XMLCallback
	public void handleResetDataRateUtilizationFieldEvent(GuiElement controls) {
		doUpdateDataRateUtilizationField(getUnit().findPort(ControlId.DATARATEUTILIZATIONFIELD + controls.getSlot().name()));
	}

	/**
	 * Delegates to createDataRequest with the same arguments.
	 */
	@Override
	public BeanSource getDescriptorValues(BackendConfigurationBean backend, boolean servicePresent) {
		return createDataRequest(backend, servicePresent);
	}

}
