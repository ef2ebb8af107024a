/*
 * Opens the add-member wizard with a progress header and a help line that reports how many members
 * the group has and how much room is left. The text is built in init from the network config in
 * the wizard data and the slot count in EnvironmentInfo. Going forward always leads to
 * AddMemberStep.
 */
package de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.addmember.steps.start.controller;

import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.addmember.steps.units.controller.AddMemberStep;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.wizard.steps.loading.step.AbstractWizardStep;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.entry.NetworkEntry;
import de.zalbenex.usw800.services.info.EnvironmentInfo;

public class StartStep extends AbstractWizardStep<NetworkEntry> {
    public static final WizardPanelIdentifier STEP_ID = new WizardPanelIdentifier(nextId());
    /**
     * Kept so that init can read the slot count. The constructor passes only empty header strings
     * to the base class.
     */
    private final EnvironmentInfo info;

    public StartStep(EnvironmentInfo info) {
        super(STEP_ID, "", "");
        this.info = info;
    }

    // =================================================================================================================
    // Class 'WizardPanel'
    // =================================================================================================================
    @Override
    public void init() {
        // The member count is one less than the number of config entries, so 4 entries count as 3
        // members. An empty entry list gives -1.
        final int members = getController().getData().getNetwork().getConfig().getEntries().size() - 1;

        final String message = bundle.getString("sysnetwork.group.addmember.startpanel.header.label");
        // The second argument is getSlotCount() minus the members minus 1. With
        // getSlotCount() of 8 and 3 members, the arguments are 3 and 4.
        final String description = bundle.getFormatted("sysnetwork.group.admember.startpanel.help.label", members, info.getSlotCount() - members - 1);

        // The progress text is set before super.init, so the base initialisation already sees the
        // real header and description instead of the empty strings passed in the constructor.
        setProgressText(message, description);
        super.init();
    }

    // =================================================================================================================
    // Class 'AbstractWizardStep'
    // =================================================================================================================
    @Override
    public WizardPanelIdentifier createResult(boolean forward) {
        // Going back leaves the result null, so this start page names no back target.
        WizardPanelIdentifier result = null;

        if (forward) {
            result = AddMemberStep.STEP_ID;
        }

        return result;
    }
}
