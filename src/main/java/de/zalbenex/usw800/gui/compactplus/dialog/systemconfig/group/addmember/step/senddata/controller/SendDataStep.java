/*
 * A progress step that takes its header, help and progress texts from the inherited bundle. It
 * supplies SendDataWorker as the thread doing the work, passing itself so the worker can reach the
 * wizard model and the shared NetworkEntry.
 */
package de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.addmember.step.senddata.controller;

import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.entry.NetworkEntry;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.networking.steps.progress.task.ProgressStepTask;
import de.zalbenex.usw800.util.exception.WizardPanel;

public class SendDataStep extends ProgressStepTask<NetworkEntry>
{
	public final static WizardPanelIdentifier STEP_ID = new WizardPanelIdentifier(WizardPanel.nextId());

	public SendDataStep()
	{
		// bundle must be a static member inherited from ProgressStepTask, because only static
		// members can be used in arguments to super().
		super(bundle.getString("sysnetwork.group.addmember.step.senddata.header.label"), bundle.getString("sysnetwork.group.addmember.step.senddata.help.label"), bundle.getString("sysnetwork.group.addmember.step.senddata.progress.label"), STEP_ID);
	}

	@Override
	protected Thread createWorkerThread()
	{
		// Returns a new thread on every call; a Java Thread can be started only once, so one
		// instance cannot be reused.
		return new SendDataWorker(this);
	}
}
