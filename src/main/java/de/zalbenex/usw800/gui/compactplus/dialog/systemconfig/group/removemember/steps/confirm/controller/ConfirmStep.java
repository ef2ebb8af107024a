/*
 * Table step of the remove-member wizard, shown as step 2 of 3. It reuses the network table panel
 * and only sets its step numbers and navigation targets.
 */
package de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.removemember.steps.confirm.controller;

import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.entry.NetworkEntry;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.panel.AbstractNetworkTablePanel;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.removemember.wizard.senddata.step.SendDataStep;
import de.zalbenex.usw800.services.info.EnvironmentInfo;
import de.zalbenex.usw800.util.exception.WizardPanel;
import de.zalbenex.usw800.util.exception.WizardPanel.WizardPanelIdentifier;

/**
 * Table step of the remove member wizard.
 */
public class ConfirmStep extends AbstractNetworkTablePanel<NetworkEntry>
{
    public static final WizardPanelIdentifier CONFIRM_STEP = new WizardPanelIdentifier(WizardPanel.nextId());

    public ConfirmStep(final EnvironmentInfo serviceInfo)
    {
        super(CONFIRM_STEP, serviceInfo);
    }

    @Override
    public void init()
    {
        super.init();
        // Set after super.init(), so these numbers are applied once the base panel has
        // initialized.
        setStepNumbers((short) 2, (short) 3);
    }
    
    @Override
    public WizardPanelIdentifier getNextIdentifier()
    {
        // Next leads to the confirm step in the wizard.confirm.step package, written fully
        // qualified because its simple name matches this class.
        return de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.removemember.wizard.confirm.step.ConfirmStep.STEP_ID;
    }

    @Override
    public WizardPanelIdentifier getBackIdentifier()
    {
        return SendDataStep.STEP_ID;
    }
}
