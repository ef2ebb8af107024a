/*
 * Runs the LCN channel scan as a wizard step and turns its results into the NIT/LCN settings held
 * by the wizard model. Entering the step starts a ScanThread, which reports progress to the
 * StartPanel and, when it finds nothing that needs review, calls applyScanResult. The step and the
 * thread share a volatile cancelled flag and a busy flag guarded by lock; the thread clears busy
 * and calls notifyAll when it ends. A scan starts on init only after onNext has set scanEnabled
 * and getBackIdentifier has copied it into scanOnEnter. Leaving backwards while busy is refused
 * until a waiter thread sees the scan finish.
 */
package de.zalbenex.usw800.addons.nit.lcn.wizard.pages.scan.step;

import de.zalbenex.common.swing.base.BusyCursor;
import de.zalbenex.usw800.addons.nit.lcn.NitLcnManager.ReadResultEntry;
import de.zalbenex.usw800.addons.wizard.WizardController2;
import de.zalbenex.usw800.addons.wizard.WizardController2.Variant;
import de.zalbenex.usw800.addons.deliverysystem.ChannelListOrganizer;
import de.zalbenex.usw800.addons.deliverysystem.WizardModel;
import de.zalbenex.usw800.addons.lcn.nit.wizard.ui.start.view.StartPanel;
import de.zalbenex.usw800.addons.lcnnit.wizard.ui.components.RevertAndHexSelection;
import de.zalbenex.usw800.addons.lcnnit.wizard.ui.components.RevertAndHexSelection.RevertAndHexSelectionListener;
import de.zalbenex.usw800.application.ApplicationContextHolder;
import de.zalbenex.usw800.comm.Demultiplexer;
import de.zalbenex.usw800.common.types.UnsignedInt;
import de.zalbenex.usw800.config.model.backend.BackendConfigurationBean;
import de.zalbenex.usw800.config.model.backend.cofdm.CofdmBackendConfigurationBean;
import de.zalbenex.usw800.a.a.c.b.qam.QamBackendConfigurationBean;
import de.zalbenex.usw800.config.enums.CofdmCodeRate;
import de.zalbenex.usw800.status.beans.ServiceInformationBean;
import de.zalbenex.usw800.status.beans.TransportStreamProcessingStatusBean;
import de.zalbenex.usw800.value.NetworkId;
import de.zalbenex.usw800.value.ServiceName;
import de.zalbenex.usw800.value.TransportStreamId;
import de.zalbenex.usw800.value.UserNote;
import de.zalbenex.usw800.value.Version;
import de.zalbenex.usw800.model.nit.DvbcNitLcnStoreEntry;
import de.zalbenex.usw800.model.nit.DvbtNitLcnStoreEntry;
import de.zalbenex.usw800.model.nit.NetworkInformationTable;
import de.zalbenex.usw800.model.nit.NitLcnStore;
import de.zalbenex.usw800.model.nit.ServiceBean;
import de.zalbenex.usw800.delivery.descriptor.CableDescriptor;
import de.zalbenex.usw800.delivery.descriptor.TerrestrialDescriptor;
import de.zalbenex.usw800.dvb.model.ManualEntry;
import de.zalbenex.usw800.dvb.model.MpeFecFlag;
import de.zalbenex.usw800.dvb.model.OtherFrequencyFlag;
import de.zalbenex.usw800.dvb.model.TimeSlicing;
import de.zalbenex.usw800.dvb.model.TransportStreamKey;
import de.zalbenex.usw800.modulation.HierarchyInformation;
import de.zalbenex.usw800.modulation.PriorityStreamSelection;
import de.zalbenex.usw800.modulation.QamInnerFec;
import de.zalbenex.usw800.modulation.QamModulation;
import de.zalbenex.usw800.modulation.QamOuterFec;
import de.zalbenex.usw800.util.exception.WizardPanel;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import javax.annotation.Nonnull;

/**
 * Sub wizard step used to actually perform a channel scan.
 */
public class LcnScanStep extends WizardPanel<WizardModel> implements RevertAndHexSelectionListener {

    /**
     * Fixed identifier of this step.
     */
    public static final WizardPanel.WizardPanelIdentifier STEP_DONE = new WizardPanel.WizardPanelIdentifier(WizardPanel.nextId());
    /**
     * Written from the wizard side through setCancelled and read by ScanThread between its stages
     * without taking the lock, so it is volatile to make a cancel visible at the next check.
     */
    private volatile boolean cancelled = false;
    /**
     * This step adds itself as listener here in onNext and removes itself again in onShow, onBack
     * and canGoBack.
     */
    private final RevertAndHexSelection revertAndHexSelection;
    private final WizardController2 wizardController;
    /**
     * Set by onNext and never cleared in this class; getBackIdentifier copies it into scanOnEnter.
     */
    private boolean scanEnabled = false;
    private final StartPanel progressPanel;
    /**
     * Read by init; true only after getBackIdentifier ran at a time when scanEnabled was already
     * set.
     */
    private boolean scanOnEnter = false;
    /**
     * Guarded by lock: ScanThread sets it at start and clears it in its finally block, and
     * canGoBack reads it under the same lock.
     */
    private boolean busy = false;
    /**
     * Monitor shared with ScanThread for busy and for the wait/notifyAll handshake that ends a
     * refused back navigation.
     */
    private final Object lock = new Object();

    /**
     * Create the step, set its identifier and its component.
     *
     * @param rahs the revert and hex selection
     */
    public LcnScanStep(final RevertAndHexSelection rahs, final WizardController2 wizardController) {
        super();
        this.revertAndHexSelection = rahs;
        this.wizardController = wizardController;
        this.progressPanel = new StartPanel();
        // Every instance uses the same STEP_DONE identifier, and getBackIdentifier returns it too.
        setIdentifier(STEP_DONE);
        setComponent(this.progressPanel);
    }

    @Override
    @SuppressFBWarnings("CD_CIRCULAR_DEPENDENCY")
    public void init() {
        // The cancel flag is cleared before the thread starts, because a cancel from an earlier
        // run would otherwise stop the new scan at its first check.
        if (scanOnEnter) {
            setCancelled(false);
            progressPanel.setProgressVisible(true);
            new ScanThread(this).start();
        }
    }

    @Override
    public void onShow() {
        // Drops the listener added by onNext, so selection events no longer reach this step while
        // it is shown.
        this.revertAndHexSelection.removeListener(this);
    }

    @Override
    public boolean canGoBack() {
        // Cancel is raised before taking the lock, so a running ScanThread stops at its next
        // isCancelled check and can reach its finally block.
        setCancelled(true);
        synchronized (getLock()) {
            if (isBusy()) {
                // The wait happens on a separate thread so the caller is not blocked; it shows a
                // busy cursor until ScanThread clears busy and calls notifyAll.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            synchronized (getLock()) {
                                // Looping on isBusy covers spurious wakeups and interrupts, which
                                // are swallowed so the wait simply goes on.
                                while (isBusy()) {
                                    try {
                                        BusyCursor.showBusy(LcnScanStep.this.getModel().getDialog().getRootPane());
                                        // wait releases the lock, which lets ScanThread enter its
                                        // synchronized finally block and notify.
                                        getLock().wait();
                                    } catch (final InterruptedException ex) {
                                        // do nothing
                                    }
                                }
                            }
                        } finally {
                            // Runs whether the wait ends normally or by an exception: restores the
                            // cursor and restarts carrier observation.
                            BusyCursor.hideBusy(LcnScanStep.this.getModel().getDialog().getRootPane());
                            wizardController.restartCarrierObservation();
                        }
                    }
                }).start();
                // Back navigation is refused while the scan runs.
                return false;
            } else {
                this.revertAndHexSelection.removeListener(this);
                return true;
            }
        }
    }

    @Override
    public boolean canGoNext() {
        // Forward navigation through this method is never allowed; ScanThread moves on by calling
        // showPanel itself.
        return false;
    }

    @Override
    public void onNext() {
        // Hides the selection controls, listens for their events and arms the scan, which starts
        // on the next init after getBackIdentifier.
        this.revertAndHexSelection.setControlsVisible(false, false);
        this.revertAndHexSelection.addListener(this);
        this.scanEnabled = true;
    }

    @Override
    public void onBack() {
        this.revertAndHexSelection.removeListener(this);
    }

    @Override
    public WizardPanel.WizardPanelIdentifier getNextIdentifier() {
        return this.penultimateIdentifier;
    }

    /**
     * Provide access to Demultiplexer service.
     *
     * @return the service to be used
     */
    private Demultiplexer getCommService() {
        return ApplicationContextHolder.getInstance().getContext().getBean(Demultiplexer.class);
    }

    @Override
    public WizardPanel.WizardPanelIdentifier getBackIdentifier() {
        // Side effect: arms scanOnEnter from scanEnabled, so the following init starts a scan only
        // if onNext has run.
        this.scanOnEnter = this.scanEnabled;
        return STEP_DONE;
    }

    /**
     * Provide non null access to the progress panel.
     *
     * @return the progress panel
     */
    @Nonnull
    StartPanel getProgressPanel() {
        return this.progressPanel;
    }

    /**
     * Provide non null access to the lock object.
     *
     * @return the lock used for synchronization purposes
     */
    @Nonnull
    Object getLock() {
        return this.lock;
    }

    /**
     * Copy the scan results into the DVB-C pack to be handled by the dvbcStore.
     *
     * @return a list of transponder entries
     */
    private DvbcNitLcnStoreEntry buildCableTransponders() {
        // Builds one NetworkInformationTable per filtered channel, keyed by the network id and
        // transport stream id read from the status bean, and fills it with a cable delivery
        // descriptor and one ServiceBean per reported service, each flagged as not entered by
        // hand.
        final WizardModel model = this.getModel().getController().getData();
        final DvbcNitLcnStoreEntry dvbcStore = new DvbcNitLcnStoreEntry();
        for (final ReadResultEntry networkInfo : model.getFilteredChannels()) {
            final BackendConfigurationBean conf = networkInfo.getItem();
            final TransportStreamProcessingStatusBean status = networkInfo.getLcnData();

            final TransportStreamId tsId = status.getSecondaryGroup().getTransportStreamBasicInformationBean().getTransportStreamId();
            final NetworkId nwId = status.getSecondaryGroup().getTransportStreamBasicInformationBean().getNetworkId();

            final TransportStreamKey tsKey = new TransportStreamKey(nwId, tsId);
            final NetworkInformationTable transponder = new NetworkInformationTable(tsKey);
            dvbcStore.addTable(transponder);

            // Any entry whose configuration is not QAM aborts the whole build with a
            // RuntimeException; its table is already in dvbcStore, but the store is then never
            // returned.
            if (conf instanceof QamBackendConfigurationBean) {
                final QamBackendConfigurationBean qamConfig = (QamBackendConfigurationBean) conf;

                // Frequency, constellation and symbol rate come from the tuner configuration,
                // while inner FEC (no convolutional coding) and outer FEC (RS 204/188) are fixed.
                final CableDescriptor cable = new CableDescriptor(QamInnerFec.NOCONVCODING, QamOuterFec.RS204188, qamConfig.getFrequency(),
                        QamModulation.fromModulationType(qamConfig.getConstellation()), qamConfig.getSymbolRate());
                transponder.setCableDelivery(cable);
                transponder.setManualEntry(ManualEntry.DISABLED);

                for (final ServiceInformationBean serviceInformationBean : status.getSecondaryGroup().getServiceInformationBeans()) {
                    final ServiceBean serviceBean = new ServiceBean(serviceInformationBean.getServiceId(), serviceInformationBean.getServiceType());
                    serviceBean.setServiceName(new ServiceName(serviceInformationBean.getName().getGuiString(null)));
                    serviceBean.setManualEntry(ManualEntry.DISABLED);
                    serviceBean.setDescription(new UserNote(serviceInformationBean.getProvider().getGuiString(null)));
                    transponder.addService(serviceBean);

                }
            } else {
                throw new RuntimeException("ATTENTION!! Unknown backendtype detected. Please check this code!");
            }
        }

        return dvbcStore;
    }

    /**
     * Copy the scan results into the DVB-T pack to be handled by the dvbtStore.
     *
     * @return a list of transponder entries
     */
    private DvbtNitLcnStoreEntry buildTerrestrialTransponders() {
        // Same walk as buildCableTransponders, but it needs COFDM configurations and writes a
        // terrestrial descriptor.
        final WizardModel model = this.getModel().getController().getData();
        final DvbtNitLcnStoreEntry dvbtStore = new DvbtNitLcnStoreEntry();
        for (final ReadResultEntry networkInfo : model.getFilteredChannels()) {
            final BackendConfigurationBean conf = networkInfo.getItem();
            final TransportStreamProcessingStatusBean status = networkInfo.getLcnData();

            final TransportStreamId tsId = status.getSecondaryGroup().getTransportStreamBasicInformationBean().getTransportStreamId();
            final NetworkId nwId = status.getSecondaryGroup().getTransportStreamBasicInformationBean().getNetworkId();

            final TransportStreamKey tsKey = new TransportStreamKey(nwId, tsId);
            final NetworkInformationTable transponder = new NetworkInformationTable(tsKey);
            dvbtStore.addTable(transponder);

            if (conf instanceof CofdmBackendConfigurationBean) {
                final CofdmBackendConfigurationBean dvbtConfig = (CofdmBackendConfigurationBean) conf;
                // Frequency, bandwidth, constellation, high-priority code rate, guard interval and
                // carrier mode come from the tuner; the rest is fixed: high-priority stream, no
                // time slicing, no MPE-FEC, non-hierarchical, low-priority rate 1/2, no other
                // frequency.
                final TerrestrialDescriptor terr = new TerrestrialDescriptor(dvbtConfig.getFrequency(), dvbtConfig.getBandwidth(),
                        PriorityStreamSelection.HIGH_PRIORITY_STREAM, TimeSlicing.OFF,
                        MpeFecFlag.NOT_USED, dvbtConfig.getConstellation(), HierarchyInformation.NONHIERARCHICALNATIVEINTERLEAVER,
                        dvbtConfig.getCodeRate(), CofdmCodeRate.CR_1_2,
                        dvbtConfig.getGuardInterval(), dvbtConfig.getCarrierMode(), OtherFrequencyFlag.NO_OTHER_FREQUENCY);

                transponder.setTerrestrialDelivery(terr);
                transponder.setManualEntry(ManualEntry.DISABLED);

                for (final ServiceInformationBean serviceInformationBean : status.getSecondaryGroup().getServiceInformationBeans()) {
                    final ServiceBean serviceBean = new ServiceBean(serviceInformationBean.getServiceId(), serviceInformationBean.getServiceType());
                    serviceBean.setServiceName(new ServiceName(serviceInformationBean.getName().getGuiString(null)));
                    serviceBean.setManualEntry(ManualEntry.DISABLED);
                    serviceBean.setDescription(new UserNote(serviceInformationBean.getProvider().getGuiString(null)));
                    transponder.addService(serviceBean);

                }
            } else {
                throw new RuntimeException("ATTENTION!! Unknown backendtype detected. Please check this code!");
            }

        }
        return dvbtStore;
    }

    /**
     * Apply the results from the scan.
     */
    void applyScanResult() {
        // Merges the new scan results into the existing store, applies the visibility, filter and
        // LCN rules, and puts the result into the model as settings and as working copy.
        final WizardModel model = this.getModel().getController().getData();
        NitLcnStore dvbStore = model.getController().getNitLcnData();
        final Version protocolVersion = new Version(new UnsignedInt(1));
        // The controller's store is fetched again when it is missing or its protocol version is
        // not 1.
        if ((dvbStore == null) || !dvbStore.getProtocolVersion().equals(protocolVersion)) {
            dvbStore = model.getController().fetchNitLcn();
        }

        // oldData keeps the existing entries; dvbStore is then reused for a new store that holds
        // only the scan results.
        final NitLcnStore oldData = dvbStore.copy();
        dvbStore = new NitLcnStore();

        dvbStore.setProtocolVersion(protocolVersion);
        // Only one delivery system is filled, chosen by the model; any other value throws.
        switch (model.getDeliveryType()) {
            case DVBC:
                final DvbcNitLcnStoreEntry dvbcStore = buildCableTransponders();
                dvbStore.setDvbcStore(dvbcStore);
                break;
            case DVBT:
                final DvbtNitLcnStoreEntry dvbtStore = buildTerrestrialTransponders();
                dvbStore.setDvbtStore(dvbtStore);
                break;
            default:
                throw new RuntimeException("ATTENTION!! Unknown delivery system. Fix Code!!");
        }
        // Now apply automatic rules
        ChannelListOrganizer cho = new ChannelListOrganizer(this.getModel().getController());
        // Visibility of existing services is reset when a device is connected or the profile is
        // BASIC, before the merge.
        if (getCommService().isConnected() || Variant.BASIC.equals(this.getController().getData().getProfile())) {
            // reset all services up to not being exclude when connected or
            // gui=BASIC
            cho.resetVisibility(oldData);
        }
        oldData.merge(dvbStore);
        // Filtering: PRO with a connection passes true, BASIC passes false whether connected or
        // not, and PRO without a connection is not filtered.
        if (getCommService().isConnected() && Variant.PRO.equals(this.getController().getData().getProfile())) {
            cho.filterServices(oldData, true);
        } else if (Variant.BASIC.equals(this.getController().getData().getProfile())) {
            cho.filterServices(oldData, false);
        }
        // LCN rules run last, on the merged and filtered data.
        cho.applyLcnRules(oldData);

        // The working copy is a second copy() of the same result, so edits to it go to a separate
        // object from the settings.
        model.setSettings(oldData);
        model.setWorkingCopy(oldData.copy());
    }

    @Override
    public void onSaveRequested() {
    }

    /**
     * Whether the scan was canceled from outside.
     *
     * @return true, if cancelled
     */
    boolean isCancelled() {
        return cancelled;
    }

    /**
     * Whether this step is currently busy.
     *
     * @return true if busy
     */
    boolean isBusy() {
        // Callers read this while holding getLock(), as ScanThread and canGoBack do.
        return busy;
    }

    /**
     * Set state regarding cancelled.
     *
     * @param _cancelled the new cancelled state
     */
    private void setCancelled(final boolean _cancelled) {
        this.cancelled = _cancelled;
    }

    /**
     * Update busy flag.
     *
     * @param _busy the new busy state
     */
    void setBusy(final boolean _busy) {
        // Only ScanThread calls this, under getLock(), and it pairs the clear with notifyAll.
        this.busy = _busy;
    }

}
