/*
 * Wizard step reached when sending the group data reports missing keys; it reuses the network
 * table panel, shows step number 2, and leads on to the members step or back to sending.
 */
package de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.newgroup.steps.configure.controller;

import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.entry.NetworkEntry;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.panel.AbstractNetworkTablePanel;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.newgroup.steps.members.controller.MembersStep;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.newgroup.steps.senddata.controller.SendDataStep;
import de.zalbenex.usw800.services.info.EnvironmentInfo;

public class ConfigureStep extends AbstractNetworkTablePanel<NetworkEntry> {
	/**
	 * nextId() is evaluated once at class load, giving this step a fixed identifier that other
	 * steps use to jump here.
	 */
	public static final WizardPanelIdentifier	CONFIGURE_STEP_ID	= new WizardPanelIdentifier(nextId());

	public ConfigureStep(EnvironmentInfo infoService) {
		super(CONFIGURE_STEP_ID, infoService);
	}

	@Override
	public void init() {
		super.init();
		
		setStepNumbers((short) 2, (short) 3);
	}
	
	@Override
	public WizardPanelIdentifier getNextIdentifier() {
		return MembersStep.MEMBERS_STEP_ID;
	}

	@Override
	public WizardPanelIdentifier getBackIdentifier() {
		return SendDataStep.SEND_DATA_STEP_ID;
	}
}
