/*
 * Wizard panel of the cleanup flow built on SystemStepGroup. Next moves to the device overview
 * panel CleanupGroup, and Back returns to SendDataStep.
 */
package de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.cleanup.wizard.prepare.step;

import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.cleanup.wizard.overview.step.CleanupGroup;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.cleanup.wizard.senddata.step.SendDataStep;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.entry.NetworkEntry;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.transfer.SystemStepGroup;
import de.zalbenex.usw800.services.info.EnvironmentInfo;
import de.zalbenex.usw800.util.exception.WizardPanel;
import de.zalbenex.usw800.util.exception.WizardPanel.WizardPanelIdentifier;

public class PrepareStep extends SystemStepGroup<NetworkEntry> {

    /**
     * Created once when the class loads; ErrorStep uses it as its next target and CleanupGroup as
     * its back target.
     */
    public static final WizardPanelIdentifier PREPARE_ID = new WizardPanelIdentifier(WizardPanel.nextId());

    public PrepareStep(EnvironmentInfo environmentInfo) {
        super(PREPARE_ID, environmentInfo);
        // Shares the (2, 3) step pair with SendDataStep and ErrorStep.
        contentPanel.setStepNumbers(2, 3);
    }

    @Override
    public WizardPanelIdentifier getNextIdentifier() {
        return CleanupGroup.GROUP_ID;
    }

    @Override
    public WizardPanelIdentifier getBackIdentifier() {
        return SendDataStep.SEND_ID;
    }
}
