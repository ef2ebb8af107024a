/*
 * Base for a wizard step that shows a ProgressPanel while a background thread does the work. A
 * subclass supplies the thread through createWorkerThread and reports steps through setProgress.
 * init locks the back, cancel and next controls, reveals the busy bar and starts that thread,
 * while onShow turns the three controls back on. The step itself offers no navigation: both can-go
 * checks answer false and both target identifiers are null.
 */
package de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.networking.steps.progress.task;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.networking.steps.progress.view.ProgressPanel;
import de.zalbenex.usw800.util.exception.WizardPanel;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import javax.annotation.Nonnull;

public abstract class ProgressStepTask<T> extends WizardPanel<T> {

    /**
     * Resolved once when the class loads, so the bundle name carries the language set at that
     * moment; a later language change does not reach it.
     */
    protected static final LocalizedResources bundle = LocalizedResources
            .getInstance("resource.i18n.systemnetworking" + LanguagePrefs.getInstance().getLanguage());
    private final ProgressPanel progressPanel;

    public ProgressStepTask(@Nonnull String title, @Nonnull String message, @Nonnull String busyMessage,
            WizardPanelIdentifier identifier) {

        this.progressPanel = new ProgressPanel(title, message, busyMessage);

        setIdentifier(identifier);
        setComponent(progressPanel);
    }

    @Override
    @SuppressFBWarnings("CD_CIRCULAR_DEPENDENCY")
    public void init() {
        // wizard navigation stays disabled while the worker runs
        getModel().setBackEnabled(false);
        getModel().setCancelEnabled(false);
        getModel().setNextEnabled(false);
        progressPanel.setProgressVisible(true);
        // The thread is started, not run, so init returns at once instead of waiting for the work
        // to finish.
        createWorkerThread().start();
    }

    @Override
    public void onShow() {
        getModel().setBackEnabled(true);
        getModel().setCancelEnabled(true);
        getModel().setNextEnabled(true);
    }

    @Override
    public boolean canGoBack() {
        return false;
    }

    @Override
    public boolean canGoNext() {
        return false;
    }

    protected abstract Thread createWorkerThread();

    @Override
    public void onNext() {
        // nop
    }

    @Override
    public void onBack() {
        // nop
    }

    @Override
    public WizardPanelIdentifier getNextIdentifier() {
        return null;
    }

    @Override
    public WizardPanelIdentifier getBackIdentifier() {
        return null;
    }

    protected void setProgress(short currentStep, short maxSteps) {
        progressPanel.setProgress(currentStep, maxSteps);
    }

}
