/*
 * First step of the new-group wizard. Its header and help text are passed to the base step at
 * construction, and createResult maps the boolean outcome to the next step: FinishedStep on
 * success, ErrorStep otherwise.
 */
package de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.newgroup.steps.start.controller;

import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.entry.NetworkEntry;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.wizard.steps.loading.step.AbstractWizardStep;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.newgroup.steps.error.controller.ErrorStep;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.newgroup.steps.finished.controller.FinishedStep;
import de.zalbenex.usw800.services.info.EnvironmentInfo;
import de.zalbenex.usw800.util.exception.WizardPanel;
import de.zalbenex.usw800.util.exception.WizardPanel.WizardPanelIdentifier;

/**
 * First wizard step when creating a network group.
 */
public class StartStep extends AbstractWizardStep<NetworkEntry>
{
    public static final WizardPanelIdentifier START_STEP = new WizardPanelIdentifier(WizardPanel.nextId());

    public StartStep(final EnvironmentInfo serviceInfo)
    {
        // The help text is formatted with one less than the slot count from the environment info.
        // For example, a slot count of 8 yields 7, and a slot count of 0 would yield -1.
        super(START_STEP, bundle.getString("sysnetwork.group.newgroup.startpanel.header.label"),
            bundle.getFormatted("sysnetwork.group.newgroup.startpanel.help.label", serviceInfo.getSlotCount() - 1));
    }

    /**
     * Returns the step following this one, depending on whether it succeeded.
     */
    @Override
    public WizardPanelIdentifier createResult(final boolean success)
    {
        if (success)
        {
            return FinishedStep.FINISHED_STEP;
        }
        // Every failure, whatever its cause, leads to ErrorStep, which then picks its message from
        // the stored error.
        return ErrorStep.ERROR_STEP;
    }

}
