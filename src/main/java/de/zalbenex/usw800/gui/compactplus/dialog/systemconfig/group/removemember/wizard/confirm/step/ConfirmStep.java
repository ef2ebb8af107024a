/*
 * Wizard page of the remove member wizard built on the shared group step base; it only fixes its
 * identifier, its place in the step counter and the identifiers of the pages before and after it.
 */
package de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.removemember.wizard.confirm.step;

import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.entry.NetworkEntry;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.transfer.SystemStepGroup;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.removemember.wizard.senddata.step.SendDataStep;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.removemember.wizard.success.step.SuccessStep;
import de.zalbenex.usw800.services.info.EnvironmentInfo;
import de.zalbenex.usw800.util.exception.WizardPanel;

/**
 * Class {@link ConfirmStep} is a {@link SystemStepGroup} wizard page of the remove member wizard. It is followed by the
 * {@link SuccessStep}.
 * 
 */
public class ConfirmStep extends SystemStepGroup<NetworkEntry> {
    /**
     * The identifier is drawn once from the shared counter when the class loads, and the other
     * pages navigate here through this constant.
     */
    public static final WizardPanelIdentifier STEP_ID = new WizardPanelIdentifier(WizardPanel.nextId());

    public ConfirmStep(EnvironmentInfo environmentInfo) {
        super(STEP_ID, environmentInfo);
        // The counter of the content panel shows this page as step 2 of 3.
        contentPanel.setStepNumbers(2, 3);
    }

    @Override
    public WizardPanelIdentifier getNextIdentifier() {
        // Next leads to the success page, while Back returns to the send data page.
        return SuccessStep.STEP_ID;
    }

    @Override
    public WizardPanelIdentifier getBackIdentifier() {
        return SendDataStep.STEP_ID;
    }

}
