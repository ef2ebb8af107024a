/*
 * Second page of the NIT wizard, which either skips ahead or runs a network scan while showing
 * progress. When it is shown, a transponder already set by page 1 means nothing needs scanning. If
 * the wizard is unavailable, a default network is built instead. Otherwise NITEngine sends its
 * network settings and a NitEngine scanner is started with the transponder list and default flag.
 * The scanner reports back through the TuningListener methods: progress updates go to the bar,
 * found entries collect in a list, and setState either hands them to the next page (EDIT) or
 * closes the wizard (READY). Cancel and release stop a scanner that is still alive.
 */
package de.zalbenex.usw800.addons.nitwizard;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.common.swing.base.wizard.WizardController2;
import de.zalbenex.common.swing.base.wizard.WizardPage;
import de.zalbenex.common.swing.base.wizard.WizardPagePanel;
import de.zalbenex.usw800.addons.f.b.nit.NetworkInfo;
import de.zalbenex.usw800.addons.f.b.nit.NitEntry;
import de.zalbenex.usw800.addons.dvbt.tuning.NITEngine;
import de.zalbenex.usw800.addons.dvbt.tuning.TuningListener;
import de.zalbenex.usw800.addons.nit.builder.NitEngine;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JProgressBar;

import org.apache.log4j.Logger;

class NitWizardPage2Controller extends WizardPage implements TuningListener {
    /**
     * The bundle name appends the preferred language and is resolved once, when the class loads.
     */
    private final static LocalizedResources messages = LocalizedResources.getInstance("resource.i18n.nit" + LanguagePrefs.getInstance().getLanguage());
    private final static Logger logger = Logger.getLogger(NitWizardPage2Controller.class);

    private NitEngine scanner;
    /**
     * Entries gathered during one scan; the list is cleared before a scan starts, when it reaches
     * EDIT, and on release.
     */
    private final List<NitEntry> entries = new ArrayList<NitEntry>();


    @Override
    protected WizardPagePanel createPagePanel() {
        return new ProgressPage();
    }


    @Override
    public String getCardName() {
        return "Page02";
    }


    @Override
    public void onBack() {
        NitWizard.getInstance().setSavedResult(Boolean.FALSE);
        throw new IllegalStateException("BACK is not supported");
    }


    @Override
    public void onNext() {
        NitWizard.getInstance().setSavedResult(Boolean.TRUE);
        throw new IllegalStateException("NEXT is not supported");
    }


    @Override
    public void onCancel() {
        NitWizard.getInstance().setSavedResult(null);
        // Only a live scanner is cancelled, and the field is then nulled so that release does not
        // cancel it again.
        if (scanner != null && scanner.isAlive()) {
            scanner.cancel();
            scanner = null;
        }
        // Cancel resets the wizard to the same empty state as create mode, with no network, table
        // loaded and auto-save off.
        NitWizard.getInstance().setTransponder((NetworkInfo) null);
        NitWizard.getInstance().setTableLoaded(true);
        NitWizard.getInstance().setAutoSave(false);
        WizardController2.getInstance().setVisible(false);
        WizardController2.getInstance().dispose();
    }


    @Override
    public void onAncestorAdded() {
        ((ProgressPage) pagePanel).getProgressBar().setValue(0);
        pagePanel.getCancelButton().requestFocus();
        // A network loaded from a file on page 1 needs no scan, so the page advances at once.
        if (NitWizard.getInstance().getTransponder() != null) {
            WizardController2.getInstance().next();
        } else {
            if (!NitWizard.getInstance().isWizardAvailable()) {
                NetworkInfo network = new NetworkInfo();
                // The id is stored as hex text, which page 3 parses with radix 16; "FF01" shows as
                // 65281 in decimal mode.
                network.setNetworkId("FF01");
                network.setNetworkName(messages.getString("networkname.default.value"));
                NitWizard.getInstance().setTransponder(network);
                // tableLoaded false makes page 3 keep this default id and name.
                NitWizard.getInstance().setTableLoaded(false);
                WizardController2.getInstance().next();
            } else {
                entries.clear();
                // A failure to send the settings is only logged, and the scan is still started.
                try {
                    NITEngine.sendNetworkSettings(this);
                } catch (Exception ex) {
                    logger.error("NITWizardPageController2.wasSetVisible(...): Unable to load NIT parameters!", ex);
                }
                // The scanner uses the standards chosen on page 1 and the default flag, and calls
                // back into this page.
                scanner = new NitEngine(NitWizard.getInstance().getTransponderList(), NitWizard.getInstance().isDefaultFlag(), this);
                scanner.start();
            }
        }
    }


    @Override
    public void release() {
        if (scanner != null && scanner.isAlive()) {
            scanner.cancel();
            scanner = null;
        }
        entries.clear();
        super.release();
    }


    //------------ implementation of TuningListener

    /**
     * Set the text shown on the progress bar
     */
    @Override
    public void setLabel(final String label) {
        // The progress callbacks do nothing while no panel exists.
        if (pagePanel != null) {
            JProgressBar bar = ((ProgressPage) pagePanel).getProgressBar();
            bar.setString(label);
            bar.validate();
        }
    }


    /**
     * Set the maximum range of the progress bar
     */
    @Override
    public void setMaximum(final int max) {
        if (pagePanel != null) {
            ((ProgressPage) pagePanel).getProgressBar().setMaximum(max);
        }
    }


    /**
     * Advances the progress bar by one step
     */
    @Override
    public void step() {
        advance(1);
    }


    /**
     * Advances the progress bar by the given amount
     */
    @Override
    public void advance(final int pos) {
        if (pagePanel != null) {
            JProgressBar bar = ((ProgressPage) pagePanel).getProgressBar();
            // The bar is moved relative to its current value. For example, with maximum 10, three
            // step() calls leave it at 3.
            bar.setValue(bar.getValue() + pos);
        }
    }


    /**
     * Fills the progress bar completely
     */
    @Override
    public void complete() {
        if (pagePanel != null) {
            JProgressBar bar = ((ProgressPage) pagePanel).getProgressBar();
            bar.setValue(bar.getMaximum());
        }
    }


    /**
     * Collect a scanned NIT entry
     */
    @Override
    public void addEntry(NitEntry entry) {
        entries.add(entry);
    }


    /**
     * Handle the final state of the scan: edit the collected entries or close the wizard
     */
    @Override
    public void setState(State state) {
        // EDIT wraps the collected entries in a new network and marks the table loaded, so page 3
        // may take the id and name from NITEngine. The progress bar is reset to 0 before the
        // wizard advances.
        if (state == State.EDIT) {
            NetworkInfo network = new NetworkInfo();
            network.getEntries().addAll(entries);
            entries.clear();
            ((ProgressPage) pagePanel).getProgressBar().setValue(0);
            NitWizard.getInstance().setTransponder(network);
            NitWizard.getInstance().setTableLoaded(true);
            NitWizard.getInstance().setAutoSave(false);
            WizardController2.getInstance().next();
        } else if (state == State.READY) {
            NitWizard.getInstance().setTransponder((NetworkInfo) null);
            NitWizard.getInstance().setTableLoaded(true);
            NitWizard.getInstance().setAutoSave(false);
            NitWizard.getInstance().setExpressMode(false);
            WizardController2.getInstance().setVisible(false);
            WizardController2.getInstance().dispose();
        }
    }

}
