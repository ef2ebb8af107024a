/*
 * A table-based wizard step built on AbstractNetworkTablePanel. After the parent's init it sets
 * step numbers 2 and 3, leads forward to ConfirmStep and back to SendDataStep. SendDataWorker
 * switches to this step when the group creation reports missing keys.
 */
package de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.addmember.step.selectmember.controller;

import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.addmember.step.confirm.controller.ConfirmStep;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.addmember.step.senddata.controller.SendDataStep;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.entry.NetworkEntry;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.panel.AbstractNetworkTablePanel;
import de.zalbenex.usw800.services.info.EnvironmentInfo;
import de.zalbenex.usw800.util.exception.WizardPanel;

public class SelectMemberStep extends AbstractNetworkTablePanel<NetworkEntry>
{
	public final static WizardPanelIdentifier STEP_ID = new WizardPanelIdentifier(WizardPanel.nextId());

	public SelectMemberStep(EnvironmentInfo infoService)
	{
		super(STEP_ID, infoService);
	}

	@Override
	public void init()
	{
		super.init();
		// Same 2-and-3 numbering as ConfirmStep, passed as shorts and set after super.init has
		// run.
		setStepNumbers((short) 2, (short) 3);
	}

	@Override
	public WizardPanelIdentifier getNextIdentifier()
	{
		return ConfirmStep.STEP_ID;
	}

	@Override
	public WizardPanelIdentifier getBackIdentifier()
	{
		return SendDataStep.STEP_ID;
	}
}
