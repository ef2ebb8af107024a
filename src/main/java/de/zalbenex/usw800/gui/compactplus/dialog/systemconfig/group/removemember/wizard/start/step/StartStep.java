/*
 * Wraps the start panel as a wizard page of the remove member wizard. The constructor sets the
 * page's identifier and component. Every lifecycle callback is empty. Next is disabled and has no
 * next identifier, while Back leads to the success page.
 */
package de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.removemember.wizard.start.step;

import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.entry.NetworkEntry;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.removemember.wizard.start.panel.StartPanel;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.removemember.wizard.success.step.SuccessStep;
import de.zalbenex.usw800.util.exception.WizardPanel;

/**
 * Class {@link StartStep} is a wizard page showing the {@link StartPanel}.
 * 
 */
public class StartStep extends WizardPanel<NetworkEntry> {
    public static final WizardPanelIdentifier STEP_ID = new WizardPanelIdentifier(WizardPanel.nextId());

    /**
     * Default constructor
     */
    public StartStep() {
        // Identifier and component are set in the constructor, so each page instance builds its
        // panel once.
        super.setIdentifier(STEP_ID);
        super.setComponent(new StartPanel());
    }

    @Override
    public void init() {
    }

    @Override
    public void onShow() {
    }

    @Override
    public boolean canGoBack() {
        return true;
    }

    @Override
    public boolean canGoNext() {
        return false;
    }

    @Override
    public WizardPanelIdentifier getNextIdentifier() {
        // Null gives no next page, which agrees with canGoNext returning false.
        return null;
    }

    @Override
    public WizardPanelIdentifier getBackIdentifier() {
        return SuccessStep.STEP_ID;
    }

    @Override
    public void onNext() {
    }

    @Override
    public void onBack() {
    }

}
