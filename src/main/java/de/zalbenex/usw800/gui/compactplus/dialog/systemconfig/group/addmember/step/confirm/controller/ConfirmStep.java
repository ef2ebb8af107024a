/*
 * A wizard step built on the SystemStepGroup view, labelled with the step numbers 2 and 3, whose
 * next target is AddMemberStep and whose back target is SendDataStep.
 */
package de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.addmember.step.confirm.controller;

import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.addmember.steps.units.controller.AddMemberStep;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.addmember.step.senddata.controller.SendDataStep;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.entry.NetworkEntry;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.transfer.SystemStepGroup;
import de.zalbenex.usw800.services.info.EnvironmentInfo;
import de.zalbenex.usw800.util.exception.WizardPanel;

public class ConfirmStep extends SystemStepGroup<NetworkEntry>
{
	/**
	 * Assigned once at class initialisation from WizardPanel.nextId(), so all instances share it
	 * and other steps can name this one as a navigation target through the constant.
	 */
	public final static WizardPanelIdentifier STEP_ID = new WizardPanelIdentifier(WizardPanel.nextId());

	public ConfirmStep(EnvironmentInfo infoService)
	{
		super(STEP_ID, infoService);
		// contentPanel is inherited from SystemStepGroup; these are the same numbers
		// SelectMemberStep sets.
		contentPanel.setStepNumbers(2, 3);
	}

	@Override
	public WizardPanelIdentifier getNextIdentifier()
	{
		return AddMemberStep.STEP_ID;
	}

	@Override
	public WizardPanelIdentifier getBackIdentifier()
	{
		return SendDataStep.STEP_ID;
	}
}
