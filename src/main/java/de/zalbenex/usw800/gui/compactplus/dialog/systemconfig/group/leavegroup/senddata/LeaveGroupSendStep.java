/*
 * Progress step that leaves the group. It matches the delete step except for its resource keys,
 * its progress values 2 and 3, and a SendDataTask built with leave true. The error step sends the
 * user back here after a DuplicateKeysException.
 */
package de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.leavegroup.senddata;

import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.networking.steps.progress.task.ProgressStepTask;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.entry.NetworkEntry;
import de.zalbenex.usw800.util.exception.WizardPanel;

public class LeaveGroupSendStep extends ProgressStepTask<NetworkEntry> {

    public static final WizardPanel.WizardPanelIdentifier stepId = new WizardPanel.WizardPanelIdentifier(WizardPanel.nextId());

    public LeaveGroupSendStep() {
        super(bundle.getString("sysnetwork.group.leavegroup.senddata.header.label"),
                bundle.getString("sysnetwork.group.leavegroup.senddata.help.label"),
                bundle.getString("sysnetwork.group.leavegroup.senddata.progress.label"),
                stepId);
        setProgress((short) 2, (short) 3);
    }

    @Override
    protected Thread createWorkerThread() {
        // true is passed through to CascadeService.releaseGroup, the leave case of the shared
        // task.
        return new SendDataTask(this, true);

    }
}
