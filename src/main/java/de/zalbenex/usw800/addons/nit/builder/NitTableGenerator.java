package de.zalbenex.usw800.addons.nit.builder;

import de.zalbenex.usw800.a.a.c.b.qam.QamBackendConfigurationBean;
import de.zalbenex.usw800.addons.dvbt.tuning.CableParameters;
import de.zalbenex.usw800.addons.dvbt.tuning.NITEngine;
import de.zalbenex.usw800.addons.dvbt.tuning.NITEntry;
import de.zalbenex.usw800.addons.dvbt.tuning.TerrestrialParameters;
import de.zalbenex.usw800.addons.dvbt.tuning.TuningListener;
import de.zalbenex.usw800.addons.dvbt.tuning.TuningParameters;
import de.zalbenex.usw800.addons.f.b.nit.NitEntry;
import de.zalbenex.usw800.addons.lcnnit.api.AddonMarker;
import de.zalbenex.usw800.addons.lcnnit.api.DeprecatedAddonService;
import de.zalbenex.usw800.config.basic.TsIdOnIdSnapshotBean;
import de.zalbenex.usw800.config.basic.TsProcessingConfigurationBean;
import de.zalbenex.usw800.config.model.backend.BackendConfigurationBean;
import de.zalbenex.usw800.config.model.backend.cofdm.CofdmBackendConfigurationBean;

import java.util.List;

/**
 * Table task for a locked (externally parameterized) module: its NIT entries are built from the
 * module's backend configuration beans instead of its unit parameters (see NitCollectTask).
 */
final class NitTableGenerator implements Runnable {
    private final NitEngine control;
    private final NITEntry transponder;
    private final TuningListener listener;
    private final List<NitEntry> outputEntries;
    private final List<NITEntry> failedTransponders;

    /**
     * @param control            Controller performing current action
     * @param transponder        NIT entry of the locked module
     * @param listener           Tuning listener for user feedback
     * @param outputEntries      Output table parameters caught until now
     * @param failedTransponders Output list of NIT entries whose module could not be read
     */
    public NitTableGenerator(final NitEngine control, final NITEntry transponder, final TuningListener listener,
                             final List<NitEntry> outputEntries, final List<NITEntry> failedTransponders) {
        this.control = control;
        this.transponder = transponder;
        this.listener = listener;
        this.outputEntries = outputEntries;
        this.failedTransponders = failedTransponders;
    }

    /**
     * Converts one backend into tuning parameters, or returns null if its kind is not enabled by
     * the mode flags (0x01 cable, 0x02 terrestrial).
     */
    private TuningParameters collectBackendData(final BackendConfigurationBean<?> backend) {
        final TuningParameters parameters;
        if (backend instanceof QamBackendConfigurationBean && (control.getContext().getFlags() & 0x01) != 0) {
            final QamBackendConfigurationBean qam = (QamBackendConfigurationBean) backend;
            final CableParameters cablePrm = new CableParameters();
            cablePrm.setModulation(qam.getConstellation());
            cablePrm.setSymbolRate(qam.getSymbolRate().getMegaSymbols().floatValue());
            cablePrm.setScale(qam.getFrequency().toMhzDecimal().floatValue());
            parameters = cablePrm;
        } else if (backend instanceof CofdmBackendConfigurationBean && (control.getContext().getFlags() & 0x02) != 0) {
            final CofdmBackendConfigurationBean cofdm = (CofdmBackendConfigurationBean) backend;
            final TerrestrialParameters terrPrm = new TerrestrialParameters();
            terrPrm.setBandwidth(cofdm.getBandwidth());
            terrPrm.setConstellation(cofdm.getConstellation());
            terrPrm.setHpCodeRate(cofdm.getCodeRate());
            terrPrm.setGuardInterval(cofdm.getGuardInterval());
            terrPrm.setTransmissionMode(cofdm.getCarrierMode());
            terrPrm.setScale(cofdm.getFrequency().toMhzDecimal().floatValue());
            parameters = terrPrm;
        } else {
            return null;
        }
        parameters.setSource(backend);
        parameters.setRange(transponder.getChannel());
        parameters.setDescriptor(transponder.getPosition());
        parameters.setFrequency(backend.getComponentIndex().getId().intValue());
        return parameters;
    }

    @Override
    public void run() {
        final AddonMarker marker = NITEngine.getTPController(transponder);
        // Without a controller for this module, it is listed as failed and no backend is read.
        if (!(marker instanceof DeprecatedAddonService)) {
            failedTransponders.add(transponder);
            return;
        }
        final DeprecatedAddonService service = (DeprecatedAddonService) marker;

        for (final BackendConfigurationBean<?> backend : service.getDescriptors()) {
            if (control.isCancelled()) {
                return;
            }
            final TuningParameters parameters = collectBackendData(backend);
            if (parameters == null) {
                continue;
            }

            // The module's TS processing configuration holds the transport stream and network ids.
            final TsProcessingConfigurationBean tsConfig = service.getDescriptorValue(backend);
            if (tsConfig == null) {
                failedTransponders.add(transponder);
                return;
            }
            final TsIdOnIdSnapshotBean ids = tsConfig.getLogicalChannelDescriptorConfigurationContainerBean().getTsOnIdGroupBean();
            final int tsId = ids.getTransportStreamId().getValue().intValue();
            final int onId = ids.getOriginalNetworkId().getValue().intValue();
            parameters.setMinLimit(tsId);
            parameters.setMaxLimit(onId);
            parameters.setMinValue(tsId);
            parameters.setMaxValue(onId);

            final NitEntry nitEntry = NitCollectTask.convertEntry(parameters);
            if (listener != null) {
                listener.addEntry(nitEntry);
            }
            outputEntries.add(nitEntry);
        }

        if (listener != null) {
            listener.step();
        }
    }
}
