/*
 * Wizard step over a NetworkEntry that shows an IntroPanel and only lets the user move backward.
 * canGoBack marks the step completed each time it is asked and allows the move, while canGoNext
 * always refuses. Going back leads to CleanupGroup.GROUP_ID. Going forward would lead to the
 * inherited penultimateIdentifier. The init, onShow, onNext and onBack hooks do nothing.
 */
package de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.cleanup.controller;

import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.cleanup.intro.IntroPanel;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.cleanup.wizard.overview.step.CleanupGroup;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.entry.NetworkEntry;
import de.zalbenex.usw800.util.exception.WizardPanel;
import de.zalbenex.usw800.util.exception.WizardPanel.WizardPanelIdentifier;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

public class CleanupStep extends WizardPanel<NetworkEntry> {

    // Public finals
    public static final WizardPanelIdentifier stepInfo = new WizardPanelIdentifier(nextId());
    /**
     * Fields
     */
    private volatile boolean completed = false;
    private final IntroPanel panel = new IntroPanel();

    /**
     * Each step gets its own IntroPanel as its visible component, but all steps share the
     * class-wide identifier.
     */
    public CleanupStep() {
        this.setIdentifier(stepInfo);
        this.setComponent(panel);
    }


    @Override
    @SuppressFBWarnings("CD_CIRCULAR_DEPENDENCY")
    public void init() {

    }

    @Override
    public void onShow() {

    }

    @Override
    public boolean canGoBack() {
        // Asking is itself the trigger: each canGoBack call records completion before permitting
        // the move, even if the move is not then made.
        setCompleted(true);
        return true;
    }

    @Override
    public boolean canGoNext() {
        return false;
    }

    @Override
    public void onNext() {

    }

    @Override
    public void onBack() {

    }

    @Override
    public WizardPanelIdentifier getNextIdentifier() {
        return penultimateIdentifier;
    }

    @Override
    public WizardPanelIdentifier getBackIdentifier() {
        return CleanupGroup.GROUP_ID;
    }

    /**
     * Mark the panel as completed.
     */
    private void setCompleted(boolean completed) {
        this.completed = completed;
    }
}
