/*
 * Progress step that deletes the group. Its worker is a SendDataTask built with leave false, and
 * its header, help and progress texts come from the delete resource keys. It passes progress
 * values 1 and 2, where the leave variant passes 2 and 3.
 */
package de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.leavegroup.senddata;

import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.networking.steps.progress.task.ProgressStepTask;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.entry.NetworkEntry;
import de.zalbenex.usw800.util.exception.WizardPanel;

public class DeleteGroupSendStep extends ProgressStepTask<NetworkEntry> {

    public static final WizardPanel.WizardPanelIdentifier stepId = new WizardPanel.WizardPanelIdentifier(WizardPanel.nextId());

    public DeleteGroupSendStep() {
        super(bundle.getString("sysnetwork.group.delete.senddata.header.label"),
                bundle.getString("sysnetwork.group.delete.senddata.help.label"),
                bundle.getString("sysnetwork.group.delete.senddata.progress.label"),
                stepId);
        setProgress((short) 1, (short) 2);
    }

    @Override
    protected Thread createWorkerThread() {
        // false is handed on to CascadeService.releaseGroup, which selects the delete case rather
        // than leaving the group.
        return new SendDataTask(this, false);

    }
}
