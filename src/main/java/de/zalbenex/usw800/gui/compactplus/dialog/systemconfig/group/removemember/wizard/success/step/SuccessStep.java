/*
 * Success page of the remove member wizard, built on the group page base with the environment
 * info. It marks itself as step 1 of 3, has no next page and leads back to the confirm page.
 */
package de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.removemember.wizard.success.step;

import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.entry.NetworkEntry;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.networking.page.SysNetworkGroupPage;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.removemember.wizard.confirm.step.ConfirmStep;
import de.zalbenex.usw800.services.info.EnvironmentInfo;
import de.zalbenex.usw800.util.exception.WizardPanel;

/**
 * Class {@link SuccessStep} is a {@link SysNetworkGroupPage} wizard page of the remove member wizard which has no next
 * page.
 * 
 */
public class SuccessStep extends SysNetworkGroupPage<NetworkEntry> {
    public static final WizardPanelIdentifier STEP_ID = new WizardPanelIdentifier(WizardPanel.nextId());

    public SuccessStep(EnvironmentInfo environmentInfo) {
        super(STEP_ID, environmentInfo);
        // The counter shows 1 of 3 here, while the confirm page shows 2 of 3.
        setStepNumbers((short) 1, (short) 3);
    }

    @Override
    public WizardPanelIdentifier getNextIdentifier() {
        // Null leaves this page without a forward target.
        return null;
    }

    @Override
    public WizardPanelIdentifier getBackIdentifier() {
        return ConfirmStep.STEP_ID;
    }

}
