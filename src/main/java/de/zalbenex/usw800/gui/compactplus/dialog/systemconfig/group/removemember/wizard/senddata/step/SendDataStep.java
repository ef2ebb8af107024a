package de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.removemember.wizard.senddata.step;

import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.entry.NetworkEntry;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.networking.steps.progress.task.ProgressStepTask;
import de.zalbenex.usw800.util.exception.WizardPanel;

/**
 * Class {@link SendDataStep} is a {@link ProgressStepTask} which shows a progress animation to the user while
 * asynchronously sending all informations necessary to remove selected group members from actual group configuration to
 * the {@link de.zalbenex.usw800.comm.cascade.CascadeService} class.
 * 
 */
public class SendDataStep extends ProgressStepTask<NetworkEntry> {
    /**
     * A distinct id from the shared counter; SendDataThread and the other pages route here by this
     * constant.
     */
    public static final WizardPanelIdentifier STEP_ID = new WizardPanelIdentifier(WizardPanel.nextId());

    public SendDataStep() {
        // Header, help and progress texts come from the shared resources, in this order.
        super(bundle.getString("sysnetwork.group.removemember.step.senddata.header.label"),
                bundle.getString("sysnetwork.group.removemember.step.senddata.help.label"),
                bundle.getString("sysnetwork.group.removemember.step.senddata.progress.label"),
                STEP_ID);
    }

    @Override
    protected Thread createWorkerThread() {
        // Every call creates a new thread bound to this step. The thread moves the wizard on only
        // by setting the model identifier.
        return new SendDataThread(this);
    }

}
