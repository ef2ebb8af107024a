/*
 * Background worker that finds the modules, reads services and LCN records into the wizard model,
 * and then picks the next wizard panel. It checks the step's cancelled flag after each slow call
 * and stops early when it is set, still running its finally block. Without a connection, or when
 * no modules are found, it stores empty lists in the model. Busy is set under the step's lock at
 * the start and cleared with notifyAll at the end, which releases a back navigation that canGoBack
 * refused.
 */
package de.zalbenex.usw800.addons.nit.lcn.wizard.pages.scan.step;

import de.zalbenex.usw800.addons.nit.lcn.NitLcnManager;
import de.zalbenex.usw800.addons.wizard.WizardController2.Variant;
import de.zalbenex.usw800.addons.deliverysystem.WizardModel;
import de.zalbenex.usw800.addons.lcnnit.wizard.ui.panels.check.unlocked.UnlockedModuleTablesPanel;
import de.zalbenex.usw800.addons.scan.wizard2.LcnWizardPage;
import de.zalbenex.usw800.application.ApplicationContextHolder;
import de.zalbenex.usw800.comm.Demultiplexer;
import de.zalbenex.usw800.common.control.LevelControl;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * Worker thread reading the lcn scan results into the {@link WizardModel}.
 */
@SuppressFBWarnings("CD_CIRCULAR_DEPENDENCY")
final class ScanThread extends Thread {
    /**
     * Scan step for LCN.
     */
    private final LcnScanStep wizard;

    /**
     * Create and initialize the thread.
     *
     * @param _wizard the wizard step we are embedded in
     */
    public ScanThread(@Nonnull final LcnScanStep _wizard) {
        super();
        this.wizard = _wizard;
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
    public void run() {
        // Wizard buttons are disabled for the whole run; this method does not enable them again.
        this.wizard.getModel().setButtonsEnabled(false);
        synchronized (this.wizard.getLock()) {
            this.wizard.setBusy(true);
        }
        try {
            final WizardModel model = this.wizard.getModel().getController().getData();
            // Early returns still reach the finally block, so busy is cleared and any waiter is
            // woken.
            if (this.wizard.isCancelled()) {
                return;
            }
            final List networkList = NitLcnManager.findModules(model.getDeliveryType(), false);
            if (this.wizard.isCancelled()) {
                return;
            }
            // Entries are stored even when empty; the final check reads them to choose the next
            // panel.
            model.setEntries(networkList);

            if (!networkList.isEmpty()) {
                // Read the services
                final Collection serviceList = NitLcnManager.getControllerEntries(model.getDeliveryType());
                if (this.wizard.isCancelled()) {
                    return;
                }
                model.setServices(serviceList);

                // Read the records
                final LevelControl progress = new LevelControl() {

                    @Override
                    public boolean isEnabled() {
                        return ScanThread.this.wizard.isCancelled();
                    }

                    @Override
                    public void setLevel(double value) {
                        wizard.getProgressPanel()
                                .setProgress((int) value);
                    }
                };
                // Records are read from the device only while connected; otherwise the model gets
                // empty lists and ready is false.
                if (getCommService().isConnected()) {
                    final NitLcnManager.ReadResult result = NitLcnManager.readLcnData(model.getDeliveryType(), progress);
                    model.setNetworks(result.getRecordEntries());
                    model.setReady(result.hasError());
                    model.setFilteredChannels(result.getEntries());
                    model.setChannels(result.findDuplicates());
                } else {
                    model.setNetworks(new LinkedList<>());
                    model.setReady(false);
                    model.setFilteredChannels(new LinkedList<NitLcnManager.ReadResultEntry>());
                    model.setChannels(new LinkedList<>());
                }
            } else {
                model.setServices(new LinkedList<>());
                model.setNetworks(new LinkedList<>());
                model.setReady(false);
                model.setFilteredChannels(new LinkedList<NitLcnManager.ReadResultEntry>());
                model.setChannels(new LinkedList<>());
            }
            if (this.wizard.isCancelled()) {
                return;
            }

            // Investigate if BASIC gui has results to be dealt with
            if ((model.getEntries().isEmpty() && model.getProfile().equals(Variant.BASIC))
                    || model.isReady()
                    || !model.getServices().isEmpty()
                    || !model.getChannels().isEmpty()
                    || !model.getNetworks().isEmpty()) {
                this.wizard.getModel().showPanel(UnlockedModuleTablesPanel.columnModel);

            } else {
                this.wizard.applyScanResult();
                this.wizard.getModel().showPanel(LcnWizardPage.pageId);
            }
        } finally {
            // Clearing busy and notifying under the lock lets the waiter started by canGoBack
            // leave its loop.
            synchronized (this.wizard.getLock()) {
                this.wizard.setBusy(false);
                this.wizard.getLock().notifyAll();
            }
        }
    }
}
