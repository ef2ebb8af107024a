/*
 * Progress page that repeats the group release after a duplicate-keys failure; ErrorStep returns
 * here through retryStepId. It differs from SendDataStep only in its identifier, its progress
 * values (2, 3) and the retry flag it gives the worker.
 */
package de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.deletegroup.senddata;

import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.entry.NetworkEntry;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.networking.steps.progress.task.ProgressStepTask;
import de.zalbenex.usw800.util.exception.WizardPanel;
import de.zalbenex.usw800.util.exception.WizardPanel.WizardPanelIdentifier;

public class SendDataRetryStep
extends ProgressStepTask<NetworkEntry> {

	public static final WizardPanelIdentifier retryStepId=new WizardPanelIdentifier(WizardPanel.nextId());

	/**
	 * Constructor
	 */
	public SendDataRetryStep() {
		super(bundle.getString("sysnetwork.group.delete.senddata.header.label"),bundle.getString("sysnetwork.group.delete.senddata.help.label"),bundle.getString("sysnetwork.group.delete.senddata.progress.label"), retryStepId); //$NON-NLS-1$
		setProgress((short)2,(short)3);
	}

	@Override
	protected Thread createWorkerThread() {
		// Passing true makes the task call releaseGroup with retry set.
		return new SendDataTask(this,true);
	}

} // EOF
