/*
 * Middle page of the cleanup wizard, step 2 of 3, shown as a network table through
 * AbstractNetworkTablePanel. It adds only the step numbering and its navigation: next goes to the
 * prepare step and back goes to the cleanup send-data step.
 */
package de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.cleanup.steps.progress.controller;

import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.cleanup.wizard.prepare.step.PrepareStep;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.cleanup.wizard.senddata.step.SendDataStep;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.entry.NetworkEntry;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.panel.AbstractNetworkTablePanel;
import de.zalbenex.usw800.services.info.EnvironmentInfo;

public class CleanupProgressStep extends AbstractNetworkTablePanel<NetworkEntry>
{
    public static final WizardPanelIdentifier STEP_ID = new WizardPanelIdentifier(nextId());

    public CleanupProgressStep( EnvironmentInfo info )
    {
        super( STEP_ID, info );
    }

    // =================================================================================================================
    // Class 'WizardPanel'
    // =================================================================================================================

    @Override
    public void init()
    {
        super.init();
        // Step numbers are set after super.init, so they are applied after the base initialisation
        // has run.
        setStepNumbers( (short) 2, (short) 3 );
    }

    @Override
    public WizardPanelIdentifier getNextIdentifier()
    {
        // Next targets the prepare step's PREPARE_ID.
        return PrepareStep.PREPARE_ID;
    }

    @Override
    public WizardPanelIdentifier getBackIdentifier()
    {
        // Back targets the cleanup send-data step's SEND_ID.
        return SendDataStep.SEND_ID;
    }
}
