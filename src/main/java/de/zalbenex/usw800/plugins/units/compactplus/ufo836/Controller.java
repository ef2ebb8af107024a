/*
 * Spring prototype unit controller that connects the tabbed frame to the unit's cached
 * configuration and GUI ports. Before data is used, isDataValid rewrites cached configuration
 * beans: it clears fields, maps one output mode to another, and on older firmware resets service
 * settings. updateQamControls enables or disables the per-level ports according to each backend's
 * output mode, after every refresh and after a modulation change. The spectrum, descriptor and
 * query methods each build a template bean keyed by component index, run it through replaceBean or
 * readValue and read the fields of the bean that comes back. unitHandler is only set once the
 * channel unit is bound.
 */
package de.zalbenex.usw800.plugins.units.compactplus.ufo836;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.base.CopyableBean;
import de.zalbenex.usw800.cache.ObjectCache;
import de.zalbenex.usw800.config.model.backend.BackendConfigurationBean;
import de.zalbenex.usw800.config.model.backend.cofdm.CofdmBackendConfigurationBean;
import de.zalbenex.usw800.a.a.c.b.qam.QamBackendConfigurationBean;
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
import de.zalbenex.usw800.addons.lcnnit.api.DeprecatedAddonService;
import de.zalbenex.usw800.addons.lcnnit.api.LegacyAddonService;
import de.zalbenex.usw800.common.BandWidthCalculator;
import de.zalbenex.usw800.common.ChannelPlan;
import de.zalbenex.usw800.common.types.Frequency;
import de.zalbenex.usw800.common.types.UnsignedInt;
import de.zalbenex.usw800.common.TransmissionStandard;
import de.zalbenex.usw800.common.xml.annotation.XMLCallback;
import de.zalbenex.usw800.plugins.control.ChannelControlElement;
import de.zalbenex.usw800.plugins.control.GuiElement;
import de.zalbenex.usw800.plugins.control.GuiElement.RomanLevel;
import de.zalbenex.usw800.plugins.control.GuiElementAction;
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

@Service("de.zalbenex.usw800.plugins.units.compactplus.ufo836.Controller")
@Scope("prototype")
public class Controller extends LazyHandleUnit implements DeprecatedAddonService {

    /**
     * Both bundle names are a fixed base plus the language read from LanguagePrefs when the class
     * initialises, so a later language change does not reload them.
     */
    private static final LocalizedResources commonMessages = LocalizedResources
            .getInstance("resource.i18n.comm" + LanguagePrefs.getInstance().getLanguage());

    public static final Logger log = Logger.getLogger(Controller.class);

    /**
     * DVB-T is passed to the spectrum calculations and to ChannelPlan.stepOf when the output
     * frequency changes.
     */
    private static final TransmissionStandard deliverySystem = TransmissionStandard.DVBT;

    public static final LocalizedResources channelUnitMessages = LocalizedResources
            .getInstance("resource.i18n.channelunit" + LanguagePrefs.getInstance().getLanguage());

    /**
     * Stays null until onChannelUnitBound runs, so getLegacyController returns null before
     * binding.
     */
    private LegacyAddonService unitHandler;

    @Override
    protected boolean releaseResources() {
        return true;
    }

    @Override
    protected TabbedUnitFrame createController() {
        // Passes this controller to the frame, so the frame works against this unit's data and
        // handlers.
        return new Ufo836Helper(this);
    }

    @Override
    protected void onViewLoaded() {
    }

    @Override
    protected void afterRefresh() {
        // The base refresh runs first, so the output-mode controls are set from the refreshed data
        // for every component index that has a QAM backend configuration.
        super.afterRefresh();
        for (ComponentIndex componentIndex : getConfigurationItems(QamBackendConfigurationBean.class)) {
            updateQamControls(componentIndex);
        }
    }

    @Override
    protected void onChannelUnitBound() {
        super.onChannelUnitBound();
        unitHandler = new CofdmRequestBuilder(this);
    }

    /**
     * Rewrites the cached beans in place, calling applyVariables after each change, and always
     * reports the data as valid.
     */
    @Override
    protected boolean isDataValid(ObjectCache buffer) {
        // Read once and compared with 3.0 below, the same value getMinimumFirmwareVersion reports.
        double v = getFirmwareVersion();

        // Clears the transport stream processing flag on every TS processing configuration before
        // it is applied.
        Collection<TsProcessingConfigurationBean> tsList = buffer.findAll(TsProcessingConfigurationBean.class);
        for (TsProcessingConfigurationBean configurationBean : tsList) {
            configurationBean.getBasicConfigurationBean()
                    .setTransportStreamProcessing((TransportStreamProcessingActive) null);
            applyVariables(configurationBean);
        }

        Collection<CofdmBackendConfigurationBean> qamList = buffer.findAll(CofdmBackendConfigurationBean.class);
        // Only backends in TS_CW_ON_ERR mode are changed and applied, to TRANSPORT_STREAM; beans
        // in any other mode are left as they are.
        for (CofdmBackendConfigurationBean configurationBean : qamList) {
            if (QamModeEnum.TS_CW_ON_ERR.equals(configurationBean.getOutputMode())) {
                configurationBean.setOutputMode(QamModeEnum.TRANSPORT_STREAM);
                applyVariables(configurationBean);
            }
        }

        // Firmware below 3.0, for example 2.5, takes this branch; 3.0 or higher skips it.
        if (v < 3.0D) {
            tsList = buffer.findAll(TsProcessingConfigurationBean.class);
            for (TsProcessingConfigurationBean configurationBean : tsList) {
                for (ServiceProcessingConfigurationBean serviceProcessingConfigurationBean : configurationBean
                        .getServiceProcessingConfigurationBeans()) {

                    // For each service processing group the default filter action is cleared, and
                    // every service is set to keep its service id with no replacement id.
                    serviceProcessingConfigurationBean.setDefaultFilterAction((TsProcessingFilterAction) null);
                    Collection<ServiceConfigurationBean> services = serviceProcessingConfigurationBean
                            .getServiceConfigurationContainerBean().getServiceConfigurationBeans();
                    for (ServiceConfigurationBean serviceConfigurationBean : services) {
                        serviceConfigurationBean.setChangeServiceId(ChangeSIdFlag.FALSE);
                        serviceConfigurationBean.setChangedServiceId((ServiceId) null);
                    }
                }
                applyVariables(configurationBean);
            }
        }

        return true;
    }

    /**
     * Returns the active backends whose output needs attention: the output transport stream is
     * absent, or the SDT actual or PAT state of the primary group is not VALID.
     */
    @Override
    public Collection<BackendConfigurationBean> getDescriptors() {

        // Keyed by component index, so each backend appears at most once and the values come back
        // in key order.
        Map<ComponentIndex, BackendConfigurationBean> ackendMap = new TreeMap();
        List queryList = new LinkedList();
        queryList.add(QamBackendConfigurationBean.class);
        queryList.add(TransportStreamProcessingStatusBean.class);
        // Only QAM backend configurations and processing status beans are loaded into this cache.
        ObjectCache buffer = createDataSourceFrom(queryList);

        Collection<BackendConfigurationBean> backendBeans = buffer.findAll(BackendConfigurationBean.class);
        for (BackendConfigurationBean backendConfigurationBean : backendBeans) {
            if (BackendActive.ACTIVE.equals(backendConfigurationBean.getBackendActive())) {

                // A template carrying only the component index, used to look up the matching
                // status bean in the same cache.
                TransportStreamProcessingStatusBean statusBean = new TransportStreamProcessingStatusBean();
                statusBean.setComponentIndex(backendConfigurationBean.getComponentIndex());
                TransportStreamProcessingStatusBean processingStatus = buffer
                        .find(statusBean);

                // The three branches add the same entry, so a backend is added if any one of the
                // conditions holds; the checks run in this order.
                if (TransportStreamPresent.ABSENT
                        .equals(processingStatus.getOutputTransportStreamStatusBean().getTransportStreamBasicStatusBean().getTransportStreamPresent())) {
                    ackendMap.put(backendConfigurationBean.getComponentIndex(), backendConfigurationBean);
                } else if (!TsProcessingSubtableState.VALID
                        .equals(processingStatus.getPrimaryGroup().getSdtActualState())) {
                    ackendMap.put(backendConfigurationBean.getComponentIndex(), backendConfigurationBean);
                } else if (!TsProcessingSubtableState.VALID
                        .equals(processingStatus.getPrimaryGroup().getPatState())) {
                    ackendMap.put(backendConfigurationBean.getComponentIndex(), backendConfigurationBean);
                }
            }
        }
        return ackendMap.values();
    }

    /**
     * getRequiredFirmwareVersion gives the same minimum as a display string.
     */
    @Override
    public double getMinimumFirmwareVersion() {
        return 3.0D;
    }

    @Override
    public String getRequiredFirmwareVersion() {
        return "V03";
    }

    @Override
    public LegacyAddonService getLegacyController() {
        return unitHandler;
    }

    /**
     * Returns 0 when the level is not allowed or its backend is not active; otherwise it reads the
     * backend's frequency and bandwidth and passes them to the DVB-T spectrum calculation.
     */
    @Override
    public float getSpectrumStart(RomanLevel level) {

        if (!isLevelAllowed(level)) {
            return 0.0F;
        }

        if (!isDvbT(level)) {
            return 0.0F;
        }

        // The template presets 0 Hz and 5 MHz before replaceBean; the code reads frequency and
        // bandwidth from the bean that comes back.
        CofdmBackendConfigurationBean taskBean = new CofdmBackendConfigurationBean();
        taskBean.setComponentIndex(level.toModel());
        taskBean.setFrequency(new Frequency(0L));
        taskBean.setBandwidth(CofdmBandwidth.BW_5MHZ);
        CofdmBackendConfigurationBean result = (CofdmBackendConfigurationBean) replaceBean((CopyableBean) taskBean);
        float freqMhz = result.getFrequency().toMhzDecimal().floatValue();
        Float bandwidth = null;
        // Maps the bandwidth enum to MHz, for example BW_8MHZ to 8.0; any other value leaves
        // bandwidth null when it is passed on.
        switch (result.getBandwidth()) {
        case BW_5MHZ:
            bandwidth = new Float(5.0F);
            break;
        case BW_6MHZ:
            bandwidth = new Float(6.0F);
            break;
        case BW_7MHZ:
            bandwidth = new Float(7.0F);
            break;
        case BW_8MHZ:
            bandwidth = new Float(8.0F);
        }
        // Lower edge of the occupied spectrum; getSpectrumEnd computes the upper edge from the same
        // inputs.
        return BandWidthCalculator.getDvbTSpectrumStart(deliverySystem, freqMhz, bandwidth);
    }

    /**
     * Uses the same guards, template and bandwidth mapping as getSpectrumStart but asks for the
     * upper edge.
     */
    @Override
    public float getSpectrumEnd(RomanLevel level) {

        if (!isLevelAllowed(level)) {
            return 0.0F;
        }

        if (!isDvbT(level)) {
            return 0.0F;
        }

        CofdmBackendConfigurationBean taskBean = new CofdmBackendConfigurationBean();
        taskBean.setComponentIndex(level.toModel());
        taskBean.setFrequency(new Frequency(0L));
        taskBean.setBandwidth(CofdmBandwidth.BW_5MHZ);
        CofdmBackendConfigurationBean result = (CofdmBackendConfigurationBean) replaceBean((CopyableBean) taskBean);
        float freqMhz = result.getFrequency().toMhzDecimal().floatValue();
        Float bandwidth = null;
        switch (result.getBandwidth()) {
        case BW_5MHZ:
            bandwidth = new Float(5.0F);
            break;
        case BW_6MHZ:
            bandwidth = new Float(6.0F);
            break;
        case BW_7MHZ:
            bandwidth = new Float(7.0F);
            break;
        case BW_8MHZ:
            bandwidth = new Float(8.0F);
        }
        // Upper edge of the occupied spectrum, paired with getSpectrumStart.
        return BandWidthCalculator.getDvbTSpectrumEnd(deliverySystem, freqMhz, bandwidth);
    }

    @Override
    public String getUnitVersion() {
        return "1.1";
    }

    /**
     * Expects the element's value to be a ChannelControlElement and tells its GUI control to apply
     * the selected channel.
     */
    @XMLCallback
    public void handleOutputChannelEvent(GuiElement element) {
        ((ChannelControlElement) element.getValue()).getGuiControl().applySelectedChannel();
    }

    /**
     * Wenn die Frequenz geändert wird, muss sich ggf. auch die Bandbreite ändern.
     */
    @XMLCallback
    public void handleOutputFrequencyEvent(GuiElement element) {
        // The frequency port for this slot is named from the control label plus the slot symbol,
        // and its value is read as a Float in MHz.
        float freqMHz = ((Float) getUnit()
                .findPort(ControlId.OUTPUTCHANNELCONTROLFREQ.withSuffix(new String[] { element.getSlot().getSymbol() }))
                .getControlValue(GuiElementAction.ValueSource.VALUE)).floatValue();
        float channel = ChannelPlan.stepOf(deliverySystem, freqMHz);
        CofdmBandwidth bandwidth = null;
        // Any frequency above 300 MHz takes 8 MHz, for example 474; below that, 8 MHz is chosen
        // only when stepOf returns exactly 8 more than the frequency, and every other case takes 7
        // MHz.
        if (channel - freqMHz == 8.0F || freqMHz > 300.0F) {
            bandwidth = CofdmBandwidth.BW_8MHZ;
        } else {
            bandwidth = CofdmBandwidth.BW_7MHZ;
        }
        // The template with component index and a 5 MHz preset is handed to findSameType, and the
        // bean that comes back is the one modified below.
        CofdmBackendConfigurationBean taskBean = new CofdmBackendConfigurationBean();
        taskBean.setComponentIndex(element.getSlot().toModel());
        taskBean.setBandwidth(CofdmBandwidth.BW_5MHZ);
        CofdmBackendConfigurationBean result = getUnit().findSameType(taskBean);

        // The bean and the combo change only when the bandwidth differs, so an unchanged bandwidth
        // leaves the combo as it is.
        if (!result.getBandwidth().equals(bandwidth)) {
            result.setBandwidth(bandwidth);

            // The combo receives "8" or "7", matching the two bandwidths this method can choose.
            String value = (bandwidth == CofdmBandwidth.BW_8MHZ) ? "8" : "7";
            getUnit().findPort(ControlId.BANDWIDTHCOMBO.withSuffix(new String[] { element.getSlot().getSymbol() }))
                    .setControlValue(value, GuiElementAction.ValueSource.VALUE, true);
        }
    }

    @Override
    protected void onStatusUpdated(List<CopyableBean<?>> beanList) {
    }

    /**
     * Runs after the modulation changes and re-applies the enabled states for that slot's
     * component index.
     */
    @XMLCallback
    public void handleQAMModulationChangePostEvent(GuiElement element) {
        updateQamControls(element.getSlot().toModel());
    }

    @XMLCallback
    public void handleResetDataRateUtilizationFieldEvent(GuiElement element) {
        // The port name is the bare label from toString followed by the slot's name(), whereas the
        // other lookups append getSymbol().
        doUpdateDataRateUtilizationField(
                getUnit().findPort(ControlId.DATARATEUTILIZATIONFIELD + element.getSlot().name()));
    }

    /**
     * Status and error texts are ignored by this unit, as are status updates and view loading.
     */
    @Override
    public void setStatusText(String text) {
    }

    @Override
    public void setErrorText(String text) {
    }

    /**
     * Despite the name, this checks only that the level is allowed and that its backend is ACTIVE;
     * the INACTIVE preset is replaced by whatever replaceBean returns.
     */
    private boolean isDvbT(RomanLevel level) {

        if (!isLevelAllowed(level)) {
            return false;
        }

        CofdmBackendConfigurationBean taskBean = new CofdmBackendConfigurationBean();
        taskBean.setComponentIndex(level.toModel());
        taskBean.setBackendActive(BackendActive.INACTIVE);
        CofdmBackendConfigurationBean result = (CofdmBackendConfigurationBean) replaceBean((CopyableBean) taskBean);

        return BackendActive.ACTIVE.equals(result.getBackendActive());
    }

    /**
     * Baut die Anfrage für Backend Details
     */
    public TransportStreamProcessingStatusBean buildQuery(BackendConfigurationBean<?> descriptor, boolean withServiceIds) {

        // The empty nested beans mark which parts of the processing status readValue should fill:
        // input and output SI table states and basic output stream information.
        TransportStreamProcessingStatusBean query = new TransportStreamProcessingStatusBean();
        query.setComponentIndex(descriptor.getComponentIndex());

        query.addInputSiTableStatesBean(new SiTableStatesBean());
        query.setOutputSiTableStatesBean(new SiTableStatesBean());

        TransportStreamInformationBean transportStreamInformation = new TransportStreamInformationBean();
        transportStreamInformation.setTransportStreamBasicInformationBean(new TransportStreamBasicInformationBean());
        // Service information is requested only when withServiceIds is true.
        if (withServiceIds) {
            transportStreamInformation.addServiceInformationBean(new ServiceInformationBean());
        }
        query.setOutputTransportStreamInformationBean(transportStreamInformation);
        return (TransportStreamProcessingStatusBean) readValue(true, query);
    }

    /**
     * Builds a TS processing template with an empty logical channel descriptor container and
     * returns what replaceBean gives back for it.
     */
    @Override
    public TsProcessingConfigurationBean getDescriptorValue(BackendConfigurationBean<?> descriptor) {
        TsProcessingConfigurationBean taskBean = new TsProcessingConfigurationBean();
        taskBean.setComponentIndex(descriptor.getComponentIndex());
        // simply add empty container
        LogicalChannelDescriptorConfigurationContainerBean lcnCont = new LogicalChannelDescriptorConfigurationContainerBean();
        TsIdOnIdSnapshotBean tsIdBean = new TsIdOnIdSnapshotBean();
        // The snapshot is marked as not configured, and network id, stream id and protocol version
        // are all 0.
        tsIdBean.setConfigured(DataPresentFlag.FALSE);
        tsIdBean.setOriginalNetworkId(new NetworkId("0"));
        tsIdBean.setTransportStreamId(new TransportStreamId("0"));
        ProtocolVersionBean protVerBean = new ProtocolVersionBean();
        protVerBean.setVersion(new Version(new UnsignedInt("0")));
        lcnCont.setProtocolVersionBean(protVerBean);
        lcnCont.setTsOnIdGroupBean(tsIdBean);
        // An empty descriptor list, so the template carries no logical channel descriptors.
        lcnCont.setLogicalChannelDescriptors(new ArrayList());
        taskBean.setLogicalChannelDescriptorConfigurationContainerBean(lcnCont);
        return (TsProcessingConfigurationBean) replaceBean((CopyableBean) taskBean);
    }

    /**
     * Reads the backend's output mode, using OFF as the template's preset, and sets the enabled
     * state of six per-level ports named from their labels plus the level symbol.
     */
    private void updateQamControls(ComponentIndex componentIndex) {
        CofdmBackendConfigurationBean taskBean = new CofdmBackendConfigurationBean();
        taskBean.setComponentIndex(componentIndex);
        taskBean.setOutputMode(QamModeEnum.OFF);
        CofdmBackendConfigurationBean result = (CofdmBackendConfigurationBean) replaceBean((CopyableBean) taskBean);

        // The level is derived from the numeric component id, and its symbol suffixes every port
        // name below.
        RomanLevel level = RomanLevel.fromNumber(componentIndex.getId().intValue());

        switch (result.getOutputMode()) {

        // Transport stream modes enable all six controls, including the data rate utilization
        // field and its button.
        case TRANSPORT_STREAM:
        case TS_CW_ON_ERR:
            getUnit().findPort(ControlId.DATARATEUTILIZATIONFIELD.withSuffix(new String[] { level.getSymbol() }))
                    .setEnabled(true);

            getUnit().findPort(ControlId.DATARATEUTILIZATIONFIELDBUTTON.withSuffix(new String[] { level.getSymbol() }))
                    .setEnabled(true);

            getUnit().findPort(ControlId.BANDWIDTHCOMBO.withSuffix(new String[] { level.getSymbol() })).setEnabled(true);
            getUnit().findPort(ControlId.QAMMODECOMBO.withSuffix(new String[] { level.getSymbol() })).setEnabled(true);
            getUnit().findPort(ControlId.GUARDINTERVALLCOMBO.withSuffix(new String[] { level.getSymbol() }))
                    .setEnabled(true);
            getUnit().findPort(ControlId.CODERATECOMBO.withSuffix(new String[] { level.getSymbol() })).setEnabled(true);
            break;

        // PRBS disables only the data rate utilization field and its button and keeps the other
        // four controls enabled.
        case PRBS:
            getUnit().findPort(ControlId.DATARATEUTILIZATIONFIELD.withSuffix(new String[] { level.getSymbol() }))
                    .setEnabled(false);

            getUnit().findPort(ControlId.DATARATEUTILIZATIONFIELDBUTTON.withSuffix(new String[] { level.getSymbol() }))
                    .setEnabled(false);

            getUnit().findPort(ControlId.BANDWIDTHCOMBO.withSuffix(new String[] { level.getSymbol() })).setEnabled(true);
            getUnit().findPort(ControlId.QAMMODECOMBO.withSuffix(new String[] { level.getSymbol() })).setEnabled(true);
            getUnit().findPort(ControlId.GUARDINTERVALLCOMBO.withSuffix(new String[] { level.getSymbol() }))
                    .setEnabled(true);
            getUnit().findPort(ControlId.CODERATECOMBO.withSuffix(new String[] { level.getSymbol() })).setEnabled(true);
            break;

        // CW and OFF disable all six controls.
        case CW:
            getUnit().findPort(ControlId.DATARATEUTILIZATIONFIELD.withSuffix(new String[] { level.getSymbol() }))
                    .setEnabled(false);

            getUnit().findPort(ControlId.DATARATEUTILIZATIONFIELDBUTTON.withSuffix(new String[] { level.getSymbol() }))
                    .setEnabled(false);

            getUnit().findPort(ControlId.BANDWIDTHCOMBO.withSuffix(new String[] { level.getSymbol() })).setEnabled(false);
            getUnit().findPort(ControlId.QAMMODECOMBO.withSuffix(new String[] { level.getSymbol() })).setEnabled(false);
            getUnit().findPort(ControlId.GUARDINTERVALLCOMBO.withSuffix(new String[] { level.getSymbol() }))
                    .setEnabled(false);
            getUnit().findPort(ControlId.CODERATECOMBO.withSuffix(new String[] { level.getSymbol() })).setEnabled(false);
            break;

        case OFF:
            getUnit().findPort(ControlId.DATARATEUTILIZATIONFIELD.withSuffix(new String[] { level.getSymbol() }))
                    .setEnabled(false);

            getUnit().findPort(ControlId.DATARATEUTILIZATIONFIELDBUTTON.withSuffix(new String[] { level.getSymbol() }))
                    .setEnabled(false);

            getUnit().findPort(ControlId.BANDWIDTHCOMBO.withSuffix(new String[] { level.getSymbol() })).setEnabled(false);
            getUnit().findPort(ControlId.QAMMODECOMBO.withSuffix(new String[] { level.getSymbol() })).setEnabled(false);
            getUnit().findPort(ControlId.GUARDINTERVALLCOMBO.withSuffix(new String[] { level.getSymbol() }))
                    .setEnabled(false);
            getUnit().findPort(ControlId.CODERATECOMBO.withSuffix(new String[] { level.getSymbol() })).setEnabled(false);
            break;

        // An output mode not handled above is logged and the controls keep their current state.
        default:
            log.error("Controller.updateAfterQAMModulationChange(...): Unknown QAM modulation: " + result.getOutputMode());
            break;
        }
    }

    /**
     * Same result as buildQuery, returned as a BeanSource.
     */
    @Override
    public BeanSource getDescriptorValues(BackendConfigurationBean descriptor, boolean withServiceIds) {

        return buildQuery(descriptor, withServiceIds);
    }

}
