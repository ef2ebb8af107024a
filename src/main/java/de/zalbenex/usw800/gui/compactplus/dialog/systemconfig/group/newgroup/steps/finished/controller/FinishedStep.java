/*
 * Final step of the new-group wizard, chosen by StartStep on success. It reuses the units
 * controller view and only adds its identifier, step numbers and navigation targets.
 */
package de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.newgroup.steps.finished.controller;

import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.entry.NetworkEntry;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.wizard.steps.units.controller.UnitsController;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.newgroup.steps.members.controller.MembersStep;
import de.zalbenex.usw800.services.info.EnvironmentInfo;
import de.zalbenex.usw800.util.exception.WizardPanel;
import de.zalbenex.usw800.util.exception.WizardPanel.WizardPanelIdentifier;

/**
 * Last wizard step when creating a network group.
 */
public class FinishedStep extends UnitsController<NetworkEntry>
{
    public static final WizardPanelIdentifier FINISHED_STEP = new WizardPanelIdentifier(WizardPanel.nextId());

    public FinishedStep(final EnvironmentInfo serviceInfo)
    {
        super(FINISHED_STEP, serviceInfo);

        // Sets the step numbers 1 and 3 on the base class right at construction.
        setStepNumbers((short) 1, (short) 3);
    }

    @Override
    public WizardPanelIdentifier getNextIdentifier()
    {
        // A null next identifier names no following step, so this is the end of the wizard path.
        return null;
    }

    @Override
    public WizardPanelIdentifier getBackIdentifier()
    {
        return MembersStep.MEMBERS_STEP_ID;
    }
}
