/*
 * Adds the "choose units" page to the add-member wizard. It reuses UnitsController, marks itself
 * as step 1 of 3 and only changes navigation: back goes to the confirm step and there is no next
 * target.
 */
package de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.addmember.steps.units.controller;

import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.addmember.step.confirm.controller.ConfirmStep;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.wizard.steps.units.controller.UnitsController;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.entry.NetworkEntry;
import de.zalbenex.usw800.services.info.EnvironmentInfo;

public class AddMemberStep extends UnitsController<NetworkEntry> {
    public static final WizardPanelIdentifier STEP_ID = new WizardPanelIdentifier(nextId());

    public AddMemberStep(EnvironmentInfo environmentInfo) {
        super(STEP_ID, environmentInfo);
        // The step numbers are set once in the constructor rather than in init, so every showing
        // reads as step 1 of 3.
        setStepNumbers((short) 1, (short) 3);
    }

    // =================================================================================================================
    // Class 'WizardPanel'
    // =================================================================================================================
    @Override
    public WizardPanelIdentifier getNextIdentifier() {
        // Returns null, so this page names no following page.
        return null;
    }

    @Override
    public WizardPanelIdentifier getBackIdentifier() {
        return ConfirmStep.STEP_ID;
    }
}
