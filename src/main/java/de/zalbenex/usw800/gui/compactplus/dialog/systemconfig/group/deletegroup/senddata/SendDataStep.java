/*
 * Progress page for the first attempt at the group release, with progress values 1 and 2;
 * SuccessStep names it as its back target.
 */
package de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.deletegroup.senddata;

import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.entry.NetworkEntry;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.networking.steps.progress.task.ProgressStepTask;
import de.zalbenex.usw800.util.exception.WizardPanel;
import de.zalbenex.usw800.util.exception.WizardPanel.WizardPanelIdentifier;

public class SendDataStep
extends ProgressStepTask<NetworkEntry> {

	public static final WizardPanelIdentifier stepId=new WizardPanelIdentifier(WizardPanel.nextId());

	/**
	 * Constructor
	 */
	public SendDataStep() {
		super(bundle.getString("sysnetwork.group.delete.senddata.header.label"),bundle.getString("sysnetwork.group.delete.senddata.help.label"),bundle.getString("sysnetwork.group.delete.senddata.progress.label"), stepId); //$NON-NLS-1$
		setProgress((short)1,(short)2);
	}

	@Override
	protected Thread createWorkerThread() {
		// Passing false marks a first attempt; the task releases the group and then switches the
		// wizard to the outcome page itself.
		return new SendDataTask(this,false);
	}

} // EOF
