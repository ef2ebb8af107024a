/*
 * Members step of the group wizard, built on the shared group step and numbered like the configure
 * step; Next goes to the finished step and Back returns to sending data.
 */
package de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.newgroup.steps.members.controller;

import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.entry.NetworkEntry;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.transfer.SystemStepGroup;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.newgroup.steps.finished.controller.FinishedStep;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.newgroup.steps.senddata.controller.SendDataStep;
import de.zalbenex.usw800.services.info.EnvironmentInfo;

public class MembersStep extends SystemStepGroup<NetworkEntry> {
	public static final WizardPanelIdentifier MEMBERS_STEP_ID = new WizardPanelIdentifier(nextId());
	
	public MembersStep(EnvironmentInfo infoService) {
		super(MEMBERS_STEP_ID, infoService);

		// contentPanel comes from the superclass and already exists once super returns, so the
		// step numbers can be set in the constructor.
		contentPanel.setStepNumbers(2, 3);
	}

	@Override
	public WizardPanelIdentifier getNextIdentifier() {
		return FinishedStep.FINISHED_STEP;
	}
	
	@Override
	public WizardPanelIdentifier getBackIdentifier() {
		return SendDataStep.SEND_DATA_STEP_ID;
	}
}
