/*
 * Wizard step that only displays LeaveGroupStartPanel. Its init, show, next and back hooks do
 * nothing, next is disabled with no target, and back leads to the delete send step. Its identifier
 * comes from WizardPanel.nextId() when the class loads, and the constructor registers that
 * identifier together with the view.
 */
package de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.leavegroup.start;

import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.entry.NetworkEntry;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.leavegroup.senddata.DeleteGroupSendStep;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.leavegroup.startview.LeaveGroupStartPanel;
import de.zalbenex.usw800.util.exception.WizardPanel;

public class LeaveGroupStartStep extends WizardPanel<NetworkEntry> {

    public static final WizardPanel.WizardPanelIdentifier stepId = new WizardPanel.WizardPanelIdentifier(WizardPanel.nextId());
    private final LeaveGroupStartPanel view = new LeaveGroupStartPanel();

    public LeaveGroupStartStep() {
        setIdentifier(stepId);
        setComponent(view);
    }

    @Override
    public void init() {
    }

    @Override
    public void onShow() {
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
    public void onNext() {
    }

    @Override
    public void onBack() {
    }

    @Override
    public WizardPanel.WizardPanelIdentifier getNextIdentifier() {
        return null;
    }

    @Override
    public WizardPanel.WizardPanelIdentifier getBackIdentifier() {
        // Back moves to DeleteGroupSendStep, whose worker runs SendDataTask with leave false.
        return DeleteGroupSendStep.stepId;    }
}
