/*
 * Wizard step shown when a leave or delete attempt fails. It shows a fixed technical-problem
 * message from the resources and goes nowhere forward, because next is disabled and has no target.
 * Going back depends on the error that SendDataTask stored in the shared NetworkEntry. A
 * DuplicateKeysException returns to the leave send step, and any other error gives no back target.
 */
package de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.leavegroup.error;

import de.zalbenex.usw800.comm.demux.errors.DuplicateKeysException;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.networking.base.AbstractNetworkingGroup;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.entry.NetworkEntry;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.leavegroup.senddata.LeaveGroupSendStep;
import de.zalbenex.usw800.services.info.EnvironmentInfo;
import de.zalbenex.usw800.util.exception.WizardPanel;

public class LeaveGroupErrorStep extends AbstractNetworkingGroup<NetworkEntry> {

    public static final WizardPanel.WizardPanelIdentifier stepId = new WizardPanel.WizardPanelIdentifier(WizardPanel.nextId());

    public LeaveGroupErrorStep(EnvironmentInfo environmentInfo) {
        super(stepId, environmentInfo, resources.getString("sysnetwork.group.leavegroup.step.error.title"));
    }

    @Override
    public void init() {
        super.init();
        super.setRange((short) 1, (short) 2);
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
    protected String getHeader() {
        return "";
    }

    @Override
    public WizardPanel.WizardPanelIdentifier getNextIdentifier() {
        return null;
    }

    @Override
    protected String getDescription() {
        // The same message is shown for every kind of error; the stored exception only affects the
        // back target.
        return resources.getString("sysnetwork.group.leavegroup.step.error.technicalproblem.message");
    }

    @Override
    public WizardPanel.WizardPanelIdentifier getBackIdentifier() {
        Throwable error = getController().getData().getError();
        // SendDataTask copies the conflicting keys into the data before it stores this error, so
        // the keys are already there when the leave send step is shown again. Any other error
        // type, or no error, gives null.
        if (error instanceof DuplicateKeysException) {
            return LeaveGroupSendStep.stepId;
        }
        return null;
    }
}
