/*
 * Progress step that sends the new group's data; the superclass shows the header, help and
 * progress texts, and the actual work runs in a SendDataThread.
 */
package de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.newgroup.steps.senddata.controller;

import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.entry.NetworkEntry;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.networking.steps.progress.task.ProgressStepTask;

public class SendDataStep extends ProgressStepTask<NetworkEntry> {
	public static final WizardPanelIdentifier	SEND_DATA_STEP_ID	= new WizardPanelIdentifier(nextId());

	public SendDataStep() {
		super(bundle.getString("sysnetwork.group.create.senddata.header.label"), 
					bundle.getString("sysnetwork.group.create.senddata.help.label"),
					bundle.getString("sysnetwork.group.create.senddata.progress.label"),
					SEND_DATA_STEP_ID);
	}

	/**
	 * Returns a new thread on each call, bound to this step so the thread can reach the model and
	 * the shared data.
	 */
	@Override
	protected Thread createWorkerThread() {
		return new SendDataThread(this);
	}
}
