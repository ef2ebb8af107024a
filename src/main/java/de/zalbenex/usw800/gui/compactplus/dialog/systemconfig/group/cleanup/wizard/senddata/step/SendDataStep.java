/*
 * Progress panel for sending the cleanup group to the devices. It passes three localized labels
 * and its identifier to ProgressStepTask and hands the actual work to a SendDataThread.
 */
package de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.cleanup.wizard.senddata.step;

import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.entry.NetworkEntry;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.networking.steps.progress.task.ProgressStepTask;
import de.zalbenex.usw800.util.exception.WizardPanel;
import de.zalbenex.usw800.util.exception.WizardPanel.WizardPanelIdentifier;

public class SendDataStep extends ProgressStepTask<NetworkEntry> {

    public static final WizardPanelIdentifier SEND_ID = new WizardPanelIdentifier(WizardPanel.nextId());

    public SendDataStep() {
        super(
                bundle.getString("sysnetwork.group.cleanup.step.senddata.header.label"),
                bundle.getString("sysnetwork.group.cleanup.step.senddata.help.label"),
                bundle.getString("sysnetwork.group.cleanup.step.senddata.progress.label"),
                SEND_ID);
        // Same (2, 3) pair as PrepareStep and ErrorStep.
        setProgress((short) 2, (short) 3);
    }

    @Override
    protected Thread createWorkerThread() {
        // Each call builds a new thread bound to this step; the thread uses the step to read
        // controller data and to switch panels.
        return new SendDataThread(this);
    }
}
